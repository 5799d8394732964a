/*
 * Connects the views of an inflated layout to fields of a MineFragment and sends their clicks to
 * the fragment's single onClick method, then undoes all of it on request. The constructor looks up
 * each required view by id in the given root, casts it to the field's type where one is declared,
 * and stores it on the fragment. For clickable views it also keeps its own reference and attaches
 * a debouncing listener. unbind is the inverse: it nulls every fragment field, then detaches and
 * drops each listener, and it may run only once per instance.
 */
package com.solviro.reader.activity.home.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solviro.reader.R;

/**
 * Holds the fragment plus one private View per clickable id, so unbind can remove listeners even
 * for views the fragment itself keeps no field for.
 */
public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind, which clears it; unbind uses this null
   * state to reject a second call.
   */
  private MineFragment target;

  /**
   * Each click* field below is the same view object that received a listener in the constructor;
   * it exists only so unbind can call setOnClickListener(null) on it and then release it.
   */
  private View clickToastMineDamond;

  private View clickMineSign;

  private View clickToastMineRecomm;

  private View clickTransactionRecord;

  private View clickBeansShop;

  private View clickMineCard;

  private View clickMineInvite;

  private View clickLlHyZengBi;

  private View clickLlHyHeiDou;

  private View clickRecentRead;

  private View clickMineMoney;

  private View clickMineHistory;

  private View clickMineQuestions;

  private View clickMineSettings;

  private View clickMineChat;

  private View clickMinePoint;

  private View clickMineWithdraw;

  private View clickMineMessage;

  private View clickRlMineHeader;

  private View clickLlMineActivity;

  private View clickMineGiftExchange;

  private View clickLlMineIdea;

  /**
   * Like clickLlMineIdea and clickMineExchangeCommand, this view is bound for clicks only; the
   * fragment gets no field for it, so this is the binding's only handle on it.
   */
  private View clickLlHyYanBi;

  private View clickMineExchangeCommand;

  /**
   * Must run after source has been inflated with the fragment's layout: every lookup is required,
   * so a single absent id or mismatched type stops the constructor with an exception and leaves
   * the fragment partly bound.
   */
  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    // Reused scratch variable; each clickable block overwrites it, so the click* field assignment
    // must happen before the next lookup replaces it.
    View view;
    // findRequiredView throws an IllegalStateException when the id is not found, and its message
    // quotes the given description, e.g. "field 'toast_mine_damond' and method 'onClick'", naming
    // both the field and the handler that needed it.
    view = Utils.findRequiredView(source, R.id.toast_mine_damond, "field 'toast_mine_damond' and method 'onClick'");
    // castView checks the already found view against LinearLayout and throws with the same kind of
    // message if it is some other class, so the layout must declare this id as a LinearLayout or
    // subclass.
    target.toast_mine_damond = Utils.castView(view, R.id.toast_mine_damond, "field 'toast_mine_damond'", LinearLayout.class);
    clickToastMineDamond = view;
    // DebouncingOnClickListener drops further clicks until it re-enables itself on the main
    // thread, so a fast double tap on this row reaches the fragment once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every clickable view forwards to this same method, so the fragment tells them apart
        // inside onClick, most likely by the view's id.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_sign, "field 'mine_sign' and method 'onClick'");
    target.mine_sign = Utils.castView(view, R.id.mine_sign, "field 'mine_sign'", LinearLayout.class);
    clickMineSign = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views bound with plain findRequiredView and no cast are stored as View; any type in the
    // layout is accepted for these.
    target.view_damond_line = Utils.findRequiredView(source, R.id.view_damond_line, "field 'view_damond_line'");
    view = Utils.findRequiredView(source, R.id.toast_mine_recomm, "field 'toast_mine_recomm' and method 'onClick'");
    target.toast_mine_recomm = Utils.castView(view, R.id.toast_mine_recomm, "field 'toast_mine_recomm'", LinearLayout.class);
    clickToastMineRecomm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.transaction_record, "field 'transaction_record' and method 'onClick'");
    target.transaction_record = Utils.castView(view, R.id.transaction_record, "field 'transaction_record'", LinearLayout.class);
    clickTransactionRecord = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.beans_shop, "field 'beans_shop' and method 'onClick'");
    target.beans_shop = Utils.castView(view, R.id.beans_shop, "field 'beans_shop'", LinearLayout.class);
    clickBeansShop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The id and field names differ here: id mine_card fills field cardView, and a missing view
    // reports "field 'cardView'", so search by the id when tracing the layout.
    view = Utils.findRequiredView(source, R.id.mine_card, "field 'cardView' and method 'onClick'");
    target.cardView = Utils.castView(view, R.id.mine_card, "field 'cardView'", LinearLayout.class);
    clickMineCard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_invite, "field 'mine_invite' and method 'onClick'");
    target.mine_invite = Utils.castView(view, R.id.mine_invite, "field 'mine_invite'", LinearLayout.class);
    clickMineInvite = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mine_invite_line = Utils.findRequiredView(source, R.id.mine_invite_line, "field 'mine_invite_line'");
    target.view_line_cardbottom = Utils.findRequiredView(source, R.id.view_line_cardbottom, "field 'view_line_cardbottom'");
    target.tv_beans_line = Utils.findRequiredView(source, R.id.tv_beans_line, "field 'tv_beans_line'");
    view = Utils.findRequiredView(source, R.id.ll_hy_zeng_bi, "field 'll_hy_zeng_bi' and method 'onClick'");
    // No cast step: the field takes the found view directly as a View, so this id may be any
    // widget type in the layout.
    target.ll_hy_zeng_bi = view;
    clickLlHyZengBi = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.view_zengbi_line = Utils.findRequiredView(source, R.id.view_zengbi_line, "field 'view_zengbi_line'");
    view = Utils.findRequiredView(source, R.id.ll_hy_hei_dou, "field 'll_hy_hei_dou' and method 'onClick'");
    target.ll_hy_hei_dou = view;
    clickLlHyHeiDou = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.view_heidou_line = Utils.findRequiredView(source, R.id.view_heidou_line, "field 'view_heidou_line'");
    // findRequiredViewAsType combines lookup and cast in one call; it is used for fields that take
    // no click listener.
    target.headIconView = Utils.findRequiredViewAsType(source, R.id.mine_head_icon, "field 'headIconView'", ImageView.class);
    target.userNameView = Utils.findRequiredViewAsType(source, R.id.mine_user_name, "field 'userNameView'", TextView.class);
    // The field is typed as TextView, so this clickable id must be a TextView in the layout or
    // castView throws before the listener is attached.
    view = Utils.findRequiredView(source, R.id.textView_mine_recent, "field 'recentReadView' and method 'onClick'");
    target.recentReadView = Utils.castView(view, R.id.textView_mine_recent, "field 'recentReadView'", TextView.class);
    clickRecentRead = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.textView_point = Utils.findRequiredViewAsType(source, R.id.textView_mine_point, "field 'textView_point'", TextView.class);
    target.textView_card = Utils.findRequiredViewAsType(source, R.id.textView_mine_card, "field 'textView_card'", TextView.class);
    // balanceView, historyView, questionsView and the other fields down to messageView are stored
    // untyped, so their ids are only required to exist.
    view = Utils.findRequiredView(source, R.id.mine_money, "field 'balanceView' and method 'onClick'");
    target.balanceView = view;
    clickMineMoney = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_history, "field 'historyView' and method 'onClick'");
    target.historyView = view;
    clickMineHistory = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_questions, "field 'questionsView' and method 'onClick'");
    target.questionsView = view;
    clickMineQuestions = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_settings, "field 'settingsView' and method 'onClick'");
    target.settingsView = view;
    clickMineSettings = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_chat, "field 'chatView' and method 'onClick'");
    target.chatView = view;
    clickMineChat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_point, "field 'pointView' and method 'onClick'");
    target.pointView = view;
    clickMinePoint = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_withdraw, "field 'withdrawView' and method 'onClick'");
    target.withdrawView = view;
    clickMineWithdraw = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_message, "field 'messageView' and method 'onClick'");
    target.messageView = view;
    clickMineMessage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The two red-dot views are stored as plain View; the fragment can only toggle generic View
    // properties on them without a cast.
    target.redDot_message = Utils.findRequiredView(source, R.id.imageView_mine_dote_message, "field 'redDot_message'");
    target.redDot_config = Utils.findRequiredView(source, R.id.imageView_mine_dote_config, "field 'redDot_config'");
    target.tvSign = Utils.findRequiredViewAsType(source, R.id.tv_sign, "field 'tvSign'", TextView.class);
    target.redSign = Utils.findRequiredViewAsType(source, R.id.imageView_mine_sign, "field 'redSign'", ImageView.class);
    target.tvHyYanBi = Utils.findRequiredViewAsType(source, R.id.hy_yan_bi, "field 'tvHyYanBi'", TextView.class);
    target.tvHyZengBi = Utils.findRequiredViewAsType(source, R.id.hy_zeng_bi, "field 'tvHyZengBi'", TextView.class);
    target.tvHyHeiDou = Utils.findRequiredViewAsType(source, R.id.hy_hei_dou, "field 'tvHyHeiDou'", TextView.class);
    target.tvRcZuanShi = Utils.findRequiredViewAsType(source, R.id.textView_mine_money2, "field 'tvRcZuanShi'", TextView.class);
    target.tvRcTuiJian = Utils.findRequiredViewAsType(source, R.id.textView_mine_money3, "field 'tvRcTuiJian'", TextView.class);
    // The header is the only clickable view here cast to RelativeLayout; changing its layout
    // element to another type breaks this cast.
    view = Utils.findRequiredView(source, R.id.rl_mine_header, "field 'rlTop_head' and method 'onClick'");
    target.rlTop_head = Utils.castView(view, R.id.rl_mine_header, "field 'rlTop_head'", RelativeLayout.class);
    clickRlMineHeader = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvBaoYue = Utils.findRequiredViewAsType(source, R.id.tv_bao_yue, "field 'tvBaoYue'", TextView.class);
    target.tvHuiYuan = Utils.findRequiredViewAsType(source, R.id.tv_zuan_shi, "field 'tvHuiYuan'", TextView.class);
    target.tvChongZhi = Utils.findRequiredViewAsType(source, R.id.tv_chong_zhi, "field 'tvChongZhi'", TextView.class);
    target.tvId = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'tvId'", TextView.class);
    target.ivGender = Utils.findRequiredViewAsType(source, R.id.iv_gender, "field 'ivGender'", ImageView.class);
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivLogo'", ImageView.class);
    target.rlRight = Utils.findRequiredViewAsType(source, R.id.rl_right, "field 'rlRight'", RelativeLayout.class);
    target.rlLeft = Utils.findRequiredViewAsType(source, R.id.rl_left, "field 'rlLeft'", RelativeLayout.class);
    target.rlPhoto = Utils.findRequiredViewAsType(source, R.id.rl_photo, "field 'rlPhoto'", RelativeLayout.class);
    target.rlCenter = Utils.findRequiredViewAsType(source, R.id.rl_center, "field 'rlCenter'", RelativeLayout.class);
    // The field is typed as SimpleDraweeView, the Fresco image view, so this id must be that class
    // or a subclass.
    target.draweeViewRedBag = Utils.findRequiredViewAsType(source, R.id.mine_red_bag_activity, "field 'draweeViewRedBag'", SimpleDraweeView.class);
    view = Utils.findRequiredView(source, R.id.ll_mine_activity, "field 'll_mine_activity' and method 'onClick'");
    target.ll_mine_activity = view;
    clickLlMineActivity = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mineActivityLine = Utils.findRequiredView(source, R.id.mine_activity_line, "field 'mineActivityLine'");
    target.invite_bottom_line = Utils.findRequiredView(source, R.id.invite_bottom_line, "field 'invite_bottom_line'");
    view = Utils.findRequiredView(source, R.id.mine_gift_exchange, "field 'll_mine_gift_exchange' and method 'onClick'");
    target.ll_mine_gift_exchange = view;
    clickMineGiftExchange = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mine_gift_exchange_line = Utils.findRequiredView(source, R.id.mine_gift_exchange_line, "field 'mine_gift_exchange_line'");
    // The description names only the method, so if the id is missing the error says the onClick
    // binding needed it rather than a field.
    view = Utils.findRequiredView(source, R.id.ll_mine_idea, "method 'onClick'");
    clickLlMineIdea = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Click-only binding like the one above; no fragment field is touched and unbind clears only
    // the listener for this view.
    view = Utils.findRequiredView(source, R.id.ll_hy_yan_bi, "method 'onClick'");
    clickLlHyYanBi = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Last binding; once the constructor returns, every click* field is non-null, which unbind
    // relies on when it calls setOnClickListener on each without a check.
    view = Utils.findRequiredView(source, R.id.mine_exchange_command, "method 'onClick'");
    clickMineExchangeCommand = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads the target into a local before clearing the field, so the nulling below still reaches
    // the fragment after this.target is already null.
    MineFragment target = this.target;
    // A second unbind finds target null and throws here, before touching any view, because the
    // click* fields are already null at that point.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so even if a later step throws, the instance is already marked as unbound and
    // will reject further calls.
    this.target = null;

    // Nulls every field the constructor set on the fragment, so it no longer holds the view tree
    // after unbinding; code in the fragment that reads these fields afterwards sees null.
    target.toast_mine_damond = null;
    target.mine_sign = null;
    target.view_damond_line = null;
    target.toast_mine_recomm = null;
    target.transaction_record = null;
    target.beans_shop = null;
    target.cardView = null;
    target.mine_invite = null;
    target.mine_invite_line = null;
    target.view_line_cardbottom = null;
    target.tv_beans_line = null;
    target.ll_hy_zeng_bi = null;
    target.view_zengbi_line = null;
    target.ll_hy_hei_dou = null;
    target.view_heidou_line = null;
    target.headIconView = null;
    target.userNameView = null;
    target.recentReadView = null;
    target.textView_point = null;
    target.textView_card = null;
    target.balanceView = null;
    target.historyView = null;
    target.questionsView = null;
    target.settingsView = null;
    target.chatView = null;
    target.pointView = null;
    target.withdrawView = null;
    target.messageView = null;
    target.redDot_message = null;
    target.redDot_config = null;
    target.tvSign = null;
    target.redSign = null;
    target.tvHyYanBi = null;
    target.tvHyZengBi = null;
    target.tvHyHeiDou = null;
    target.tvRcZuanShi = null;
    target.tvRcTuiJian = null;
    target.rlTop_head = null;
    target.tvBaoYue = null;
    target.tvHuiYuan = null;
    target.tvChongZhi = null;
    target.tvId = null;
    target.ivGender = null;
    target.ivLogo = null;
    target.rlRight = null;
    target.rlLeft = null;
    target.rlPhoto = null;
    target.rlCenter = null;
    target.draweeViewRedBag = null;
    target.ll_mine_activity = null;
    target.mineActivityLine = null;
    target.invite_bottom_line = null;
    target.ll_mine_gift_exchange = null;
    target.mine_gift_exchange_line = null;

    // Detaching each listener breaks the link from the view back to the fragment through the
    // anonymous listener, so a view that outlives the fragment no longer calls onClick on it.
    clickToastMineDamond.setOnClickListener(null);
    clickToastMineDamond = null;
    clickMineSign.setOnClickListener(null);
    clickMineSign = null;
    clickToastMineRecomm.setOnClickListener(null);
    clickToastMineRecomm = null;
    clickTransactionRecord.setOnClickListener(null);
    clickTransactionRecord = null;
    clickBeansShop.setOnClickListener(null);
    clickBeansShop = null;
    clickMineCard.setOnClickListener(null);
    clickMineCard = null;
    clickMineInvite.setOnClickListener(null);
    clickMineInvite = null;
    clickLlHyZengBi.setOnClickListener(null);
    clickLlHyZengBi = null;
    clickLlHyHeiDou.setOnClickListener(null);
    clickLlHyHeiDou = null;
    clickRecentRead.setOnClickListener(null);
    clickRecentRead = null;
    clickMineMoney.setOnClickListener(null);
    clickMineMoney = null;
    clickMineHistory.setOnClickListener(null);
    clickMineHistory = null;
    clickMineQuestions.setOnClickListener(null);
    clickMineQuestions = null;
    clickMineSettings.setOnClickListener(null);
    clickMineSettings = null;
    clickMineChat.setOnClickListener(null);
    clickMineChat = null;
    clickMinePoint.setOnClickListener(null);
    clickMinePoint = null;
    clickMineWithdraw.setOnClickListener(null);
    clickMineWithdraw = null;
    clickMineMessage.setOnClickListener(null);
    clickMineMessage = null;
    clickRlMineHeader.setOnClickListener(null);
    clickRlMineHeader = null;
    clickLlMineActivity.setOnClickListener(null);
    clickLlMineActivity = null;
    clickMineGiftExchange.setOnClickListener(null);
    clickMineGiftExchange = null;
    clickLlMineIdea.setOnClickListener(null);
    clickLlMineIdea = null;
    clickLlHyYanBi.setOnClickListener(null);
    clickLlHyYanBi = null;
    // After the last reference is dropped the binding holds no views and no target, and any
    // further unbind call fails at the null check.
    clickMineExchangeCommand.setOnClickListener(null);
    clickMineExchangeCommand = null;
  }
}
