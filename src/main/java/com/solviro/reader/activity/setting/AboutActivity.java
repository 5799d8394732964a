/*
 * Builds the about screen: it shows the app version, picks a contact phone and email by
 * Constants.SITE_TYPE, and copies a site-specific account string to the clipboard when the follow
 * text is tapped. The phone and eMail fields start with default values, and onCreate may overwrite
 * them before putting them on screen, so the override must run before the setText calls. Taps on
 * R.id.textView go to this activity's onClick, which counts them. From the fifth tap on, it
 * reveals a hidden layout and shows the channel read through ManifestUtil.
 */
package com.solviro.reader.activity.setting;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.dic.EnumSiteType;
import com.solviro.reader.util.CommonUtil;
import com.solviro.reader.util.ManifestUtil;
import com.solviro.reader.util.constant.Constants;
import com.solviro.reader.widget.CustomToast;

/**
 * 关于我们
 */
public class AboutActivity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * Counts taps on R.id.textView for the whole life of the activity and is never reset, so once
     * it passes 4, every later tap runs the reveal again.
     */
    private int clickCount = 0;

    /**
     * Default contact values, kept for any site type other than SN_DREAM and ZHANG_WEN.
     */
    String phone = "010-00000001";
    private String eMail = "service@site-a.example";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_solviro);
        View root = findViewById(R.id.root);
        View toolBar = findViewById(R.id.toolbar);
        setToolBarHeight(root, toolBar, getString(R.string.setting_aboue));
        // The toolbar is made transparent only for SN_DREAM on API 19 or higher; on other sites it
        // keeps its layout background.
        if (Constants.SITE_TYPE == EnumSiteType.SN_DREAM && Build.VERSION.SDK_INT >= 19) {
            toolBar.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent));
        }

        findViewById(R.id.textView).setOnClickListener(this);
        TextView textView2 = (TextView) findViewById(R.id.text_view_2);
        textView2.setText("当前版本：" + ReaderApplication.getVersionName());

        if (Constants.SITE_TYPE == EnumSiteType.SN_DREAM && Build.VERSION.SDK_INT >= 19) {
            toolBar.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent));
        }
        // Picks the contact pair by site type and overwrites the field defaults. This must run
        // before textPhone and textEmail are filled below, or the defaults would be shown.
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

            }
        });

        TextView textEmail = (TextView) findViewById(R.id.textView_contact_email);
        textEmail.setText(eMail);

        // Tapping the follow text copies one of three fixed account strings, chosen by site type,
        // and shows the same confirmation toast for each.
        TextView weixin = (TextView) this.findViewById(R.id.textView_follow);
        weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Constants.SITE_TYPE == EnumSiteType.SN_DREAM) {
                    CommonUtil.copyClipboard(AboutActivity.this, "account_b");
                    CustomToast.makeText(AboutActivity.this, "微信公众号已复制到剪切板").show();
                } else if (Constants.SITE_TYPE == EnumSiteType.ZHANG_WEN) {
                    CommonUtil.copyClipboard(AboutActivity.this, "account_c");
                    CustomToast.makeText(AboutActivity.this, "微信公众号已复制到剪切板").show();
                } else {
                    CommonUtil.copyClipboard(AboutActivity.this, "account_a");
                    CustomToast.makeText(AboutActivity.this, "微信公众号已复制到剪切板").show();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Reveals the hidden channel info after repeated taps
        clickCount++;
        // The reveal needs at least five taps: with count > 4, taps one to four do nothing and tap
        // five shows the channel.
        if (clickCount > 4) {
            // Any exception from reading the channel or touching the views is printed, and the
            // screen stays as it was.
            try {
                String channel = ManifestUtil.getChannel(this);
                View viewById = findViewById(R.id.layout_hidden);
                // The hidden layout and its test button are handled only if they exist in the
                // layout; text_view_1 is made visible and given the channel either way.
                if (viewById != null) {
                    viewById.setVisibility(View.VISIBLE);
                    findViewById(R.id.button_test).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                }
                TextView textView = (TextView) findViewById(R.id.text_view_1);
                textView.setVisibility(View.VISIBLE);
                textView.setText(channel);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
