/*
 * Shows a category's books in a vertical list, with three rows of filter tabs above it in a
 * collapsible app bar. onCreateView binds the views, selects the first tab in each row, gets a
 * ClassifyDatailsPresenter from PresenterFactory, attaches this fragment to it, passes it the
 * "sortId" argument and asks for the first page if the device is online. The presenter answers
 * through bindAdapter, noHasMore, loadMoreFail and setLoadingViewVisibility. Tab clicks recolour
 * their row and send the tab index and row number to the presenter. onDestroyView unbinds the
 * views and detaches the presenter.
 */
package com.solviro.reader.mvp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragment;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.dic.EnumPresenterType;
import com.solviro.reader.mvp.activity.BookDetailsActivity;
import com.solviro.reader.mvp.adapter.ClassifyDetailsAdapter;
import com.solviro.reader.mvp.base.PresenterFactory;
import com.solviro.reader.mvp.entry.ClassifyDetailsBean;
import com.solviro.reader.mvp.icontact.IClassifyDatailsContact;
import com.solviro.reader.mvp.presenter.ClassifyDatailsPresenter;
import com.solviro.reader.mvp.widget.BottomLineTextView;

import java.util.ArrayList;
import java.util.List;

public class ClassifyDatailsFragment extends BaseFragment implements IClassifyDatailsContact.IClassifyDatailsView {
    @BindView(R.id.book_recycler_view)
    RecyclerView book_recycler_view;//显示小说的recyclerView
    @BindView(R.id.ll_sort)
    LinearLayout ll_sort;//过滤选择部分
    @BindView(R.id.classify_loading_view)
    View loading_view;//加载布局
    @BindView(R.id.empty)
    View emptyView;
    @BindView(R.id.sort_toolbar)
    AppBarLayout sort_toolbar;
    @BindView(R.id.error_view)
    View netErrorView;
    @BindView(R.id.tv_net_error)
    TextView tv_net_error;
    @BindView(R.id.ll_empty)
    LinearLayout ll_empty;
    @BindView(R.id.text_empty_notice)
    TextView text_empty_notice;

    @BindViews({R.id.tv_type_all, R.id.tv_type_over, R.id.tv_type_serializ, R.id.tv_type_free})
    BottomLineTextView[] tvTypeOne = new BottomLineTextView[4];
    @BindViews({R.id.tv_words_all, R.id.tv_less_30, R.id.tv_more_30, R.id.tv_more_50, R.id.tv_more_million})
    BottomLineTextView[] tvTypeTwo = new BottomLineTextView[5];
    @BindViews({R.id.tv_popular_all, R.id.tv_week, R.id.tv_month, R.id.tv_all, R.id.tv_words_num, R.id.tv_recommend})
    BottomLineTextView[] tvTypeThree = new BottomLineTextView[6];

