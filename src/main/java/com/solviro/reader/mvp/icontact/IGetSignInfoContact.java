/*
 * Declares the sign-in page contract. The presenter loads sign-in info, signs in, toggles the
 * sign-in reminder, claims gifts and makes up a missed day. Each result goes to a matching view
 * callback: the sign and reminder replies arrive as strings, the info and make-up replies as JSON.
 */
package com.solviro.reader.mvp.icontact;

import com.solviro.reader.mvp.base.BasePresenter;
import com.solviro.reader.mvp.base.IBaseView;
import com.solviro.reader.mvp.callback.INetCallBack;

import java.util.Map;

import org.json.JSONObject;

/**
 * 签到页的契约
 */
public interface IGetSignInfoContact {

    interface IGetSignView extends IBaseView {

        void setSignInfo(JSONObject response);

        void changeSignState(String response);

        void changeRemindSignState(String response);

        void setFailView();

        void receiveGift(String response);

        void repairSginSuccess(JSONObject module);

        void setErrorView();
    }

    /**
     * GetSignInfoModel sends loadData as a GET and repairSign as a POST, both to the url the
     * presenter passes in.
     */
    interface IGetSignInfoLibraryModel {

        void loadData(String url, Map<String, String> params, INetCallBack<JSONObject> callBack);

        void repairSign(String url, Map<String, String> params, INetCallBack<JSONObject> callBack);
    }

    abstract class IGetSignInfoLibraryPresenter extends BasePresenter<IGetSignView, IGetSignInfoLibraryModel> {

        public abstract void loadData();

        public abstract void clickSign();

        public abstract void remindSign();

        public abstract void receiveGift(String signId);

        /**
         * time names the missed day to make up. On success the view's repairSginSuccess receives
         * the reply's module object.
         */
        public abstract void repairSign(String time);
    }
}
