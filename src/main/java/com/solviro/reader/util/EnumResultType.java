/*
 * Lists numbered request result codes, each with a short internal description. It maps an int code
 * back to its constant and to a user-facing message.
 */
package com.solviro.reader.util;

/**
 * 请求结果类型
 */
public enum EnumResultType {

    NOLOGIN(1, "未登录"),
    NOACTIVE(2, "未激活"),
    TOOFAST(3, "操作太快"),
    SHUTUP(4, "被禁言"),
    NOMONEY(5, "余额不足"),

    DOING(6, "正在进行中"),
    DONE(7, "已抢完"),

    UMPAY_TOO_FAST(8, "umpay充值太快"),

    NOTHING(9, "内容为空"),

    NOOBJECT(10, "不存在"),

    NORIGHT(11, "无权限"),;


    private String desc;
    private int value;

    EnumResultType(int value, String desc) {
        this.desc = desc;
        this.value = value;

    }

    public String getDesc() {
        return desc;
    }

    public int getValue() {
        return value;
    }

    /**
     * Scans values() linearly. An unknown code such as 0 or 12 returns null, so callers must check
     * for it.
     */
    public static EnumResultType getEnum(int value) {
        EnumResultType[] allState = EnumResultType.values();
        for (int i = 0; i < allState.length; i++) {
            if (allState[i].getValue() == value) {
                return allState[i];
            }
        }
        return null;
    }

    /**
     * Unknown codes and every constant left out of the switch, such as NOMONEY (5), give an empty
     * string. Callers can therefore treat "" as no message to show.
     */
    public static String getHumanDesc(int value) {
        EnumResultType enumResultType = getEnum(value);
        if (enumResultType == null) {
            return "";
        }

        String humanDesc;
        switch (enumResultType) {

            case NOLOGIN:
                humanDesc = "您还没有登录";
                break;
            case NOACTIVE:
                humanDesc = "您的账户尚未激活";
                break;
            case TOOFAST:
                humanDesc = "发的太快啦";
                break;
            case SHUTUP:
                humanDesc = "您的账户已被禁言";
                break;
            case NORIGHT:
                humanDesc = "您没有权限";
                break;
            default:
                humanDesc = "";
                break;

        }

        return humanDesc;

    }


}
