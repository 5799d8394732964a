/*
 * Base fragment for paged list screens. onCreateView inflates the layout, binds views and builds a
 * RecyclerView whose subclass adapter is wrapped by a header/footer helper, then onActivityCreated
 * gets and attaches the presenter before calling initData and initClick. Every load request goes
 * through canLoadData, which checks view state, network, visibility and the isLoadData flag before
 * passing the operate to the presenter: the posted first load, visibility changes, the
 * network-error tap, pull-to-refresh release, load more and footer retry. The presenter reports
 * back through the upData* methods, which switch the footer, centre loading, empty and
 * network-error views.
 */
package com.solviro.reader.mvp.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.solviro.reader.R;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.mvp.icontact.IBaseFragmentContact;
import com.solviro.reader.mvp.model.FragmentPageModel;
import com.solviro.reader.mvp.model.ModelObserver;
import com.solviro.reader.mvp.recycler.RecyclerViewHeaderFooterHelper;
import com.solviro.reader.mvp.recycler.footer.IFooter;
import com.solviro.reader.mvp.recycler.footer.LemonFooterView;
import com.solviro.reader.mvp.widget.SolviRoToast;
import com.solviro.reader.widget.smartrefresh.header.MaterialHeader;
import com.solviro.reader.widget.smartrefresh.layout.SmartRefreshLayout;
import com.solviro.reader.widget.smartrefresh.layout.api.RefreshHeader;
import com.solviro.reader.widget.smartrefresh.layout.api.RefreshLayout;
import com.solviro.reader.widget.smartrefresh.layout.listener.OnMultiPurposeListenerAdapter;

/**
 * Base list screen. It binds the shared layout, wires pull-to-refresh and load-more to the
 * presenter, and starts at most one first load until isLoadData is cleared.
 */
public abstract class BaseMvpFragment<P extends BasePresenter> extends Fragment implements IBaseFragmentContact.IFragmentBaseView {

    protected View rootView;

