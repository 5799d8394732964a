/*
 * Shows the signed-in user's profile (name, ID, avatar, phone, birthday, reading preferences, sex
 * and signature) and lets the user change each one. Values are read from ConfigService in
 * onResume, and edits go out as asynchronous StringSyncThread POST requests tagged with a WHAT_*
 * or request code. handleMessage receives each reply, saves confirmed values back to ConfigService
 * and updates the views. Avatar changes run as a chain: PhotoDialog choice, then gallery or camera
 * (with a runtime permission check), then a square crop written to header.jpg, then an upload of
 * that file. The shared progressDialog is shown when a request starts and dismissed when its reply
 * arrives.
 */
package com.solviro.reader.activity.setting.user;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.activity.userinfo.BindPhoneActivity;
import com.solviro.reader.activity.userinfo.PasswordActivity;
import com.solviro.reader.activity.userinfo.PhotoDialog;
import com.solviro.reader.activity.userinfo.ReBindPhoneActivity;
import com.solviro.reader.activity.userinfo.SignDialog;
import com.solviro.reader.activity.userinfo.UnBindPhoneActivity;
import com.solviro.reader.activity.userinfo.UserNameDialog;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumBookSortType;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.dic.EnumThirdpartType;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.util.FileStorage;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.PermissionUtils;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.util.TimeUtil;
import com.solviro.reader.util.constant.Constants;
import com.solviro.reader.widget.cropper.CropImage;
import com.solviro.reader.widget.cropper.CropImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 用户信息Activity
 */
