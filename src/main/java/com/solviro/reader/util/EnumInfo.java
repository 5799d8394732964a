/*
 * Maps server error-code strings to enum constants that carry a user-facing message; getEnum looks
 * a constant up by its code.
 */
package com.solviro.reader.util;

/**
 * 服务器返回的错误码
 */
public enum EnumInfo {

    ACCOUNTS_NO_LOGIN("ac-62", "请先登录"),
    PAYED_NEED("pay-14", "本章为收费章节，需要购买后阅读"),
    PAY_MONEY_INSUFFICIENT("pay-1", "您余额不足，请充值"),
    PAY_FAIL("pay-2", "购买失败，请重新尝试"),
    PAY_FAIL_SHORT_BOOK("pay-15", "购买短篇作品失败，请重新尝试"),
    PAY_FAIL_FINISH_SALE("pay-16", "购买完本打折作品失败，请重新尝试"),
    OBJECT_NOT_EXIST("ob-1", "内容不存在");

    /**
     * The exact, case-sensitive text that getEnum compares against.
     */
    private String code;
    private String desc;

    private EnumInfo(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * 没有这个错误码时返回null
     */
    public static EnumInfo getEnum(String code) {
        EnumInfo[] values = EnumInfo.values();
        for (int i = 0; i < values.length; i++) {
            // A null or unknown code matches no constant, so the loop finishes and null is
            // returned.
            if (values[i].code.equals(code)) {
                return values[i];
            }
        }
        return null;
    }
}
