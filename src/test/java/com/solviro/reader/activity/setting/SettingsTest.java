/*
 * Drives ConfigActivity and the diagnostics screens with served version answers and checks what
 * they store and show. ConfigActivity covers the notify toggle, the update dialog, the progress
 * dialog of a refused check, and logout. TestActivity covers the log switch and NetTestActivity's
 * host and server check.
 */
package com.solviro.reader.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.ListView;

import com.solviro.reader.AppCase;
import com.solviro.reader.R;
import com.solviro.reader.activity.setting.user.UserLoginActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.model.service.ConfigService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class SettingsTest extends AppCase {

    /** Settings: a toggle is stored, the update check shows the server's new version (and a
     *  refused one ends its progress dialog), logout forgets the user and opens login. */
    @Test
    public void settingsToggleUpdateAndLogout() throws Exception {
        logIn("sid=s5", "{\"userId\":5,\"name\":\"读者五\"}");
        serve("apk1.solviro.com/2/version", "{\"result\":true,\"versionCode\":99999,\"message\":\"新增夜间模式；修复闪退\",\"apkUrl\":\"https://apk1.solviro.com/app.apk\"}");
        Intent intent = new Intent(ReaderApplication.getInstance(), ConfigActivity.class);
        ConfigActivity settings = Robolectric.buildActivity(ConfigActivity.class, intent).setup().get();
        String screen = screen(settings);
        // The three labels prove the list has rows for notify, update check, and logout.
        assertTrue(screen, screen.contains("接收推送通知") && screen.contains("检查更新") && screen.contains("退出登录"));

        ListView list = settings.getListView();
        // Row 0 stores config_accept_notify as false; true is the fallback, so only a written
        // false passes.
        shadowOf(list).performItemClick(0);
        assertFalse(ConfigService.getBooleanValue("config_accept_notify", true));

        // Row 3 checks for updates; versionCode 99999 is taken as newer, which brings up the 发现新版本
        // dialog.
        shadowOf(list).performItemClick(3);
        assertTrue(settle(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "发现新版本".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()))));
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        // The server's "；" separators become line breaks in the dialog message, so "新增夜间模式；修复闪退"
        // shows as two lines.
        assertTrue(shadowOf(update).getMessage().toString().contains("新增夜间模式\n修复闪退"));
        // A refused check closes its progress dialog too.
        serve("apk1.solviro.com/2/version", "{\"result\":false}");
        shadowOf(list).performItemClick(3);
        final Dialog progress = ShadowDialog.getLatestDialog();
        // The progress dialog must be showing straight after the click, before the refused answer
        // arrives.
        assertTrue(progress instanceof ProgressDialog && progress.isShowing());
        assertTrue(settle(() -> !progress.isShowing()));

        settings.findViewById(R.id.setting_button).performClick();
        assertFalse(ReaderApplication.getInstance().userIsLogin());
        // Logout leaves the cookie as an empty string and opens UserLoginActivity.
        assertEquals("", ConfigService.getStringValue("cookie"));
        next(settings, UserLoginActivity.class);
    }

    /** Diagnostics: the log switch is stored, and the network test resolves the API host and
     *  reaches the server. */
    @Test
    public void diagnosticsNetworkTest() throws Exception {
        serve("apk1.solviro.com/2/version", "{\"result\":true,\"versionCode\":1}");
        TestActivity diagnostics = Robolectric.buildActivity(TestActivity.class).setup().get();
        ListView list = (ListView) diagnostics.findViewById(R.id.listView_test);
        // Row 0 turns on both config_debug and config_save_log, and the row's label becomes 关闭日志.
        shadowOf(list).performItemClick(0);
        assertTrue(ConfigService.getBooleanValue("config_debug") && ConfigService.getBooleanValue("config_save_log"));
        assertTrue(screen(diagnostics), settle(() -> screen(diagnostics).contains("关闭日志")));

        shadowOf(list).performItemClick(3);
        final NetTestActivity net = opened(diagnostics, NetTestActivity.class);
        assertTrue(screen(net), settle(() -> screen(net).contains("服务器连接：正常")
                && screen(net).contains("apk1.solviro.com → " + System.getProperty("stub.address", "127.0.0.1"))));
        // A second click on row 0 turns config_debug off again.
        shadowOf(list).performItemClick(0);
        assertFalse(ConfigService.getBooleanValue("config_debug"));
    }
}
