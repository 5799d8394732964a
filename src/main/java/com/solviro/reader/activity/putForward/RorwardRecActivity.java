/*
 * Hosts a RorwardRecFragment below a toolbar whose title comes from the launching intent. start
 * packs the title and an int type into extras. onCreate hands the type to the fragment as the
 * argument "type", using 0 when the extra is absent.
 */
package com.solviro.reader.activity.putForward;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;

public class RorwardRecActivity extends BaseFragmentActivity {


    public static void start(Activity activity, String titlename, int type) {
        Intent intent = new Intent(activity, RorwardRecActivity.class);
        intent.putExtra("title", titlename);
        intent.putExtra("type", type);
        activity.startActivity(intent);


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_rorward_rec);
        setToolBarHeight(findViewById(R.id.root), findViewById(R.id.toolbar), getIntent().getStringExtra("title"));

        // The fragment is added only on first creation; after recreation the fragment manager
        // restores the existing one, so adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            RorwardRecFragment fragment = new RorwardRecFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("type", getIntent().getIntExtra("type", 0));
            fragment.setArguments(bundle);
            // commitAllowingStateLoss does not throw if the activity state has already been saved.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_content, fragment)
                    .commitAllowingStateLoss();
        }

    }

    /**
     * Reads the title from the intent again; it is null when the activity was started without the
     * "title" extra.
     */
    public String getTitleName() {
        return getIntent().getStringExtra("title");
    }
}
