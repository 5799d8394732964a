/*
 * Records search terms with the time each was last used, in the SearchHistory table.
 * listSearchHistory returns the terms newest first, and getSearchHistory looks one up by exact
 * name. addSearchHistory inserts a term with the current time. updateSerachHistoryTime refreshes
 * that time, which moves the term to the front of the next listing. Read errors are printed; lists
 * then come back empty and single lookups null.
 */
package com.solviro.reader.model.dao;

import android.database.Cursor;

import com.solviro.reader.common.db.Database;
import com.solviro.reader.model.domain.SearchHistory;
import com.solviro.reader.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索历史
 */
public class SearchHistoryDao {
    public static List<SearchHistory> listSearchHistory() {
        List<SearchHistory> searchHistoryList = new ArrayList<>();

        Cursor cursor = null;
        try {
            // Sorted by searchTime descending, so the most recently added or refreshed term comes
            // first.
            cursor = Database.findAllBySql("SELECT searchName, searchTime FROM SearchHistory " +
                    "order by searchTime desc");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    SearchHistory searchHistory = new SearchHistory();
                    searchHistory.setSearchName(cursor.getString(0));
                    searchHistory.setSearchTime(cursor.getLong(1));
                    searchHistoryList.add(searchHistory);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Always a list, possibly empty, never null.
        return searchHistoryList;
    }

    public static SearchHistory getSearchHistory(String searchName) {
        Cursor cursor = null;
        try {
            cursor = Database.findAllBySql("SELECT searchName, searchTime FROM SearchHistory WHERE searchName = ?",
                    new String[]{searchName});
            // Only the first row matching the name is turned into an object.
            if (cursor != null && cursor.moveToFirst()) {
                SearchHistory searchHistory = new SearchHistory();
                searchHistory.setSearchName(cursor.getString(0));
                searchHistory.setSearchTime(cursor.getLong(1));
                return searchHistory;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Null when the name is absent or the query fails.
        return null;
    }

    public static void addSearchHistory(String searchName) {
        // Names rejected by StringUtil.strIsNull are silently skipped, so nothing is written for
        // them.
        if (!StringUtil.strIsNull(searchName)) {
            // No lookup precedes this insert; refreshing an existing term goes through
            // updateSerachHistoryTime instead.
            Database.execSql("INSERT INTO SearchHistory (searchName, searchTime) VALUES (?,?)"
                    , new Object[]{searchName, System.currentTimeMillis()});
        }
    }

    public static void delHistory(String searchName) {
        // Removes every row whose name matches exactly.
        Database.execSql("DELETE FROM SearchHistory WHERE searchName=?", new Object[]{searchName});
    }

    public static void delSearchHistoryAll() {
        Database.execSql("DELETE FROM SearchHistory");
    }

    public static void updateSerachHistoryTime(String searchName) {
        // Stamps the current epoch milliseconds on all rows with this name.
        Database.execSql("UPDATE SearchHistory SET searchTime=? WHERE searchName=?",
                new Object[]{System.currentTimeMillis(), searchName});
    }
}
