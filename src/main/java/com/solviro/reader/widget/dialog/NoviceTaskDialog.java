/*
 * Shows a popup for a newcomer task. setNoviceInfo reads the mission type from a task record,
 * fills in the title, subtitle, description and action-button text for that type, and shows the
 * dialog at once. The views come from novice_task_layout and are bound by ButterKnife in the
 * constructor, so they already exist when setNoviceInfo writes to them. A press on the action
 * button is routed by the same mission type, either to an ActivityUtils screen launch or to a
 * DialogListener callback. For every known type that press also dismisses the dialog. dismiss in
 * turn reports onDialogDismiss to the listener, and the close icon only dismisses.
 */
package com.solviro.reader.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solviro.reader.R;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.mvp.entry.NoviceTaskInfo;
import com.solviro.reader.mvp.intentutils.ActivityUtils;
import com.solviro.reader.util.DensityUtil;

public class NoviceTaskDialog extends Dialog {

    /**
     * These are mission type codes, compared for equality with the record's mission type. Each
     * known code selects both the texts in reSetView and the action in clickSure.
     */
    public static final int NOVICE_SUBSCRIBE = 4;//定阅阅读
    public static final int NOVICE_COMMENT = 6;//评论

    public static final int NOVICE_TYPE_MONEY = 20;//去充值

    public static final int NOVICE_TYPE_READ = 2;//阅读时间领取奖励

    public static final int NOVICE_SIGN = 140;//签到

    public static final int NOVICE_REWARD = 22;

    public static final int NOVICE_TYPE_SHARE = 147;

    public static final int NOVICE_COLLECTION = 146;

    public static final int NOVICE_TYPE_INVITE = 121;

    public static final int NOVICE_FINISH = 122;

    public static final int TIMECOUNTDOWN = 133;

    public static final int NOVICE_GET_PRIZE_SUCCESS = 110;
    @BindView(R.id.tv_task_title)
    TextView tvTaskTitle;
    @BindView(R.id.tv_task)
    TextView taskLitleTitle;
    @BindView(R.id.task_des)
    TextView taskDes;
    @BindView(R.id.tv_sure_button)
    TextView tvSureButton;
    @BindView(R.id.iv_close)
    ImageView iv_close;
    private NoviceTaskInfo noviceTaskInfo;
    /**
     * It defaults to the reading type until setNoviceInfo replaces it. Both reSetView and
     * clickSure branch on this value.
     */
    private int noviceType = NOVICE_TYPE_READ;
    /**
     * The launch branches in clickSure cast this context to Activity, so those branches need the
     * dialog to be built with an Activity.
     */
    private Context context;
    private DialogListener dialogListener;

    /**
     * The host supplies these callbacks. Sharing, inviting and adding to the shelf are delegated
     * here entirely. jumpActivity is called just before the dialog starts a screen itself, and
     * onDialogDismiss fires on every dismiss call.
     */
    public interface DialogListener {
        void addBookToShelf(int bookId);

        void shareFriend(NoviceTaskInfo noviceTaskInfo);

        void invitateFriend(NoviceTaskInfo noviceTaskInfo);

        void taskFinish();

        void laterClick();

        void onDialogDismiss();

        void jumpActivity();
    }

    /**
     * Inflation and binding happen here, not in onCreate, so setNoviceInfo can write text before
     * the dialog is first shown. ButterKnife.bind builds NoviceTaskDialog_ViewBinding, which also
     * routes both clickable views to onClick.
     */
    public NoviceTaskDialog(@NonNull Context context) {
        super(context, R.style.setting_dialog);
        this.context = context;
        View popLayout = View.inflate(context, R.layout.novice_task_layout, null);
        getWindow().setContentView(popLayout);
        ButterKnife.bind(this, popLayout);
    }

    public void setDialogListener(DialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the dim is set up here, since the content view was already set in the constructor.
        // dimAmount 0.7 darkens the screen behind, and FLAG_DIM_BEHIND turns the dim on.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.dimAmount = 0.7f;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

    }

    @OnClick({R.id.iv_close, R.id.tv_sure_button})
    public void onClick(View view) {
        // Views are told apart by id. Both bound views reach this method through the binding's
        // click listeners.
        switch (view.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.tv_sure_button:
                clickSure();
                break;
            default:
                break;
        }
    }

