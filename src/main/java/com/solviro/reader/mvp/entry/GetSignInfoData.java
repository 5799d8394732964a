/*
 * Holds one nested data tree. The outer record carries code, message, status and a result. That
 * result carries sign data, a late award and a list of all awards, a shelf of book entries, and a
 * list of ShelfListBean items. Every class here only stores what its setters receive and returns
 * it from its getters, with no checks, copying or derived values. Each nested type defined here
 * implements Serializable along with the outer class, so Java serialization can walk the graph
 * down to SignBean, LateAwardBean, ShelfBean, ListBean and AllAwardBean. The ShelfListBean
 * elements come from another package and must be serializable on their own for a non-empty
 * shelfList to serialize.
 */
package com.solviro.reader.mvp.entry;

import com.solviro.reader.activity.home.sign.ShelfListBean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared here or in the nested classes, so the JVM derives one from each
 * class's shape. Adding, removing or retyping a field changes that value, and bytes written before
 * the change then fail to deserialize with InvalidClassException.
 */
public class GetSignInfoData implements Serializable {

    /**
     * code is a String at this level, whereas LateAwardBean and AllAwardBean hold their code as an
     * int, so the two cannot be compared directly.
     */
    private String code;
    private String message;
    /**
     * result stays null until setResult runs, so a caller of getResult must check for null before
     * reaching into sign, shelf or award data.
     */
    private ResultBean result;
    /**
     * status is an int that reads 0 until set; no range is enforced on it.
     */
    private int status;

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

    /**
     * Every field is set only through its setter. Until then, primitive fields read 0 or false and
     * object fields read null.
     */
    public static class ResultBean implements Serializable {

        private int attachSignNum;
        private SignBean sign;
        /**
         * isSign is a String, not a boolean, despite its prefix, so any test on it has to compare
         * text, and it is null until set.
         */
        private String isSign;
        private LateAwardBean lateAward;
        /**
         * remindTime is kept as a String; nothing in this class parses or validates its format.
         */
        private String remindTime;
        private ShelfBean shelf;
        /**
         * The field is named isRemind but its accessors are setRemind and isRemind, so the
         * property name implied by the accessors is remind. Code that maps by field name and code
         * that maps by accessor name see different keys.
         */
        private boolean isRemind;
        /**
         * shelfList holds ShelfListBean from another package, while shelf holds this file's
         * ShelfBean; the two are separate types and are set independently.
         */
        private List<ShelfListBean> shelfList;
        /**
         * allAward is a list, while lateAward is a single object of a type with the same fields;
         * both are null until their setters run.
         */
        private List<AllAwardBean> allAward;

        public void setAllAward(List<AllAwardBean> allAward) {
            this.allAward = allAward;
        }

        public void setAttachSignNum(int attachSignNum) {
            this.attachSignNum = attachSignNum;
        }

        public void setIsSign(String isSign) {
            this.isSign = isSign;
        }

        public void setLateAward(LateAwardBean lateAward) {
            this.lateAward = lateAward;
        }

        public void setRemind(boolean remind) {
            isRemind = remind;
        }

        public void setRemindTime(String remindTime) {
            this.remindTime = remindTime;
        }

        public void setShelf(ShelfBean shelf) {
            this.shelf = shelf;
        }

        public void setShelfList(List<ShelfListBean> shelfList) {
            this.shelfList = shelfList;
        }

        public void setSign(SignBean sign) {
            this.sign = sign;
        }

        public int getAttachSignNum() {
            return attachSignNum;
        }

        public SignBean getSign() {
            return sign;
        }

        public String getIsSign() {
            return isSign;
        }

        public LateAwardBean getLateAward() {
            return lateAward;
        }

        public String getRemindTime() {
            return remindTime;
        }

        public ShelfBean getShelf() {
            return shelf;
        }

        public boolean isRemind() {
            return isRemind;
        }

        public List<ShelfListBean> getShelfList() {
            return shelfList;
        }

        public List<AllAwardBean> getAllAward() {
            return allAward;
        }

        /**
         * Apart from detail and repairDetail, every field starts at Java's default (0 for numbers,
         * null for month) until a setter runs.
         */
        public static class SignBean implements Serializable {

            private int days;
            /**
             * The three time fields are long while month is a String, and no conversion between
             * them happens in this class.
             */
            private long firstTime;
            private long createTime;
            private int id;
            private int status;
            private long updateTime;
            /**
             * detail and repairDetail are initialised to an empty string instead of null, so a
             * fresh instance never returns null for them. A later setter call can still store
             * null, replacing that initial value.
             */
            private String detail = "";
            private String month;
            private int userId;
            private String repairDetail = "";

            public void setCreateTime(long createTime) {
                this.createTime = createTime;
            }

            public void setDays(int days) {
                this.days = days;
            }

            public void setDetail(String detail) {
                this.detail = detail;
            }

