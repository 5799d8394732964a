/*
 * Opens the test layout and at once shows the exchange-command dialog layout, with its success
 * text formatted using the number 10.
 */
package com.solviro.reader.androidtest;

import android.app.AlertDialog;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.solviro.reader.R;

public class TestActivity extends FragmentActivity {
    /**
     * onCreate is marked as needing API level N.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        View view = View.inflate(this, R.layout.dialog_exchange_command, null);
        ((TextView) view.findViewById(R.id.tv_success_tip)).setText(String.format(getString(R.string.dialog_exchange_command_success_text), 10));
        // The dialog cannot be cancelled and has no buttons added here; its window background is
        // set transparent so only the inflated layout's own drawing shows.
        new AlertDialog.Builder(this).setCancelable(false).setView(view).show().getWindow().setBackgroundDrawableResource(R.color.transparent);
    }
}
