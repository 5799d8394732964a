/*
 * Plain holder that HomePageListActivity fills by passing the /accounts/info/{uid} reply text to
 * JsonUtil.JsonToBean; all members are getters, so no Java code here builds one. Each list screen
 * takes a single section: BookShelfActivity reads readingRF.items and FansWallActivity reads
 * bookFans.items, and both treat a null section as no items. Renaming a field can stop the mapper
 * from filling it.
 */
package com.solviro.reader.activity.homepage;

import java.util.List;

/**
 * Reply of /accounts/info/{uid}: the user, their profile, shelf, fan medals and, for authors, their
 * books.
 */
public class UserHomePageBean {

    /**
     * False, or absent and so left at false, makes HomePageListActivity show the error view
     * instead of the list.
     */
    private boolean result;
    private boolean concern;
    private boolean isMe;
    private boolean isMonthlyUser;
    /**
     * Counts that are absent from the reply stay at 0.
     */
    private int fansCount;
    private int concernCount;
    private int days;
    private String writeWords;
    private UserVOBean userVO;
    /**
     * Object sections stay null when not filled; the shown list screens guard readingRF and
     * bookFans for this.
     */
    private PersonalityBean personality;
    private ReadingRFBean readingRF;
    private BookFansBean bookFans;
    private List<WriteBooksBean> writeBooks;

    public boolean isResult() {
        return result;
    }

    /**
     * Whether the viewer follows this user.
     */
    public boolean isConcern() {
        return concern;
    }

    public boolean isIsMe() {
        return isMe;
    }

    public boolean isIsMonthlyUser() {
        return isMonthlyUser;
    }

    public int getFansCount() {
        return fansCount;
    }

    public int getConcernCount() {
        return concernCount;
    }

    public int getDays() {
        return days;
    }

    public String getWriteWords() {
        return writeWords;
    }

    public UserVOBean getUserVO() {
        return userVO;
    }

    public PersonalityBean getPersonality() {
        return personality;
    }

    public ReadingRFBean getReadingRF() {
        return readingRF;
    }

    public BookFansBean getBookFans() {
        return bookFans;
    }

    public List<WriteBooksBean> getWriteBooks() {
        return writeBooks;
    }

    public static class UserVOBean {
        private String name;
        /**
         * A path on the image host.
         */
        private String iconUrlDefault;
        private boolean vipUser;

        public String getName() {
            return name;
        }

        public String getIconUrlDefault() {
            return iconUrlDefault;
        }

        public boolean isVipUser() {
            return vipUser;
        }
    }

    public static class PersonalityBean {
        /**
         * 0 unset, 1 male, 2 female.
         */
        private int sex;
        private String signature;
        private String birthdayStr;
        /**
         * Sort type values as text, e.g. "[3, 5]".
         */
        private String readingGene;

        public int getSex() {
            return sex;
        }

        public String getSignature() {
            return signature;
        }

        public String getBirthdayStr() {
            return birthdayStr;
        }

        public String getReadingGene() {
            return readingGene;
        }
    }

    /**
     * The first page of the user's shelf.
     */
    public static class ReadingRFBean {
        /**
         * Counts the whole shelf, so it can be larger than the size of the first-page items list.
         */
        private int totalCount;
        private List<ItemsBeanX> items;

        public int getTotalCount() {
            return totalCount;
        }

        public List<ItemsBeanX> getItems() {
            return items;
        }

        /**
         * BookShelfActivity passes id as the "bookId" extra to BookDetailActivity, and
         * BookShelfAdapter adds the image host in front of iconUrlSmall when it does not start
         * with "http".
         */
        public static class ItemsBeanX {
            private int id;
            private String name;
            private String iconUrlSmall;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getIconUrlSmall() {
                return iconUrlSmall;
            }
        }
    }

    /**
     * The first page of the user's fan medals, one per book.
     */
    public static class BookFansBean {
        private int totalCount;
        private List<ItemsBean> items;

        public int getTotalCount() {
            return totalCount;
        }

        public List<ItemsBean> getItems() {
            return items;
        }

        public static class ItemsBean {
            private String bookName;
            /**
             * Shown as-is in tv_medal_rank by MedalAdapter, which wraps bookName in 《》.
             */
            private String rank;

            public String getBookName() {
                return bookName;
            }

            public String getRank() {
                return rank;
            }
        }
    }

    public static class WriteBooksBean {
        /**
         * This id is a long, while the shelf item id in ItemsBeanX is an int.
         */
        private long id;
        private String name;
        private String iconUrlSmall;
        private int readPV;
        private int followCount;
        private int words;
        private String introduce;
        private EnumBookSortTypeBean enumBookSortType;

        public long getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getIconUrlSmall() {
            return iconUrlSmall;
        }

        public int getReadPV() {
            return readPV;
        }

        public int getFollowCount() {
            return followCount;
        }

        public int getWords() {
            return words;
        }

        public String getIntroduce() {
            return introduce;
        }

        public EnumBookSortTypeBean getEnumBookSortType() {
            return enumBookSortType;
        }

        /**
         * Only the desc text of the sort type object is read.
         */
        public static class EnumBookSortTypeBean {
            private String desc;

            public String getDesc() {
                return desc;
            }
        }
    }
}
