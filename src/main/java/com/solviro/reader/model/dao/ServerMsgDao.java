/*
 * Stores messages received as ServerMsg rows, each with an id, a type, a time and a content. add
 * appends a row, getServerMsg fetches one row by id, and list reads the oldest rows by ascending
 * id. del removes one message at a time, so processed messages can be removed individually after
 * listing. Cursors are closed in finally, and read errors are printed.
 */
package com.solviro.reader.model.dao;

import android.database.Cursor;

import com.solviro.reader.common.db.Database;
import com.solviro.reader.model.domain.ServerMsg;

import java.util.ArrayList;
import java.util.List;

public class ServerMsgDao {

    public static void add(ServerMsg serverMsg) {
        Database.execSql("INSERT INTO ServerMsg (type, time, content) VALUES (?,?,?)", new Object[]{serverMsg.getType(), serverMsg.getTime(), serverMsg.getContent()});
    }

    public static ServerMsg getServerMsg(int id) {
        Cursor cursor = null;
        try {
            // The int id is bound as its decimal text, for example 42 becomes "42".
            cursor = Database.findAllBySql("SELECT id, type, time, content FROM ServerMsg WHERE id = ?", new String[]{"" + id});
            if (cursor != null && cursor.moveToFirst()) {
                ServerMsg msg = new ServerMsg();
                // The id is taken from the argument rather than column 0; the WHERE clause makes
                // the two equal.
                msg.setId(id);
                msg.setType(cursor.getInt(1));
                msg.setTime(cursor.getLong(2));
                msg.setContent(cursor.getString(3));
                return msg;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Null when no row has this id or the query fails.
        return null;
    }

    public static List<ServerMsg> list(int max) {
        Cursor cursor = null;
        List<ServerMsg> msgList = new ArrayList<>();
        // The limit is concatenated into the SQL, so max 10 returns at most the ten lowest ids.
        String sql = "SELECT id, type, time, content FROM ServerMsg ORDER BY id ASC limit " + max;
        try {
            cursor = Database.findAllBySql(sql);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    ServerMsg msg = new ServerMsg();
                    msg.setId(cursor.getInt(0));
                    msg.setType(cursor.getInt(1));
                    msg.setTime(cursor.getLong(2));
                    msg.setContent(cursor.getString(3));
                    msgList.add(msg);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Never null: empty when there are no rows, no cursor, or an exception.
        return msgList;
    }

    public static void del(int msgId) {
        // Deletes only the single matching id, unlike the range delete in LocalMsgDao.
        Database.execSql("DELETE FROM ServerMsg WHERE id =?", new Object[]{msgId});
    }
}
