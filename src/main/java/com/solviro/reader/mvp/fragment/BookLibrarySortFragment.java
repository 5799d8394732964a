/*
 * Lists one category's books in a vertical list with paged loading. Three rows of option tabs
 * narrow the results. initData reads "sortId" from the arguments and gives it to the presenter
 * before the first load. The presenter reports back through bindAdapter, noHasMore, loadMoreFail
 * and the two visibility methods. A tap on a tab recolours its row and passes the tab's index and
 * row number to the presenter. While the app bar collapses or expands, the empty notice is moved
 * so it stays within a fixed band below the header.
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
import com.solviro.reader.activity.bookdetail.BookDetailActivity;
import com.solviro.reader.activity.common.BaseFragment;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.dic.EnumPresenterType;
import com.solviro.reader.mvp.adapter.BookLibrarySortAdapter;
import com.solviro.reader.mvp.base.PresenterFactory;
import com.solviro.reader.mvp.entry.BookLibrarySortResult;
import com.solviro.reader.mvp.icontact.IBookLibrarySortContact;
import com.solviro.reader.mvp.presenter.BookLibrarySortPresenter;
import com.solviro.reader.mvp.widget.BottomLineTextView;

import java.util.ArrayList;
import java.util.List;

public class BookLibrarySortFragment extends BaseFragment implements IBookLibrarySortContact.IBookLibrarySortView {

    @BindView(R.id.book_recycler_view) RecyclerView book_recycler_view;
    @BindView(R.id.classify_loading_view) View loading_view;
    @BindView(R.id.ll_sort) LinearLayout ll_sort;
    @BindView(R.id.sort_toolbar) AppBarLayout sort_toolbar;
    @BindView(R.id.empty) View emptyView;
    @BindView(R.id.error_view) View netErrorView;
    @BindView(R.id.text_empty_notice) TextView text_empty_notice;
    @BindView(R.id.ll_empty) LinearLayout ll_empty;
    @BindView(R.id.tv_net_error) TextView tv_net_error;

    /**
     * The order of the ids sets each tab's index, which changeTextColor and onSortTypeClick both
     * rely on; binding replaces these preset arrays with arrays of the bound views.
     */
    @BindViews({R.id.tv_type_all,R.id.tv_type_over,R.id.tv_type_serializ,R.id.tv_type_free})
    BottomLineTextView[] tvTypeOne = new BottomLineTextView[4];
    @BindViews({R.id.tv_words_all,R.id.tv_less_30,R.id.tv_more_30,R.id.tv_more_50,R.id.tv_more_million})
    BottomLineTextView[] tvTypeTwo = new BottomLineTextView[5];
    @BindViews({R.id.tv_popular_all,R.id.tv_week,R.id.tv_month,R.id.tv_all,R.id.tv_words_num,R.id.tv_recommend})
    BottomLineTextView[] tvTypeThree = new BottomLineTextView[6];

    BookLibrarySortPresenter bookLibrarySortPresenter;

    private Unbinder unbinder;
    private BookLibrarySortAdapter bookLibrarySortAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_book_sort_layout, container, false);
        unbinder = ButterKnife.bind(this, view);
        // initView runs before initData here, so the list's layout manager and the tab colours are
        // in place before the presenter is attached.
        initView();
        initData();
        return view;
    }

    private void initView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        book_recycler_view.setLayoutManager(linearLayoutManager);
        // Index 0, the first tab in each row, starts highlighted.
        changeTextColor(0,tvTypeOne);
        changeTextColor(0,tvTypeTwo);
        changeTextColor(0,tvTypeThree);

        text_empty_notice.setText("没有找到该类型数据~");

        // These params replace any from the layout file and centre the network-error text in its
        // RelativeLayout parent.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        tv_net_error.setLayoutParams(layoutParams);

        // This one params object is reused and changed by every offset callback below. The
        // starting offset of 400 gives a top margin of 700 - 400 = 300.
        RelativeLayout.LayoutParams empty_layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int topOffset = 400;
        reSetLoadingViewMargin(empty_layoutParams,topOffset);

        sort_toolbar.addOnOffsetChangedListener((appBarLayout, verticalOffset) -> {
            // Gives 0 when the bar is fully expanded and 1 when verticalOffset equals minus the
            // total scroll range, that is, fully collapsed.
            float scrollPercent = Math.abs(verticalOffset*1.0f/ sort_toolbar.getTotalScrollRange());
            Log.e("flag","-----------------滑动后的verticalOffset："+verticalOffset+"-- sort_toolbar.getHeight()"+ sort_toolbar.getHeight()+"-------滑动百分比："+scrollPercent+"---高度："+sort_toolbar.getHeight()*scrollPercent+"---此时头部高度"+ (sort_toolbar.getHeight()-scrollPercent* sort_toolbar.getHeight() ));
            // Header height still on screen: a 300 px bar that is half collapsed gives 300 - 0.5 *
            // 300 = 150, and so a margin of 700 - 150 = 550, which is clamped to 500.
            float this_topOffset = sort_toolbar.getHeight()-scrollPercent* sort_toolbar.getHeight()  ;
            reSetLoadingViewMargin(empty_layoutParams, this_topOffset);
        });
    }

    /**
     * Despite its name, this positions ll_empty. The top margin is 700 minus the offset, kept
     * within 200..500: an offset of 400 gives 300, an offset of 0 gives 500, and an offset of 600
     * gives 200.
     */
    final void reSetLoadingViewMargin(RelativeLayout.LayoutParams layoutParams,float topOffset){
        int basicMargin = 700;
        int marginTop = basicMargin - (int)topOffset;
        if (marginTop < 200){
            marginTop = 200;
        }if (marginTop > 500){
            marginTop = 500;
        }
        layoutParams.topMargin = marginTop;
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        ll_empty.setLayoutParams(layoutParams);
    }

    private void initData() {
        // Stays empty when there are no arguments. Bundle.getString returns null when the key is
        // absent.
        String sortId = "";
        if (getArguments() != null){
            sortId = getArguments().getString("sortId");
        }
        bookLibrarySortPresenter = (BookLibrarySortPresenter) PresenterFactory.createPresenter(EnumPresenterType.BOOKSORTPRESENTER);
        if (bookLibrarySortPresenter!=null) {
            bookLibrarySortPresenter.attachView(this);
            // The sort id must be set before loadData so that the first request uses it.
            bookLibrarySortPresenter.setSortId(sortId);
            loadData();
        }
        // The adapter is created after the first load has been started; bindAdapter fills it from
        // the presenter's results.
        bookLibrarySortAdapter = new BookLibrarySortAdapter(new ArrayList<>());
        bookLibrarySortAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                BookLibrarySortResult.DataBean.ContentBean bookListBean = (BookLibrarySortResult.DataBean.ContentBean) adapter.getData().get(position);
              if ( bookListBean != null ){
                  Intent bookDetailIntent = new Intent(getContext(), BookDetailActivity.class);
                  bookDetailIntent.putExtra("bookId",bookListBean.getId());
                  startActivity(bookDetailIntent);
              }
            }
        });
        // The adapter calls this when the list scrolls to its end. The lambda reads the presenter
        // field at that moment, and the results come back through bindAdapter, noHasMore or
        // loadMoreFail.
        bookLibrarySortAdapter.setOnLoadMoreListener(() -> bookLibrarySortPresenter.loadMore(), book_recycler_view);
        book_recycler_view.setAdapter(bookLibrarySortAdapter);
    }

    private void loadData() {
        if (!ReaderApplication.getInstance().isNetworkConnected()){
            netErrorView.setVisibility(View.VISIBLE);
            // When offline the filter header is hidden along with the list request, leaving only
            // the error view, whose text retries through onSortTypeClick.
            sort_toolbar.setVisibility(View.GONE);
        }else {
            sort_toolbar.setVisibility(View.VISIBLE);
            netErrorView.setVisibility(View.GONE);
            bookLibrarySortPresenter.loadData(false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
        // Here unbind runs before detach, so a presenter callback arriving between the two would
        // find null view fields.
        if (bookLibrarySortPresenter!=null) {
            bookLibrarySortPresenter.detachView();
        }
     }

    @Override
    public void setLoadingViewVisibility(int isShow) {
        loading_view.setVisibility(isShow);
    }

    public void upDataEmptyView(boolean isShowEmpty) {
        emptyView.setVisibility(isShowEmpty?View.VISIBLE:View.GONE);
    }

    /**
     * Gives the tab at index type the highlight colour and every other tab in the row the
     * unselected colour; a type outside the array leaves the whole row unselected.
     */
    private void changeTextColor(int type,BottomLineTextView[] textViews) {
        for (int i = 0; i < textViews.length; i++) {
            textViews[i].setTextColor(i == type?getResources().getColor(R.color.orange_main):getResources().getColor(R.color.unselect_sort_type));
        }
    }

    /**
     * Does nothing without a presenter, but the tab colours have already changed by then.
     */
    private void changeSortType(int sortType,int position){
        if (bookLibrarySortPresenter!=null) {
            bookLibrarySortPresenter.changeSortType(sortType, position);
        }
    }

    @OnClick({R.id.tv_type_all,R.id.tv_type_over,R.id.tv_type_serializ,R.id.tv_type_free,R.id.tv_words_all,
            R.id.tv_less_30,R.id.tv_more_30,R.id.tv_more_50,R.id.tv_more_million,R.id.tv_popular_all,
            R.id.tv_week,R.id.tv_month,R.id.tv_all,R.id.tv_words_num,R.id.tv_recommend,R.id.tv_net_error})
    public void onSortTypeClick(View v){
        switch (v.getId()){
            case R.id.tv_type_all:{
                changeTextColor(0,tvTypeOne);
                changeSortType(0,1);
                break;
            }
            case R.id.tv_type_over:{
                changeTextColor(1,tvTypeOne);
                changeSortType(1,1);
                break;
            }
            case R.id.tv_type_serializ:{
                changeTextColor(2,tvTypeOne);
                changeSortType(2,1);

                break;
            }
            case R.id.tv_type_free:{
                changeTextColor(3,tvTypeOne);
                changeSortType(3,1);

                break;
            }
            case R.id.tv_words_all:{
                changeTextColor(0,tvTypeTwo);
                changeSortType(0,2);

                break;
            }
            case R.id.tv_less_30:{
                changeTextColor(1,tvTypeTwo);
                changeSortType(1,2);

                break;
            }
            case R.id.tv_more_30:{
                changeTextColor(2,tvTypeTwo);
                changeSortType(2,2);

                break;
            }
            case R.id.tv_more_50:{
                changeTextColor(3,tvTypeTwo);
                changeSortType(3,2);

                break;
            }
            case R.id.tv_more_million:{
                changeTextColor(4,tvTypeTwo);
                changeSortType(4,2);

                break;
            }
            case R.id.tv_popular_all:{
                changeTextColor(0,tvTypeThree);
                changeSortType(0,3);

                break;
            }
            case R.id.tv_week:{
                changeTextColor(1,tvTypeThree);
                changeSortType(1,3);
                break;
            }
            case R.id.tv_month:{
                changeTextColor(2,tvTypeThree);
                changeSortType(2,3);
                break;
            }
            case R.id.tv_all:{
                changeTextColor(3,tvTypeThree);
                changeSortType(3,3);
                break;
            }
            case R.id.tv_words_num:{
                changeTextColor(4,tvTypeThree);
                changeSortType(4,3);
                break;
            }
            case R.id.tv_recommend:{
                changeTextColor(5,tvTypeThree);
                changeSortType(5,3);
                break;
            }
            // The network-error text retries the whole connectivity-checked load instead of
            // changing any filter.
            case R.id.tv_net_error:{
                loadData();
                break;
            }
        }
    }

    @Override
    public void bindAdapter(List<BookLibrarySortResult.DataBean.ContentBean> content, boolean isLoadMore) {
        // Ends the load-more spinner before the results are applied, whichever branch runs below.
        bookLibrarySortAdapter.loadMoreComplete();
        // A load-more page is appended, and the empty view is left as it was.
        if (content != null && isLoadMore){
            bookLibrarySortAdapter.addData(content);
            return;
        }
        // A fresh, non-empty result replaces the list and hides the empty notice. A null or empty
        // result, including a null load-more page, reaches the else branch and shows the notice.
        if (content!=null && content.size() != 0){
            bookLibrarySortAdapter.setNewData(content);
            upDataEmptyView(false);
        }else {
            bookLibrarySortAdapter.setNewData(content);
            upDataEmptyView(true);
        }
    }

    @Override
    public void noHasMore() {
        // Completes the current load-more and then marks the list as having no more pages, so
        // scrolling to the end no longer calls loadMore.
        bookLibrarySortAdapter.loadMoreComplete();
        bookLibrarySortAdapter.loadMoreEnd();
    }

    @Override
    public void loadMoreFail() {
        // Puts the adapter's load-more footer into its failed state; the list already shown stays
        // unchanged.
        bookLibrarySortAdapter.loadMoreFail();
    }
}
