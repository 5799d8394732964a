/*
 * Declares the novice task contract: loading task info, accepting the task, claiming a prize,
 * adding a book to the shelf and reporting a share. Each step reports back through its own view
 * callback. showProgress lets the view block input while a request runs.
 */
package com.solviro.reader.mvp.icontact;

import android.content.Intent;

import com.solviro.reader.mvp.base.BasePresenter;
import com.solviro.reader.mvp.base.IBaseView;
import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.mvp.entry.NoviceTaskInfo;

import java.util.Map;

import org.json.JSONObject;

/**
 * 新手任务的契约
 */
public interface INoviceTaskContract {

    interface INoviceTaskView extends IBaseView {

        void onNoviceTaskInfoBack(NoviceTaskInfo info);

        void onNoviceTaskReceiverBack(NoviceTaskInfo info);

        void onNovicePrizeBack(NoviceTaskInfo info);

        void addShelfFail();

        /**
         * On success the view receives an Intent, which it can use to open the added book or pass
         * on the result.
         */
        void addShelfSuccess(Intent intent);

        void showProgress(boolean isShow);

        void shareUpdateSuccess();
    }

    /**
     * In NoviceTaskModel only loadData takes a url. getNovicePrize and shareSuccess always call
     * their own fixed endpoints with the given params.
     */
    interface INoviceTaskModel {

        void loadData(String url, Map<String, String> params, INetCallBack<JSONObject> callBack);

        void getNovicePrize(Map<String, String> params, INetCallBack<JSONObject> callBack);

        void shareSuccess(Map<String, String> params, INetCallBack<JSONObject> callBack);
    }

    abstract class INoviceTaskPresenter extends BasePresenter<INoviceTaskView, INoviceTaskModel> {

        public abstract void loadNoviceTaskInfo();

        public abstract void receiveNoviceTask();

        public abstract void receiveNovicePrize(int amount);

        public abstract void addBookToShelf(int bookId);

        public abstract void shareSuccess(int missionType);
    }
}