    /**
     * The record's getResult() must be non-null, because the mission type is read from it right
     * away. reSetView ends by calling show(), so this call also displays the dialog. Calling it
     * again on a dialog that is already showing just rewrites the texts.
     */
    public void setNoviceInfo(NoviceTaskInfo noviceTaskInfo) {
        this.noviceTaskInfo = noviceTaskInfo;
        this.noviceType = this.noviceTaskInfo.getResult().getMissionType();
        reSetView();
    }

    private void reSetView() {
        // The task types share bindData and differ only in the button label. The last three cases
        // build their own texts from the record's book name, amount, level and time length.
        switch (noviceType) {
            case NOVICE_TYPE_READ:// 阅读
                bindData();
                tvSureButton.setText("立即阅读");
                break;
            case NOVICE_SIGN:// 签到
                bindData();
                tvSureButton.setText("立即签到");
                break;
            case NOVICE_SUBSCRIBE:// 定阅
                bindData();
                tvSureButton.setText("立即阅读");
                break;
            case NOVICE_COLLECTION:// 收藏
                bindData();
                tvSureButton.setText("立即收藏");
                break;
            case NOVICE_TYPE_SHARE:// 分享
                bindData();
                tvSureButton.setText("立即分享");
                break;
            case NOVICE_COMMENT:// 评论
                bindData();
                tvSureButton.setText("立即评论");
                break;
            case NOVICE_REWARD:// 打赏
                bindData();
                tvSureButton.setText("立即打赏");
                break;
            case NOVICE_TYPE_INVITE:// 邀请好友
                bindData();
                tvSureButton.setText("立即邀请");
                break;
            case NOVICE_TYPE_MONEY: // 去充值
                bindData();
                tvSureButton.setText("立即充值");
                break;
            // All texts in this case are fixed except the book name taken from the record. The
            // button then follows the same reading branch in clickSure.
            case TIMECOUNTDOWN:
                tvTaskTitle.setText("时间还没到哦~");
                taskLitleTitle.setText("等待时间去阅读吧！");
                taskDes.setText("推荐书籍《" + noviceTaskInfo.getResult().getBookName() + "》");
                tvSureButton.setText("立即阅读");
                break;

            case NOVICE_FINISH:
                tvTaskTitle.setText("恭喜您已领取" + noviceTaskInfo.getResult().getAmount() + "黑豆");
                taskLitleTitle.setText("新手任务已完成,开启阅读之旅~");
                taskDes.setText("");
                // INVISIBLE hides the description but keeps its space in the layout. bindData
                // makes it visible again if a later record has a task type.
                taskDes.setVisibility(View.INVISIBLE);
                tvSureButton.setText("书城推荐");
                break;

            // With mission status 2 at level 3, the time length is shown in hours using integer
            // division: 150 becomes 2, and anything under 60 becomes 0. In every other case the
            // raw time length is shown as minutes, together with the level number.
            case NOVICE_GET_PRIZE_SUCCESS:
                taskDes.setText("");
                tvTaskTitle.setText("恭喜您已领取" + noviceTaskInfo.getResult().getAmount() + "黑豆");
                if (noviceTaskInfo.getResult().getMissionStatus() == 2 && noviceTaskInfo.getResult().getLevel() == 3) {
                    taskLitleTitle.setText("您在" + (noviceTaskInfo.getResult().getTimeLength() / 60) + "小时之后可领取终极大奖");
                    tvSureButton.setText("我还会回来的！");
                } else {
                    taskLitleTitle.setText("您在" + noviceTaskInfo.getResult().getTimeLength() + "分钟之后可领取第" + noviceTaskInfo.getResult().getLevel() + "份礼包");
                    tvSureButton.setText("" + noviceTaskInfo.getResult().getTimeLength() + "分钟后还有哦");
                }

                break;

            // An unknown type leaves whatever text the views already hold, but show() below still
            // runs.
            default:
                break;
        }

        // Because every setNoviceInfo call ends here, the first such call is what triggers
        // onCreate.
        show();
    }

