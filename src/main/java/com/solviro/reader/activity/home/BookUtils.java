/*
 * Turns the "list" array of a BaseShelf into Book objects, Comic objects or plain JSONObjects, one
 * per array element and in the same order. A null shelf, a null list or an empty list gives an
 * empty, new, mutable list rather than null. Each element is passed straight to the Book or Comic
 * constructor, without first being checked for null.
 */
package com.solviro.reader.activity.home;

import com.solviro.reader.util.BaseShelf;
import com.solviro.reader.util.Book;
import com.solviro.reader.util.Comic;
import com.solviro.reader.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BookUtils {
    public static List<Book> ParseBookListFromJsonArray(BaseShelf shelf) {
        List<Book> list = new ArrayList<Book>();
        if (null == shelf) return list;
        JSONArray array = shelf.list;
        if (null == array || array.length() == 0) return list;
        int len = array.length();
        for (int i = 0; i < len; i++) {
            JSONObject obj = JsonUtil.getJSONObject(array, i);
            Book book = new Book(obj);
            list.add(book);
        }

        return list;
    }

    public static List<Comic> ParseComicListFromJsonArray(BaseShelf shelf) {
        List<Comic> list = new ArrayList<Comic>();
        if (null == shelf) return list;
        JSONArray array = shelf.list;
        if (null == array || array.length() == 0) return list;
        int len = array.length();
        for (int i = 0; i < len; i++) {
            JSONObject obj = JsonUtil.getJSONObject(array, i);
            Comic comic = new Comic(obj);
            list.add(comic);
        }
        return list;
    }

    public static List<JSONObject> ParseObjectListFromJsonArray(BaseShelf shelf) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        if (null == shelf) return list;
        JSONArray array = shelf.list;
        if (null == array || array.length() == 0) return list;
        int len = array.length();
        for (int i = 0; i < len; i++) {
            // Elements are copied as JsonUtil returns them, so the list size always equals the
            // array length.
            list.add(JsonUtil.getJSONObject(array, i));
        }
        return list;
    }
}
