/*
 * Opens a web page whose URL carries an encrypted user key. init runs before super.onCreate, so
 * loadUrl is set before any getLoadUrl call the base onCreate makes. It encrypts
 * userId#deviceInfo, picks the query layout from the title extra and appends the optional param
 * extra. One title also gets a toolbar button that opens WelfareStatementActivity.
 */
package com.solviro.reader.activity.lottery;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.solviro.reader.R;
import com.solviro.reader.activity.setting.WebActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.RSACodeHelper;
import com.solviro.reader.util.StringUtil;

public class LotteryActivity extends WebActivity {
    private static final String TAG = "LotteryActivity";
    private String loadUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        init();
        super.onCreate(savedInstanceState);
        if("兑换商城".equals(getIntent().getStringExtra("title"))){
            setRightImageOnly(R.drawable.help_top_logo, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(LotteryActivity.this, WelfareStatementActivity.class);
                    startActivity(intent);
                }
            });
        }
    }

    private void init(){
        Bundle bundle = getIntent().getExtras();
        ReaderApplication application = ReaderApplication.getInstance();
        String netInfo =  application.getDeviceInfo();
        int userId = application.getMyUserId();
        RSACodeHelper codeHelper = new RSACodeHelper();
        codeHelper.initKey();
        // initKey must run before encrypt; e.g. user 42 encrypts the string 42# followed by the
        // device info.
        String key = codeHelper.encrypt(userId+"#"+netInfo);
        String deviceId = "";
        // The param extra is appended raw after an &; when it is absent, nothing is added.
        if(StringUtil.strNotNull(bundle.getString("param"))){
            deviceId = "&"+bundle.getString("param");
        }
        // These two titles force a v query value, e.g. base /page gives /page?v=2&key=K plus any
        // &param.
        if("邀请好友得黑豆".equals(getIntent().getStringExtra("title"))){
            loadUrl = bundle.getString("loadUrl")+"?v=2&key="+key+deviceId;
        }else if("兑换商城".equals(getIntent().getStringExtra("title"))){
            loadUrl = bundle.getString("loadUrl")+"?v=1&key="+key+deviceId;
        }else{
            // Other titles add the key with ? when the base has no query, else with &: /a gives
            // /a?key=K, and /a?x=1 gives /a?x=1&key=K.
            if(bundle.getString("loadUrl") != null && !bundle.getString("loadUrl").contains("?")){
                loadUrl = bundle.getString("loadUrl")+"?key="+key+deviceId;
            }else{
                loadUrl = bundle.getString("loadUrl")+"&key="+key+deviceId;
            }
        }
        // the full url carries the encrypted user key, so only the base url is logged
        LogUtil.logd(TAG,"loadUrl="+bundle.getString("loadUrl"));
    }

    @Override
    public String getLoadUrl() {
        return loadUrl;
    }

}
