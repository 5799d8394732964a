/*
 * Loads one home tab's page as JSON, turns its "data" array into shelves and shows them as vlayout
 * sections in a RecyclerView, then sends shelf clicks to other screens. setUrl only stages the
 * address in urlTemp. showData copies it into url and starts the load, and it does so once per
 * created view: onCreateView sets isInit, and showData clears it. A load is triggered either by
 * onResume while the tab is visible or by setUserVisibleHint(true). The base class then hands the
 * response to refreshListView, which goes through parseShelfListFromResult and createPage to
 * rebuild every adapter.
 */
package com.solviro.reader.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.solviro.reader.R;
import com.solviro.reader.activity.BaseNetListFragment;
import com.solviro.reader.activity.bookLibrary.BookLibraryActivity;
import com.solviro.reader.activity.booklist.BookListActivity;
import com.solviro.reader.activity.booklist.BookMoreActivity;
import com.solviro.reader.activity.home.finished.FinishedClassifyActivity;
import com.solviro.reader.activity.home.finished.FinishedSearchActivity;
import com.solviro.reader.activity.home.free.LimitFreeActivity;
import com.solviro.reader.activity.home.rank.RankActivity;
import com.solviro.reader.activity.home.views.OnShelfViewClickListener;
import com.solviro.reader.activity.home.views.ShelfViewCreator;
import com.solviro.reader.activity.home.views.ViewAdapterCreator;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.common.cache.StringHelper;
import com.solviro.reader.util.BaseShelf;
import com.solviro.reader.util.Book;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.widget.ErrorView;
import com.solviro.reader.widget.smartrefresh.layout.SmartRefreshLayout;
import com.solviro.reader.widget.smartrefresh.layout.api.RefreshLayout;
import com.solviro.reader.widget.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class BaseHomeListFragmentNew extends BaseNetListFragment
        implements OnShelfViewClickListener, OnRefreshListener {

    protected static final int WHAT_SYNC_LOTTERY_LIST_CRICLE = -9996;

    protected static final int WHAT_SYNC_LOTTERY_LIST = -9997;
    protected RecyclerView recyclerView;

    protected String url;
    protected String urlTemp;
    protected boolean isRecommend;
    public DelegateAdapter delegateAdapter;
    protected ViewAdapterCreator viewAdapterCreator;

    /**
     * Layout overrides by position: entry i replaces the layoutId of the shelf built from data
     * element i, whatever the server sent; onResume resets this to an empty list.
     */
    public List<ViewAdapterCreator.EnumShelfLayoutType> shelfTypeList;
    /**
     * Used only for shelves past the end of shelfTypeList whose own layoutId is not recognised by
     * ShelfViewCreator.EnumShelfLayoutType.getEnum.
     */
    public ViewAdapterCreator.EnumShelfLayoutType defaultLayoutType = ViewAdapterCreator.EnumShelfLayoutType.Layout_1;
    public List<BaseShelf> shelfList = new ArrayList<BaseShelf>();

    /**
     * Set in onCreateView and cleared by showData, so a view loads from the network once; later
     * loads go through pull-to-refresh.
     */
    private boolean isInit;//是否加载首页数据

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so positional overrides set before this point are discarded each
        // time.
        initShelfType();
        // setUserVisibleHint can arrive before onCreateView, while isInit is still false, and then
        // loads nothing; this check covers a tab that was already visible when its view was
        // created.
        if (getUserVisibleHint()) {
            showData();
        }
    }

    public void initShelfType() {
        shelfTypeList = new ArrayList<ViewAdapterCreator.EnumShelfLayoutType>();
        defaultLayoutType = ViewAdapterCreator.EnumShelfLayoutType.Layout_1;
    }

    @Override
    public boolean refreshListView(Message msg) {
        //隐藏 加载中
        if (loadingView != null && !isRecommend()) {
            loadingView.setVisibility(View.INVISIBLE);
        }

        boolean bFlag = false;
        String str = (String) msg.obj;
        JSONObject jsonObj = JsonUtil.getJSONObject(str);

        // A response counts as successful if either "result" is true or "status" equals 1.
        if (JsonUtil.getBoolean(jsonObj, "result") || 1 == JsonUtil.getInt(jsonObj, "status")) {
            bFlag = true;
            JSONArray array = JsonUtil.getJSONArray(jsonObj, "data");
            // parseShelfListFromResult only appends, so the old shelves must be cleared first or a
            // refresh would show them twice.
            shelfList.clear();
            createPage(array);
            recyclerView.setVisibility(View.VISIBLE);

            if (isUseCache()) {
                // The raw response text is cached under the current url.
                StringHelper.saveCacheString(str, getRelUrl());
            }
        } else {
            disLoading();
        }
        if (errorView != null) {
            // The error view is shown only when the response failed.
            errorView.setVisibility(bFlag ? View.INVISIBLE : View.VISIBLE);
        }
        return bFlag;
    }

    @Override
    public String getRelUrl() {
        return url;
    }

    public boolean isRecommend() {
        return isRecommend;
    }

    public void setRecommend(boolean isRecommend) {
        this.isRecommend = isRecommend;
    }

    public void setUrl(String url) {
        // getRelUrl keeps returning the old url until showData copies this value over, which
        // happens only while isInit is true.
        urlTemp = url;
    }

    /**
     * When set, a blank shelf with layoutId 32 is put before all parsed shelves.
     */
    private boolean isAddSearch = false;
    public void setSearchLayout(boolean isAddSearch) {
        this.isAddSearch = isAddSearch;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup contentView = (ViewGroup) inflater.inflate(R.layout.home_recommend_recyclerview, container, false);

        smartRefreshLayout = (SmartRefreshLayout) contentView.findViewById(R.id.refreshable_view);
        smartRefreshLayout.setOnRefreshListener(this);
        smartRefreshLayout.setEnableLoadmore(false);//禁用加载更多
        setLoadingView(contentView);

        errorView = (ErrorView) contentView.findViewById(R.id.error_view);
        errorView.setListener(this);
        isInit = true;

        recyclerView = (RecyclerView) contentView.findViewById(R.id.recyclerView_home);
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        //共享缓存池
        // 设置子布局缓存长度, 如果用户的View类型较多，合理设置此值可以有效的加快滑动中View的创建过程
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(viewPool);

        //设置各种layout布局的缓存大小
        viewPool.setMaxRecycledViews(0, 10);

        viewPool.setMaxRecycledViews(1, 10);

        viewPool.setMaxRecycledViews(2, 10);
        viewPool.setMaxRecycledViews(3, 10);
        viewPool.setMaxRecycledViews(4, 10);

        viewPool.setMaxRecycledViews(5, 1);
        viewPool.setMaxRecycledViews(6, 1);
        viewPool.setMaxRecycledViews(7, 1);
        viewPool.setMaxRecycledViews(8, 1);
        viewPool.setMaxRecycledViews(9, 1);
        viewPool.setMaxRecycledViews(10, 1);

        viewPool.setMaxRecycledViews(21, 8);
        viewPool.setMaxRecycledViews(22, 8);
        viewPool.setMaxRecycledViews(23, 8);
        viewPool.setMaxRecycledViews(24, 8);
        viewPool.setMaxRecycledViews(25, 8);

        viewPool.setMaxRecycledViews(26, 1);
        viewPool.setMaxRecycledViews(42, 1);
        viewPool.setMaxRecycledViews(43, 1);
        viewPool.setMaxRecycledViews(99, 1);

        delegateAdapter = new DelegateAdapter(layoutManager, false);

        recyclerView.setAdapter(delegateAdapter);

        viewAdapterCreator = new ViewAdapterCreator(getActivity(), this);
        return contentView;
    }

    @Override
    public void clickRefresh() {
        super.clickRefresh();
    }


    // 解析数据
    public void parseShelfListFromResult(JSONArray array) {
        // Example: with three objects in the array and shelfTypeList of size 2, shelves 0 and 1
        // take their types from the list. Shelf 2 keeps its server layoutId if getEnum knows it,
        // and otherwise gets defaultLayoutType. Indexing follows the array, so a non-object
        // element still uses up its slot in shelfTypeList.
        int len = array.length();
        for (int i = 0; i < len; i++) {
            JSONObject jsonObj = JsonUtil.getJSONObject(array, i);
            BaseShelf shelf = (jsonObj != null) ? new BaseShelf(jsonObj) : null;
            if (null != shelf) {
                if (null != shelfTypeList && i < shelfTypeList.size()) {
                    shelf.layoutId = shelfTypeList.get(i).getValue();
                } else if (ShelfViewCreator.EnumShelfLayoutType.getEnum(shelf.layoutId) == null && null != defaultLayoutType) { // 没有设置显示类型
                    shelf.layoutId = defaultLayoutType.getValue();
                }
                shelfList.add(shelf);
            }
        }
        // The search shelf is inserted after parsing so it always sits at index 0 and does not
        // move the positional overrides.
        if(isAddSearch){
            BaseShelf shelf=new BaseShelf();
            shelf.layoutId=32;
            shelfList.add(0, shelf);
        }

    }

    // 自定义页面
    public void createPage(JSONArray array) {
        parseShelfListFromResult(array);

        // Every adapter is rebuilt from the whole shelfList rather than updated in place.
        delegateAdapter.setAdapters(viewAdapterCreator.createAdapters(shelfList, isRecommend()));
        delegateAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBookViewItemClick(Book book) {
        if (book != null) {
            openBook(book.bookId);
        }
    }

    @Override
    public void onComicViewItemClick(int comicId) {
        // A comic id of 0 is treated as missing and the click is ignored.
        if (comicId != 0) {
            openComic(comicId);
        }
    }

    @Override
    public void onComicViewPartClick(int comicId) {
        if (comicId != 0) {
            openComicPart(comicId);
        }
    }

    @Override
    public void onFinishedTopClick(int index) {
        // Only indices 0 and 1 lead anywhere; isAdded guards against a detached fragment with no
        // activity.
        switch (index) {
            case 0:
                if(isAdded()) FinishedSearchActivity.start(getActivity());
                break;
            case 1:
                if(isAdded()) FinishedClassifyActivity.start(getActivity());
                break;
        }

    }

    @Override
    public void onRecommendMoreClick(int index) {
        if(isAdded()) {
            switch (index) {
                case 0:
                    startActivity(new Intent(getActivity(), LimitFreeActivity.class));
                    break;
                case 1:
                    startActivity(new Intent(getActivity(), RankActivity.class));
                    break;
                case 2:
                    // Index 2 opens a book list for the fixed path "/rank/16" under a fixed title.
                    Intent intent = new Intent(getActivity(), BookListActivity.class);
                    intent.putExtra("bookListUrl", "/rank/16");
                    intent.putExtra("title", "短篇热销榜");
                    intent.putExtra("showTop", true);
                    startActivity(intent);
                    break;
            }
        }
    }

    @Override
    public void onMoreViewClick(BaseShelf shelf) {

        if(isAdded()) {
            String moreUrl = shelf.moreUrl;
            String titleName = shelf.shelfName;
            // Layout 7 builds its list address from the shelf id and ignores moreUrl.
            if (shelf.layoutId == 7) {
                String bookListUrl = "/recommend/shelfs?shelfs=" + shelf.shelfId;
                Intent intent = new Intent(getActivity(), BookMoreActivity.class);
                intent.putExtra("bookListUrl", bookListUrl);
                intent.putExtra("title", titleName);
                intent.putExtra("showTop", true);
                startActivity(intent);
            } else if (shelf.layoutId == 34 || shelf.layoutId == 35) {
                FinishedClassifyActivity.start(getActivity());
            } else {
                // A non-empty moreUrl wins; an empty title falls back to "更多".
                if (StringUtil.strNotNull(moreUrl)) {
                    titleName = StringUtil.strNotNull(titleName) ? titleName : "更多";
                    Intent intent = new Intent(getActivity(), BookListActivity.class);
                    intent.putExtra("bookListUrl", moreUrl);
                    intent.putExtra("title", titleName);
                    intent.putExtra("showTop", true);
                    startActivity(intent);
                } else {
                    // With no moreUrl, only these three shelf names open the library with a
                    // filter, and any other name does nothing.
                    if ("免费新作".equals(titleName)) {// 免费新作
                        Intent intent = new Intent(getActivity(), BookLibraryActivity.class);
                        intent.putExtra("free", "true");
                        startActivity(intent);
                    } else if ("VIP精品".equals(titleName)) {// VIP精品
                        Intent intent = new Intent(getActivity(), BookLibraryActivity.class);
                        intent.putExtra("free", "false");
                        startActivity(intent);
                    } else if ("完本佳作".equals(titleName)) {// 完本佳作
                        Intent intent = new Intent(getActivity(), BookLibraryActivity.class);
                        intent.putExtra("finish", "true");
                        startActivity(intent);
                    }
                }
            }
        }

    }

    @Override
    public void onComicUpdateItemClick(int position, int partId) {
    }

    @Override
    public void onOpenWebViewClick(String webUrl) {
        showWeb(webUrl);
    }

    @Override
    public void onDowLoadApkViewClick(String apkUrl) {
        downLoadApk(apkUrl);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isInit is logged to show whether this visibility change will trigger the first load.
        LogUtil.logi(getTag(),"--->home url="+getRelUrl()+",isVisibleToUser="+isVisibleToUser+",isInit="+isInit);

        if(isVisibleToUser){
            showData();
        }
    }

    protected void showData(){
        if (isInit){
            url=urlTemp;
            LogUtil.logi(getTag(),"--->加载 home url="+getRelUrl()+", urlTemp="+urlTemp);
            loading();
            reloadDataFromNet();
            // Cleared after the load starts, so switching back to the tab does not fetch again.
            isInit=false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {

        // Offline: after 100 ms the refresh stops as failed and a toast is shown. Online: after 10
        // ms the base class's clickRefresh reloads the page.
        if (!ReaderApplication.getInstance().isNetworkConnected()) {//无网
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    smartRefreshLayout.finishRefresh(false);
                    showToast("暂时无法连接网络,请稍后重试");
                }
            },100);
        } else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                        clickRefresh();
                    }
            }, 10);
        }
    }
}
