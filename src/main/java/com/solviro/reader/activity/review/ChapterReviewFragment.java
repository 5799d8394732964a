/*
 * Fragment that shows a chapter's comments. It reads the book, author and chapter ids from the
 * host activity's intent, builds a ChapterReplyCtrl over its layout and the shared handler, and
 * loads the replies for that chapter. Handler messages are parsed as JSON and offered to the
 * controller first. Back presses are also passed to the controller.
 */
package com.solviro.reader.activity.review;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragment;
import com.solviro.reader.activity.read.ChapterReplyCtrl;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;

import org.json.JSONObject;

public class ChapterReviewFragment extends BaseFragment {

    public int bookId;
    public int authorId;
    public int currChapterId;
    public ChapterReplyCtrl chapterReplyCtrl;
    private View rootView;
    public ChapterReviewFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_chapter_review, container, false);
        // Missing extras default to 0, so the reply list is then loaded for chapter 0.
        bookId = getActivity().getIntent().getIntExtra("bookId", 0);
        authorId = getActivity().getIntent().getIntExtra("authorId", 0);
        currChapterId = getActivity().getIntent().getIntExtra("chapterId", 0);
        LogUtil.logi("chapterId------", currChapterId + "");
        chapterReplyCtrl = new ChapterReplyCtrl(this, handler, rootView).init();
        chapterReplyCtrl.loadReplyList(currChapterId);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public boolean handleMessage(Message message) {
        // message.obj must be a String or the cast throws. The controller gets the first chance,
        // keyed by message.what; if it declines, the base class handles the message.
        JSONObject json = JsonUtil.getJSONObject((String) message.obj);
        if (chapterReplyCtrl.getData(message.what, json)) {
            return true;
        }
        return super.handleMessage(message);
    }

    public boolean interceptBackPress() {
        if(chapterReplyCtrl != null) {
            return chapterReplyCtrl.onBack();
        }
        return false;
    }
}