    @BindView(R.id.refresh_root)
    SmartRefreshLayout smartRefreshLayout;//刷新布局
    @BindView(R.id.recycler_view)
    public RecyclerView recyclerView;//列表
    @BindView(R.id.empty_view)
    View baseEmptyView; //空view
    @BindView(R.id.loading_view)
    View baseLoadingView; //中间的加载view
    @BindView(R.id.net_error_view)
    View net_error_view;//网络异常的view
    @BindView(R.id.text_empty_notice)
    TextView text_empty_notice;//空view
    public BaseAdapter baseRecyclerViewAdapter;//适配器
    private boolean isInit;//是否已经初始化
    protected Context context;
    protected P presenter;
    private Unbinder unbinder;
    private RecyclerViewHeaderFooterHelper recyclerViewHeaderFooterHelper;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getLayoutId may be overridden, but the layout must still contain every id bound below or
        // binding fails.
        rootView = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, rootView);
        initView();
        return rootView;
    }

    private void initView() {
        // The cast requires the refresh layout's header to be a MaterialHeader or absent; null
        // simply skips the colour scheme.
        MaterialHeader materialHeader = (MaterialHeader) smartRefreshLayout.getRefreshHeader();
        if (materialHeader != null) {
            int color1 = 0xffaa66cc;
            int color2 = 0xff00ddff;
            int color3 = 0xffffbb33;
            int color4 = 0xffff4444;
            materialHeader.setColorSchemeColors(color1, color2, color3, color4);
        }
        smartRefreshLayout.setDisableContentWhenRefresh(false);//下拉时不禁止滑动
        smartRefreshLayout.setEnableHeaderTranslationContent(false);//刷新头不会覆盖列表内容
        smartRefreshLayout.setEnableOverScrollBounce(false);//禁止越界回弹
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        // Pins the list width to the full screen width in pixels, whatever the container's width.
        recyclerView.getLayoutParams().width = getResources().getDisplayMetrics().widthPixels;
        recyclerView.requestLayout();
        recyclerView.setItemViewCacheSize(2);
        recyclerView.setItemAnimator(null);

        // 动态设置 ViewHolder 缓存个数
        RecyclerView.RecycledViewPool pool = new RecyclerView.RecycledViewPool();
        // Caps stored spare holders of view type 0, the type BaseAdapter rows report through the
        // default getItemViewType, at 10; the fresh pool is not shared with other lists.
        pool.setMaxRecycledViews(0, 10);
        recyclerView.setRecycledViewPool(pool);
        recyclerView.setLayoutManager(getLayoutManager());//设置布局

        // 创建子类中 具体的 adapter
        baseRecyclerViewAdapter = buildAdapter();
        // 使用 Helper 包装
        // 即可添加 Header 和 Footer 了
        recyclerViewHeaderFooterHelper = new RecyclerViewHeaderFooterHelper<>(baseRecyclerViewAdapter, new RecyclerViewHeaderFooterHelper.ILoadMoreListener() {
            @Override
            public void loadMore() {
            }
        });
        // The wrapper, not the raw adapter, is installed so setFooter can show the footer view
        // below the rows.
        recyclerView.setAdapter(recyclerViewHeaderFooterHelper.getWrapperAdapter());//设置适配器

        //----------------头部刷新处理
        smartRefreshLayout.setOnMultiPurposeListener(new OnMultiPurposeListenerAdapter() {
            @Override
            public void onHeaderPulling(RefreshHeader header, float percent, int offset, int headerHeight, int extendHeight) {

            }
            @Override
            public void onHeaderReleasing(RefreshHeader header, float percent, int offset, int headerHeight, int extendHeight) {

            }

            @Override
            public void onHeaderReleased(RefreshHeader header, int headerHeight, int extendHeight) {
                //进入头部刷新时 禁止底部点击事件
                footerView.disableBottomEvent();
                canLoadData(ModelObserver.Operate.REFRESH);

            }

            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                //切换加载中样式
                footerView.setFooterLoadingLayout();
                canLoadData(ModelObserver.Operate.ADD);
            }
        });
        //----------------底部提示处理
        footerView = new LemonFooterView(recyclerView.getContext());
        footerView.getView().setLayoutParams(new RecyclerView.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        ));
        // 重试加载更多
        footerView.setOnRetryClickLisetner(new IFooter.OnRetryLoadMoreListener() {
            @Override
            public void onRetryLoadMoreClick() {
                //此刻设置分页为加载更多状态
                footerView.setFooterLoadingLayout();
                canLoadData(ModelObserver.Operate.ADD);
            }
        });
    }

    protected abstract void initClick();

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        presenter = getPresenter();
        // The presenter must be attached before initData, since subclasses may call setUrl or load
        // from there.
        presenter.attachView(this);
        initData();
        initClick();
    }

    /**
     * Shared by the refresh callbacks, retry handler and upData* methods; null until initView has
     * run.
     */
    IFooter footerView;

    @Override
    public void upDataLoadingView(boolean isLoading, ModelObserver.Operate operate, boolean canLoadMore) {
        if (operate == ModelObserver.Operate.ADD) {
            footerView.setFooterLoadingLayout();
        }
        // 没有更多数据
        if (!isLoading && !canLoadMore) {
            footerView.setFooterEndLoadingLayout();
        }

        if (!smartRefreshLayout.isRefreshing() && operate != ModelObserver.Operate.ADD) {
            setLoadingViewVisibility(isLoading ? View.VISIBLE : View.GONE);
        } else if (!smartRefreshLayout.isRefreshing() && operate == ModelObserver.Operate.ADD) {
            recyclerViewHeaderFooterHelper.setFooter(footerView.getView());
        }
    }

    @Override
    public void setLoadingViewVisibility(int visibility) {
        baseLoadingView.setVisibility(visibility);
    }


    @Override
    public void upDataLoadingError() {
        // The fail footer is the one whose retry tap re-requests an ADD; the refresh spinner is
        // closed so a failed refresh does not keep spinning.
        footerView.setFooterLoadingFailLayout();
        recyclerViewHeaderFooterHelper.setFooter(footerView.getView());
        smartRefreshLayout.finishRefresh();//关闭刷新
    }

    @Override
    public void upDataNetErrorView(int visibility) {
        net_error_view.setVisibility(visibility);
    }

    @Override
    public void upDataEmptyView(boolean isEmpty, ModelObserver.Operate operate) {
        // An empty result from an ADD never shows the empty view, so rows already on screen stay
        // visible when a later page returns nothing.
        baseEmptyView.setVisibility(isEmpty && operate != ModelObserver.Operate.ADD ? View.VISIBLE : View.GONE);
    }

    public void setEmptyMessage(String message) {
        text_empty_notice.setText(message);
    }

    public abstract RecyclerView.LayoutManager getLayoutManager();

    public abstract BaseAdapter buildAdapter();

    protected abstract void initData();

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = getActivity();
        // isInit is what lets canLoadData pass; setUserVisibleHint calls arriving before this
        // point are ignored.
        isInit = true;

        /**
         * 初始化的时候去加载数据
         */
        view.post(new Runnable() {
            @Override
            public void run() {
                canLoadData(ModelObserver.Operate.FIRSTLOAD);
            }
        });

    }

    @OnClick(R.id.net_error_view)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.net_error_view://无网观点击事件
                // Clearing the flag lets this FIRSTLOAD past the guard that drops first loads once
                // a load has started.
                isLoadData = false;
                canLoadData(ModelObserver.Operate.FIRSTLOAD);
                break;
            default:
                break;
        }
    }

    protected int getLayoutId() {
        return R.layout.base_mvp_fragment;
    }

    /**
     * 判断是否可以加载数据
     */
    boolean isLoadData;

    /**
     * A load starts only when the view exists, the network is up and the fragment is visible. A
     * first load is dropped once a load has started.
     */
    final void canLoadData(ModelObserver.Operate operate) {
        // For example, the posted first load sets isLoadData; a later FIRSTLOAD from becoming
        // visible again is then dropped, while REFRESH and ADD still pass.
        if (isInit && checkNetWorkEnable(operate) && getUserVisibleHint()
                && (operate != ModelObserver.Operate.FIRSTLOAD || !isLoadData)) {
            loadData(operate);
            // Set even when loadData skips a null presenter.
            isLoadData = true;
        }

    }

    /**
     * 检测当前网络状态
     */
    private boolean checkNetWorkEnable(ModelObserver.Operate operate) {
        boolean isNetworkConnected = ReaderApplication.getInstance().isNetworkConnected();
        boolean networkEnable = true;
        // Offline, every operation returns false. A first load shows the network-error view. An
        // ADD, or a refresh after a load has started, ends the refresh spinner and shows a toast.
        // An ADD also switches the footer to its retry state.
        if (!isNetworkConnected) {
            networkEnable = false;
            if (operate == ModelObserver.Operate.FIRSTLOAD) {
                upDataNetErrorView(View.VISIBLE);
            }
            if ((operate == ModelObserver.Operate.REFRESH && isLoadData) || operate == ModelObserver.Operate.ADD) {
                smartRefreshLayout.finishRefresh();
                SolviRoToast.showToast("请检查网络连接！");
            }
            if (operate == ModelObserver.Operate.ADD) {
                footerView.setFooterLoadingFailLayout();
            }
        }
        return networkEnable;
    }

    /**
     * 加载数据
     */
    private void loadData(ModelObserver.Operate operate) {
        // The presenter is null until onActivityCreated, so earlier requests are dropped here.
        if (presenter != null) {
            presenter.loadData(operate);
        }
    }


    /**
     * Does nothing before onActivityCreated. It also gives the adapter the presenter's model, cast
     * to FragmentPageModel, so the adapter's last-row check can ask that model to load more.
     */
    public void setUrl(String url) {
        if (presenter != null) {
            presenter.setUrl(url);
            baseRecyclerViewAdapter.setFragmentPageModel((FragmentPageModel) presenter.model);
        }
    }

    /**
     * {@link Fragment#getUserVisibleHint()}的返回值由 {@link #setUserVisibleHint(boolean)} 决定
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // A pager may call this before the view exists; isInit is then false and canLoadData
        // ignores it.
        super.setUserVisibleHint(isVisibleToUser);
        canLoadData(ModelObserver.Operate.FIRSTLOAD);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
        // Both flags reset so a recreated view is treated as uninitialised and its first load runs
        // again.
        isInit = false;
        isLoadData = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // Detaching in onDestroy rather than onDestroyView keeps the same presenter across
            // view recreation.
            presenter.detachView();
        }
    }

    //子类必须实现的方法
    protected abstract P getPresenter();


}
