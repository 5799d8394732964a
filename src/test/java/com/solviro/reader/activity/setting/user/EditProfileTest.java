/*
 * Walks the profile screen through six edits in one test: name, avatar, sex, signature, birthday
 * and reading preference. After each edit the test waits until the screen text or the stored
 * config shows the server's reply. The controller and info fields are set at the start of the
 * test, and the dialog and text helpers read them, so those helpers work only after that setup.
 * Replies for INFO are served again before each personal-field edit, so each reply carries only
 * the field that edit changed.
 */
package com.solviro.reader.activity.setting.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solviro.reader.AppCase;
import com.solviro.reader.R;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.widget.cropper.CropImageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

public class EditProfileTest extends AppCase {

    /**
     * The sex, signature, birthday and preference edits all post to this one path.
     */
    private static final String INFO = "apk1.solviro.com/2/accounts/set/info/index";

    /**
     * The controller is kept so the screen can be paused and resumed at the end, which reloads the
     * preference label.
     */
    private ActivityController<UserInfoActivity> controller;
    private UserInfoActivity info;

    /** The profile screen changes the name, avatar (picked, cropped, uploaded), sex, signature,
     *  birthday and reading preference, each through its request, and shows what the server kept. */
    @Test
    public void editsProfile() throws Exception {
        serve("apk1.solviro.com/2/accounts/modifyName", "{\"result\":true}");
        serve("apk1.solviro.com/2/accounts/modifyIcon", "{\"result\":true,\"message\":\"/u/77b.jpg@!us\"}");
        // Logs in as user 77 with mobile set to true, before the screen is built.
        logIn("{\"userId\":77,\"name\":\"读者甲\",\"mobile\":true}");
        controller = Robolectric.buildActivity(UserInfoActivity.class, new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class)).setup();
        info = controller.get();

        View name = dialog(R.id.layout_user_info_name, "modify");
        ((EditText) name.findViewById(R.id.edit_text)).setText("读者乙");
        // btn2 confirms the name dialog. Both the name text on screen and the stored userName must
        // then change to the new name.
        name.findViewById(R.id.btn2).performClick();
        assertTrue(settle(() -> "读者乙".equals(text(R.id.textView_user_info_name))));
        assertEquals("读者乙", ConfigService.getStringValue("userName"));

        // Writes a real 120×80 PNG into the cache directory, so the picked URI points at readable
        // image data for the crop step.
        File picture = new File(info.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        dialog(R.id.layout_user_info_header, "photo").findViewById(R.id.tv_photo_gallery).performClick();
        // The gallery choice starts an ACTION_GET_CONTENT picker. No picker runs here, so its
        // result is handed back by hand.
        Intent pick = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // Receiving the picked URI makes the profile screen start the crop screen next, and the
        // intent it starts builds the cropper.
        Intent crop = shadowOf(info).getNextStartedActivity();
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        tap(cropper, "确定");
        // The cropper's result is passed back to the profile screen, which then uploads the
        // avatar.
        shadowOf(info).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        // The served message /u/77b.jpg@!us is expected to be stored as /u/77b.jpg, without the
        // @!us suffix.
        assertTrue(settle(() -> "/u/77b.jpg".equals(ConfigService.getStringValue("userIcon"))));
        String upload = (String) form("/accounts/modifyIcon").get("body");
        // The upload must be multipart, with a part named iconfile whose filename is header.jpg.
        assertTrue(upload, upload.contains("name=\"iconfile\"; filename=\"header.jpg\""));

        serve(INFO, "{\"result\":true,\"personality\":{\"sex\":2}}");
        info.findViewById(R.id.layout_user_info_sex).performClick();
        AlertDialog sex = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 1 is the second choice. The reply's sex of 2 shows as 女, and the posted form sends
        // sex as 2.
        shadowOf(sex).clickOnItem(1);
        sex.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(settle(() -> "女".equals(text(R.id.textView_user_info_sex))));
        assertEquals("2", form("/accounts/set/info/").get("sex"));

        serve(INFO, "{\"result\":true,\"personality\":{\"signature\":\"慢慢读\"}}");
        View sign = dialog(R.id.layout_user_info_sign, "modify");
        ((EditText) sign.findViewById(R.id.edit_text)).setText("慢慢读");
        sign.findViewById(R.id.btn2).performClick();
        assertTrue(settle(() -> "慢慢读".equals(text(R.id.textView_user_info_sign))));
        assertEquals("慢慢读", form("/accounts/set/info/").get("signature"));

        serve(INFO, "{\"result\":true,\"personality\":{\"birthdayStr\":\"1995-5-20\"}}");
        info.findViewById(R.id.layout_user_info_age).performClick();
        DatePickerDialog birthday = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // In updateDate the month is zero-based, so 4 means May. The value stored afterwards is
        // the reply's birthdayStr, 1995-5-20.
        birthday.updateDate(1995, 4, 20);
        birthday.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(settle(() -> "1995-5-20".equals(ConfigService.getStringValue("phone_birth"))));
        assertTrue(form("/accounts/set/info/").containsKey("birthday"));

        serve(INFO, "{\"result\":true,\"personality\":{\"readingGene\":[25,1]}}");
        info.findViewById(R.id.layout_user_info_preference).performClick();
        final UserPreferenceActivity preference = opened(info, UserPreferenceActivity.class);
        tap(preference, "社会");
        tap(preference, "悬疑");
        preference.findViewById(R.id.button_set).performClick();
        assertTrue(settle(preference::isFinishing));
        // Tapping 社会 and then 悬疑 posts readingGene as [25,1].
        assertEquals("[25,1]", form("/accounts/set/info/").get("readingGene"));
        // Pausing and resuming makes the profile screen read the preference again, so the label
        // lists the chosen names joined by a comma.
        controller.pause().resume();
        assertEquals("社会,悬疑", text(R.id.textView_user_info_preference));
    }

    /** Clicks a row of the profile screen and gives the view of the dialog it shows. */
    private View dialog(int row, final String tag) throws Exception {
        info.findViewById(row).performClick();
        // The dialog fragment is added asynchronously, so the test waits for its tag to appear.
        // The name and signature rows use "modify", and the avatar row uses "photo".
        assertTrue(settle(() -> info.getSupportFragmentManager().findFragmentByTag(tag) != null));
        // The dialog's android.R.id.content view is returned, so callers can find the edit text
        // and buttons inside it.
        return ((DialogFragment) info.getSupportFragmentManager().findFragmentByTag(tag)).getDialog().findViewById(android.R.id.content);
    }

    private String text(int id) {
        // Reads the current text of a TextView on the profile screen, by its id.
        return ((TextView) info.findViewById(id)).getText().toString();
    }
}
