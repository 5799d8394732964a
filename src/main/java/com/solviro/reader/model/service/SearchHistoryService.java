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
        List<SearchHistory> histories = SearchHistoryDao.listSearchHistory();
        if (histories.size() < MAX_HISTORY) {

        } else {
            // With 12 stored entries, the two listed last are deleted. Trimming runs before the
            // insert, so up to MAX_HISTORY + 1 entries can remain.
            Collections.reverse(histories);
            int size = histories.size() - MAX_HISTORY;

            for (int i = 0; i < size; i++) {
                SearchHistoryDao.delHistory(histories.get(i).getSearchName());
            }
        }
        // An existing key only gets its time refreshed, so keys stay unique.
        SearchHistory history = getSearchHistoryint(searchKey);
        if (history == null) { // 不存在,添加记录
            addSearchToHistory(searchKey);
        } else {
            SearchHistoryDao.updateSerachHistoryTime(searchKey);
        }
    }
}
