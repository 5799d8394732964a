/*
 * Runs the "mine" tab, which shows the user's name, avatar and wallet counts and lets the user
 * open the wallet, history, FAQ and settings screens, rename, change the password, bind a phone or
 * replace the avatar. onCreateView wires the views, and onResume repaints the profile from
 * ConfigService and then requests the wallet counts. Dialog callbacks (clickRenameOk,
 * clickChangePasswordOk, clickBindPhoneOk) and upLoadHeader start background requests with a what
 * code, and handleMessage later dispatches the JSON reply on that code. Replacing the avatar runs
 * click, then gallery or camera, then onActivityResult, resizeImage (crop), a second
 * onActivityResult and upLoadHeader, and every step shares the single file header.jpg.
 */
package com.solviro.reader.activity.home.mine;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solviro.reader.R;
import com.solviro.reader.activity.bookhistory.BookHistoryActivity;
import com.solviro.reader.activity.common.BaseFragment;
import com.solviro.reader.activity.setting.ConfigActivity;
import com.solviro.reader.activity.setting.FAQActivity;
import com.solviro.reader.activity.setting.MoneyActivity;
import com.solviro.reader.activity.userinfo.PhotoDialog;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.common.thread.LoginSyncThread;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.dic.EnumThirdpartType;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.RSACodeHelper;
import com.solviro.reader.util.ResultUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.util.Validation;
import com.solviro.reader.util.constant.Constants;
import com.solviro.reader.widget.cropper.CropImage;
import com.solviro.reader.widget.cropper.CropImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Implements the dialog listener interfaces so that the rename, password, bind-phone and photo
 * dialogs call back into this fragment, which then owns the request and the progress dialog.
 */