            public void setFirstTime(long firstTime) {
                this.firstTime = firstTime;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setMonth(String month) {
                this.month = month;
            }

            public void setRepairDetail(String repairDetail) {
                this.repairDetail = repairDetail;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public void setUpdateTime(long updateTime) {
                this.updateTime = updateTime;
            }

            public void setUserId(int userId) {
                this.userId = userId;
            }

            public int getId() {
                return id;
            }

            public String getMonth() {
                return month;
            }

            public int getStatus() {
                return status;
            }

            public int getDays() {
                return days;
            }

            public int getUserId() {
                return userId;
            }

            public long getCreateTime() {
                return createTime;
            }

            public long getUpdateTime() {
                return updateTime;
            }

            public long getFirstTime() {
                return firstTime;
            }

            public String getDetail() {
                return detail;
            }

            public String getRepairDetail() {
                return repairDetail;
            }
        }

        /**
         * Same five fields as AllAwardBean, and likewise implements Serializable.
         */
        public static class LateAwardBean implements Serializable {

            private int code;
            /**
             * desc and description are separate String fields, each set and read on its own;
             * nothing here keeps them in step.
             */
            private String desc;
            private int lateDays;
            private int obtain;
            private String description;

            public void setCode(int code) {
                this.code = code;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public void setLateDays(int lateDays) {
                this.lateDays = lateDays;
            }

            public void setObtain(int obtain) {
                this.obtain = obtain;
            }

            public int getLateDays() {
                return lateDays;
            }

            public int getObtain() {
                return obtain;
            }

            public String getDesc() {
                return desc;
            }

            public String getDescription() {
                return description;
            }

            public int getCode() {
                return code;
            }
        }

        /**
         * allTags and list are both null until set; list holds the ListBean entries defined just
         * below.
         */
        public static class ShelfBean implements Serializable {

            private String shelfId;
            private String shelfName;
            private List<String> allTags;
            private List<ListBean> list;

            public void setAllTags(List<String> allTags) {
                this.allTags = allTags;
            }

            public void setList(List<ListBean> list) {
                this.list = list;
            }

            public void setShelfId(String shelfId) {
                this.shelfId = shelfId;
            }

            public void setShelfName(String shelfName) {
                this.shelfName = shelfName;
            }

            public String getShelfId() {
                return shelfId;
            }

            public String getShelfName() {
                return shelfName;
            }

            public List<String> getAllTags() {
                return allTags;
            }

            public List<ListBean> getList() {
                return list;
            }

            /**
             * Carries the same twelve book fields, in the same order, as NewRankBeans, but without
             * its three sale fields and implementing Serializable instead of Parcelable. A change
             * to one type is not reflected in the other.
             */
            public static class ListBean implements Serializable {
                private String tags;
                private String content;
                private String sort;
                private int words;
                /**
                 * updateTime is a String here, while SignBean keeps its updateTime as a long.
                 */
                private String updateTime;
                private String imageUrl;
                private String iconUrlSmall;
                private String authorName;
                /**
                 * xianMian is read through isXianMian, following the is-prefix convention for a
                 * boolean getter.
                 */
                private boolean xianMian;
                private int bookId;
                private boolean finished;
                private String bookName;

                public void setAuthorName(String authorName) {
                    this.authorName = authorName;
                }

                public void setBookId(int bookId) {
                    this.bookId = bookId;
                }

                public void setBookName(String bookName) {
                    this.bookName = bookName;
                }

                public void setContent(String content) {
                    this.content = content;
                }

                public void setFinished(boolean finished) {
                    this.finished = finished;
                }

                public void setIconUrlSmall(String iconUrlSmall) {
                    this.iconUrlSmall = iconUrlSmall;
                }

                public void setImageUrl(String imageUrl) {
                    this.imageUrl = imageUrl;
                }

                public void setSort(String sort) {
                    this.sort = sort;
                }

                public void setTags(String tags) {
                    this.tags = tags;
                }

                public void setUpdateTime(String updateTime) {
                    this.updateTime = updateTime;
                }

                public void setWords(int words) {
                    this.words = words;
                }

                public void setXianMian(boolean xianMian) {
                    this.xianMian = xianMian;
                }

                public String getTags() {
                    return tags;
                }

                public String getContent() {
                    return content;
                }

                public String getSort() {
                    return sort;
                }

                public int getWords() {
                    return words;
                }

                public String getUpdateTime() {
                    return updateTime;
                }

                public String getImageUrl() {
                    return imageUrl;
                }

                public String getIconUrlSmall() {
                    return iconUrlSmall;
                }

                public String getAuthorName() {
                    return authorName;
                }

                public boolean isXianMian() {
                    return xianMian;
                }

                public int getBookId() {
                    return bookId;
                }

                public boolean isFinished() {
                    return finished;
                }

                public String getBookName() {
                    return bookName;
                }

            }
        }

        /**
         * Implements Serializable, like LateAwardBean with the identical field set.
         */
        public static class AllAwardBean implements Serializable {

            private int code;
            private String desc;
            private String description;
            /**
             * Declared in a different order than in LateAwardBean. Java serialization matches
             * fields by name, so this order has no effect on it.
             */
            private int lateDays;
            private int obtain;

            public void setCode(int code) {
                this.code = code;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public void setLateDays(int lateDays) {
                this.lateDays = lateDays;
            }

            public void setObtain(int obtain) {
                this.obtain = obtain;
            }

            public int getLateDays() {
                return lateDays;
            }

            public int getObtain() {
                return obtain;
            }

            public String getDesc() {
                return desc;
            }

            public String getDescription() {
                return description;
            }

            public int getCode() {
                return code;
            }
        }
    }
}