    private Unbinder unbinder;
    ClassifyDatailsPresenter bookLibrarySortPresenter;
    private ClassifyDetailsAdapter bookLibrarySortAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_book_sort_layout, container, false);
        // Binding must come before initView and initData, because both use the bound views; the
        // Unbinder is kept so onDestroyView can release them.
        unbinder = ButterKnife.bind(this, view);
        initView();
        initData();
        return view;
    }

    private void initView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        book_recycler_view.setLayoutManager(linearLayoutManager);
        //设置颜色状态
        changeTextColor(0, tvTypeOne);
        changeTextColor(0, tvTypeTwo);
        changeTextColor(0, tvTypeThree);
        text_empty_notice.setText("没有找到该类型数据~");
        // Centres the network error text inside its RelativeLayout parent.
        RelativeLayout.LayoutParams linearParams1 = new RelativeLayout.LayoutParams (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearParams1.addRule(RelativeLayout.CENTER_IN_PARENT);
        tv_net_error.setLayoutParams(linearParams1);
        //监控autbar是否滑动
        final RelativeLayout.LayoutParams linearParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // With 400 as the header height the first top margin is 700 - 400 = 300.
        reSetLoadingViewMargin(linearParams,400.0F);
        sort_toolbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset runs from 0 when the bar is fully expanded to -totalScrollRange
                // when it is fully collapsed, so this ratio runs from 0 to 1; with a range of 300
                // and an offset of -150 it is 0.5.
                float scrollAlpah = Math.abs(verticalOffset*1.0f /sort_toolbar.getTotalScrollRange()) ;
                Log.e("flag","-----------------滑动后的verticalOffset："+verticalOffset+
                        "-- sort_toolbar.getHeight()"+sort_toolbar.getHeight()+"-------滑动百分比："+scrollAlpah+
                        "---高度："+sort_toolbar.getHeight()*scrollAlpah+"---此时头部高度"+(sort_toolbar.getHeight()-sort_toolbar.getHeight()*scrollAlpah) );
                // Visible header height: a 600 px bar at ratio 0.5 gives 300. If the scroll range
                // is 0, the ratio is NaN, height casts to 0 and the margin clamps to 500.
                float height=sort_toolbar.getHeight()-sort_toolbar.getHeight()*scrollAlpah;
                reSetLoadingViewMargin(linearParams,height);
            }
        });


    }


    /**
     * Places ll_empty (not loading_view) below the header: the top margin is 700 minus the visible
     * header height, kept between 200 and 500. For example, 600 gives 100, raised to 200; 300
     * gives 400; 0 gives 700, lowered to 500.
     */
    final void reSetLoadingViewMargin(RelativeLayout.LayoutParams linearParams, float topMargin) {
        int i = 700 - (int)topMargin;

        //上边距限制在200到500之间
        if (i < 200) {
            i = 200;
        } else if(i > 500){
            i=500;
        }
        linearParams.topMargin =i ;
        linearParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        ll_empty.setLayoutParams(linearParams);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // With no arguments the sort id is the empty string.
        String id = getArguments() != null ? getArguments().getString("sortId") : "";
        bookLibrarySortPresenter = (ClassifyDatailsPresenter) PresenterFactory.createPresenter(EnumPresenterType.BOOKSORTPRESENTERRUOCHU);
        // If the factory returns null, nothing is loaded and tab clicks are ignored, because
        // changeSortType checks for null too.
        if (bookLibrarySortPresenter != null) {
            bookLibrarySortPresenter.attachView(this);
            bookLibrarySortPresenter.setSortId(id);
            loadData();
        }
        // The adapter starts with an empty list; the presenter fills it through bindAdapter.
        bookLibrarySortAdapter = new ClassifyDetailsAdapter(new ArrayList<ClassifyDetailsBean.DataBean>());
        bookLibrarySortAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {


            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The cast requires the adapter's current list to be an ArrayList, including any
                // list passed in through setNewData or addData.
                ArrayList<ClassifyDetailsBean.DataBean> data = (ArrayList<ClassifyDetailsBean.DataBean>) adapter.getData();
                Intent intent = new Intent(getActivity(), BookDetailsActivity.class);
                Bundle bundle = new Bundle();
                // The clicked item is put into the extras as a Parcelable under the key
                // "BookDetailBean".
                bundle.putParcelable("BookDetailBean", data.get(position));
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        // Passing the RecyclerView lets the adapter detect when the list reaches its end; the
        // presenter then replies with bindAdapter(data, true), noHasMore or loadMoreFail.
        bookLibrarySortAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                bookLibrarySortPresenter.tryToLoadMore();
            }
        }, book_recycler_view);
        book_recycler_view.setAdapter(bookLibrarySortAdapter);
    }

    /**
     * When offline, the error view replaces the filter bar and no request is made; tapping
     * tv_net_error calls this method again. When online, the false argument asks for a first page
     * rather than a further one.
     */
    private void loadData() {
        if (!ReaderApplication.getInstance().isNetworkConnected()) {
            netErrorView.setVisibility(View.VISIBLE);
            sort_toolbar.setVisibility(View.GONE);
        } else {
            sort_toolbar.setVisibility(View.VISIBLE);
            netErrorView.setVisibility(View.GONE);
            bookLibrarySortPresenter.loadData(false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder is null only if onCreateView never ran.
        if (unbinder != null) {
            unbinder.unbind();
        }
        //解绑
        if (bookLibrarySortPresenter != null) {
            // Ends the link that attachView set up in initData.
            bookLibrarySortPresenter.detachView();
        }
    }

    @Override
    public void setLoadingViewVisibility(int visibility) {
        loading_view.setVisibility(visibility);
    }

    /**
     * Only the emptyView container is toggled; the ll_empty notice inside it is positioned by
     * reSetLoadingViewMargin.
     */
    public void upDataEmptyView(boolean dataIsEmpty) {
        emptyView.setVisibility(dataIsEmpty ? View.VISIBLE : View.GONE);
    }

    /**
     * 颜色选择方法
     * 　　* @param index　　选中那个
     * 　　* @param tvTypes　　textview的集合
     */
    private void changeTextColor(int index, BottomLineTextView[] tvTypes) {

        // Only the view at index gets the orange text and underline; every other view gets a white
        // underline and the unselected text colour. An index outside the array leaves the whole
        // row unselected.
        for (int i = 0; i < tvTypes.length; i++) {
            //设置下划线颜色
            tvTypes[i].setBottomLineColor(i == index ? getResources().getColor(R.color.orange_main) : getResources().getColor(R.color.white));
            //修改文字颜色
            tvTypes[i].setTextColor(i == index ? getResources().getColor(R.color.orange_main) : getResources().getColor(R.color.unselect_sort_type));
        }
    }

    /**
     * 点击把对应的索引传到P层处理
     *
     * @param index 组内点了哪个
     * @param sortType 1 2 3三组中的哪组
     */
    private void changeSortType(int index, int sortType) {
        if (bookLibrarySortPresenter != null) {
            bookLibrarySortPresenter.changeSortType(index, sortType);
        }
    }


    /**
     * Every tab case highlights the tapped tab and then sends its index with the row number: 1 for
     * the first row (four tabs), 2 for the second (five tabs) and 3 for the third (six tabs).
     */
    @OnClick({R.id.tv_type_all, R.id.tv_type_over, R.id.tv_type_serializ, R.id.tv_type_free
            , R.id.tv_words_all, R.id.tv_less_30, R.id.tv_more_30, R.id.tv_more_50, R.id.tv_more_million
            , R.id.tv_popular_all, R.id.tv_week, R.id.tv_month, R.id.tv_all, R.id.tv_words_num, R.id.tv_recommend,R.id.tv_net_error})
    public void onSortTypeClick(View v) {
        switch (v.getId()) {
            //行 1
            case R.id.tv_type_all:
                changeTextColor(0, tvTypeOne);
                changeSortType(0, 1);
                break;
            case R.id.tv_type_over:
                changeTextColor(1, tvTypeOne);
                changeSortType(1, 1);
                break;
            case R.id.tv_type_serializ:
                changeTextColor(2, tvTypeOne);
                changeSortType(2, 1);
                break;
            case R.id.tv_type_free:
                changeTextColor(3, tvTypeOne);
                changeSortType(3, 1);
                break;
            //行 2
            case R.id.tv_words_all:
                changeTextColor(0, tvTypeTwo);
                changeSortType(0, 2);
                break;
            case R.id.tv_less_30:
                changeTextColor(1, tvTypeTwo);
                changeSortType(1, 2);
                break;
            case R.id.tv_more_30:
                changeTextColor(2, tvTypeTwo);
                changeSortType(2, 2);
                break;
            case R.id.tv_more_50:
                changeTextColor(3, tvTypeTwo);
                changeSortType(3, 2);
                break;
            case R.id.tv_more_million:
                changeTextColor(4, tvTypeTwo);
                changeSortType(4, 2);
                break;
            //行 3
            case R.id.tv_popular_all:
                changeTextColor(0, tvTypeThree);
                changeSortType(0, 3);
                break;
            case R.id.tv_week:
                changeTextColor(1, tvTypeThree);
                changeSortType(1, 3);
                break;
            case R.id.tv_month:
                changeTextColor(2, tvTypeThree);
                changeSortType(2, 3);
                break;
            case R.id.tv_all:
                changeTextColor(3, tvTypeThree);
                changeSortType(3, 3);
                break;
            case R.id.tv_words_num:
                changeTextColor(4, tvTypeThree);
                changeSortType(4, 3);
                break;
            case R.id.tv_recommend:
                changeTextColor(5, tvTypeThree);
                changeSortType(5, 3);
                break;

            // Retries loading after a network error, using the same connectivity check as the
            // first load.
            case R.id.tv_net_error:
                loadData();
                break;
        }

    }

    @Override
    public void bindAdapter(List<ClassifyDetailsBean.DataBean> data, boolean isLoadMore) {
        // Clears the load-more footer's loading state on both paths before the data changes.
        bookLibrarySortAdapter.loadMoreComplete();
        // A further page is appended and the empty view is left unchanged. A first page replaces
        // the list, and an empty first page is still set so that old rows are cleared before the
        // empty view is shown.
        if (isLoadMore) {
            bookLibrarySortAdapter.addData(data);
        } else {
            if (data.size() != 0 ) {
                bookLibrarySortAdapter.setNewData(data);
                upDataEmptyView(false);
            } else {
                bookLibrarySortAdapter.setNewData(data);
                upDataEmptyView(true);
            }

        }
    }

    @Override
    public void noHasMore() {
        // After clearing the loading state, loadMoreEnd marks the end of the list so the adapter
        // makes no further load-more requests.
        bookLibrarySortAdapter.loadMoreComplete();
        bookLibrarySortAdapter.loadMoreEnd();

    }

    @Override
    public void loadMoreFail() {
        // Marks the current load-more attempt as failed in the adapter's footer; the rows already
        // shown stay in the list.
        bookLibrarySortAdapter.loadMoreFail();

    }


}
