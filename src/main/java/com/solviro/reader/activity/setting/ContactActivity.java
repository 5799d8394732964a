/*
 * Builds the contact screen. It picks a phone number and email address by Constants.SITE_TYPE,
 * shows both, and opens the dialer with that number when the phone row is tapped. sendMailByIntent
 * builds a mailto SENDTO intent for a given address.
 */
package com.solviro.reader.activity.setting;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.dic.EnumSiteType;
import com.solviro.reader.util.constant.Constants;

public class ContactActivity extends BaseFragmentActivity {
    /**
     * Defaults for sites other than SN_DREAM and ZHANG_WEN. The click listener reads phone when it
     * is tapped, so it dials the value set in onCreate.
     */
    String phone = "010-00000001";
    private String eMail = "service@site-a.example";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);
        View root = findViewById(R.id.root);
        View toolBar = findViewById(R.id.toolbar);
        setToolBarHeight(root, toolBar, getString(R.string.setting_contact));
        if (Constants.SITE_TYPE == EnumSiteType.SN_DREAM && Build.VERSION.SDK_INT >= 19) {
            toolBar.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent));
        }

        if (Constants.SITE_TYPE == EnumSiteType.SN_DREAM) {
            phone = "010-00000002";
            eMail = "service@site-b.example";
        } else if (Constants.SITE_TYPE == EnumSiteType.ZHANG_WEN) {
            phone = "010-00000003";
            eMail = "channel@site-c.example";
        }

        TextView textPhone = (TextView) findViewById(R.id.textView_contact_phone);
        textPhone.setText(phone);
        findViewById(R.id.layout_contact_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL opens the dialer with the number filled in but places no call.
                String tel = "tel:" + phone;
                Intent i = new Intent(Intent.ACTION_DIAL, Uri.parse(tel));
                startActivity(i);
            }
        });
        TextView textEmail = (TextView) findViewById(R.id.textView_contact_email);
        textEmail.setText(eMail);
    }

    /**
     * Uses its parameter, which shadows the field, as the only recipient. If no app handles
     * mailto, startActivity throws ActivityNotFoundException, and this method does not catch it.
     */
    public void sendMailByIntent(String eMail) {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        // SENDTO only resolves to mail apps with a mailto: data uri
        intent.setData(Uri.parse("mailto:"));
        // EXTRA_EMAIL takes a String array, so the single address is wrapped in a one-element
        // array.
        String[] tos = {eMail};
        intent.putExtra(Intent.EXTRA_EMAIL, tos);
        intent.putExtra(Intent.EXTRA_SUBJECT, "标题");
        intent.putExtra(Intent.EXTRA_TEXT, "");
        startActivity(intent);
    }
}
