/*
 * Drives HomeActivity's version check from the version stub. Both tests backdate
 * config_get_version_time_1 by two hours so that the check runs on start. The first serves only a
 * newer versionCode and follows the cancelable dialog through the mobile-network confirmation into
 * a ProgressDialog. The second also sets lowestVersionCode, and expects a dialog that cannot be
 * cancelled and offers a quit button.
 */
package com.solviro.reader.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;

import com.solviro.reader.AppCase;
import com.solviro.reader.model.service.ConfigService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class UpdateCheckTest extends AppCase {

    /** An hour after the last check, a newer versionCode on /version brings the update dialog;
     *  updating shows the download's progress in KB. */
    @Test
    public void newerVersionShowsTheUpdateDialog() throws Exception {
        serve("apk1.solviro.com/2/version", "{\"result\":true,\"versionCode\":99,\"lowestVersionCode\":0,"
                + "\"apkUrl\":\"https://apk1.solviro.com/app.apk\",\"message\":\"修复闪退;新增夜间模式\"}");
        // 2 * 60 * 60 * 1000 = 7,200,000 ms ago is past the one-hour interval, so the version is
        // fetched again. A recent time would skip the request, and no dialog would appear.
        ConfigService.saveValue("config_get_version_time_1", System.currentTimeMillis() - 2 * 60 * 60 * 1000L);
        Robolectric.buildActivity(HomeActivity.class).setup();
        assertTrue(settle(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本", shadowOf(dialog).getTitle().toString());
        // Each ; in the served message becomes a line break, and every item ends with one. The two
        // items therefore give two lines and a trailing newline.
        assertEquals("修复闪退\n新增夜间模式\n", shadowOf(dialog).getMessage().toString());
        assertTrue(shadowOf(dialog).isCancelable());

        // The APK body is 4096 characters of 'a'. The progress dialog counts in KB, so 4096 / 1024
        // = 4 for both the progress and the max.
        serve("apk1.solviro.com/app.apk", new String(new char[4096]).replace('\0', 'a'));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(settle(() -> ShadowAlertDialog.getLatestAlertDialog() != dialog));
        // Robolectric's default active network is mobile, so a second confirmation comes before
        // the download starts.
        assertEquals("您正在使用移动网络，确定现在下载吗？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(settle(() -> ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        ProgressDialog progress = (ProgressDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(settle(() -> progress.getProgress() == 4));
        assertEquals(4, progress.getMax());
    }

    /** Below lowestVersionCode the dialog can't be dismissed: update or leave the app. */
    @Test
    public void belowLowestVersionForcesTheUpdate() throws Exception {
        serve("apk1.solviro.com/2/version", "{\"result\":true,\"versionCode\":99,\"lowestVersionCode\":50,"
                + "\"apkUrl\":\"https://apk1.solviro.com/app.apk\",\"message\":\"修复闪退\"}");
        ConfigService.saveValue("config_get_version_time_1", System.currentTimeMillis() - 2 * 60 * 60 * 1000L);
        Robolectric.buildActivity(HomeActivity.class).setup();
        assertTrue(settle(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // With lowestVersionCode 50 above the running version, this fixed message replaces the
        // served one.
        assertEquals("当前版本已不可用，请升级新版本。\n", shadowOf(dialog).getMessage().toString());
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals("退出", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
    }
}
