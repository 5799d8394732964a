package com.solviro.reader.activity.login;

import com.solviro.reader.activity.setting.user.UserLoginActivity;

/**
 * 登录/注册：与 UserLoginActivity 同一个页面，登录成功时以结果码 1 返回
 */
public class LoginRegisterActivity extends UserLoginActivity {
}
