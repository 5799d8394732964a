/*
 * Shows a user's profile page: the user comes from the "userId" argument, and the "isMaster"
 * argument says whether it is the viewer's own page. onCreateView binds the views, sizes the
 * header from the screen width, sets the own-page or other-user texts and builds the adapters,
 * then starts the profile and comment requests. Those requests run on StringSyncThread and post
 * their replies to handleMessage, which tells them apart by the REQUEST_* codes. The
 * paragraph-note list is fetched through NetModel, and only on the first full profile load where
 * the reply marks the viewer as the owner. After a follow toggle, or a confirmed return from the
 * following list, the isUpDataFansCount flag makes the next profile reply update only the two
 * counters.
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
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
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
import com.solviro.reader.activity.bookdetail.FansListActivity;
import com.solviro.reader.activity.common.BaseFragment;
import com.solviro.reader.activity.homepage.adapter.BookShelfAdapter;
import com.solviro.reader.activity.homepage.adapter.CommentAdapter;
import com.solviro.reader.activity.homepage.adapter.IdeaAdapter;
import com.solviro.reader.activity.homepage.adapter.MedalAdapter;
import com.solviro.reader.activity.homepage.bookshelf.BookShelfActivity;
import com.solviro.reader.activity.homepage.wall.FansWallActivity;
import com.solviro.reader.activity.setting.user.UserInfoActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.mvp.intentutils.ActivityUtils;
import com.solviro.reader.mvp.model.NetModel;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.util.constant.Constants;
import com.solviro.reader.util.constant.SolviRoApi;
import com.solviro.reader.view.FitObservableScrollView;
import com.solviro.reader.widget.ErrorView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 个人主页
 */

public class UserHomePageFragment extends BaseFragment implements FitObservableScrollView.OnScrollChangedListener, ErrorView.IErrorViewListener {

