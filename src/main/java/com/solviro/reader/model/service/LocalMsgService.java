/*
 * Thin static wrapper that hands the deletion of local messages bounded by an id to LocalMsgDao.
 */
package com.solviro.reader.model.service;

import com.solviro.reader.model.dao.LocalMsgDao;

public class LocalMsgService {

    /**
     * 删除id不大于gtid的本地打点消息
     */
    public static void delGEMsgId(int gtid) {
        LocalMsgDao.delGEMsgId(gtid);
    }
}
