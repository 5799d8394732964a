/*
 * Handles taps on rows of an AppActivity list. The tapped entry is read from the activity's al
 * list by position, and its apk string decides what happens. A string containing ".apk" or ".APK"
 * opens a confirmation dialog; pressing OK starts AppActivity.downloadAPK at once on Wi-Fi, or
 * after a second confirmation on a mobile connection. Any other string is opened in WebActivity as
 * a page address. The listener keeps only the activity handed to its constructor and uses it for
 * dialogs, downloads and starting screens.
 */
package com.solviro.reader.activity.setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.solviro.reader.R;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.util.StringUtil;

class AppItemClickListener
    implements AdapterView.OnItemClickListener
{

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l)
    {
        // The cast assumes every element of al is an AppActivity.AppItem, and the position is used
        // directly as its index.
        final AppActivity.AppItem item = (AppActivity.AppItem)activity.al.get(i);
        // A missing entry, or one without an apk string, is ignored, so no dialog or page opens.
        if (item == null || item.apk == null)
        {
            return;
        }
        // This is a substring test with two exact casings, so "x.apk?v=2" counts as a download
        // while "x.Apk" goes to the web page branch.
        if (item.apk.contains(".apk") || item.apk.contains(".APK"))
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setPositiveButton(R.string.ok, new android.content.DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialoginterface, int j)
                {
                    // Wi-Fi is checked first; if neither Wi-Fi nor mobile is reported as
                    // connected, pressing OK does nothing.
                    if (ReaderApplication.getInstance().isWifiConnected())
                    {
                        activity.downloadAPK(item.apk);
                    } else
                    if (ReaderApplication.getInstance().isMobileConnected())
                    {
                        // ask before downloading over a mobile connection
                        AlertDialog.Builder builder1 = new AlertDialog.Builder(activity);
                        builder1.setPositiveButton(R.string.ok, new android.content.DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialoginterface, int j)
                            {
                                activity.downloadAPK(item.apk);
                            }
                        });
                        builder1.setNegativeButton(R.string.cancel, null);
                        builder1.setTitle("\u6E29\u99A8\u63D0\u793A");
                        builder1.setMessage("\u60A8\u6B63\u5728\u4F7F\u7528\u79FB\u52A8\u7F51\u7EDC\uFF0C\u786E\u5B9A\u73B0\u5728\u4E0B\u8F7D\u5417\uFF1F");
                        builder1.show();
                    }
                }
            });
            builder.setNegativeButton(R.string.cancel, null);
            builder.setTitle(R.string.dialog_title);
            StringBuilder stringbuilder = new StringBuilder();
            stringbuilder.append("\u786E\u8BA4\u4E0B\u8F7D \"");
            String s;
            // item is already known to be non-null here, so only the name test matters; a name
            // rejected by StringUtil.strNotNull is replaced with a fixed fallback string.
            if (item == null || !StringUtil.strNotNull(item.name))
            {
                s = "\u8BE5\u5E94\u7528";
            } else
            {
                s = item.name;
            }
            stringbuilder.append(s);
            stringbuilder.append("\" \u5417\uFF1F");
            builder.setMessage(stringbuilder.toString());
            builder.show();
            return;
        } else
        {
            // Non-APK links are passed to WebActivity as the "loadUrl" extra, together with a
            // fixed "title" extra.
            Intent intent = new Intent(activity, WebActivity.class);
            intent.putExtra("loadUrl", item.apk);
            intent.putExtra("title", "\u5E94\u7528\u4E0B\u8F7D");
            activity.startActivity(intent);
            return;
        }
    }

    /**
     * Set once by the constructor and used for every dialog, download and screen start.
     */
    final AppActivity activity;

    AppItemClickListener(AppActivity activity)
    {
        this.activity = activity;
    }
}
