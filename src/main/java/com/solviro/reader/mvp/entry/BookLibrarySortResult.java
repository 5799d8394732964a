/*
 * Models the search server's paged book list. The outer object wraps DataBean, which pairs one
 * page of ContentBean books with the total page count, and every field is exposed only through a
 * getter. ContentBean is also the base of ClassifyDetailsBean.DataBean and the type that
 * BookLibrarySortAdapter.showBook renders.
 */
package com.solviro.reader.mvp.entry;

import java.util.List;

/**
 * Search-server book list (all, search): data.content holds one page, data.totalPages the count.
 */
public class BookLibrarySortResult {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<ContentBean> content;
        /**
         * Counts pages, not books.
         */
        private int totalPages;

        public List<ContentBean> getContent() {
            return content;
        }

        public int getTotalPages() {
            return totalPages;
        }

        public static class ContentBean {

            // Package-private so that ClassifyDetailsBean.DataBean can read itself from a Parcel.
            int id;
            String name;
            String authorname;
            String introduce;
            String sortname;
            /**
             * This path may lack a host; showBook puts the image server in front whenever it does
             * not start with http.
             */
            String iconUrlSmall;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getAuthorname() {
                return authorname;
            }

            public String getIntroduce() {
                return introduce;
            }

            public String getSortname() {
                return sortname;
            }

            public String getIconUrlSmall() {
                return iconUrlSmall;
            }
        }
    }
}
