/*
 * Keeps a queue of local messages in the LocalMsg table, ordered by id. add appends a row, list
 * reads the oldest rows first, and delGEMsgId removes every row up to a given id. Because list
 * sorts by ascending id, passing the largest id it returned to delGEMsgId removes exactly the
 * batch that was read.
 */
package com.solviro.reader.model.dao;

import android.database.Cursor;

import com.solviro.reader.common.db.Database;
import com.solviro.reader.model.domain.LocalMsg;

import java.util.ArrayList;
import java.util.List;

public class LocalMsgDao {

    public static void add(LocalMsg msg) {
        Database.execSql("INSERT INTO LocalMsg (type, objectId, time, str) VALUES (?,?,?,?)",
                new Object[]{msg.getType(), msg.getObjectId(), msg.getTime(), msg.getStr()});
    }

    public static List<LocalMsg> list(int number) {
        Cursor cursor = null;
        List<LocalMsg> localMsgList = new ArrayList<>();
        // The count is concatenated into the SQL, so number 20 gives "... LIMIT 20".
        String sql = "SELECT id, type, objectId, time, str FROM LocalMsg ORDER BY id ASC LIMIT " + number;
        try {
            cursor = Database.findAllBySql(sql);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    LocalMsg msg = new LocalMsg();
                    msg.setId(cursor.getInt(0));
                    msg.setType(cursor.getInt(1));
                    msg.setObjectId(cursor.getInt(2));
                    msg.setTime(cursor.getLong(3));
                    msg.setStr(cursor.getString(4));
                    localMsgList.add(msg);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Never null: the list is empty when there are no rows, no cursor, or an exception.
        return localMsgList;
    }

    public static void delGEMsgId(int gtid) {
        // Range delete, not a single row: gtid 5 removes ids 1 through 5 and any lower ids.
        Database.execSql("DELETE FROM LocalMsg WHERE id <=?", new Object[]{gtid});
    }
}
