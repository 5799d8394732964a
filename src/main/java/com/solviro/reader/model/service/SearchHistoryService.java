package com.solviro.reader.model.service;

import com.solviro.reader.model.dao.SearchHistoryDao;
import com.solviro.reader.model.domain.SearchHistory;
import com.solviro.reader.util.StringUtil;

import java.util.Collections;
import java.util.List;

public class SearchHistoryService {
    private static final String TAG = "SearchHistoryService";

    public static List<SearchHistory> listSearchHistory() {
        return SearchHistoryDao.listSearchHistory();
    }

    public static SearchHistory getSearchHistoryint(String keyword) {
        return SearchHistoryDao.getSearchHistory(keyword);
    }

    public static void addSearchToHistory(String name) {
        SearchHistoryDao.addSearchHistory(name);
    }

    public static void delSearchHistoryAll() {
        SearchHistoryDao.delSearchHistoryAll();
    }

    private static final int MAX_HISTORY = 10;

    /**
     * 更新搜索历史记录
     */
    public static void addOrUpdateSearchHistory(final String searchKey) {
        // A key that strIsNull rejects is not recorded.
        if(StringUtil.strIsNull(searchKey)){
            return;
        }
        // An existing key only gets its time refreshed, so keys stay unique and none is pushed out.
        SearchHistory history = getSearchHistoryint(searchKey);
        List<SearchHistory> histories = SearchHistoryDao.listSearchHistory();
        if (history != null || histories.size() < MAX_HISTORY) {

        } else {
            // The oldest entries are deleted before a new key is added, so at most MAX_HISTORY
            // entries remain.
            Collections.reverse(histories);
            int size = histories.size() - MAX_HISTORY + 1;

            for (int i = 0; i < size; i++) {
                SearchHistoryDao.delHistory(histories.get(i).getSearchName());
            }
        }
        if (history == null) { // 不存在,添加记录
            addSearchToHistory(searchKey);
        } else {
            SearchHistoryDao.updateSerachHistoryTime(searchKey);
        }
    }
}