public class SNDreamMineFragment extends BaseFragment implements View.OnClickListener,
        BindPhoneDialog.OnBindPhoneOkClickListener,
        ChangePassWordDialog.OnChangePasswordOkClickListener, RenameDialog.OnRenameOkClickListenr, PhotoDialog.IPhotoDialogListener {

    private View changetPassView;
    private ChangePassWordDialog passWordDialog;
    private View bindPhoneView;
    private BindPhoneDialog bindPhoneDialog;
    private View historyView;
    private View settingsView;
    private View balanceView;
    private View questionsView;

    private ImageView headIconView;
    private TextView userNameView;
    private String username;

    private PhotoDialog photoDialog;
    /**
     * The camera writes here, the cropper overwrites it with the square result, and upLoadHeader
     * posts it.
     */
    private static final String IMAGE_FILE_NAME = "header.jpg";// 头像文件名称
    /**
     * The gallery and camera request codes must stay distinct from each other and from
     * REQUEST_CODE_BIND_PHONE (5), because onActivityResult tells results apart only by these
     * values.
     */
    private static final int IMAGE_REQUEST_CODE = 0;
    private static final int CAMERA_REQUEST_CODE = 1;// 相机


    /**
     * Each WHAT_ code tags one request type and selects a case in handleMessage.
     */
    private static final int WHAT_UPLOAD_HEADER = 0x144;
    public static final int  WHAT_CODE_BIND_PHONE = 8;
    public static final int REQUEST_CODE_BIND_PHONE = 5;
    private static final int TAG_BIND_EMAIL = 3;

    private StringSyncThread syncRegisterThread;

    /**
     * Holds only the most recent progress dialog, and handleMessage dismisses whatever it holds on
     * any reply.
     */
    private ProgressDialog pd;
    /**
     * Kept until the rename reply arrives, because the name is written to ConfigService only on
     * success.
     */
    private String modifyUsername;

    private View rename;
    private RenameDialog renameDialog;


    private StringSyncThread moneySync;

    /**
     * The three counters take the reply fields as follows: zhuanshiNum gets "monthly", yanbiNum
     * gets "money" and tuijianNum gets "support".
     */
    private TextView zhuanshiNum;
    private TextView yanbiNum;
    private TextView tuijianNum;
    public static final int WHAT_CODE_CHANG_NAME = 6;
    public static final int WHAT_CODE_CHANG_PASSWORD = 7;
    public static final int WHAT_CODE_MONEY_INFO = 9; //获取钱包相关信息

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The photo dialog is built in onCreate, which runs once per fragment instance, so the
        // same dialog and listener outlive any recreation of the view.
        photoDialog = new PhotoDialog();
        photoDialog.setListener(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout's root must be a LinearLayout, or this cast throws.
        LinearLayout view = (LinearLayout) inflater.inflate(R.layout.fragment_mine, container, false);
        headIconView = (ImageView) view.findViewById(R.id.mine_head_icon);
        headIconView.setOnClickListener(this);

        userNameView = (TextView) view.findViewById(R.id.mine_user_name);
        userNameView.setOnClickListener(this);

        balanceView = view.findViewById(R.id.mine_money);
        balanceView.setOnClickListener(this);

        historyView = view.findViewById(R.id.mine_history);
        historyView.setOnClickListener(this);

        questionsView = view.findViewById(R.id.mine_questions);
        questionsView.setOnClickListener(this);

        settingsView = view.findViewById(R.id.mine_settings);
        settingsView.setOnClickListener(this);


        zhuanshiNum = (TextView) view.findViewById(R.id.textView_mine_zuanshi_num);
        yanbiNum = (TextView) view.findViewById(R.id.textView_mine_yanbi_num);
        tuijianNum = (TextView) view.findViewById(R.id.textView_mine_tuijian_num);

        // The rename entry is looked up with a null check, so a layout without sn_mine_rename
        // still inflates without a crash.
        rename = view.findViewById(R.id.sn_mine_rename);
        if(rename != null){
            rename.setOnClickListener(this);
        }

        // Fills the name and avatar from cached config right away, and onResume repaints them
        // again through refreshUserInfo.
        setUserInfo();

        // On API 19 and above, pads the top bar down by the status bar height so its content
        // starts below the status bar.
        if (Build.VERSION.SDK_INT >= 19) {
            RelativeLayout title = (RelativeLayout) view.findViewById(R.id.mine_top);
            if (title != null) {
                int paddingTop = ReaderApplication.getInstance().getStatusBarHeight();
                title.setPadding(0, paddingTop, 0, 0);
            }
        }

        return view;
    }

    /**
     * Builds the avatar URL as IMG_SERVER_DOMAIN plus the stored "userIcon" with "@!us" removed.
     * Unlike refreshUserInfo it has no fallback image, so an empty icon yields a URL that is only
     * the domain.
     */
    private void setUserInfo() {
        String userName = ConfigService.getStringValue("userName");
        userNameView.setText(userName);
        String userIcon = ConfigService.getStringValue("userIcon");
        String iconUrl = Constants.IMG_SERVER_DOMAIN + userIcon;
        String url = StringUtil.strNotNull(iconUrl) ? iconUrl.replace("@!us", "") : iconUrl;
        ImageLoader.getInstance().displayImage(url, headIconView, ImageLoaderOptUtils.getHeaderOpt());
    }

    /**
     * Shows the change-password entry when a mobile is bound or the login came from MOBILE, and
     * otherwise shows the bind-phone entry. Exactly one of the two is visible afterwards.
     */
    private void refreshChangePassViewVisible() {
        EnumThirdpartType fromType = ReaderApplication.getInstance().getFromType();
        if (ReaderApplication.getInstance().isBindedMobile()
                || fromType == EnumThirdpartType.MOBILE) {
            changetPassView.setVisibility(View.VISIBLE);
            bindPhoneView.setVisibility(View.GONE);
        } else {
            changetPassView.setVisibility(View.GONE);
            bindPhoneView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Ignores clicks once the fragment is detached, since getActivity() would then be unusable
        // for dialogs and intents.
        if (!isAdded()) return;
        // Every click needs a login: a logged-out user gets a "please log in again" toast and a
        // forced logout, and no dialog or screen opens.
        if (!isLogin()) {
            showToast("请重新登录");
            forceLogOutAndToLoginKeepBookMark();
            return;
        }
        switch (v.getId()) {
            case R.id.sn_mine_rename:
                // Reads the stored name afresh, so the dialog starts with the latest saved value.
                String username = ConfigService.getStringValue("userName");
                renameDialog = new RenameDialog(getActivity(), R.style.setting_dialog);
                renameDialog.setOnRenameOkClickListenr(this);
                renameDialog.show();
                renameDialog.setUserName(username);
                break;
            case R.id.mine_head_icon:
                photoDialog.show(getActivity().getSupportFragmentManager(), "photo");
                break;
            case R.id.mine_money:
                startActivity(new Intent(getActivity(), MoneyActivity.class));
                break;
            case R.id.mine_history:
                startActivity(new Intent(getActivity(), BookHistoryActivity.class));
                break;
            case R.id.mine_questions:
                startActivity(new Intent(getActivity(), FAQActivity.class));
                break;
            case R.id.mine_settings:
                startActivity(new Intent(getActivity(), ConfigActivity.class));
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are dispatched on the request code alone, and a bind-phone result is received
        // but ignored.
        switch (requestCode) {
            case REQUEST_CODE_BIND_PHONE:
                break;
            case IMAGE_REQUEST_CODE://相册
                // A null intent means the gallery pick was cancelled, and then nothing is cropped.
                if (data != null) {
                    resizeImage(data.getData());
                }
                break;
            case CAMERA_REQUEST_CODE://相机
                // A result of 0 is Activity.RESULT_CANCELED, meaning the camera was closed without
                // a photo.
                if (resultCode == 0) {
                    break;
                }
                if (ReaderApplication.isSdcardExisting()) {
                    // The camera wrote to the EXTRA_OUTPUT file, so the fixed file URI is cropped
                    // instead of anything in data.
                    resizeImage(getImgUri());
                } else {
                    showToast("未找到存储卡，无法存储照片！", Toast.LENGTH_LONG);
                }
                break;
            case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE:
                // The crop result is read before the result code is checked, but it is used only
                // for the error text.
                CropImage.ActivityResult r = CropImage.getActivityResult(data);
                if (resultCode == Activity.RESULT_OK) {
                    // A successful crop has already written header.jpg, so upload can read it
                    // straight away.
                    upLoadHeader();
                } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                    Toast.makeText(getActivity(), "图片裁剪失败: " + r.getError(), Toast.LENGTH_LONG).show();
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Starts a square (1:1) crop with guidelines and single-touch gestures that writes a JPEG at
     * quality 80 to header.jpg. Because it starts with start(this), the result returns to this
     * fragment's onActivityResult under CROP_IMAGE_ACTIVITY_REQUEST_CODE.
     */
    public void resizeImage(Uri uri) {
        CropImage.activity(uri)
                .setGuidelines(CropImageView.Guidelines.ON)
                .setMultiTouchEnabled(false)
                .setAspectRatio(1, 1)
                .setOutputUri(getImgUri())
                .setOutputCompressQuality(80)
                .start(this);
    }

    /**
     * The progress dialog needs an attached activity, but the upload starts in either case. The
     * reply arrives as WHAT_UPLOAD_HEADER.
     */
    public void upLoadHeader() {
        if (isAdded()) {
            pd = ProgressDialog.show(getActivity(), getString(R.string.dialog_title), getString(R.string.uploading_header_waiting), true, true);
        }
        Map<String, Object> map = new HashMap<>();
        // The value is the file URI, not bytes, and it goes out with the POST_FILE method type.
        map.put("iconfile", getImgUri());
        syncThread = new StringSyncThread(handler, "/accounts/modifyIcon", WHAT_UPLOAD_HEADER, map);
        syncThread.execute(EnumMethodType.POST_FILE);
    }


    @Override
    public void clickRenameOk(String username) {
        // Nothing is sent while offline. The requested name is stored before the request so
        // handleMessage can save it on success.
        if (ReaderApplication.getInstance().isNetworkConnected()) {
            modifyUsername = username;

            Map<String, Object> params = new HashMap<String, Object>();
            params.put("name", username);
            syncThread = new StringSyncThread(handler,
                    "/accounts/modifyName",
                    WHAT_CODE_CHANG_NAME,
                    params);
            syncThread.execute(EnumMethodType.POST);
            // Shown after execute() as an indeterminate, cancelable dialog, and the next handled
            // reply dismisses it.
            pd = ProgressDialog.show(getActivity(),
                    getString(R.string.dialog_title),
                    getString(R.string.vote_waiting),
                    true,
                    true);
        } else {
            if (isAdded()) {
                Toast.makeText(getActivity(), R.string.network_fail, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void clickChangePasswordOk(String oldPwd, String newPwd,
                                      String confirmPwd) {
        // Checks run in order (old, new and confirm must be non-empty, then new must equal
        // confirm), and the first failure shows a toast and stops without a request.
        if (ReaderApplication.getInstance().isNetworkConnected()) {
            if (StringUtil.strIsNull(oldPwd)) {
                showMessage("请输入旧密码");
                return;
            }
            if (StringUtil.strIsNull(newPwd)) {
                showMessage("请输入新密码");
                return;
            }
            if (StringUtil.strIsNull(confirmPwd)) {
                showMessage("请输入确认密码");
                return;
            }
            if (!newPwd.equals(confirmPwd)) {
                showMessage("两次新密码输入不一致");
                return;
            }
            // A new helper gets initKey() before any encrypt call, and each of the three passwords
            // is encrypted on its own.
            RSACodeHelper rsaCode = new RSACodeHelper();
            rsaCode.initKey();
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("password", rsaCode.encrypt(oldPwd));
            params.put("password_new", rsaCode.encrypt(newPwd));
            params.put("password_repeat", rsaCode.encrypt(confirmPwd));
            // This request uses LoginSyncThread rather than StringSyncThread, but its reply
            // reaches the same handler under WHAT_CODE_CHANG_PASSWORD.
            syncThread = new LoginSyncThread(handler,
                    "/accounts/modifyPassword/encode",
                    WHAT_CODE_CHANG_PASSWORD,
                    params);
            syncThread.execute(EnumMethodType.POST);
            if (isAdded()) {
                pd = ProgressDialog.show(getActivity(),
                        getString(R.string.dialog_title),
                        getString(R.string.loading_wait), true, true);
            }
        } else {
            showMessage(getString(R.string.network_fail));
        }
    }

    /**
     * Toasts only while attached, so late replies after detach show nothing.
     */
    private void showMessage(String msg) {
        if (isAdded()) {
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void clickBindPhoneOk(String tel, String pwd, String code) {
        // The number must pass telCheck and be exactly 11 characters long, so a 10-digit number is
        // rejected even if telCheck accepts it.
        if (!Validation.telCheck(tel) || (tel.length() != 11)) {
            showMessage(getString(R.string.validate_phone_failed));
            return;
        }
        if (!Validation.pwdCheck(pwd)) {
            showMessage(getString(R.string.validate_pwd_failed));
            return;
        }
        // Only after phone and password pass is the code checked, and it is sent as typed while
        // mobile and password are RSA-encrypted.
        if (StringUtil.strIsNull(code)) {
            showMessage(getString(R.string.please_input_code));
        } else {
            Map<String, Object> map = new HashMap<String, Object>();

            RSACodeHelper rsaCode = new RSACodeHelper();
            rsaCode.initKey();

            map.put("mobile", rsaCode.encrypt(tel));
            map.put("password", rsaCode.encrypt(pwd));
            map.put("code", code);

            syncRegisterThread = new StringSyncThread(handler,
                    "/mobile/bind",
                    WHAT_CODE_BIND_PHONE,
                    map);
            syncRegisterThread.execute(EnumMethodType.POST);
            // The three-argument show() gives a dialog that is neither indeterminate nor
            // cancelable, and it is not guarded by isAdded.
            pd = ProgressDialog.show(getActivity(),
                    getString(R.string.dialog_title),
                    "发送请求中，请稍后。");
            // Re-enables the dialog's fetch-code button once the bind request is sent.
            if (bindPhoneDialog != null) {
                bindPhoneDialog.setFetchPhoneCodeBtnEnable();
            }
        }
    }


    /**
     * Always the same path in the app's base directory, so each new photo or crop replaces the
     * previous one.
     */
    private File getImgFile() {
        return new File(ReaderApplication.getInstance().getBaseFile(), IMAGE_FILE_NAME);
    }

    private Uri getImgUri() {
        return Uri.fromFile(getImgFile());
    }

    /**
     * Index 0 opens the gallery and index 1 the camera. The dialog is dismissed first in both
     * cases, and any other index only dismisses it.
     */
    @Override
    public void click(int index) {
        if (photoDialog != null) {
            photoDialog.dismiss();
        }
        switch (index) {
            case 0:
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                startActivityForResult(intent, IMAGE_REQUEST_CODE);
                break;
            case 1:
                // The camera path needs external storage because the photo is written to the
                // header.jpg file.
                if (ReaderApplication.isSdcardExisting()) {
                    Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent1.putExtra(MediaStore.EXTRA_OUTPUT, getImgUri());
                    intent1.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
                    startActivityForResult(intent1, CAMERA_REQUEST_CODE);
                } else {
                    if (isAdded()) {
                        Toast.makeText(getActivity(), "请插入sd卡", Toast.LENGTH_LONG).show();
                    }
                }
                break;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // The reply body in msg.obj is parsed as JSON, and "message" is read once before the
        // switch so that every case can reuse or replace it.
        JSONObject json = JsonUtil.getJSONObject((String) msg.obj);
        String message = JsonUtil.getString(json, "message");
        //取消进度条
        if (pd != null) {
            pd.dismiss();
        }

        switch (msg.what) {
            case WHAT_UPLOAD_HEADER:
                // On success "message" holds the new icon path. For example "a/b.jpg@!us" is saved
                // as "a/b.jpg" and shown from IMG_SERVER_DOMAIN + "a/b.jpg". On failure the server
                // text is appended to the error toast.
                if (JsonUtil.getBoolean(json, "result")) {
                    if (StringUtil.strNotNull(message)) {
                        message = message.replace("@!us", "");
                    }
                    ConfigService.saveValue("userIcon", message);
                    message = Constants.IMG_SERVER_DOMAIN + message;
                    ImageLoader.getInstance().displayImage(
                            message,
                            headIconView,
                            ImageLoaderOptUtils.getHeaderOpt());
                    showToast("设置头像成功", Toast.LENGTH_LONG);
                } else {
                    showToast("设置头像出错:" + message, Toast.LENGTH_LONG);
                }
                break;
            case WHAT_CODE_CHANG_NAME:
                if (JsonUtil.getBoolean(json, "result")) {
                    // On success the server text is replaced by a fixed success message. On
                    // failure the fixed failure text is used only when the server sent none.
                    message = "昵称修改成功";
                    //更改本地缓存昵称
                    ConfigService.saveValue("userName", modifyUsername);
                    setUserInfo();
                    if (renameDialog != null) {
                        renameDialog.dismiss();
                        renameDialog = null;
                    }
                } else {
                    if (StringUtil.strIsNull(message)) {
                        message = "修改昵称失败";
                    }
                }
                showMessage(message);
                break;
            case WHAT_CODE_CHANG_PASSWORD:
                if (JsonUtil.getBoolean(json, "result")) {
                    message = "密码修改成功";
                    // The password dialog is dismissed and dropped only on success, so after a
                    // failure the user can correct the input and resubmit.
                    if (passWordDialog != null) {
                        passWordDialog.dismiss();
                        passWordDialog = null;
                    }
                } else {
                    if (StringUtil.strIsNull(message)) {
                        message = "修改密码失败";
                    }
                }
                showMessage(message);
                break;
            case WHAT_CODE_BIND_PHONE:
                if (JsonUtil.getBoolean(json, "result")) {
                    message = "手机绑定成功成功";
                    // Shows its own success toast and clears visitor status, and the switch then
                    // shows a second toast with message.
                    onRegisterSendSuccess(json);
                    if (bindPhoneDialog != null) {
                        bindPhoneDialog.dismiss();
                    }
                } else {
                    if (StringUtil.strIsNull(message)) {
                        message = "绑定手机失败";
                    }
                }
                showMessage(message);
                break;
            case WHAT_CODE_MONEY_INFO:
                // Wallet replies are judged by ResultUtil.isSuccess instead of the "result" flag,
                // and a failed reply leaves the counters unchanged.
                if (ResultUtil.isSuccess(json)) {
                    int money = JsonUtil.getInt(json, "money");
                    int support = JsonUtil.getInt(json, "support");
                    int monthly = JsonUtil.getInt(json, "monthly");
                    zhuanshiNum.setText(String.valueOf(monthly));
                    yanbiNum.setText(String.valueOf(money));
                    tuijianNum.setText(String.valueOf(support));
                }
                break;
        }
        // Returns true for every message, including unknown what codes.
        return true;
    }

    /**
     * Clears visitor status both in persisted config and in the application's in-memory state, so
     * both read the same after binding.
     */
    private void onRegisterSendSuccess(JSONObject json) {
        if (isAdded()) {
            showMessage(getString(R.string.bind_phone_success));
        }
        ConfigService.saveValue("visiterLogin", false);
        ReaderApplication.getInstance().setVisitor(false);
    }

    /**
     * Shows the server's "message" only when it is non-empty.
     */
    private void showError(JSONObject json) {
        String message = JsonUtil.getString(json, "message");
        if (StringUtil.strNotNull(message)) {
            showMessage(message);
        }
    }

    /**
     * Forces a logout only when the stored name is empty and the user id is 0. If either one is
     * present the profile is shown, and with no icon the bundled head_pic image is used.
     */
    private void refreshUserInfo() {
        int userId = ReaderApplication.getInstance().getMyUserId();
        String userName = ConfigService.getStringValue("userName");
        if (StringUtil.strIsNull(userName) && userId == 0) {
            forceLogOutAndToLoginKeepBookMark();
        } else {
            userNameView.setText(userName);
            String userIcon = ConfigService.getStringValue("userIcon");
            if (StringUtil.strNotNull(userIcon)) {
                userIcon = userIcon.replace("@!us", "");
            }
            if (StringUtil.strNotNull(userIcon)) {
                userIcon = Constants.IMG_SERVER_DOMAIN + userIcon;
                ImageLoader.getInstance().displayImage(
                        userIcon,
                        headIconView,
                        ImageLoaderOptUtils.getHeaderOpt()
                );
            } else {
                headIconView.setImageResource(R.drawable.head_pic);
            }
        }
    }

    /**
     * Each resume repaints the profile from local config first, then refetches the wallet counts.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshUserInfo();
        reloadMoneyInfoFromNet();
    }

    /**
     * The reply arrives as WHAT_CODE_MONEY_INFO and fills the three counters in handleMessage.
     */
    private void reloadMoneyInfoFromNet() {
        moneySync = new StringSyncThread(handler,
                "/ios/product/list",
                WHAT_CODE_MONEY_INFO);
        moneySync.execute();
    }

    private void refreshMoneyInfoView() {
    }

}
