/*
 * Shows an author's profile page with a header, a pager of the author's books, a reading-shelf
 * grid, the latest comments and a follow button. onCreateView sizes the header and wires the two
 * adapters, then starts a profile request and a comment request. handleMessage matches each reply
 * to its request by msg.what and fills the views. The follow button sends a third request, guarded
 * by add_lock; on success the button state flips and the profile is fetched again in a counts-only
 * mode driven by isUpDataFansCount. Scrolling fades in the toolbar background and title, and every
 * request and navigation uses the "userId" fragment argument.
 */
package com.solviro.reader.activity.homepage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solviro.reader.R;
import com.solviro.reader.activity.bookdetail.BookDetailActivity;
import com.solviro.reader.activity.common.BaseFragment;
import com.solviro.reader.activity.homepage.adapter.BookShelfAdapter;
import com.solviro.reader.activity.homepage.adapter.CommentAdapter;
import com.solviro.reader.activity.homepage.bookshelf.BookShelfActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.mvp.intentutils.ActivityUtils;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.constant.Constants;
import com.solviro.reader.view.AuthorHomeViewPager;
import com.solviro.reader.view.FitObservableScrollView;
import com.solviro.reader.widget.ErrorView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class AuthorHomePageFragment extends BaseFragment implements AuthorHomeViewPager.OnBookClickListener, FitObservableScrollView.OnScrollChangedListener, ErrorView.IErrorViewListener {
    @BindView(R.id.img_toolbar_back)
    ImageView imgBack;
    @BindView(R.id.iv_logo)
    ImageView ivLogo;
    @BindView(R.id.tv_author)
    TextView tvAuthor;
    @BindView(R.id.oneBookViewPager_other)
    AuthorHomeViewPager oneBookViewPagerOther;
    @BindView(R.id.iv_notice)
    ImageView ivNotice;
    @BindView(R.id.tv_book_em)
    TextView tvBookEm;
    @BindView(R.id.rv_bookshelf)
    RecyclerView rvBookshelf;
    @BindView(R.id.tv_shelf_num)
    TextView tvShelfNum;
    @BindView(R.id.tv_more_shelf)
    TextView tvMoreShelf;
    @BindView(R.id.tv_per_em)
    TextView tvPerEm;
    @BindView(R.id.tv_work_num)
    TextView tvWorkNum;
    @BindView(R.id.rv_comment)
    RecyclerView rvComment;
    @BindView(R.id.tv_comment_num)
    TextView tvCommentNum;
    @BindView(R.id.tv_comment_em)
    TextView tvCommentEm;
    @BindView(R.id.tv_more_comment)
    TextView tvMoreComment;
    private TextView textView_title;
    View loadingView;
    @BindView(R.id.sv_layout)
    FitObservableScrollView svLayout;
    private View toolBar;
    private View toolBarBg;
    @BindView(R.id.mine_user_name)
    TextView mineUserName;
    @BindView(R.id.mine_head_icon)
    ImageView mineHeadIcon;
    @BindView(R.id.iv_gender)
    ImageView ivGender;
    @BindView(R.id.tv_sign)
    TextView tvSign;
    @BindView(R.id.tv_words)
    TextView tvWords;
    @BindView(R.id.ll_words)
    LinearLayout llWords;
    @BindView(R.id.tv_fans)
    TextView tvFans;
    @BindView(R.id.ll_fans)
    LinearLayout llFans;
    @BindView(R.id.tv_care)
    TextView tvCare;
    @BindView(R.id.ll_care)
    LinearLayout llCare;
    /**
     * Scroll distance over which the toolbar fades in. It is set in setTopLayoutheight as the
     * header height minus the vote area, plus the status bar height on KitKat and above.
     */
    private float cover_bg_height;
    private int statusHeight;
    /**
     * Backing data for bookShelfAdapter, which receives this list at construction. handleMessage
     * clears and refills it, then calls notifyDataSetChanged.
     */
    List<UserHomePageBean.ReadingRFBean.ItemsBeanX> bookShelfItems = new ArrayList<>();
    BookShelfAdapter bookShelfAdapter;
    CommentAdapter commentAdapter;
    /**
     * Backing data for commentAdapter. It holds at most two comments, because handleMessage copies
     * only the first two items of a reply.
     */
    List<CommentBean.ItemsBean> commentItems = new ArrayList<>();
    private StringSyncThread searchSyncThread;
    private StringSyncThread commentSyncThread;
    private StringSyncThread addSyncThread;
    private float toolbar_height;
    /**
     * Request codes passed to StringSyncThread. handleMessage compares msg.what against them to
     * tell a profile reply, a comment reply and a follow reply apart.
     */
    private final int REQUEST_SEARCH = 2048;
    private final int REQUEST_COMMENT = 2049;
    private final int REQUEST_ADD = 2050;
    @BindView(R.id.rl_photo)
    RelativeLayout rlPhoto;
    @BindView(R.id.rl_center)
    RelativeLayout rlCenter;
    @BindView(R.id.mine_header)
    RelativeLayout mineHeader;
    int topLayoutHeight;
    @BindView(R.id.tv_comment_error)
    TextView tvCommentError;
    @BindView(R.id.cv_add)
    CardView cvAdd;
    @BindView(R.id.iv_add)
    ImageView ivAdd;
    @BindView(R.id.att_text)
    TextView attText;
    /**
     * True while the author is not followed. It is sent as the isConcern value of the next follow
     * request, so a tap asks for the opposite of the current state.
     */
    private boolean add_b = false;
    /**
     * When true, the next profile reply only refreshes the fan and follow counts. It is set after
     * a successful follow request, and getPageData keeps the page visible while it is set.
     */
    private boolean isUpDataFansCount;
    /**
     * Set when a follow request is sent and cleared when its reply arrives, whether the reply
     * succeeded or failed. While it is set, further taps on the follow button are ignored.
     */
    private boolean add_lock = false;

    @Override
    public boolean handleMessage(Message msg) {
        // Stops handling once the inherited onDestory flag is set. Returning false means no view
        // is touched after teardown.
        if (onDestory) {//如果页面销毁
            return false;
        }
        String data = (String) msg.obj;
        // An empty reply counts as a failure and goes to the else branch. Any non-empty reply
        // hides the loading view before it is dispatched.
        if (!TextUtils.isEmpty(data)) {
            loadingView.setVisibility(View.INVISIBLE);
            switch (msg.what) {
                case REQUEST_SEARCH://作者主页信息
                    errorView.setVisibility(View.INVISIBLE);
                    svLayout.setVisibility(View.VISIBLE);
                    UserHomePageBean jsonToBean = (UserHomePageBean) JsonUtil.JsonToBean(data, UserHomePageBean.class);
                    if (jsonToBean.isResult()) {
                        // The notice icon is shown only when the "persion_page_pop" config value
                        // is empty, and the value is saved at the same moment. As a result, later
                        // profile loads hide the icon.
                        if (TextUtils.isEmpty(ConfigService.getStringValue("persion_page_pop"))) {
                            ivNotice.setVisibility(View.VISIBLE);
                            ConfigService.saveValue("persion_page_pop", "noticed");
                        } else {
                            ivNotice.setVisibility(View.GONE);
                        }
                        // This follow-triggered refresh returns early after updating the two
                        // counts. It skips setUserInfo and the book and shelf sections, so the
                        // follow button state set by the REQUEST_ADD branch is not overwritten.
                        if (isUpDataFansCount) {
                            tvFans.setText(jsonToBean.getFansCount() + "人");
                            tvCare.setText(jsonToBean.getConcernCount() + "人");
                            isUpDataFansCount = false;
                            return true;
                        }
                        setUserInfo(jsonToBean);
                        // With a null or empty book list, the pager is hidden, the empty text is
                        // shown and the count label is blanked.
                        if (jsonToBean.getWriteBooks() != null && jsonToBean.getWriteBooks().size() > 0) {
                            tvPerEm.setVisibility(View.GONE);
                            oneBookViewPagerOther.setVisibility(View.VISIBLE);
                            oneBookViewPagerOther.setData(jsonToBean.getWriteBooks());
                            tvWorkNum.setText("(" + jsonToBean.getWriteBooks().size() + ")");
                        } else {
                            tvWorkNum.setText("");
                            tvPerEm.setVisibility(View.VISIBLE);
                            oneBookViewPagerOther.setVisibility(View.GONE);
                        }
                        // The shelf list is cleared before the check, so an empty reply leaves no
                        // stale items behind.
                        bookShelfItems.clear();
                        if (jsonToBean.getReadingRF() != null && jsonToBean.getReadingRF().getItems() != null && jsonToBean.getReadingRF().getItems().size() > 0) {
                            tvBookEm.setVisibility(View.GONE);
                            bookShelfItems.addAll(jsonToBean.getReadingRF().getItems());
                            bookShelfAdapter.notifyDataSetChanged();
                            tvShelfNum.setText("(" + jsonToBean.getReadingRF().getTotalCount() + ")");
                            // The grid has four columns, so the "more" link appears only when the
                            // server's total exceeds what one row can show. For example, a total
                            // of 7 shows it and a total of 4 hides it.
                            if (jsonToBean.getReadingRF().getTotalCount() > 4) {
                                tvMoreShelf.setVisibility(View.VISIBLE);
                            } else {
                                tvMoreShelf.setVisibility(View.GONE);
                            }
                        } else {
                            tvShelfNum.setText("");
                            tvBookEm.setVisibility(View.VISIBLE);
                            tvMoreShelf.setVisibility(View.GONE);
                        }
                    } else {
                        errorView.setVisibility(View.VISIBLE);
                        svLayout.setVisibility(View.GONE);
                    }
                    break;
                case REQUEST_COMMENT://评论列表
                    tvCommentError.setVisibility(View.GONE);
                    CommentBean jsonToBean1 = (CommentBean) JsonUtil.JsonToBean(data, CommentBean.class);
                    if (jsonToBean1.isResult()) {
                        commentItems.clear();
                        if (jsonToBean1.getItems() != null && jsonToBean1.getItems().size() > 0) {
                            tvCommentEm.setVisibility(View.GONE);
                            tvCommentNum.setText("(" + jsonToBean1.getTotalCount() + ")");
                            // Only the first two comments are displayed. The "more" link depends
                            // on the number of items returned, not on getTotalCount. With
                            // pageSize=10, a reply of 3 items shows the link and a reply of 2
                            // hides it.
                            if (jsonToBean1.getItems().size() > 2) {//最多显示2个
                                commentItems.add(jsonToBean1.getItems().get(0));
                                commentItems.add(jsonToBean1.getItems().get(1));
                            } else {
                                commentItems.addAll(jsonToBean1.getItems());
                            }
                            commentAdapter.notifyDataSetChanged();
                            if (jsonToBean1.getItems().size() > 2) {
                                tvMoreComment.setVisibility(View.VISIBLE);
                            } else {
                                tvMoreComment.setVisibility(View.GONE);
                            }
                        } else {
                            tvCommentEm.setVisibility(View.VISIBLE);
                            tvMoreComment.setVisibility(View.GONE);
                            tvCommentNum.setText("");
                        }
                    } else {
                        // A failed comment result keeps the comment section and shows a tappable
                        // retry text. onViewClicked routes taps on that text to
                        // getCommentData(true).
                        tvCommentError.setVisibility(View.VISIBLE);
                        tvCommentError.setText("加载失败，点击重新获取");
                    }
                    break;
                case REQUEST_ADD:
                    // The lock is released before parsing, so the user can tap again whatever the
                    // outcome.
                    add_lock = false;
                    AddFollowBean addFollowBean = (AddFollowBean) JsonUtil.JsonToBean(data, AddFollowBean.class);
                    if (addFollowBean.isResult()) {
                        Toast.makeText(activity, addFollowBean.getMessage(), Toast.LENGTH_SHORT).show();
                        // The server's isIsConcore flag decides the button state. Followed gives
                        // the grey check with add_b false; unfollowed gives the plus with add_b
                        // true, matching setUserInfo.
                        if (addFollowBean.isIsConcore()) {
                            cvAdd.setCardBackgroundColor(getResources().getColor(R.color.search_hot_normal_bg));
                            ivAdd.setImageResource(R.drawable.add_check);
                            attText.setText("已关注");
                            add_b = false;
                        } else {
                            cvAdd.setCardBackgroundColor(getResources().getColor(R.color.center_fillet_button));
                            ivAdd.setImageResource(R.drawable.add_plus);
                            attText.setText("关注");
                            add_b = true;
                        }
                        isUpDataFansCount = true;
                        // Fetches the profile again with isUpDataFansCount set, so only the fan
                        // and follow counts change on screen.
                        getPageData();
                    } else {
                        Toast.makeText(activity, addFollowBean.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        } else {
            // Only a failed profile request replaces the page with the error view. A failed
            // comment request shows an inline retry instead, and a failed follow request hides
            // the loading view and releases the follow lock.
            if (msg.what == REQUEST_ADD) {
                add_lock = false;
            }
            if (msg.what == REQUEST_SEARCH) {
                errorView.setVisibility(View.VISIBLE);
                svLayout.setVisibility(View.INVISIBLE);
            }
            loadingView.setVisibility(View.INVISIBLE);
            if (msg.what == REQUEST_COMMENT) {
                tvCommentError.setVisibility(View.VISIBLE);
                tvCommentError.setText("加载失败，点击重新获取");
            }
        }
        return true;
    }

    Activity activity;

    @Override
    public void onAttach(Context a) {
        super.onAttach(a);
        // Kept for Toasts and layout managers. The cast assumes the host Context is an Activity.
        this.activity = (Activity) a;
    }

    Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fg_author_home_page, container, false);
        // The ButterKnife fields must be bound before initView and setTopLayoutheight read them.
        // setTopLayoutheight also needs toolBarBg, which initView looks up.
        unbinder = ButterKnife.bind(this, view);
        initView(view);
        setTopLayoutheight();
        // The title starts fully transparent and fades in through onScrollChanged.
        textView_title.setAlpha(0);
        svLayout.setOnScrollListener(this);
        // The adapters must exist before the requests start, because handleMessage notifies them
        // when replies arrive.
        initAdapter();
        getPageData();
        getCommentData(false);
        return view;
    }

    /**
     * Description //给作者主页设置用户信息
     */
    private void setUserInfo(UserHomePageBean jsonToBean) {
        // The avatar URL is the fixed host joined to the relative icon path from the reply.
        String headUrl = "https://img.reader.example" + jsonToBean.getUserVO().getIconUrlDefault();
        ImageLoader.getInstance().displayImage(headUrl, mineHeadIcon, ImageLoaderOptUtils.getHeaderOpt());
        // Names longer than nine characters are cut to their first nine plus "...". A 12-character
        // name therefore shows 9 characters followed by the ellipsis.
        if (jsonToBean.getUserVO().getName().length() <= 9) {
            mineUserName.setText(jsonToBean.getUserVO().getName());
        } else {
            String s = jsonToBean.getUserVO().getName().substring(0, 9) + "...";
            mineUserName.setText(s);
        }
        if (jsonToBean.getPersonality() != null) {
            if (!TextUtils.isEmpty(jsonToBean.getPersonality().getSignature())) {
                tvSign.setText(jsonToBean.getPersonality().getSignature());
            } else {
                tvSign.setText("Ta忙着写书，什么都没有说~");
            }
            // Sex 0 hides the gender icon, 1 and 2 pick the two drawables, and any other value
            // leaves the icon as it was.
            switch (jsonToBean.getPersonality().getSex()) {
                case 0:
                    ivGender.setVisibility(View.INVISIBLE);
                    break;
                case 1:
                    ivGender.setVisibility(View.VISIBLE);
                    ivGender.setImageResource(R.drawable.male_bg);
                    break;
                case 2:
                    ivGender.setVisibility(View.VISIBLE);
                    ivGender.setImageResource(R.drawable.famale_bg);
                    break;
                default:
                    break;
            }
        } else {
            ivGender.setVisibility(View.GONE);
            tvSign.setText("Ta忙着写书，什么都没有说~");
        }
        tvWords.setText(jsonToBean.getWriteWords());
        tvFans.setText(jsonToBean.getFansCount() + "人");
        tvCare.setText(jsonToBean.getConcernCount() + "人");
        // The follow button is styled from the server's concern flag. add_b is set to the opposite
        // state, so the next tap toggles it.
        if (jsonToBean.isConcern()) {
            cvAdd.setCardBackgroundColor(getResources().getColor(R.color.search_hot_normal_bg));
            ivAdd.setImageResource(R.drawable.add_check);
            attText.setText("已关注");
            add_b = false;
        } else {
            cvAdd.setCardBackgroundColor(getResources().getColor(R.color.center_fillet_button));
            ivAdd.setImageResource(R.drawable.add_plus);
            attText.setText("关注");
            add_b = true;
        }
    }

    private void initAdapter() {
        oneBookViewPagerOther.setOnBookClickListener(this);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Four covers share the screen width minus 60dp. The cast applies before the integer
        // division by 4: at 1080 px and density 3, (1080 - 180) / 4 = 225 px wide and 225 × 1.39 ≈
        // 312 px tall.
        int coverWidth = (int) (dm.widthPixels - 60 * dm.density) / 4;
        int coverHeight = (int) (coverWidth * 1.39);
        bookShelfAdapter = new BookShelfAdapter(bookShelfItems, coverHeight, coverWidth);
        commentAdapter = new CommentAdapter(commentItems);
        rvBookshelf.setLayoutManager(new GridLayoutManager(activity, 4));
        rvComment.setLayoutManager(new GridLayoutManager(activity, 1));
        bookShelfAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Shelf taps open the book whose id sits at that position in bookShelfItems.
                openBook(bookShelfItems.get(position).getId());
            }
        });
        // The comment listener's handler is empty, so a tap on a comment row does nothing.
        commentAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });
        // Nested scrolling is off so both lists scroll with the enclosing FitObservableScrollView
        // instead of on their own.
        rvBookshelf.setNestedScrollingEnabled(false);
        rvComment.setNestedScrollingEnabled(false);
        rvBookshelf.setAdapter(bookShelfAdapter);
        rvComment.setAdapter(commentAdapter);
        bookShelfAdapter.notifyDataSetChanged();
        commentAdapter.notifyDataSetChanged();
    }

    private void initView(View view) {
        loadingView = view.findViewById(R.id.loading_view);
        toolBar = view.findViewById(R.id.toolbar);
        setToolBarHeight(view, toolBar);
        toolBarBg = view.findViewById(R.id.toolbar_bg);
        textView_title = (TextView) view.findViewById(R.id.text_toolbar_title);
        statusHeight = ReaderApplication.getInstance().getStatusBarHeight();
        errorView = (ErrorView) view.findViewById(R.id.error_view);
        // The error view starts hidden. Its listener routes clickRefresh back to this fragment so
        // both requests can be retried.
        errorView.setListener(this);
        errorView.setVisibility(View.INVISIBLE);
        textView_title.setText("作者主页");
    }

    /**
     * Description //设置上部分布局高度
     */
    private void setTopLayoutheight() {
        int imageHeight;
        int imageWidth;
        int imageBottomMargin;
        //首先计算一个高度
        topLayoutHeight = (int) (getResources().getDisplayMetrics().widthPixels * 0.41);
        imageHeight = (int) (topLayoutHeight * 0.6);
        imageWidth = (int) (topLayoutHeight * 0.6);
        imageBottomMargin = (int) (topLayoutHeight * 0.16);//上100内60 下边距100的0.16=16
        ViewGroup.LayoutParams layoutParams = mineHeader.getLayoutParams();
        layoutParams.height = topLayoutHeight;
        mineHeader.setLayoutParams(layoutParams);
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) rlCenter.getLayoutParams();//书的布局
        layoutParams1.height = imageHeight;
        layoutParams1.setMargins(0, 0, 0, imageBottomMargin);
        rlCenter.setLayoutParams(layoutParams1);
        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) rlPhoto.getLayoutParams();//头像的布局
        layoutParams2.width = imageWidth;
        rlPhoto.setLayoutParams(layoutParams2);
        int vote_height = (int) getResources().getDimension(R.dimen.book_detail_vote_height);//作家宣言的高度
        cover_bg_height = topLayoutHeight - vote_height;
        // On KitKat and above, the toolbar background grows by the status bar height, and the fade
        // distance grows by the same amount.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//状态栏透明和间距处理
            statusHeight = ReaderApplication.getInstance().getStatusBarHeight();
            // This local value applies only to the toolbar background's height. It is separate
            // from the toolbar_height field used in onScrollChanged.
            int toolbar_height = (int) getResources().getDimension(R.dimen.toolbar_height);
            RelativeLayout.LayoutParams layoutParamsb = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, toolbar_height + statusHeight);
            toolBarBg.setLayoutParams(layoutParamsb);
            cover_bg_height = cover_bg_height + statusHeight;
        }
    }

    private void getPageData() {
        // A full load hides the content until the reply arrives. A counts-only refresh keeps it
        // visible so the page does not flash.
        if (!isUpDataFansCount) {
            svLayout.setVisibility(View.INVISIBLE);
        }
        loadingView.setVisibility(View.VISIBLE);
        // The profile path uses the userId argument, and its reply is dispatched as
        // REQUEST_SEARCH.
        searchSyncThread = new StringSyncThread(handler, "/accounts/info/" + getArguments().getInt("userId"), REQUEST_SEARCH);
        searchSyncThread.execute();
    }

    /**
     * one is true for a user-started retry. In that case the loading view is shown and the retry
     * text is cleared; the initial load and clickRefresh pass false.
     */
    private void getCommentData(boolean one) {
        if (one) {
            loadingView.setVisibility(View.VISIBLE);
            tvCommentError.setText("");
        }
        // Asks for the first page of up to ten comments. Only two are kept in handleMessage.
        commentSyncThread = new StringSyncThread(handler, Constants.ANDROID_URL_COMMENT + "/" + getArguments().getInt("userId") + "?page=1&pageSize=10", REQUEST_COMMENT);
        commentSyncThread.execute();
    }

    private void addFollow(int id, boolean ts) {
        loadingView.setVisibility(View.VISIBLE);
        // The follow request carries the target id and the desired state. The reply arrives as
        // REQUEST_ADD.
        addSyncThread = new StringSyncThread(handler, "/set/concern?concernId=" + id + "&isConcern=" + ts, REQUEST_ADD);
        addSyncThread.execute();
    }

    @Override
    public void onScrollChanged(FitObservableScrollView scrollView, int x, int y, int oldX, int oldY) {
        // The scroll offset becomes a fraction of the fade distance. The first half of that
        // distance maps to 0 and the second half is stretched to the 0–1 range. For a distance of
        // 400 px: y=200 gives 0.5 → 0, y=300 gives 0.75 → 0.5, and y=500 gives 1.25 → 1.5, clamped
        // to 1.
        float scale = y * 1.0f / (cover_bg_height - toolbar_height);
        if (scale < 0.5) {
            scale = 0f;
        } else {
            scale = (scale - 0.5f) * 2;
        }
        if (scale > 1) {
            scale = 1f;
        }
        // Title and toolbar background get the same alpha so they fade in together.
        if (toolBarBg != null) {
            textView_title.setAlpha(scale);
            toolBarBg.setAlpha(scale);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings made in onCreateView.
        unbinder.unbind();
    }

    @OnClick({R.id.cv_add, R.id.ll_fans, R.id.ll_care, R.id.tv_more_shelf, R.id.tv_comment_error, R.id.tv_more_comment, R.id.iv_notice, R.id.img_toolbar_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_toolbar_back:
                getActivity().finish();
                break;
            case R.id.iv_notice:
                ivNotice.setVisibility(View.GONE);
                break;
            case R.id.tv_more_comment:
                ActivityUtils.goUserCommentActivity(getActivity(), getArguments().getInt("userId"), "TA的评论");
                break;
            case R.id.tv_comment_error:
                getCommentData(true);
                break;
            case R.id.tv_more_shelf://更多书架
                BookShelfActivity.start(getActivity(), getArguments().getInt("userId"), "TA的书架");
                break;
            case R.id.ll_care:
                // Both links open the same screen for this userId and differ only in the mode
                // argument: 0 for the follow list and 1 for fans.
                ActivityUtils.goFansFollowActivity(getActivity(), getArguments().getInt("userId"), 0);
                break;
            case R.id.ll_fans:
                ActivityUtils.goFansFollowActivity(getActivity(), getArguments().getInt("userId"), 1);
                break;
            case R.id.cv_add:
                // Follow requests are sent only for a logged-in user and only when no earlier
                // follow request is still pending. add_lock is set immediately after sending, so
                // repeated taps before the reply are ignored.
                if (ReaderApplication.getInstance().userIsLogin()) {//已登录
                    if (!add_lock) {
                        addFollow(getArguments().getInt("userId"), add_b);
                        add_lock = true;
                    }
                } else {
                    Toast.makeText(activity, "请您登录后再来关注吧", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }


    @Override
    public void clickBook(int bookId) {
        openBook(bookId);
    }

    @Override
    public void clickRefresh() {
        getPageData();
        getCommentData(false);
    }

    /**
     * Opens the detail screen, passing the id in the "bookId" extra.
     */
    public void openBook(int bookId) {
        Intent intent = new Intent(getActivity(), BookDetailActivity.class);
        intent.putExtra("bookId", bookId);
        startActivity(intent);
    }
}
