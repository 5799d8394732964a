/*
 * Holds an outer code, message and int status around one ResultBean with a coin count, a card
 * count, an int code and a description. Both classes only store and return the values given to
 * their setters. Unlike GetSignInfoData, neither implements Serializable.
 */
package com.solviro.reader.mvp.entry;

public class ReceiveSignGift {

    private String code;
    private ResultBean result;
    private int status;
    private String message;

    public void setCode(String code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public ResultBean getResult() {
        return result;
    }

    public int getStatus() {
        return status;
    }

    public String getCode() {
        return code;
    }

    public static class ResultBean {

        /**
         * coinNum and cardNum are separate counts, each 0 until set.
         */
        private int coinNum;
        /**
         * The nested code is an int while the outer code is a String, so the two cannot be
         * compared without conversion.
         */
        private int code;
        private String desc;
        private int cardNum;

        public void setCardNum(int cardNum) {
            this.cardNum = cardNum;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setCoinNum(int coinNum) {
            this.coinNum = coinNum;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getDesc() {
            return desc;
        }

        public int getCoinNum() {
            return coinNum;
        }

        public int getCode() {
            return code;
        }

        public int getCardNum() {
            return cardNum;
        }
    }
}