public class UserInfoActivity extends BaseFragmentActivity implements
        View.OnClickListener,
        PhotoDialog.IPhotoDialogListener,
        SignDialog.ISignDialogListener,
        UserNameDialog.IUserNameDialogListener {

    /**
     * Views are looked up once in onCreate and refreshed from ConfigService on every resume and
     * after each successful server reply.
     */
    private TextView textView_name, textView_id, textView_phone,textView_preference,textView_age,textView_sex,textView_sign;
    private ImageView imageView_header;
    /**
     * layout_unBindPhone is only a visibility container. Its clickable child,
     * layout_user_unbind_phone_item, gets the click listener.
     */
    private View layout_header, layout_name, layout_password,
            layout_bindPhone,layout_updatePhone,layout_unBindPhone;
    /**
     * Created once in onCreate and reused for every avatar tap. SignDialog and UserNameDialog are
     * instead created fresh on each click and nulled when closed.
     */
    private PhotoDialog photoDialog;
    private SignDialog signDialog;
    /**
     * Every crop is written to this file, and upLoadHeader sends it, so both sides resolve it
     * through getImgFile.
     */
    private final static String IMAGE_FILE_NAME = "header.jpg";
    /**
     * The result codes 0, 5 and 7 are all read in onActivityResult, so they must stay distinct
     * from each other and from the crop result code.
     */
    private final static int IMAGE_REQUEST_CODE = 0;
    private Uri imageUri;
    private static final int CAMERA_REQUEST_CODE = 1;
    /**
     * CAMERA_REQUEST_CODE is the only permission request code handled here; the other two are not
     * passed to any request.
     */
    private static final int WRITE_REQUEST_CODE = 2;
    private static final int ALL_REQUEST_CODE = 3;
    public static final int REQUEST_CODE_BIND_PHONE = 5;
    /**
     * Used both to keep the value apart from other request codes and as the Message.what for the
     * nickname reply in handleMessage.
     */
    public static final int REQUEST_CODE_CHANG_NAME = 6;
    public static final int REQUEST_CODE_CAMERA=7;
    /**
     * Message.what tags that StringSyncThread hands back, so handleMessage can tell which request
     * a reply belongs to.
     */
    private static final int WHAT_UPLOAD_HEADER=32;
    private static final int WHAT_CHANGE_SEX = 37;
    private static final int WHAT_CHANGE_SIGN = 38;
    private static final int WHAT_CHANGE_BIRTH = 39;

    private String permissionCamera = "android.permission.CAMERA";
    private String permissionWrite = "android.permission.WRITE_EXTERNAL_STORAGE";
    private String permissionRead = "android.permission.READ_EXTERNAL_STORAGE";
    /**
     * Camera plus both storage permissions, requested together when the camera and storage are
     * both missing.
     */
    private String permissions[] = {this.permissionCamera, this.permissionWrite, this.permissionRead};
    private String permissionsStorage[] = {this.permissionWrite, this.permissionRead,};
    private UserNameDialog usernameDialog;
    /**
     * The requested nickname is kept here because the success reply for a rename is stored under
     * this value rather than read from the response.
     */
    private String modifyUsername;
    /**
     * One dialog shared by every request; a new request replaces the reference, and handleMessage
     * dismisses whichever is current.
     */
    ProgressDialog progressDialog;
    /**
     * Picker state. The month is zero-based as DatePicker expects, so these defaults open the
     * picker at 2000-1-1.
     */
    int mYear=2000;
    int mMonth=0;
    int mDay=1;
    /**
     * Holds the sex choice between the single-choice list and the confirm button: 1 for male, 2
     * for female.
     */
    int sex=1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);


        // Sets the toolbar height and the "个人信息" title. Each row below is wired to this activity's
        // onClick, which switches on the view id.
        setToolBarHeight(findViewById(R.id.root), findViewById(R.id.toolbar), "个人信息");
        layout_header = findViewById(R.id.layout_user_info_header);
        layout_header.setOnClickListener(this);
        layout_name = findViewById(R.id.layout_user_info_name);
        layout_name.setOnClickListener(this);
        layout_password = findViewById(R.id.layout_user_info_password);
        layout_password.setOnClickListener(this);
        layout_updatePhone=findViewById(R.id.layout_user_update_phone);
        layout_updatePhone.setOnClickListener(this);
        layout_unBindPhone=findViewById(R.id.layout_user_unbind_phone);
        View unbind=findViewById(R.id.layout_user_unbind_phone_item);
        unbind.setOnClickListener(this);
        layout_bindPhone = findViewById(R.id.layout_user_info_phone);
        layout_bindPhone.setOnClickListener(this);
        textView_name = (TextView) findViewById(R.id.textView_user_info_name);
        textView_id = (TextView) findViewById(R.id.textView_user_info_id);
        imageView_header = (ImageView) findViewById(R.id.imageView_user_info_header);
        textView_sex= (TextView) findViewById(R.id.textView_user_info_sex);
        textView_phone= (TextView) findViewById(R.id.textView_user_update_phone);
        textView_preference= (TextView) findViewById(R.id.textView_user_info_preference);
        textView_age= (TextView) findViewById(R.id.textView_user_info_age);
        textView_sign= (TextView) findViewById(R.id.textView_user_info_sign);

        findViewById(R.id.layout_user_info_sex).setOnClickListener(this);
        findViewById(R.id.layout_user_info_preference).setOnClickListener(this);
        findViewById(R.id.layout_user_info_age).setOnClickListener(this);
        findViewById(R.id.layout_user_info_sign).setOnClickListener(this);
        photoDialog = new PhotoDialog();
        photoDialog.setListener(this);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads everything on each resume, so edits made in PasswordActivity,
        // UserPreferenceActivity or the phone screens show up on return.
        refreshUserInfo();
        refreshChangePassViewVisible();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * 刷新用户名、ID和头像
     */
    private void setUserInfo(){
        // Called after a successful rename. Name and ID come straight from ConfigService, with no
        // logged-out placeholder.
        String name = ConfigService.getStringValue("userName");
        textView_name.setText(name);
        int id = ConfigService.getIntValue("userId");
        textView_id.setText(String.valueOf(id));
        String imgUrl = ConfigService.getStringValue("userIcon");
        // A stored icon path is made absolute by prefixing the image server domain; an empty path
        // falls back to the bundled head_pic.
        if (StringUtil.strNotNull(imgUrl)) {
            imgUrl = Constants.IMG_SERVER_DOMAIN + imgUrl;
        }
        if (StringUtil.strNotNull(imgUrl)) {
            imgUrl = imgUrl.replace("@!us", "");
        }
        if (StringUtil.strNotNull(imgUrl)) {
            ImageLoader.getInstance().displayImage(imgUrl, imageView_header, ImageLoaderOptUtils.getHeaderOpt());
        } else {
            imageView_header.setImageResource(R.drawable.head_pic);
        }
    }
    /**
     * Fills the name, ID and avatar, then birthday, preference, signature and sex. The
     * login-dependent phone rows are handled by refreshChangePassViewVisible.
     */
    private void refreshUserInfo() {
        int id = ReaderApplication.getInstance().getMyUserId();
        String name = ConfigService.getStringValue("userName");
        // The placeholder "尚未登录" is shown only when both the name is empty and the app user id is
        // 0. Otherwise the name and id are shown as stored.
        if (StringUtil.strIsNull(name) && id == 0) {
            textView_name.setText("尚未登录");
            textView_id.setText("");
        } else {
            textView_name.setText(name);
            textView_id.setText(String.valueOf(id));
        }
        String imgUrl = ConfigService.getStringValue("userIcon");
        if (StringUtil.strNotNull(imgUrl)) {
            // The "@!us" marker is stripped first and the domain added after, so an empty stored
            // value never becomes a bare domain URL.
            imgUrl = imgUrl.replace("@!us", "");
        }
        if (StringUtil.strNotNull(imgUrl)) {
            imgUrl = Constants.IMG_SERVER_DOMAIN + imgUrl;
        }
        if (StringUtil.strNotNull(imgUrl)) {
            ImageLoader.getInstance().displayImage(imgUrl, imageView_header, ImageLoaderOptUtils.getHeaderOpt());
        } else {
            imageView_header.setImageResource(R.drawable.head_pic);
        }
        // setLoacInfo runs after setBirth, so its birthday text replaces the one setBirth just
        // wrote: either the stored date or "请选择".
        setBirth();
        setLoacInfo();
    }
    /**
     * Each value is read from the local "phone_*" keys that handleMessage writes after a
     * successful server update.
     */
    private void setLoacInfo(){
        //获取本地保存的生日
        String  birth= ConfigService.getStringValue("phone_birth");
        if(!TextUtils.isEmpty(birth)){
            // The stored value must be three dash-separated integers, otherwise parsing throws.
            // The parts also seed the picker fields, though onClick only opens the picker when
            // this value is empty.
            String[] birthAry=birth.split("-");
            mYear=Integer.valueOf(birthAry[0]);
            mMonth=Integer.valueOf(birthAry[1]);
            mDay=Integer.valueOf(birthAry[2]);
            textView_age.setText(mYear+"-"+mMonth+"-"+mDay);
        }else{
            textView_age.setText("请选择");
        }
        //获取偏好 本地兼容
        String preference=ConfigService.getStringValue("phone_preference");
        if(!TextUtils.isEmpty(preference)){
            // 将字符串放到数组中
            preference=preference.replace("[","");
            preference=preference.replace("]","");
            preference=preference.replace(" ","");
            String[] prefAry=preference.split(",");
            // With more than three ids only the first three are shown and "..." follows the third.
            // For example, five ids with descriptions A to E display as "A,B,C...".
            if(prefAry.length>3){
                String pre="";
                for(int i=0;i<3;i++){
                    EnumBookSortType type=EnumBookSortType.getEnum(Integer.valueOf(prefAry[i]));
                    if(i==2){
                        pre+=type.getDesc()+"...";
                    }else {
                        pre+=type.getDesc()+",";
                    }
                }
                textView_preference.setText(pre);
            }else {
                // With three or fewer ids all of them are joined by commas, with no trailing comma
                // after the last one.
                String pre="";
                for(int i=0;i<prefAry.length;i++){
                    EnumBookSortType type=EnumBookSortType.getEnum(Integer.valueOf(prefAry[i]));
                    if(i==prefAry.length-1){
                        pre+=type.getDesc();
                    }else {
                        pre+=type.getDesc()+",";
                    }
                }
                textView_preference.setText(pre);
            }

        }
        //获取签名 本地兼容
        String sign=ConfigService.getStringValue("phone_sign");
        if(!TextUtils.isEmpty(sign)){
            textView_sign.setText(sign);
        }
        //获取性别 本地 兼容
        int sex=ConfigService.getIntValue("phone_sex");
        switch (sex){
            case 0:
                textView_sex.setText("请选择");
                break;
            case 1:
                textView_sex.setText("男");
                break;
            case 2:
                textView_sex.setText("女");
                break;
            default:
                break;
        }

    }

    private void refreshChangePassViewVisible() {
        // The unbind row is hidden in every case.
        layout_unBindPhone.setVisibility(View.GONE);
        // Logged out: the password, bind and change-phone rows are all hidden.
        if (!ReaderApplication.getInstance().userIsLogin()) {
            layout_bindPhone.setVisibility(View.GONE);
            layout_password.setVisibility(View.GONE);
            layout_updatePhone.setVisibility(View.GONE);
        } else {
            EnumThirdpartType fromType = ReaderApplication.getInstance().getFromType();
            // Having a bound mobile, or having signed in through mobile, offers password change
            // and number change and shows the stored number. Otherwise only the bind row is
            // offered.
            if (ReaderApplication.getInstance().isBindedMobile() || fromType==EnumThirdpartType.MOBILE) {
                layout_password.setVisibility(View.VISIBLE);
                layout_updatePhone.setVisibility(View.VISIBLE);
                layout_bindPhone.setVisibility(View.GONE);
                //设置手机号码
                String mobile=ConfigService.getStringValue("phone_number");
                textView_phone.setText(mobile);

            } else {
                layout_password.setVisibility(View.GONE);
                layout_updatePhone.setVisibility(View.GONE);
                layout_bindPhone.setVisibility(View.VISIBLE);
            }

        }
    }
    /**
     * 选择日期
     */
    private void showDatePickerDialog() {
        // The picker opens at the current mYear/mMonth/mDay.
        DatePickerDialog dialog = new DatePickerDialog(this, R.style.MyDatePickerDialogTheme,
                new DatePickerDialog.OnDateSetListener() {

                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {
                        // The chosen date is shown at once by setBirth, before the server confirms
                        // it. When offline it is only shown, never saved.
                        mYear = year;
                        mMonth = monthOfYear;
                        mDay = dayOfMonth;
                        setBirth();
                        // 提交生日到服务器
                        if(ReaderApplication.getInstance().isNetworkConnected()){
                            // The month is moved back to one-based before conversion. For example,
                            // picking 2000, month 0, day 5 sends the timestamp of "2000-1-5" as
                            // "birthday".
                            String date=mYear+"-"+(mMonth+1)+"-"+mDay;
                            Map<String, Object> params = new HashMap<String, Object>();
                            long r = TimeUtil.timeToStamp(date);
                            params.put("birthday",r);
                            // 使用http POST方法异步提交请求，执行成功后回调handler异步消息
                            syncThread = new StringSyncThread(UserInfoActivity.this.handler, "/accounts/set/info/",
                                    WHAT_CHANGE_BIRTH, params);
                            // The reply arrives in handleMessage as WHAT_CHANGE_BIRTH, which saves
                            // "phone_birth". From then on onClick refuses to open the picker
                            // again.
                            syncThread.execute(EnumMethodType.POST);
                            // Cancelable and indeterminate; handleMessage dismisses it when any
                            // reply arrives.
                            progressDialog = ProgressDialog.show(UserInfoActivity.this, getString(R.string.dialog_title),
                                    getString(R.string.vote_waiting), true, true);
                        }else{
                            showToast("当前网络不可用，无法设置生日");
                        }
                    }
                }, mYear, mMonth, mDay);
        dialog.show();
    }
    final void setBirth() {
        // DatePicker months are zero-based, so one is added for display: mMonth 0 shows as
        // "2000-1-1".
        String date=mYear+"-"+(mMonth+1)+"-"+mDay;
        textView_age.setText(date);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CODE_BIND_PHONE:
                if (resultCode == RESULT_OK) {
                    // The bind screen returned OK, so the phone rows are recomputed to show the
                    // password and change-number options.
                    refreshChangePassViewVisible();
                }
                break;
            case REQUEST_CODE_CAMERA:
                // imageUri was set by openCamera before the camera started, so the photo is read
                // from there rather than from the returned intent.
                if(resultCode!=RESULT_CANCELED){
                    //检查sd卡在不在
                    if (ReaderApplication.isSdcardExisting()) {
                        // 跳转裁剪照片
                        resizeImage(imageUri);
                    } else {
                        showToast("未找到存储卡，无法存储照片！");
                    }
                }
                break;
            case IMAGE_REQUEST_CODE:
                // A gallery pick delivers the chosen image's Uri in the intent; a null intent
                // means nothing was picked.
                if (data != null) {
                    // 跳转裁剪照片
                    resizeImage(data.getData());
                }
                break;
           case 203:
               // 裁剪结果
               CropImage.ActivityResult result = CropImage.getActivityResult(data);
                // resizeImage set getImgUri() as the crop output, so a successful crop means
                // header.jpg is ready to upload.
                if (resultCode == RESULT_OK) {

                    upLoadHeader();

                } else if (resultCode == 204) {
                    // Shows the crop error carried by the parsed result.
                    Toast.makeText(this, "图片裁剪失败: " + result.getError(), Toast.LENGTH_LONG).show();
                }
                break;

        }
        // Called for every request code, so the base class also sees results this switch does not
        // handle.
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void resizeImage(Uri u)
    {

        // Square crop with multi-touch off, written as an 80-quality image to the same file that
        // upLoadHeader sends. Changing either path breaks the upload.
        CropImage.activity(u)
                .setGuidelines(CropImageView.Guidelines.ON).setMultiTouchEnabled(false)
                .setAspectRatio(1, 1)
                .setOutputUri(getImgUri())
                .setOutputCompressQuality(80)
                .start(this);
    }

    public void upLoadHeader(){
        // The upload progress dialog is shown first so the user cannot start another change until
        // the reply dismisses it.
        progressDialog = ProgressDialog.show(this, getString(R.string.dialog_title), getString(R.string.uploading_header_waiting), true, true);
        Map<String, Object> params = new HashMap<String, Object>();
        // The request carries the Uri of the cropped file under "iconfile", and
        // EnumMethodType.POST_FILE is used for this file post.
        params.put("iconfile", getImgUri());
        // 使用http POST方法提交头像上传请求，执行成功后回调handler异步消息
        syncThread = new StringSyncThread(this.handler, "/accounts/modifyIcon", WHAT_UPLOAD_HEADER, params);
        syncThread.execute(EnumMethodType.POST_FILE);
    }


    private Uri getImgUri() {
        return Uri.fromFile(getImgFile());
    }

    private File getImgFile() {
        // The file lives under the application's base directory, so its Uri is the same on every
        // call.
        return new File(ReaderApplication.getInstance().getBaseFile(), IMAGE_FILE_NAME);
    }

    private void checkPermission() {
        // Nothing is requested when all three permissions are held; the camera opens directly.
        // Otherwise only the missing group is requested.
        if ( PermissionUtils.lacksPermissions(permissions)) {
            // Camera and storage both missing: ask for all three at once. Camera only: ask for the
            // camera. Else ask for the storage pair. Every request uses CAMERA_REQUEST_CODE, so
            // onRequestPermissionsResult handles them all.
            if (PermissionUtils.lacksPermission(permissionCamera)&&PermissionUtils.lacksPermissions(permissionsStorage)) {
                PermissionUtils.requestPermissions(this, CAMERA_REQUEST_CODE, permissions);
            }else if(PermissionUtils.lacksPermission(permissionCamera)) {
                PermissionUtils.requestPermissions(this, CAMERA_REQUEST_CODE, permissionCamera);
            }else {
                PermissionUtils.requestPermissions(this,CAMERA_REQUEST_CODE,permissionsStorage);
            }
        } else {
            openCamera();
        }
    }

    private void openCamera(){
        // The capture file comes from FileStorage, not the header.jpg crop target, and imageUri
        // keeps its Uri for onActivityResult.
        File file=new FileStorage().createIconFile();
        if (Build.VERSION.SDK_INT >= 24) {
            imageUri = FileProvider.getUriForFile(UserInfoActivity.this, getResources().getString(R.string.file_provider), file);
        } else {
            imageUri=Uri.fromFile(file);
        }
        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT >= 24) {
            // Lets the camera app use the content Uri it was handed.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);

        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, REQUEST_CODE_CAMERA);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case CAMERA_REQUEST_CODE:
                // If every requested permission is granted, the camera opens right away; otherwise
                // the dialog below names what is still missing.
                if (PermissionUtils.isAllPermissionsGranted(grantResults)) {
                    openCamera();
                } else {
                    // 显示缺失权限提示
                    String title="请开启";
                    // The title is re-checked against the current state. For example, a denied
                    // camera with storage granted yields "请开启“拍照录像”权限".
                    if(PermissionUtils.lacksPermission(permissionCamera)&&PermissionUtils.lacksPermission( permissionWrite)&&PermissionUtils.lacksPermission( permissionRead)){
                        title+="“拍照录像”、“读取、修改SD卡内容（存储空间）”权限";
                    }else if(PermissionUtils.lacksPermission(permissionCamera)){
                        title+="“拍照录像”权限";
                    }else if(PermissionUtils.lacksPermissions(permissionsStorage)){
                        title+="“读取、修改SD卡内容（存储空间）”权限";
                    }else {
                        title="请开启必要的权限";
                    }
                    showMissingPermissionDialog(title);
                }
                break;
            default:
                // Permission results for other request codes go to the base class.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
    @Override
    public boolean handleMessage(Message msg) {
        // Every reply is a JSON string in msg.obj. "message" and "code" are read up front because
        // each branch's error path uses them.
        JSONObject json = JsonUtil.getJSONObject((String) msg.obj);
        String message = JsonUtil.getString(json, "message");
        String errorCode = JsonUtil.getString(json, "code");
        // The progress dialog closes for every reply, success or failure, before the reply is
        // processed.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        switch (msg.what) {
            case REQUEST_CODE_CHANG_NAME:
                if (JsonUtil.getBoolean(json, "result")) {
                    //修改昵称成功
                    ConfigService.saveValue("userName", modifyUsername);
                    setUserInfo();
                    if (usernameDialog != null) {
                        // dismissAllowingStateLoss is used because the reply can arrive after the
                        // activity state has been saved.
                        usernameDialog.dismissAllowingStateLoss();
                        usernameDialog = null;
                    }
                } else {
                    // Error code "ac-62" forces a logout to the login screen instead of showing
                    // the generic failure toast; the break skips that toast.
                    if("ac-62".equals(errorCode)){
                        showToast(R.string.login_before_change_name);
                        forceLogOutAndToLoginKeepBookMark();
                        break;
                    }
                    showToast(StringUtil.strIsNull(message) ? "修改昵称失败" : message);
                }
                break;
            case WHAT_UPLOAD_HEADER:
                if (JsonUtil.getBoolean(json, "result")) {
                    //上传头像成功，设置用户头像
                    if (StringUtil.strNotNull(message)) {
                        message = message.replace("@!us", "");
                    }
                    ConfigService.saveValue("userIcon", message);
                    String imgUrl = Constants.IMG_SERVER_DOMAIN + message;
                    ImageLoader.getInstance().displayImage(imgUrl, imageView_header, ImageLoaderOptUtils.getHeaderOpt());
                    showToast("设置头像成功");
                } else {
                    if("ac-62".equals(errorCode)){
                        showToast(R.string.login_before_upload_header);
                        forceLogOutAndToLoginKeepBookMark();
                        break;
                    }

                    showToast("设置头像出错:" + message);
                }
                break;
            case WHAT_CHANGE_SEX:
                if(JsonUtil.getBoolean(json,"result")){
                    //设置用户性别成功
                    ConfigService.saveValue("phone_sex", JsonUtil.getInt(JsonUtil.getJSONObject(json,"personality"),"sex"));
                    showToast("修改性别成功");
                    switch (JsonUtil.getInt(JsonUtil.getJSONObject(json,"personality"),"sex")){
                        case 0:
                            textView_sex.setText("请选择");
                            break;
                        case 1:
                            textView_sex.setText("男");
                            break;
                        case 2:
                            textView_sex.setText("女");
                            break;
                        default:
                            break;
                    }

                }else{
                    if("ac-62".equals(errorCode)){
                        forceLogOutAndToLoginKeepBookMark();
                        break;
                    }
                    showToast("修改性别失败:" + message);
                }
                break;
            case WHAT_CHANGE_SIGN:
                if(JsonUtil.getBoolean(json,"result")){
                    //修改签名成功
                    ConfigService.saveValue("phone_sign", JsonUtil.getString(JsonUtil.getJSONObject(json, "personality"), "signature"));
                    showToast("修改签名成功");
                    textView_sign.setText(JsonUtil.getString(JsonUtil.getJSONObject(json, "personality"), "signature"));
                    cancelSign();

                }else {
                    if("ac-62".equals(errorCode)){
                        forceLogOutAndToLoginKeepBookMark();
                        break;
                    }
                    showToast("修改签名失败:" + message);
                }
                break;
            case WHAT_CHANGE_BIRTH:
                if(JsonUtil.getBoolean(json,"result")){
                    //修改生日成功
                    ConfigService.saveValue("phone_birth", JsonUtil.getString(JsonUtil.getJSONObject(json, "personality"), "birthdayStr"));
                    textView_age.setText(JsonUtil.getString(JsonUtil.getJSONObject(json, "personality"), "birthdayStr"));
                    showToast("修改生日成功");
                    }else{
                    if("ac-62".equals(errorCode)){
                        forceLogOutAndToLoginKeepBookMark();
                        break;
                    }
                    showToast("修改生日失败:"+message);
                }
            default:
                break;
        }
        // Always returns true, marking every message as handled.
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_user_info_age:
                // The birthday can be set only once: once "phone_birth" holds a value, a tap just
                // shows a toast.
                if(!TextUtils.isEmpty(ConfigService.getStringValue("phone_birth"))){
                    Toast.makeText(this,"生日只能设置一次哦！",Toast.LENGTH_SHORT).show();
                }else{
                    showDatePickerDialog();
                }
                break;
            case R.id.layout_user_info_preference:
                startActivity(new Intent(this, UserPreferenceActivity.class));
                break;
            case R.id.layout_user_info_header:
                //判断有没有登录，没有的话弹出登录窗口
                if(ReaderApplication.getInstance().userIsLogin()){
                    photoDialog.show(getSupportFragmentManager(), "photo");
                }else{
                    forceLogOutAndToLoginKeepBookMark();
                }
                break;
            case R.id.layout_user_info_name:
                //判断有没有登录，没有的话弹出登录窗口
                if(ReaderApplication.getInstance().userIsLogin()){
                    usernameDialog = new UserNameDialog();
                    usernameDialog.setListener(this);
                    String username = ConfigService.getStringValue("userName");
                    usernameDialog.setUsername(username);
                    usernameDialog.show(getSupportFragmentManager(), "modify");
                }else{
                    forceLogOutAndToLoginKeepBookMark();
                }
                break;
            case R.id.layout_user_info_password:
                // When logged out, the password and phone rows show a toast, log out through
                // logout(true) and redraw the header with the logged-out placeholder.
                if (ReaderApplication.getInstance().userIsLogin()) {
                    startActivity(new Intent(this, PasswordActivity.class));
                }else {
                    showToast(R.string.login_before_change_password);
                    ReaderApplication.getInstance().logout(true);
                    refreshUserInfo();
                }
                break;
            case R.id.layout_user_update_phone:
                if (ReaderApplication.getInstance().userIsLogin()) {
                    startActivity(new Intent(this, ReBindPhoneActivity.class));
                }else {
                    showToast(R.string.login_before_update_phone);
                    ReaderApplication.getInstance().logout(true);
                    refreshUserInfo();
                }
                break;
            case R.id.layout_user_unbind_phone_item:
                if (ReaderApplication.getInstance().userIsLogin()) {
                    startActivity(new Intent(this, UnBindPhoneActivity.class));
                }else {
                    showToast(R.string.login_before_update_phone);
                    ReaderApplication.getInstance().logout(true);
                    refreshUserInfo();
                }
                break;
            case R.id.layout_user_info_phone:
                if (ReaderApplication.getInstance().userIsLogin()) {
                    // Started for a result so that REQUEST_CODE_BIND_PHONE in onActivityResult can
                    // refresh the phone rows after a successful bind.
                    startActivityForResult(new Intent(this, BindPhoneActivity.class),
                            REQUEST_CODE_BIND_PHONE);
                }else {
                    showToast(R.string.login_before_bind_phone);
                    ReaderApplication.getInstance().logout(true);
                    refreshUserInfo();
                }
                break;
            case R.id.layout_user_info_sex:
                showSexDialog();
                break;
            case R.id.layout_user_info_sign:
                //判断有没有登录，没有的话弹出登录窗口
                if(ReaderApplication.getInstance().userIsLogin()){
                    signDialog=new SignDialog();
                    signDialog.setListener(this);
                    String sign=ConfigService.getStringValue("phone_sign");
                    signDialog.setSign(sign);
                    signDialog.show(getSupportFragmentManager(), "modify");
                }else{
                    forceLogOutAndToLoginKeepBookMark();
                }

                break;

        }
    }
    public void showSexDialog() {
        //弹框改变性别
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setTitle("请选择性别");
        int index;
        final String[] sexAry={"男","女",};
        // A stored 0 (unset) is treated as 1, so the list preselects "男" (index 0). A stored 2
        // preselects "女" (index 1).
        sex=ConfigService.getIntValue("phone_sex");
        if(sex==0){
            sex=1;
        }
        if(sex==1){
            index=0;
        }else{
            index=1;
        }
        builder.setSingleChoiceItems(sexAry, index, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //这里的Which 0==男 1==女
                sex=which+1;

            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                Map<String, Object> params = new HashMap<String, Object>();
                // Picking "女" gives which 1, so sex becomes 2 and is posted. The reply is handled
                // as WHAT_CHANGE_SEX.
                params.put("sex",sex);
                // 使用http POST方法异步提交请求，执行成功后回调handler异步消息
                syncThread = new StringSyncThread(UserInfoActivity.this.handler, "/accounts/set/info/",
                        WHAT_CHANGE_SEX, params);
                syncThread.execute(EnumMethodType.POST);
                progressDialog = ProgressDialog.show(UserInfoActivity.this, getString(R.string.dialog_title),
                        getString(R.string.vote_waiting), true, true);
            }
        });
        // Cancelling sends nothing. The next opening re-reads the selection from ConfigService, so
        // a changed but unconfirmed sex is discarded.
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.show();
    }

    protected void showToast(String str) {
        Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
    }

    protected void showToast(int id) {
        Toast.makeText(this, id, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void click(int pos) {
        // Receives the PhotoDialog choice and closes the dialog first. 0 opens the gallery, 1
        // opens the camera, and any other value does nothing.
        if(photoDialog!=null){
            photoDialog.dismiss();
        }
        switch (pos) {
            case 0:// 图库
                // GET_CONTENT restricted to openable images; the chosen Uri returns under
                // IMAGE_REQUEST_CODE.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                startActivityForResult(intent, IMAGE_REQUEST_CODE);
                break;

            case 1:// 拍照
                // The camera path needs the storage card before any permission is requested.
                if (ReaderApplication.isSdcardExisting()) {
                    checkPermission();
                } else {
                    showToast("请插入sd卡");
                }
                break;
        }
    }
    /**
     * 显示权限未开启的提示
     */
    private void showMissingPermissionDialog(String str) {
        // The message lists the missing permissions, and "去设置" opens this app's system settings
        // page so they can be granted by hand.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.dialog_title_friendly);
        builder.setMessage(str);

        // 取消
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        builder.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startAppSettings();
            }
        });

        builder.show();
    }
    /**
     * 启动应用的设置
     */
    final void startAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The "package:" Uri with this app's package name makes the details-settings intent open
        // this app's page.
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }
    @Override
    public void ok(String username) {
        if (ReaderApplication.getInstance().isNetworkConnected()) {
            // Saved before the request so handleMessage can store it on success. When offline, the
            // dialog stays open and only a toast is shown.
            modifyUsername = username;
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("name", username);
            // 使用http POST方法提交修改昵称请求，执行成功后回调handler异步消息
            syncThread = new StringSyncThread(this.handler, "/accounts/modifyName", REQUEST_CODE_CHANG_NAME, params);
            syncThread.execute(EnumMethodType.POST);
            progressDialog = ProgressDialog.show(this, getString(R.string.dialog_title),
                    getString(R.string.vote_waiting), true, true);
        } else {
            // 提示用户网络连接不可用
            Toast.makeText(this, R.string.network_fail, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void cancel() {
        if (usernameDialog != null) {
            usernameDialog.dismiss();
        }
        // Cleared so a later rename reply does not try to dismiss a dialog that is already gone.
        usernameDialog = null;
    }

    @Override
    public void okSign(String info) {
        if (ReaderApplication.getInstance().isNetworkConnected()) {
            Map<String, Object> params = new HashMap<String, Object>();
            // Only the text is sent; the saved signature comes from the server's reply in
            // handleMessage, not from this argument.
            params.put("signature",info);
            // 使用http POST方法异步提交请求，执行成功后回调handler异步消息
            syncThread = new StringSyncThread(this.handler, "/accounts/set/info/",
                    WHAT_CHANGE_SIGN, params);
            syncThread.execute(EnumMethodType.POST);
            progressDialog = ProgressDialog.show(this, getString(R.string.dialog_title),
                    getString(R.string.vote_waiting), true, true);
        } else {
            // 提示用户网络连接不可用
            Toast.makeText(this, R.string.network_fail, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void cancelSign() {
        // Called by the dialog's cancel and after a successful signature reply. Nulling the field
        // lets onClick create a new dialog next time.
        if (signDialog != null) {
            signDialog.dismiss();
        }
        signDialog = null;
    }
}
