/*
 * Holds an author-task response as a tree of plain holders: a status flag, a DataBean page of
 * ItemsBean task entries, and a RankBean with monthly and support rankings. Each ItemsBean nests a
 * BookBean, which in turn nests an ExtraBean, and also nests a UserVOBean. Each ItemsBean reports
 * its viewType as its item type, so a multi-item list adapter can mix layouts in one list. No
 * method validates or derives anything: setters store values and references as given, and getters
 * return them unchanged.
 */
package com.solviro.reader.mvp.entry;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class AuthorTaskResult {

    /**
     * Null until setData is called; the page of task entries is reached only through this field.
     */
    private DataBean data;
    private RankBean rank;
    /**
     * Primitive, so it reads false until setStatus stores a value, whether or not data or rank is
     * null.
     */
    private boolean status;

    /**
     * Item-type codes for ItemsBean rows; they take effect only when stored in an entry's
     * viewType, since getItemType reports that field and nothing else.
     */
    public static final int AUTHOR_HEAD_TYPE = 1111;
    public static final int AUTHOR_ITEM_TYPE = 1112;

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setRank(RankBean rank) {
        this.rank = rank;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public RankBean getRank() {
        return rank;
    }

    public boolean isStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Pagination fields are stored side by side with no cross-checks: no field is computed
         * from another, so for example haveNextPage can disagree with currentPage and pageCount if
         * they were set that way.
         */
        private int beginNavigatorIndex;
        private int currentPage;
        private int endNavigatorIndex;
        private int endPage;
        /**
         * Primitive booleans read false when never set, so an absent value looks the same as
         * having no next or previous page.
         */
        private boolean haveNextPage;
        private boolean havePrePage;

        /**
         * Null until setItems is called; the list is stored by reference, so any code holding it
         * sees later changes through getItems.
         */
        private List<ItemsBean> items;
        /**
         * last and next are plain ints with no range check, so they may fall outside startPage and
         * endPage.
         */
        private int last;
        private int next;
        /**
         * pageCount, pageSize and totalCount are independent ints; for example totalCount 45 with
         * pageSize 20 gives a ceiling of 3 pages, but pageCount holds whatever was set, not that
         * result.
         */
        private int pageCount;
        private int pageSize;
        private int showLength;
        private int startPage;
        private int totalCount;

        public void setBeginNavigatorIndex(int beginNavigatorIndex) {
            this.beginNavigatorIndex = beginNavigatorIndex;
        }

        public void setCurrentPage(int currentPage) {
            this.currentPage = currentPage;
        }

        public void setEndNavigatorIndex(int endNavigatorIndex) {
            this.endNavigatorIndex = endNavigatorIndex;
        }

        public void setEndPage(int endPage) {
            this.endPage = endPage;
        }

        public void setHaveNextPage(boolean haveNextPage) {
            this.haveNextPage = haveNextPage;
        }

        public void setHavePrePage(boolean havePrePage) {
            this.havePrePage = havePrePage;
        }

        public void setItems(List<ItemsBean> items) {
            this.items = items;
        }

        public void setLast(int last) {
            this.last = last;
        }

        public void setNext(int next) {
            this.next = next;
        }

        public void setPageCount(int pageCount) {
            this.pageCount = pageCount;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setShowLength(int showLength) {
            this.showLength = showLength;
        }

        public void setStartPage(int startPage) {
            this.startPage = startPage;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }

        public int getPageCount() {
            return pageCount;
        }

        public int getLast() {
            return last;
        }

        public int getShowLength() {
            return showLength;
        }

        public int getNext() {
            return next;
        }

        public int getPageSize() {
            return pageSize;
        }

        public int getEndPage() {
            return endPage;
        }

        public int getStartPage() {
            return startPage;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public boolean isHaveNextPage() {
            return haveNextPage;
        }

        public int getEndNavigatorIndex() {
            return endNavigatorIndex;
        }

        public int getBeginNavigatorIndex() {
            return beginNavigatorIndex;
        }

        public int getCurrentPage() {
            return currentPage;
        }

        public boolean isHavePrePage() {
            return havePrePage;
        }

        /**
         * Returns the stored reference, which may be null, so callers that iterate it need a null
         * check first.
         */
        public List<ItemsBean> getItems() {
            return items;
        }


        /**
         * A task entry whose layout is chosen by viewType; book, userVO and lottery are nested
         * objects that may each be null independently of the id fields beside them.
         */
        public static class ItemsBean implements MultiItemEntity{

            /**
             * book and bookId are stored separately; nothing keeps bookId equal to book.getId(),
             * so code that needs the id should read it from one source consistently.
             */
            private BookBean book;
            private int bookId;
            private String content;
            /**
             * The four time fields are long, so values past the int range, such as millisecond
             * counts, fit without overflow; this class applies no unit or time zone.
             */
            private long createTime;
            private long endTime;
            /**
             * follow also exists on BookBean; the two flags are set separately and can differ.
             */
            private boolean follow;
            private int group;
            private int id;
            private int inspectStatus;
            /**
             * Typed Object, so its runtime type depends on whatever filled it, and callers must
             * check with instanceof before casting; lotteryId is a separate int that nothing ties
             * to this object.
             */
            private Object lottery;
            private int lotteryId;
            /**
             * missionType and status2 also appear on BookBean under the same names; each copy is
             * read and written on its own.
             */
            private String missionType;
            private String name;
            private int number;
            private boolean repeat;
            private long startTime;
            /**
             * status and status2 are separate ints with no relation enforced here; both default to
             * 0 when never set.
             */
            private int status;
            private int status2;
            private int type;
            private long updateTime;
            /**
             * userId sits beside userVO, whose own id is a separate field; this class does not
             * keep the two in step.
             */
            private int userId;
            private UserVOBean userVO;
            /**
             * Defaults to 0, which matches neither AUTHOR_HEAD_TYPE nor AUTHOR_ITEM_TYPE, so an
             * entry that never gets setViewType reports item type 0.
             */
            private int viewType;


            public void setBook(BookBean book) {
                this.book = book;
            }

            public void setBookId(int bookId) {
                this.bookId = bookId;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setCreateTime(long createTime) {
                this.createTime = createTime;
            }

            public void setEndTime(long endTime) {
                this.endTime = endTime;
            }

            public void setFollow(boolean follow) {
                this.follow = follow;
            }

            public void setGroup(int group) {
                this.group = group;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setInspectStatus(int inspectStatus) {
                this.inspectStatus = inspectStatus;
            }

            public void setLottery(Object lottery) {
                this.lottery = lottery;
            }

            public void setLotteryId(int lotteryId) {
                this.lotteryId = lotteryId;
            }

            public void setMissionType(String missionType) {
                this.missionType = missionType;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setNumber(int number) {
                this.number = number;
            }

            public void setRepeat(boolean repeat) {
                this.repeat = repeat;
            }

            public void setStartTime(long startTime) {
                this.startTime = startTime;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public void setStatus2(int status2) {
                this.status2 = status2;
            }

            public void setType(int type) {
                this.type = type;
            }

            public void setUpdateTime(long updateTime) {
                this.updateTime = updateTime;
            }

            public void setUserId(int userId) {
                this.userId = userId;
            }

            public void setUserVO(UserVOBean userVO) {
                this.userVO = userVO;
            }

            public void setViewType(int viewType) {
                this.viewType = viewType;
            }

            public long getCreateTime() {
                return createTime;
            }

            public int getLotteryId() {
                return lotteryId;
            }

            public long getUpdateTime() {
                return updateTime;
            }

            public int getStatus() {
                return status;
            }

            public int getInspectStatus() {
                return inspectStatus;
            }

            public int getBookId() {
                return bookId;
            }

            public int getNumber() {
                return number;
            }

            public boolean isRepeat() {
                return repeat;
            }

            public Object getLottery() {
                return lottery;
            }

            public int getType() {
                return type;
            }

            public long getEndTime() {
                return endTime;
            }

            public UserVOBean getUserVO() {
                return userVO;
            }

            public int getId() {
                return id;
            }

            public String getContent() {
                return content;
            }

            public long getStartTime() {
                return startTime;
            }

            public int getStatus2() {
                return status2;
            }

            public String getName() {
                return name;
            }

            public int getUserId() {
                return userId;
            }

            public BookBean getBook() {
                return book;
            }

            public String getMissionType() {
                return missionType;
            }

            public int getGroup() {
                return group;
            }

            public boolean isFollow() {
                return follow;
            }

            public int getViewType() {
                return viewType;
            }

            /**
             * Returns viewType unchanged, so getItemType and getViewType always agree; the
             * multi-item adapter reads this one to choose the row layout.
             */
            @Override
            public int getItemType() {
                return viewType;
            }

            /**
             * Has no link back to the enclosing ItemsBean, so replacing it through setBook leaves
             * the entry's own fields such as bookId untouched.
             */
            public static class BookBean {

                private long endTime;
                /**
                 * May be null when no extra data was set, so getExtra().getDays() needs a null
                 * check first.
                 */
                private ExtraBean extra;
                private boolean follow;
                /**
                 * Two separate icon URLs are kept; neither getter falls back to the other when one
                 * is null.
                 */
                private String iconUrlLarge;
                private String iconUrlSmall;
                private int id;
                private String introduce;
                private int missionId;
                private String missionType;
                private int mtb;
                private String name;
                private int number;
                /**
                 * startTime and endTime are longs stored independently; nothing checks that
                 * startTime comes before endTime.
                 */
                private long startTime;
                private int status2;
                private String summary;
                private long updateTime;

                public void setEndTime(long endTime) {
                    this.endTime = endTime;
                }

                public void setExtra(ExtraBean extra) {
                    this.extra = extra;
                }

                public void setFollow(boolean follow) {
                    this.follow = follow;
                }

                public void setIconUrlLarge(String iconUrlLarge) {
                    this.iconUrlLarge = iconUrlLarge;
                }

                public void setIconUrlSmall(String iconUrlSmall) {
                    this.iconUrlSmall = iconUrlSmall;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public void setIntroduce(String introduce) {
                    this.introduce = introduce;
                }

                public void setMissionId(int missionId) {
                    this.missionId = missionId;
                }

                public void setMissionType(String missionType) {
                    this.missionType = missionType;
                }

                public void setMtb(int mtb) {
                    this.mtb = mtb;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public void setNumber(int number) {
                    this.number = number;
                }

                public void setStartTime(long startTime) {
                    this.startTime = startTime;
                }

                public void setStatus2(int status2) {
                    this.status2 = status2;
                }

                public void setSummary(String summary) {
                    this.summary = summary;
                }

                public void setUpdateTime(long updateTime) {
                    this.updateTime = updateTime;
                }

                public String getSummary() {
                    return summary;
                }

                public String getIconUrlLarge() {
                    return iconUrlLarge;
                }

                public long getUpdateTime() {
                    return updateTime;
                }

                public ExtraBean getExtra() {
                    return extra;
                }

                public String getIconUrlSmall() {
                    return iconUrlSmall;
                }

                public String getIntroduce() {
                    return introduce;
                }

                public int getNumber() {
                    return number;
                }

                public long getEndTime() {
                    return endTime;
                }

                public int getId() {
                    return id;
                }

                public int getMissionId() {
                    return missionId;
                }

                public long getStartTime() {
                    return startTime;
                }

                public int getMtb() {
                    return mtb;
                }

                public int getStatus2() {
                    return status2;
                }

                public String getName() {
                    return name;
                }

                public String getMissionType() {
                    return missionType;
                }

                public boolean isFollow() {
                    return follow;
                }

                /**
                 * Wraps a single int; days reads 0 if never set, which cannot be told apart from a
                 * real value of 0.
                 */
                public static class ExtraBean {
                    /**
                     * days : 13
                     */

                    private int days;

                    public void setDays(int days) {
                        this.days = days;
                    }

                    public int getDays() {
                        return days;
                    }
                }
            }

            /**
             * A minimal user reference carried by a task entry, holding only an id and a name;
             * name stays null until set.
             */
            public static class UserVOBean {

                private int id;
                private String name;

                public void setId(int id) {
                    this.id = id;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public int getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }
            }
        }
    }

    /**
     * Groups two rankings, monthly and support; either may be null, so getRank().getMonthly()
     * needs a check at each step.
     */
    public static class RankBean {

        private MonthlyBean monthly;
        private SupportBean support;

        public void setMonthly(MonthlyBean monthly) {
            this.monthly = monthly;
        }

        public void setSupport(SupportBean support) {
            this.support = support;
        }

        public SupportBean getSupport() {
            return support;
        }

        public MonthlyBean getMonthly() {
            return monthly;
        }

        /**
         * MonthlyBean and SupportBean have identical fields and element types yet are distinct
         * classes, so code that handles both must be written for each type separately.
         */
        public static class MonthlyBean {
            private int pageCount;
            /**
             * Null until setRankList is called; it is stored and returned by reference, not
             * copied.
             */
            private List<SupportItemBean> rankList;

            public void setPageCount(int pageCount) {
                this.pageCount = pageCount;
            }

            public void setRankList(List<SupportItemBean> rankList) {
                this.rankList = rankList;
            }

            public int getPageCount() {
                return pageCount;
            }

            public List<SupportItemBean> getRankList() {
                return rankList;
            }
        }

        public static class SupportBean {
            private int pageCount;
            /**
             * Same behaviour as MonthlyBean.rankList: null until set, and returned as the stored
             * reference.
             */
            private List<SupportItemBean> rankList;

            public void setPageCount(int pageCount) {
                this.pageCount = pageCount;
            }

            public void setRankList(List<SupportItemBean> rankList) {
                this.rankList = rankList;
            }

            public int getPageCount() {
                return pageCount;
            }

            public List<SupportItemBean> getRankList() {
                return rankList;
            }

        }
    }
}
