/*
 * Holds a code, a message, a boolean status and one ResultBean with seventeen fields. Those fields
 * cover ids, status and type numbers, several text fields, a book id and name, an amount, a level
 * with a next-level flag, two int time values, and popup and timer flags. Both classes store
 * exactly what their setters receive and compute nothing. Every primitive reads 0 or false, and
 * every String or ResultBean reads null, until set.
 */
package com.solviro.reader.mvp.entry;

public class NoviceTaskInfo {

    private String code;
    private ResultBean result;
    /**
     * status is a boolean here, unlike the int status in GetSignInfoData and ReceiveSignGift, so
     * shared code cannot treat status the same way across these types.
     */
    private boolean status;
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

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public ResultBean getResult() {
        return result;
    }

    public boolean isStatus() {
        return status;
    }

    public String getCode() {
        return code;
    }

    /**
     * No setter checks ranges or consistency between fields; for example, remainTime is not
     * bounded by timeLength, and missionStatus and missionType accept any int.
     */
    public static class ResultBean {

        private String tooltip;
        private String topic;
        private int missionId;
        private int missionStatus;
        private String title;
        /**
         * timeLength and remainTime are plain ints with no unit recorded in this class, so any
         * conversion is left to the caller.
         */
        private int timeLength;
        private int level;
        /**
         * popup and timer are read through isPopup and isTimer, following the is-prefix convention
         * for boolean getters.
         */
        private boolean popup;
        private boolean timer;
        private int bookId;
        private int missionType;
        private String bookName;
        private int amount;
        /**
         * The getter for hasNextLevel is isHasNextLevel, so the accessor-implied property name
         * still matches the field name.
         */
        private boolean hasNextLevel;
        private int remainTime;
        /**
         * title, s_title, desc, topic and tooltip are independent Strings; none is derived from
         * another.
         */
        private String desc;
        /**
         * s_title keeps its underscore in both accessors, setS_title and getS_title, so field and
         * accessor names line up.
         */
        private String s_title;

        public void setAmount(int amount) {
            this.amount = amount;
        }

        public void setBookId(int bookId) {
            this.bookId = bookId;
        }

        public void setBookName(String bookName) {
            this.bookName = bookName;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setHasNextLevel(boolean hasNextLevel) {
            this.hasNextLevel = hasNextLevel;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public void setMissionId(int missionId) {
            this.missionId = missionId;
        }

        public void setMissionStatus(int missionStatus) {
            this.missionStatus = missionStatus;
        }

        public void setMissionType(int missionType) {
            this.missionType = missionType;
        }

        public void setPopup(boolean popup) {
            this.popup = popup;
        }

        public void setRemainTime(int remainTime) {
            this.remainTime = remainTime;
        }

        public void setS_title(String s_title) {
            this.s_title = s_title;
        }

        public void setTimeLength(int timeLength) {
            this.timeLength = timeLength;
        }

        public void setTimer(boolean timer) {
            this.timer = timer;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTooltip(String tooltip) {
            this.tooltip = tooltip;
        }

        public void setTopic(String topic) {
            this.topic = topic;
        }

        public String getTopic() {
            return topic;
        }

        public int getMissionId() {
            return missionId;
        }

        public int getMissionStatus() {
            return missionStatus;
        }

        public String getTitle() {
            return title;
        }

        public int getTimeLength() {
            return timeLength;
        }

        public int getLevel() {
            return level;
        }

        public boolean isPopup() {
            return popup;
        }

        public boolean isTimer() {
            return timer;
        }

        public int getBookId() {
            return bookId;
        }

        public int getMissionType() {
            return missionType;
        }

        public String getTooltip() {
            return tooltip;
        }

        public String getBookName() {
            return bookName;
        }

        public int getAmount() {
            return amount;
        }

        public boolean isHasNextLevel() {
            return hasNextLevel;
        }

        public int getRemainTime() {
            return remainTime;
        }

        public String getDesc() {
            return desc;
        }

        public String getS_title() {
            return s_title;
        }
    }
}
