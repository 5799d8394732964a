/*
 * Whole-string regex checks on user input; each one returns false for null.
 */
package com.solviro.reader.util;

import java.util.regex.Pattern;

/**
 * 输入校验
 */
public class Validation {

    /**
     * 手机号：1开头的11位数字
     */
    public static boolean mobileCheck(String mobile) {
        return mobile != null && Pattern.matches("1\\d{10}", mobile);
    }

    /**
     * 提交前的手机号校验：1开头、第二位3-9的11位数字
     */
    public static boolean telCheck(String tel) {
        // Stricter than mobileCheck: "12345678901" passes mobileCheck but fails here.
        return tel != null && Pattern.matches("1[3-9]\\d{9}", tel);
    }

    public static boolean emailCheck(String email) {
        // The domain needs at least one dot, and \w matches only ASCII letters, digits and
        // underscore.
        return email != null && Pattern.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+", email);
    }

    /**
     * 密码：6-20位，不含空白
     */
    public static boolean pwdCheck(String pwd) {
        return pwd != null && Pattern.matches("\\S{6,20}", pwd);
    }

    /**
     * 新密码：6-20位字母或数字
     */
    public static boolean checkInputPassword(String pwd) {
        return pwd != null && Pattern.matches("[A-Za-z0-9]{6,20}", pwd);
    }

    /**
     * 找回密码的图片验证码：字母或数字
     */
    public static boolean verifyForgetCheck(String code) {
        // Needs at least one character, with no upper limit on length.
        return code != null && Pattern.matches("[A-Za-z0-9]+", code);
    }
}
