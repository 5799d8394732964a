/*
 * Network model for paragraph comments. It hands the full URL, the parameters and the callback to
 * the inherited POST or GET helper.
 */
package com.solviro.reader.activity.read.paragraphcomment.mvp;

import com.solviro.reader.mvp.base.BaseNetModel;
import com.solviro.reader.mvp.callback.INetCallBack;

import java.util.Map;

public class ParagraphModel extends BaseNetModel {

    public void sendParagrapahComment(String url, Map<String, String> params, INetCallBack callBack) {
        doPost(url, params, callBack);
    }

   /**
    * The presenter uses this GET for the comment-count request.
    */
   public void getSignGift(String url, Map<String, String> params, INetCallBack callBack) {
        doGet(url, params, callBack);
    }
}
