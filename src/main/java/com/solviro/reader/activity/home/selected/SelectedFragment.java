/*
 * Home "selected" page built on the shared shelf-list fragment. createPage parses the server
 * shelves, inserts a notices shelf at index 1 and a reading-history shelf at index 2, rebuilds the
 * delegate adapters, and then fills in history and lottery notices. For two site types a
 * single-thread scheduler refetches the lottery notices every hour, and onDestroy stops it. The
 * history row shows the newest history book for a logged-in user; tapping it opens ReadActivity at
 * the bookmarked chapter.
 */
package com.solviro.reader.activity.home.selected;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.solviro.reader.activity.home.BaseHomeListFragmentNew;
import com.solviro.reader.activity.home.views.ViewAdapterCreator;
import com.solviro.reader.activity.home.views.adapter.ViewAdapter11;
import com.solviro.reader.activity.read.ReadActivity;
import com.solviro.reader.dic.EnumSiteType;
import com.solviro.reader.model.domain.Book;
import com.solviro.reader.model.domain.Bookmark;
import com.solviro.reader.model.service.BookHistoryService;
import com.solviro.reader.model.service.BookmarkService;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.mvp.model.NetModel;
import com.solviro.reader.util.BaseShelf;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.constant.Constants;
import com.solviro.reader.util.constant.SolviRoApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelectedFragment extends BaseHomeListFragmentNew {
    /**
     * Stays false until createPage has built the adapters, so resetHistory does nothing before the
     * history slot exists.
     */
    private boolean hasData;//用于历史记录控制界面显示
    private ScheduledThreadPoolExecutor tpe;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public boolean isRecommend() {
        return true;
    }

    private void timeDown() {
        // The first run comes one hour (3,600,000 ms) after scheduling and then repeats every
        // hour. Runs happen on the executor's thread, not the UI thread.
        tpe = new ScheduledThreadPoolExecutor(1);

        // 每小时刷新一次
        tpe.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                getLotteryList();
            }
        }, 3600 * 1000, 3600 * 1000, TimeUnit.MILLISECONDS);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        switch (Constants.SITE_TYPE) {
            case HEI_YAN:
                timeDown();
                setUrl("/recommend/template");
                break;
            case RUO_XIA:
                //定时推荐暂无
                setUrl("/recommend/template");
                break;
            case RUO_CHU:
                timeDown();
                setUrl("/recommend/template?v=1");
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        // shutdownNow cancels the pending hourly runs, so no refresh is started once the fragment
        // is gone.
        if (tpe != null) {
            tpe.shutdownNow();
            tpe = null;
        }
        super.onDestroy();
    }

    @Override
    public void initShelfType() {
        shelfTypeList = new ArrayList();
        switch (Constants.SITE_TYPE) {
            case HEI_YAN:
                shelfTypeList.add(ViewAdapterCreator.EnumShelfLayoutType.Layout_6);
                break;
            case ZHANG_WEN:
            case RUO_XIA:
            case RUO_CHU:
                shelfTypeList.add(ViewAdapterCreator.EnumShelfLayoutType.Layout_5);
                break;
            default:
                break;
        }
    }

    public void resetHistory() {
        // The size check makes sure index 2 exists. Index 2 is where createPage puts the history
        // shelf; the instanceof test skips the update if another adapter sits there.
        if (hasData && shelfList.size() > 2) {
            DelegateAdapter.Adapter adapter = (DelegateAdapter.Adapter) delegateAdapter.findAdapterByIndex(2);//2为历史记录的位置
            if (adapter instanceof ViewAdapter11) {
                ViewAdapter11 adapter11 = (ViewAdapter11) adapter;
                if (isLogin()) {
                    List<Book> data = BookHistoryService.listBookHistory();
                    if (data.size() > 0) {
                        // Kept in a field so that toRead can open this same book when the history
                        // row is tapped.
                        historyBook = data.get(0);
                        BaseShelf shelf = new BaseShelf();
                        shelf.layoutId = 11;
                        shelf.shelfId = "history";
                        String chapterName = ConfigService.getStringValue("recent_chapter_name");
                        // The label combines the book name with the chapter name saved under
                        // recent_chapter_name in config.
                        shelf.shelfName = "上次阅读 《" + historyBook.getBookName() + "》 " + chapterName;
                        adapter11.setData(shelf);
                    } else {
                        // Passing null clears the history row, both when the history list is empty
                        // and when the user is not logged in.
                        adapter11.setData(null);
                    }
                } else {
                    adapter11.setData(null);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only RUO_CHU refreshes the history row when the page comes back into view, so it picks
        // up books read in the meantime.
        if (Constants.SITE_TYPE == EnumSiteType.RUO_CHU) {
            resetHistory();
        }
    }

    private Book historyBook;

    @Override
    public void createPage(JSONArray shelfList) {

        parseShelfListFromResult(shelfList);
        // The placeholders are added only when more than one shelf was parsed. Example: with 3
        // parsed shelves, notices goes in at index 1 and history at index 2, the former second
        // shelf moves to index 3, and the list holds 5.
        if (this.shelfList.size() > 1) {
            BaseShelf shelf = new BaseShelf();
            shelf.layoutId = 9;
            shelf.shelfId = "notices";
            this.shelfList.add(1, shelf);
            BaseShelf historyShelf = new BaseShelf();
            historyShelf.layoutId = 11;
            historyShelf.shelfId = "history";
            this.shelfList.add(2, historyShelf);
        }
        delegateAdapter.setAdapters(viewAdapterCreator.createAdapters(this.shelfList, isRecommend()));
        delegateAdapter.notifyDataSetChanged();
        // hasData must be set before resetHistory runs, or that call would return without showing
        // history.
        hasData = true;
        resetHistory();
        getLotteryList();
    }

    @Override
    public void onBookViewItemClick(com.solviro.reader.util.Book clickBook) {
        // A book whose name is "ViewAdapter11" marks a tap on the history row, which opens the
        // reader instead of the default book handling.
        if (clickBook.bookName.equals("ViewAdapter11")) {
            toRead();
        } else {
            super.onBookViewItemClick(clickBook);
        }
    }

    private void toRead() {
        // isAdded is required because getActivity supplies the Intent's context. Nothing happens
        // if no history book has been loaded yet.
        if (isAdded() && historyBook != null) {
            Bookmark bookmark = BookmarkService.getBookmark(historyBook.getBookId());
            // Falls back to chapter 0 when the book has no bookmark.
            int lastChapter = 0;
            if (bookmark != null) {
                lastChapter = bookmark.getChapterId();
            }
            Intent intent = new Intent(getActivity(), ReadActivity.class);
            intent.putExtra("bookId", historyBook.getBookId());
            intent.putExtra("chapterId", lastChapter);
            intent.putExtra("bookName", historyBook.getBookName());
            intent.putExtra("book", historyBook);
            startActivity(intent);
        }
    }

    final void loopGetLottery() {
        HashMap<String, String> map = new HashMap<>(16);
        NetModel netModel = new NetModel();
        netModel.doGet(SolviRoApi.SOLVIRO_HOME_LOTTERY_LIST, map, new NetModel.AfterGetData() {

            @Override
            public void afterGetData(JSONObject result) {
                if (onDestory) {
                    return;
                }
                JSONArray list = JsonUtil.getJSONArray(result,"data");
                BaseShelf shelf = new BaseShelf();
                shelf.layoutId = 9;
                shelf.shelfId = "notices";
                shelf.lotteryList = new ArrayList<>();
                for (int i = 0; i < list.length(); i++) {
                    JSONObject temp = JsonUtil.getJSONObject(list,i);
                    shelf.lotteryList.add(JsonUtil.getString(temp,"content"));
                }
                // Each call inserts a new notices shelf at index 1 and rebuilds every adapter from
                // the list.
                shelfList.add(1, shelf);
                delegateAdapter.setAdapters(viewAdapterCreator.createAdapters(SelectedFragment.this.shelfList, isRecommend()));
                delegateAdapter.notifyDataSetChanged();
            }
        });
    }

    public void getLotteryList() {
        // onDestory is checked both before the request and inside the callback, so a response that
        // arrives after the fragment is destroyed is ignored.
        if (onDestory) {
            return;
        }
        HashMap<String, String> map = new HashMap<>(16);
        NetModel netModel = new NetModel();
        netModel.doGet(SolviRoApi.SOLVIRO_HOME_LOTTERY_LIST, map, new NetModel.AfterGetData() {

            @Override
            public void afterGetData(JSONObject result) {
                if (onDestory) {
                    return;
                }
                JSONArray list = JsonUtil.getJSONArray(result,"data");
                // Only the first shelf with id "notices" gets its lottery list replaced by the
                // "content" strings. If no such shelf exists, the response is dropped and the
                // adapters stay unchanged.
                for (int i = 0; i < shelfList.size(); i++) {
                    BaseShelf shelf = shelfList.get(i);
                    if ("notices".equals(shelf.shelfId)) {
                        shelf.lotteryList = new ArrayList<>();
                        for (int j = 0; j < list.length(); j++) {
                            JSONObject temp = JsonUtil.getJSONObject(list,j);
                            shelf.lotteryList.add(JsonUtil.getString(temp,"content"));
                        }
                        delegateAdapter.setAdapters(viewAdapterCreator.createAdapters(SelectedFragment.this.shelfList, isRecommend()));
                        delegateAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        });
    }
}