    private void changeDesMargin(int bottomMargin) {
        RelativeLayout.LayoutParams l = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        l.setMargins(DensityUtil.dip2px(ReaderApplication.getContext(), 40), 0, DensityUtil.dip2px(ReaderApplication.getContext(), 40), DensityUtil.dip2px(ReaderApplication.getContext(), bottomMargin));
        taskDes.setLayoutParams(l);
    }

    /**
     * Copies the topic, title and tooltip from the record into the three text views. It also makes
     * the description and subtitle visible again, undoing the INVISIBLE set by the finish case.
     */
    private void bindData() {
        tvTaskTitle.setText(noviceTaskInfo.getResult().getTopic());
        taskLitleTitle.setText(noviceTaskInfo.getResult().getTitle());
        taskDes.setText(noviceTaskInfo.getResult().getTooltip());
        taskDes.setVisibility(View.VISIBLE);
        taskLitleTitle.setVisibility(View.VISIBLE);
    }

    /**
     * Each branch that opens a screen first calls jumpActivity, then starts the activity using the
     * context cast to Activity, then dismisses.
     */
    private void clickSure() {
        switch (noviceType) {
            case NOVICE_TYPE_MONEY:// 去充值
                if (dialogListener != null) {
                    dialogListener.jumpActivity();
                }
                com.solviro.reader.mvp.intentutils.ActivityUtils.goNoviceMoneyActivity((Activity) context);
                dismiss();
                break;
            // The reading, subscribing and countdown types fall through into one branch. Only the
            // reading type stores the novice_open_read_task flag in ConfigService before the
            // reader opens on the record's book.
            case NOVICE_TYPE_READ:// 阅读时长领取奖励

            case NOVICE_SUBSCRIBE:// 定阅
                // 跳转阅读页面
            case TIMECOUNTDOWN:
                if (noviceType == NOVICE_TYPE_READ) {
                    ConfigService.saveValue("novice_open_read_task", true);
                }
                if (dialogListener != null) {
                    dialogListener.jumpActivity();
                }
                com.solviro.reader.mvp.intentutils.ActivityUtils.goReadActivity((Activity) context, noviceTaskInfo.getResult().getBookId(), noviceTaskInfo.getResult().getBookName(), 1845445);
                dismiss();
                break;

            case NOVICE_COMMENT:// 评论
            case NOVICE_REWARD:// 打赏
                // 跳转书籍详情
                if (dialogListener != null) {
                    dialogListener.jumpActivity();
                }
                com.solviro.reader.mvp.intentutils.ActivityUtils.goBookDetailActivity((Activity) context, noviceTaskInfo.getResult().getBookId());
                dismiss();
                break;

            case NOVICE_TYPE_INVITE:// 邀请好友
                if (dialogListener != null) {
                    dialogListener.invitateFriend(noviceTaskInfo);
                }
                dismiss();
                break;

            case NOVICE_TYPE_SHARE://分享好友
                if (dialogListener != null) {
                    dialogListener.shareFriend(noviceTaskInfo);
                }
                dismiss();
                break;

            case NOVICE_COLLECTION:// 加入书架

                if (dialogListener != null) {
                    dialogListener.addBookToShelf(noviceTaskInfo.getResult().getBookId());
                }
                dismiss();
                break;
            // Here dismiss runs before taskFinish, so the listener receives onDialogDismiss ahead
            // of taskFinish. The other branches use the reverse order.
            case NOVICE_FINISH:
                dismiss();
                if (dialogListener != null) {
                    dialogListener.taskFinish();
                }
                break;
            case NOVICE_SIGN:
                if (dialogListener != null) {
                    dialogListener.jumpActivity();
                }
                com.solviro.reader.mvp.intentutils.ActivityUtils.goSignIndexActivity((Activity) context);
                dismiss();
                break;
            case NOVICE_GET_PRIZE_SUCCESS:
                if (dialogListener != null) {
                    dialogListener.laterClick();
                }
                dismiss();
                break;

            // An unknown type does nothing, and the dialog stays open.
            default:
                break;
        }

    }

    /**
     * Every call notifies the listener after the window is removed, including calls from the close
     * icon, the action branches and outside code. A repeated call notifies again.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (dialogListener != null) {
            dialogListener.onDialogDismiss();
        }
    }
}
