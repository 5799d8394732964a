package com.solviro.reader.mvp.entry;

/**
 * Reply to a sign request: a String code ("sign-2" is success), a message and the reward.
 */
public class SignData {

    private String code;
    private String message;
    private ResultBean result;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private int awardShellNum;

        public int getAwardShellNum() {
            return awardShellNum;
        }
    }
}