    @BindView(R.id.img_toolbar_back)
    ImageView imgBack;
    @BindView(R.id.mine_head_icon)
    ImageView mineHeadIcon;
    @BindView(R.id.iv_gender)
    ImageView ivGender;
    @BindView(R.id.iv_logo)
    ImageView ivLogo;
    @BindView(R.id.tv_chong_zhi)
    TextView tvChongZhi;
    @BindView(R.id.tv_bao_yue)
    TextView tvBaoYue;
    @BindView(R.id.tv_zuan_shi)
    TextView tvZuanShi;
    @BindView(R.id.tv_care)
    TextView tvCare;
    @BindView(R.id.tv_fans)
    TextView tvFans;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_shelf_num)
    TextView tvShelfNum;
    @BindView(R.id.tv_comment_num)
    TextView tvCommentNum;
    @BindView(R.id.iv_notice)
    ImageView ivNotice;
    @BindView(R.id.tv_edit)
    TextView tvEdit;
    @BindView(R.id.mine_header)
    RelativeLayout mineHeader;
    @BindView(R.id.rv_bookshelf)
    RecyclerView rvBookshelf;
    @BindView(R.id.rv_medal)
    RecyclerView rvMedal;
    @BindView(R.id.sv_layout)
    FitObservableScrollView svLayout;
    @BindView(R.id.mine_user_name)
    TextView mineUserName;
    @BindView(R.id.tv_sign)
    TextView tvSign;
    @BindView(R.id.ll_fans)
    LinearLayout llFans;
    @BindView(R.id.tv_more_shelf)
    TextView tvMoreShelf;
    @BindView(R.id.tv_more_comment)
    TextView tvMoreComment;
    @BindView(R.id.rl_left)
    RelativeLayout rlLeft;
    @BindView(R.id.ll_care)
    LinearLayout llCare;
    @BindView(R.id.rl_center)
    RelativeLayout rlCenter;
    @BindView(R.id.rl_right)
    RelativeLayout rlRight;
    @BindView(R.id.tv_medal_em)
    TextView tvMedalEm;
    @BindView(R.id.tv_book_em)
    TextView tvBookEm;
    @BindView(R.id.tv_comment_em)
    TextView tvCommentEm;
    @BindView(R.id.tv_more_medal)
    TextView tvMoreMedal;
    @BindView(R.id.rl_photo)
    RelativeLayout rlPhoto;
    @BindView(R.id.ll_time)
    LinearLayout llTime;
    @BindView(R.id.cv_add)
    CardView cvAdd;
    @BindView(R.id.iv_add)
    ImageView ivAdd;
    @BindView(R.id.att_text)
    TextView attText;
    @BindView(R.id.book_lable)
    TextView bookLable;
    @BindView(R.id.comment_lable)
    TextView commentLable;
    @BindView(R.id.rv_comment)
    RecyclerView rvComment;
    @BindView(R.id.tv_comment_error)
    TextView tvCommentError;
    @BindView(R.id.ll_idea_num)
    View ll_idea_num;
    @BindView(R.id.tv_idea_num)
    TextView tvIdeaNum;
    @BindView(R.id.rv_idea)
    RecyclerView recyclerView_idea;
    @BindView(R.id.tv_idea_footer)
    TextView tvIdeaFooter;

    /**
     * Each adapter wraps one of the lists below; the handlers change those lists in place and then
     * call notifyDataSetChanged, so the lists must never be replaced by new objects.
     */
    BookShelfAdapter bookShelfAdapter;
    CommentAdapter commentAdapter;
    MedalAdapter medalAdapter;
    IdeaAdapter ideaAdapter;

    View loadingView;
    View toolBarBg;
    View toolBar;
    Activity activity;


    /**
     * Scroll distance used by onScrollChanged to fade the toolbar; set in setTopLayoutheight from
     * the header height.
     */
    private float cover_bg_height;
    private float toolbar_height;
    private TextView textView_title;
    /**
     * Status bar height, read in initView and again in setTopLayoutheight; on KitKat and later it
     * is added to the toolbar background height and to cover_bg_height.
     */
    private int statusHeight;


    /**
     * Bookshelf and medal lists are cleared and refilled on each full profile reply; the comment
     * list keeps at most two entries.
     */
    List<UserHomePageBean.ReadingRFBean.ItemsBeanX> bookShelfItems = new ArrayList<>();
    List<CommentBean.ItemsBean> comments = new ArrayList<>();
    List<UserHomePageBean.BookFansBean.ItemsBean> bookFans = new ArrayList<>();
    /**
     * Note rows are appended page after page; nothing in this class clears this list, so each
     * footer click extends it.
     */
    List<JSONObject> ideas = new ArrayList<>();

    /**
     * Header height in pixels, derived as 41% of the screen width.
     */
    int mineHeaderHeight;
    private StringSyncThread searchSyncThread;
    private StringSyncThread commentSyncThread;
    private StringSyncThread addSyncThread;
    Unbinder unbinder;
    /**
     * Display name as shown in the header, truncated to nine characters; getIdeaList copies it
     * into every note row.
     */
    String userName;
    //头像
    String headImage;
    //是否是自己的主页
    boolean isMaster;

    /**
     * Message "what" codes that route each StringSyncThread reply to its branch in handleMessage;
     * they only need to differ from each other.
     */
    private final int REQUEST_SEARCH = 2048;
    private final int REQUEST_COMMENT = 2049;
    private final int REQUEST_ADD = 2050;

    /**
     * Request code for the following list opened from ll_care; onActivityResult checks it to
     * refresh the counters.
     */
    public final static int FANSLISTREQUESTCODE = 1001;


    //判断是否允许加关注、取消关注
    private boolean add_b = false;
    /**
     * Set when a follow request is sent and cleared when its REQUEST_ADD reply arrives, whether or
     * not it succeeded, so repeated taps cannot send a second request before then.
     */
    private boolean add_lock = false;

    //是否更新关注数量
    private boolean isUpDataFansCount;

    /**
     * Page number for the note list. It starts at 1 and the footer click increments it before
     * refetching.
     */
    private int idaaPage = 1;
    private final int ideaPageSize = 10;


    /**
     * The system re-creates fragments through a public no-argument constructor; all input arrives
     * through the arguments ("userId", "isMaster").
     */
    public UserHomePageFragment() {
        // Required empty public constructor
    }


    /**
     * Keeps the host as an Activity for toasts and layout managers; the cast throws if the
     * fragment is attached to a context that is not an Activity.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
    }

    /**
     * Runs for every reply posted by the three StringSyncThread requests. onDestory comes from the
     * base class; once it is set the method returns false without touching any views. An empty
     * reply string counts as a failed request and goes to the else branch.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (onDestory) {
            return false;
        }

        String json = (String) msg.obj;

        if (!TextUtils.isEmpty(json)) {

            // Any non-empty reply, whatever its type, hides the shared loading overlay.
            loadingView.setVisibility(View.INVISIBLE);

            switch (msg.what) {
                case REQUEST_SEARCH:
                    errorView.setVisibility(View.INVISIBLE);
                    svLayout.setVisibility(View.VISIBLE);
                    UserHomePageBean userHomePageBean = JsonUtil.JsonToBean(json, UserHomePageBean.class);
                    if (userHomePageBean.isResult()) {
                        // The notice icon appears only on the first successful load ever: the
                        // stored marker makes every later load hide it.
                        if (TextUtils.isEmpty(ConfigService.getStringValue("persion_page_pop"))) {
                            ivNotice.setVisibility(View.VISIBLE);
                            ConfigService.saveValue("persion_page_pop", "noticed");
                        } else {
                            ivNotice.setVisibility(View.GONE);
                        }

                        //关注成功之后刷新界面粉丝、关注数量
                        if (isUpDataFansCount) {
                            tvFans.setText(userHomePageBean.getFansCount() + "人");
                            tvCare.setText(userHomePageBean.getConcernCount() + "人");
                            isUpDataFansCount = false;
                            return true;
                        }

                        setUserInfo(userHomePageBean);

                        // Both lists are cleared before refilling, so a reload replaces the items
                        // instead of duplicating them.
                        bookFans.clear();
                        bookShelfItems.clear();

                        if (userHomePageBean.getBookFans() != null && userHomePageBean.getBookFans().getItems() != null && userHomePageBean.getBookFans().getItems().size() > 0) {
                            tvMedalEm.setVisibility(View.GONE);
                            bookFans.addAll(userHomePageBean.getBookFans().getItems());
                            medalAdapter.notifyDataSetChanged();
                            // The more-medals link depends on the server total: a total of 7 shows
                            // it, a total of 6 hides it.
                            if (userHomePageBean.getBookFans().getTotalCount() > 6) {
                                tvMoreMedal.setVisibility(View.VISIBLE);
                            } else {
                                tvMoreMedal.setVisibility(View.GONE);
                            }
                        } else {
                            tvMedalEm.setVisibility(View.VISIBLE);
                            tvMoreMedal.setVisibility(View.GONE);
                        }


                        if (userHomePageBean.getReadingRF() != null && userHomePageBean.getReadingRF().getItems() != null && userHomePageBean.getReadingRF().getItems().size() > 0) {
                            tvBookEm.setVisibility(View.GONE);
                            bookShelfItems.addAll(userHomePageBean.getReadingRF().getItems());
                            bookShelfAdapter.notifyDataSetChanged();

                            // The shelf count in brackets is the server's totalCount, not the
                            // number of items received; the more link appears when that total
                            // exceeds 4.
                            tvShelfNum.setText("(" + userHomePageBean.getReadingRF().getTotalCount() + ")");
                            if (userHomePageBean.getReadingRF().getTotalCount() > 4) {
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
                        svLayout.setVisibility(View.INVISIBLE);
                    }
                    break;
                // Only the first two returned comments are kept. The more link depends on the
                // number of items returned on this page, not on totalCount: with 3 items returned
                // it shows, with 2 it stays hidden.
                case REQUEST_COMMENT:
                    tvCommentError.setVisibility(View.GONE);
                    CommentBean commentBean = JsonUtil.JsonToBean(json, CommentBean.class);
                    if (commentBean.isResult()) {
                        comments.clear();
                        if (commentBean.getItems() != null && commentBean.getItems().size() > 0) {
                            tvCommentEm.setVisibility(View.GONE);
                            tvCommentNum.setText("(" + commentBean.getTotalCount() + ")");
                            if (commentBean.getItems().size() > 2) {
                                comments.add(commentBean.getItems().get(0));
                                comments.add(commentBean.getItems().get(1));
                            } else {
                                comments.addAll(commentBean.getItems());
                            }
                            commentAdapter.notifyDataSetChanged();
                            if (commentBean.getItems().size() > 2) {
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
                        // A failed comment reply turns the error text into a tap target;
                        // onViewClicked routes that tap to getCommentData(true).
                        tvCommentError.setVisibility(View.VISIBLE);
                        tvCommentError.setText("加载失败，点击重新获取");
                    }
                    break;
                case REQUEST_ADD:
                    // The lock is released first, so the button works again whatever the result.
                    add_lock = false;
                    AddFollowBean followBean = JsonUtil.JsonToBean(json, AddFollowBean.class);
                    if (followBean.isResult()) {

                        Toast.makeText(activity, followBean.getMessage(), Toast.LENGTH_SHORT).show();
                        // isIsConcore true means the user is now followed: the button shows the
                        // followed style, and add_b becomes false so the next tap sends an
                        // unfollow.
                        if (followBean.isIsConcore()) {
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

                        // Refetches the profile in count-only mode so the fans and following
                        // counters match the new state without rebuilding the page.
                        isUpDataFansCount = true;
                        getPageData();

                    } else {
                        Toast.makeText(activity, followBean.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    break;
            }

        } else {

            // Failure path: only a failed profile request swaps in the error view, a failed
            // comment request shows the retry text, and a failed follow request only releases the
            // lock.
            if (msg.what == REQUEST_SEARCH) {
                errorView.setVisibility(View.VISIBLE);
                svLayout.setVisibility(View.INVISIBLE);
            }
            loadingView.setVisibility(View.INVISIBLE);

            if (msg.what == REQUEST_COMMENT) {
                tvCommentError.setVisibility(View.VISIBLE);
                tvCommentError.setText("加载失败，点击重新获取");
            }

            if (msg.what == REQUEST_ADD) {
                add_lock = false;
            }
        }


        return true;
    }


    /**
     * Fills the header from a full profile reply. The headImage null check runs before headImage
     * is assigned below, so the note list is requested only on the first full load. Later pages
     * come only from the footer click.
     */
    private void setUserInfo(UserHomePageBean userHomePageBean) {

        if (headImage == null) {
            if (userHomePageBean.isIsMe()) {
                getIdeaList();

            } else {
                recyclerView_idea.setVisibility(View.GONE);
                tvIdeaFooter.setVisibility(View.GONE);
                ll_idea_num.setVisibility(View.GONE);
            }
        }

        // Builds the avatar URL by prefixing the relative icon path from the reply.
        headImage = "https://img.example" + userHomePageBean.getUserVO().getIconUrlDefault();

        ImageLoader.getInstance().displayImage(headImage, mineHeadIcon, ImageLoaderOptUtils.getHeaderOpt());

        // Names longer than nine characters are cut: a 12-character name becomes its first nine
        // characters plus "...". The cut form is also stored in userName and later copied into the
        // note rows.
        if (userHomePageBean.getUserVO().getName().length() <= 9) {
            mineUserName.setText(userHomePageBean.getUserVO().getName());
            userName = userHomePageBean.getUserVO().getName();
        } else {

            String userNameNew = userHomePageBean.getUserVO().getName().substring(0, 9) + "...";
            mineUserName.setText(userNameNew);
            userName = userNameNew;
        }

        if (userHomePageBean.isIsMonthlyUser()) {
            tvBaoYue.setVisibility(View.VISIBLE);
        } else {
            tvBaoYue.setVisibility(View.INVISIBLE);
        }

        if (userHomePageBean.getUserVO().isVipUser()) {
            tvChongZhi.setVisibility(View.VISIBLE);
        } else {
            tvChongZhi.setVisibility(View.INVISIBLE);
        }


        // On the own page, non-empty reading gene, signature and birthday values are saved to
        // ConfigService; refreshUserData reads "phone_sign" back from there on resume.
        if (userHomePageBean.getPersonality() != null) {
            if (isMaster) {
                if (!TextUtils.isEmpty(userHomePageBean.getPersonality().getReadingGene())) {
                    ConfigService.saveValue("phone_preference", userHomePageBean.getPersonality().getReadingGene());
                }

                if (!TextUtils.isEmpty(userHomePageBean.getPersonality().getSignature())) {
                    ConfigService.saveValue("phone_sign", userHomePageBean.getPersonality().getSignature());
                }

                if (!TextUtils.isEmpty(userHomePageBean.getPersonality().getBirthdayStr())) {
                    ConfigService.saveValue("phone_birth", userHomePageBean.getPersonality().getBirthdayStr());
                }
            }


            // Signatures longer than 30 characters are cut to the first 30 plus "...". An empty
            // signature gets a default text that depends on isMaster.
            if (!TextUtils.isEmpty(userHomePageBean.getPersonality().getSignature())) {
                tvSign.setText(userHomePageBean.getPersonality().getSignature());
                if (!TextUtils.isEmpty(userHomePageBean.getPersonality().getSignature())) {
                    if (userHomePageBean.getPersonality().getSignature().length() <= 30) {
                        tvSign.setText(userHomePageBean.getPersonality().getSignature());
                    } else {
                        String signNew = userHomePageBean.getPersonality().getSignature().substring(0, 30) + "...";
                        tvSign.setText(signNew);
                    }
                }
            } else {
                if (isMaster) {
                    tvSign.setText("您还没有设置签名哦~");
                } else {
                    tvSign.setText("Ta忙着看书，什么都没有说~");
                }
            }
            // Sex code 0 hides the icon but keeps its space, 1 and 2 pick the two gender images,
            // and any other value leaves the icon as it was.
            switch (userHomePageBean.getPersonality().getSex()) {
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
            }
        } else {
            // With no personality data at all, the default signature text is used and the gender
            // icon is removed from the layout (GONE).
            if (isMaster) {
                tvSign.setText("您还没有设置签名哦~");
            } else {
                tvSign.setText("Ta忙着看书，什么都没有说~");
            }

            ivGender.setVisibility(View.GONE);
        }


        tvTime.setText(userHomePageBean.getDays() + "天");
        tvFans.setText(userHomePageBean.getFansCount() + "人");
        tvCare.setText(userHomePageBean.getConcernCount() + "人");

        // On another user's page the follow button follows isConcern from the reply and sets add_b
        // to match; on the own page only the edit entry is shown.
        if (!isMaster) {
            cvAdd.setVisibility(View.VISIBLE);
            tvEdit.setVisibility(View.GONE);

            if (userHomePageBean.isConcern()) {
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
        } else {
            cvAdd.setVisibility(View.GONE);
            tvEdit.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Order matters here: views must be bound before initView and the sizing; setUserConfig must
     * set isMaster and the texts before any reply arrives; initAdapter must create the adapters
     * before the handler calls notifyDataSetChanged on them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fg_user_home_page, container, false);

        unbinder = ButterKnife.bind(this, view);

        initView(view);
        setTopLayoutheight();
        textView_title.setAlpha(0);
        svLayout.setOnScrollListener(this);
        setUserConfig();
        initAdapter();
        getPageData();

        //获取评论
        getCommentData(false);


        return view;
    }

    /**
     * 获取页面数据
     */
    private void getPageData() {


        // In count-only mode the content stays visible, so only the loading overlay appears and
        // the page does not blank out.
        if (!isUpDataFansCount) {
            svLayout.setVisibility(View.INVISIBLE);
        }
        loadingView.setVisibility(View.VISIBLE);

        // The reply is posted to handler with REQUEST_SEARCH; the user id in the path comes from
        // the fragment arguments.
        searchSyncThread = new StringSyncThread(handler, "/accounts/info/" + getArguments().getInt("userId"), REQUEST_SEARCH);
        searchSyncThread.execute(new EnumMethodType[0]);
    }


    /**
     * 获取评论
     */
    private void getCommentData(boolean loadMore) {

        String url = Constants.ANDROID_URL_COMMENT + "/" + getArguments().getInt("userId") + "?page=1&pageSize=10";
        if (loadMore) {
            loadingView.setVisibility(View.VISIBLE);
            tvCommentError.setText("");
        }
        commentSyncThread = new StringSyncThread(handler, url, REQUEST_COMMENT);
        commentSyncThread.execute(new EnumMethodType[0]);
    }

    /**
     * 获取段落笔记
     * 只有自己主页才不会隐藏
     */
    private void getIdeaList() {

        // Request parameters for one page of notes: the current idaaPage and a fixed page size of
        // 10.
        Map<String, String> map = new HashMap<>(16);
        map.put("page", String.valueOf(idaaPage));
        map.put("pageSize", String.valueOf(ideaPageSize));

        new NetModel().doGet(SolviRoApi.MINE_ALL_PARAGRAPH_COMMENT, map, new INetCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {

                // If either "result" or "resultFilter" is missing, the count header and the footer
                // are hidden and nothing is added.
                JSONObject result = JsonUtil.getJSONObject(jsonObject, "result");
                JSONObject resultFilter = JsonUtil.getJSONObject(result, "resultFilter");

                if (result == null || resultFilter == null) {
                    ll_idea_num.setVisibility(View.GONE);
                    tvIdeaFooter.setVisibility(View.GONE);
                    return;
                }


                // The count header shows reviewCount from the reply, for example "(12)".
                int reviewCount = JsonUtil.getInt(result, "reviewCount");
                ll_idea_num.setVisibility(View.VISIBLE);
                tvIdeaNum.setText("(" + reviewCount + ")");

                JSONArray items = JsonUtil.getJSONArray(resultFilter, "items");
                // An empty page hides both the list and the count header shown just above.
                if (items == null || items.length() == 0) {
                    recyclerView_idea.setVisibility(View.GONE);
                    ll_idea_num.setVisibility(View.GONE);
                } else {
                    // Each note gets the owner's headImage and userName added as "headUrl" and
                    // "userName", so the adapter can draw them on every row.
                    for (int i = 0; i < items.length(); i++) {
                        JSONObject jb = JsonUtil.getJSONObject(items, i);
                        JsonUtil.put(jb, "headUrl", headImage);
                        JsonUtil.put(jb, "userName", userName);
                        ideas.add(jb);
                    }
                    ideaAdapter.notifyDataSetChanged();
                }

                // The footer stays visible as a load-more link only while "haveNextPage" is true.
                if (JsonUtil.getBoolean(resultFilter, "haveNextPage")) {

                    tvIdeaFooter.setVisibility(View.VISIBLE);
                    tvIdeaFooter.setText("点击加载更多...");
                } else {
                    tvIdeaFooter.setVisibility(View.GONE);
                }

            }

            @Override
            public void onFail(String s) {
                // On failure the whole note section (list, count header and footer) is hidden.
                recyclerView_idea.setVisibility(View.GONE);
                ll_idea_num.setVisibility(View.GONE);
                tvIdeaFooter.setVisibility(View.GONE);
            }
        });
    }


    /**
     * 添加关注
     *
     * @param concernId 用户id
     */
    private void addFollow(int concernId, boolean state) {

        loadingView.setVisibility(View.VISIBLE);

        String url = "/set/concern?concernId=" + concernId + "&isConcern=" + state;
        addSyncThread = new StringSyncThread(handler, url, REQUEST_ADD);
        addSyncThread.execute(new EnumMethodType[0]);
    }

    /**
     * isMaster is read here, before any reply is handled, because setUserInfo and the click
     * handlers branch on it.
     */
    private void setUserConfig() {
        isMaster = getArguments().getBoolean("isMaster");

        if (isMaster) {
            textView_title.setText("个人主页");
            tvEdit.setVisibility(View.VISIBLE);
            cvAdd.setVisibility(View.GONE);

            tvBookEm.setText("您还没有添加任何书籍~");
            tvMedalEm.setText("您还没有获得任何勋章~");
            tvCommentEm.setText("您还没有参与任何评论~");

            bookLable.setText("我的书架");
            commentLable.setText("我的评论");
        } else {
            textView_title.setText("用户主页");
            tvEdit.setVisibility(View.GONE);
            cvAdd.setVisibility(View.VISIBLE);

            tvBookEm.setText("TA还没有添加任何书籍~");
            tvMedalEm.setText("TA还没有获得任何勋章~");
            tvCommentEm.setText("TA还没有参与任何评论~");

            bookLable.setText("TA的书架");
            commentLable.setText("TA的评论");
        }


    }


    /**
     * errorView is inherited from the base class. It starts invisible and reports its retry tap
     * through clickRefresh.
     */
    private void initView(View view) {

        loadingView = view.findViewById(R.id.loading_view);
        toolBar = view.findViewById(R.id.toolbar);
        setToolBarHeight(view, toolBar);
        toolBarBg = view.findViewById(R.id.toolbar_bg);
        textView_title = view.findViewById(R.id.text_toolbar_title);
        statusHeight = ReaderApplication.getInstance().getStatusBarHeight();

        errorView = (ErrorView) view.findViewById(R.id.error_view);
        errorView.setListener(this);
        errorView.setVisibility(View.INVISIBLE);

    }

    /**
     * Sizes the header from the screen width. For a 1080 px wide screen: header 442 px (1080 ×
     * 0.41 = 442.8), centre block 265 px high (× 0.6) with a 70 px bottom margin (× 0.16), and the
     * photo block 265 px wide.
     */
    private void setTopLayoutheight() {

        float ratio = 0.41f;
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        mineHeaderHeight = (int) (displayMetrics.widthPixels * ratio);

        int centerHeight = (int) (mineHeaderHeight * 0.6);
        int centerMarginH = (int) (mineHeaderHeight * 0.16);

        int photoHeight = centerHeight;

        ViewGroup.LayoutParams lp = mineHeader.getLayoutParams();
        lp.height = mineHeaderHeight;

        mineHeader.setLayoutParams(lp);

        RelativeLayout.LayoutParams centerLp = (RelativeLayout.LayoutParams) rlCenter.getLayoutParams();

        centerLp.height = centerHeight;
        centerLp.setMargins(0, 0, 0, centerMarginH);
        rlCenter.setLayoutParams(centerLp);

        RelativeLayout.LayoutParams photoLp = (RelativeLayout.LayoutParams) rlPhoto.getLayoutParams();
        photoLp.width = photoHeight;

        rlPhoto.setLayoutParams(photoLp);
        //底部距离

        int voteMarginBottom = (int) getResources().getDimension(R.dimen.book_detail_vote_height);
        // The fade distance is the header height minus the vote dimension. On KitKat and later the
        // toolbar background is made taller by the status bar height, and the same amount is added
        // to this distance.
        cover_bg_height = mineHeaderHeight - voteMarginBottom;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            statusHeight = ReaderApplication.getInstance().getStatusBarHeight();

            int actinoBarH = (int) getResources().getDimension(R.dimen.toolbar_height);
            RelativeLayout.LayoutParams titleLp = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, actinoBarH + statusHeight);

            toolBarBg.setLayoutParams(titleLp);

            cover_bg_height += statusHeight;
        }
    }

    /**
     * Releases the ButterKnife bindings made in onCreateView.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Single click handler for all the listed ids; the ids that open pages pass the profile's
     * userId from the arguments.
     */
    @OnClick({R.id.img_toolbar_back, R.id.tv_edit, R.id.ll_fans, R.id.tv_medal_em, R.id.tv_more_medal, R.id
            .ll_care, R.id.tv_more_shelf, R.id.cv_add, R.id.iv_notice, R.id.tv_more_comment, R.id.tv_comment_error, R.id.tv_idea_footer})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            //返回
            case R.id.img_toolbar_back:
                getActivity().finish();
                break;
            //关注
            case R.id.cv_add:
                // Following needs a logged-in user. add_lock makes later taps do nothing until the
                // reply clears it.
                if (ReaderApplication.getInstance().userIsLogin()) {
                    if (!add_lock) {
                        addFollow(getArguments().getInt("userId"), add_b);
                        add_lock = true;
                    }
                } else {
                    Toast.makeText(activity, "请您登录后再来关注吧", Toast.LENGTH_SHORT).show();
                }
                break;
            // The fans entry opens its list through ActivityUtils with tab 1. The following entry
            // opens FansListActivity with tab 0 under FANSLISTREQUESTCODE, which is the code
            // onActivityResult checks.
            case R.id.ll_fans:
                ActivityUtils.goFansFollowActivityResult(getActivity(), getArguments().getInt("userId"), 1);
                break;
            case R.id.ll_care:
                startActivityForResult(new Intent(getActivity(), FansListActivity.class).putExtra("clickUserId", getArguments().getInt
                        ("userId")).putExtra("tabPosition", 0), FANSLISTREQUESTCODE);
                break;
            // The shelf and comment pages get an own-page or other-user title depending on
            // isMaster.
            case R.id.tv_more_shelf:
                if (isMaster) {
                    BookShelfActivity.start(getActivity(), getArguments().getInt("userId"), "我的书架");
                } else {
                    BookShelfActivity.start(getActivity(), getArguments().getInt("userId"), "TA的书架");
                }
                break;
            case R.id.tv_comment_error:
                getCommentData(true);
                break;
            case R.id.tv_more_comment:
                if (isMaster) {
                    ActivityUtils.goUserCommentActivity(getActivity(), getArguments().getInt("userId"), "我的评论");
                } else {
                    ActivityUtils.goUserCommentActivity(getActivity(), getArguments().getInt("userId"), "TA的评论");
                }
                break;
            case R.id.iv_notice:
                ivNotice.setVisibility(View.GONE);
                break;
            case R.id.tv_edit:
                startActivity(new Intent(getActivity(), UserInfoActivity.class));
                break;
            // The empty-medal text opens the medal wall with true; the more link and the medal
            // items open it with false.
            case R.id.tv_medal_em:
                if (isMaster) {
                    FansWallActivity.start(getActivity(), getArguments().getInt("userId"), "我的勋章墙", true);
                } else {
                    FansWallActivity.start(getActivity(), getArguments().getInt("userId"), "TA的勋章墙", true);
                }
                break;
            case R.id.tv_more_medal:
                if (isMaster) {
                    FansWallActivity.start(getActivity(), getArguments().getInt("userId"), "我的勋章墙", false);
                } else {
                    FansWallActivity.start(getActivity(), getArguments().getInt("userId"), "TA的勋章墙", false);
                }
                break;
            case R.id.tv_idea_footer:
                // Moves to the next page and fetches it; the new notes are appended to the
                // existing ones in getIdeaList.
                idaaPage++;
                getIdeaList();
                break;
        }
    }


    /**
     * Grid cell sizes come from the screen width. For 1080 px at density 3: book width (1080 −
     * 180) / 4 = 225 and height 312 (× 1.39); medal width (1080 − 120) / 3 = 320, height 224 (×
     * 0.7), and the two inner sizes 123 and 67.
     */
    private void initAdapter() {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int bookWidth = (int) (displayMetrics.widthPixels - 60 * displayMetrics.density) / 4;
        int medalWidth = (int) (displayMetrics.widthPixels - 40 * displayMetrics.density) / 3;
        int medalHeight = (int) (medalWidth * 0.7);
        bookShelfAdapter = new BookShelfAdapter(bookShelfItems, (int) (bookWidth * 1.39), bookWidth);
        commentAdapter = new CommentAdapter(comments);
        medalAdapter = new MedalAdapter(bookFans, medalHeight, medalWidth, (int) (medalHeight * 0.55), (int) (medalHeight * 0.3));
        rvBookshelf.setLayoutManager(new GridLayoutManager(activity, 4));
        rvComment.setLayoutManager(new GridLayoutManager(activity, 1));
        rvMedal.setLayoutManager(new GridLayoutManager(activity, 3));
        bookShelfAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes bookShelfItems directly, since that list is what the
                // adapter displays.
                openBook(bookShelfItems.get(position).getId());
            }
        });

        commentAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });


        medalAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                if (isMaster) {
                    FansWallActivity.start(getActivity(), getArguments().getInt("userId"), "我的勋章墙", false);
                } else {
                    FansWallActivity.start(getActivity(), getArguments().getInt("userId"), "TA的勋章墙", false);
                }
            }
        });


        // Nested scrolling is turned off on every list so that the outer FitObservableScrollView
        // does all the scrolling.
        rvBookshelf.setNestedScrollingEnabled(false);
        rvComment.setNestedScrollingEnabled(false);
        rvMedal.setNestedScrollingEnabled(false);

        rvBookshelf.setAdapter(bookShelfAdapter);
        rvComment.setAdapter(commentAdapter);
        rvMedal.setAdapter(medalAdapter);
        commentAdapter.notifyDataSetChanged();


        ideaAdapter = new IdeaAdapter(ideas);
        recyclerView_idea.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView_idea.setNestedScrollingEnabled(false);
        recyclerView_idea.setAdapter(ideaAdapter);

    }

    /**
     * Maps the scroll offset to the toolbar opacity. With a fade distance of 400: y = 100 gives a
     * ratio of 0.25, which becomes 0; y = 300 gives 0.75, which becomes 0.5; y = 600 gives 1.5,
     * which becomes 2 and is capped at 1. The toolbar stays transparent for the first half of the
     * distance.
     */
    @Override
    public void onScrollChanged(FitObservableScrollView scrollView, int x, int y, int oldx, int oldy) {

        float alpha = y * 1.0f / (cover_bg_height - toolbar_height);

        if (alpha < 0.5) {
            alpha = 0;
        } else {
            alpha = (alpha - 0.5f) * 2;
        }
        if (alpha > 1) {
            alpha = 1;
        }
        if (toolBarBg != null) {
            textView_title.setAlpha(alpha);
            toolBarBg.setAlpha(alpha);
        }
    }

    /**
     * Only the own page refreshes on resume, so changes saved locally (for example after editing
     * the profile) show up without a network call.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (isMaster) {
            refreshUserData();
        }
    }

    /**
     * Rewrites the header from locally stored values: the name is cut after nine characters,
     * "@!us" is removed from the icon path before the image server domain is added, and an empty
     * path falls back to the default avatar.
     */
    private void refreshUserData() {
        String nickName = ConfigService.getStringValue("userName");
        if (StringUtil.strIsNull(nickName)) {
            mineUserName.setText("尚未登录");
        } else {
            if (nickName.length() > 9) {
                String name = nickName.substring(0, 9) + "...";
                mineUserName.setText(name);
            } else {
                mineUserName.setText(nickName);
            }
        }


        String imgUrl = ConfigService.getStringValue("userIcon");

        if (StringUtil.strNotNull(imgUrl)) {
            imgUrl = imgUrl.replace("@!us", "");
        }

        if (StringUtil.strNotNull(imgUrl)) {
            imgUrl = Constants.IMG_SERVER_DOMAIN + imgUrl;
        }

        if (StringUtil.strNotNull(imgUrl)) {
            ImageLoader.getInstance().displayImage(imgUrl, mineHeadIcon,
                    ImageLoaderOptUtils.getHeaderOpt());
        } else {
            mineHeadIcon.setImageResource(R.drawable.head_pic);
        }

        String sign = ConfigService.getStringValue("phone_sign");

        // An empty stored signature leaves the current text, from the last profile reply, in
        // place.
        if (!TextUtils.isEmpty(sign)) {

            if (sign.length() <= 30) {
                tvSign.setText(sign);
            } else {
                String sign1 = sign.substring(0, 30) + "...";
                tvSign.setText(sign1);
            }
        }

        // Unlike setUserInfo, code 0 here removes the gender icon from the layout (GONE).
        switch (ConfigService.getIntValue("phone_sex")) {
            case 0:
                ivGender.setVisibility(View.GONE);
                break;
            case 1:
                ivGender.setVisibility(View.VISIBLE);
                ivGender.setImageResource(R.drawable.male_bg);
                break;
            case 2:
                ivGender.setVisibility(View.VISIBLE);
                ivGender.setImageResource(R.drawable.famale_bg);
                break;
        }
    }

    /**
     * Error-view retry: reloads the profile and the first comment page together.
     */
    @Override
    public void clickRefresh() {
        getPageData();
        getCommentData(false);
    }

    /**
     * Opens the detail page of the tapped shelf book, passing its id as the "bookId" extra.
     */
    public void openBook(int bookId) {
        Intent intent = new Intent(getActivity(), BookDetailActivity.class);
        intent.putExtra("bookId", bookId);
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from the following list triggers a count-only profile refresh;
        // other request codes and results do nothing here.
        if (requestCode == FANSLISTREQUESTCODE) {
            if (resultCode == Activity.RESULT_OK) {
                Log.e("flag", "--------------------个人主页界面数据更新了");
                isUpDataFansCount = true;
                getPageData();
            }
        }
    }
}
