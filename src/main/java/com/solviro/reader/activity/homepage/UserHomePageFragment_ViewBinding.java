/*
 * Looks up a fixed set of views inside a fragment's inflated layout, assigns each to a field of
 * the fragment, and wires twelve of them to the fragment's single onViewClicked handler. The
 * constructor does all of the binding in one pass on the UI thread. Each lookup fails with an
 * exception naming the field if the layout lacks the id or holds a view of another type. The
 * binder shares state with the fragment only through the fragment's fields and the listener
 * objects it installs, so unbind must run once, after the constructor has finished, to clear both.
 */
package com.solviro.reader.activity.homepage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solviro.reader.R;
import com.solviro.reader.view.FitObservableScrollView;

/**
 * One instance holds the binding for one fragment and one source view; after unbind the instance
 * is spent and rejects a second unbind.
 */
public class UserHomePageFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled first in unbind; a null value is how unbind detects that the
   * bindings were already cleared.
   */
  private UserHomePageFragment target;

  /**
   * This field and the eleven like it below keep each clickable view apart from the fragment's own
   * field, so unbind can still reach the view to remove its listener after it has nulled the
   * fragment's fields.
   */
  private View viewImgBack;

  private View viewCvAdd;

  private View viewLlFans;

  private View viewLlCare;

  private View viewTvMoreMedal;

  private View viewTvMoreShelf;

  private View viewTvMoreComment;

  private View viewTvMedalEm;

  private View viewTvCommentError;

  private View viewIvNotice;

  private View viewTvEdit;

  private View viewTvIdeaFooter;

  /**
   * Must run on the main thread because it touches views and sets listeners. source is the root
   * that is searched, and every id below must exist under it; otherwise binding stops at the first
   * missing id with an IllegalStateException, and the fields after it stay unset.
   */
  @UiThread
  public UserHomePageFragment_ViewBinding(final UserHomePageFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType combines the lookup and the type check; the quoted string only feeds
    // the error message.
    target.mineHeader = Utils.findRequiredViewAsType(source, R.id.mine_header, "field 'mineHeader'", RelativeLayout.class);
    // Clickable views are looked up untyped first, so the same View object can be cast into the
    // fragment's field and also kept in this class for later listener removal.
    view = Utils.findRequiredView(source, R.id.img_toolbar_back, "field 'imgBack' and method 'onViewClicked'");
    // castView throws if the view under img_toolbar_back is not an ImageView, with the description
    // naming the field.
    target.imgBack = Utils.castView(view, R.id.img_toolbar_back, "field 'imgBack'", ImageView.class);
    viewImgBack = view;
    // DebouncingOnClickListener forwards to doClick and drops repeat clicks that arrive before the
    // main thread resets it, which guards onViewClicked against double taps. The anonymous class
    // captures target, so the view holds a reference to the fragment until unbind clears the
    // listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All twelve clickable views call this same method with themselves as the argument, so the
        // fragment must tell them apart from the view it is passed.
        target.onViewClicked(v);
      }
    });
    // The cast only requires the view under sv_layout to be a FitObservableScrollView or a
    // subclass of it.
    target.svLayout = Utils.findRequiredViewAsType(source, R.id.sv_layout, "field 'svLayout'", FitObservableScrollView.class);
    target.tvBaoYue = Utils.findRequiredViewAsType(source, R.id.tv_bao_yue, "field 'tvBaoYue'", TextView.class);
    target.rlLeft = Utils.findRequiredViewAsType(source, R.id.rl_left, "field 'rlLeft'", RelativeLayout.class);
    target.tvChongZhi = Utils.findRequiredViewAsType(source, R.id.tv_chong_zhi, "field 'tvChongZhi'", TextView.class);
    target.tvZuanShi = Utils.findRequiredViewAsType(source, R.id.tv_zuan_shi, "field 'tvZuanShi'", TextView.class);
    target.rlRight = Utils.findRequiredViewAsType(source, R.id.rl_right, "field 'rlRight'", RelativeLayout.class);
    target.mineHeadIcon = Utils.findRequiredViewAsType(source, R.id.mine_head_icon, "field 'mineHeadIcon'", ImageView.class);
    target.rlPhoto = Utils.findRequiredViewAsType(source, R.id.rl_photo, "field 'rlPhoto'", RelativeLayout.class);
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivLogo'", ImageView.class);
    target.rlCenter = Utils.findRequiredViewAsType(source, R.id.rl_center, "field 'rlCenter'", RelativeLayout.class);
    target.mineUserName = Utils.findRequiredViewAsType(source, R.id.mine_user_name, "field 'mineUserName'", TextView.class);
    target.ivGender = Utils.findRequiredViewAsType(source, R.id.iv_gender, "field 'ivGender'", ImageView.class);
    target.tvSign = Utils.findRequiredViewAsType(source, R.id.tv_sign, "field 'tvSign'", TextView.class);
    // Follows the same pattern as imgBack: cv_add must be a CardView, and its clicks are routed to
    // onViewClicked.
    view = Utils.findRequiredView(source, R.id.cv_add, "field 'cvAdd' and method 'onViewClicked'");
    target.cvAdd = Utils.castView(view, R.id.cv_add, "field 'cvAdd'", CardView.class);
    viewCvAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivAdd = Utils.findRequiredViewAsType(source, R.id.iv_add, "field 'ivAdd'", ImageView.class);
    target.attText = Utils.findRequiredViewAsType(source, R.id.att_text, "field 'attText'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.llTime = Utils.findRequiredViewAsType(source, R.id.ll_time, "field 'llTime'", LinearLayout.class);
    target.tvFans = Utils.findRequiredViewAsType(source, R.id.tv_fans, "field 'tvFans'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_fans, "field 'llFans' and method 'onViewClicked'");
    target.llFans = Utils.castView(view, R.id.ll_fans, "field 'llFans'", LinearLayout.class);
    viewLlFans = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvCare = Utils.findRequiredViewAsType(source, R.id.tv_care, "field 'tvCare'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_care, "field 'llCare' and method 'onViewClicked'");
    target.llCare = Utils.castView(view, R.id.ll_care, "field 'llCare'", LinearLayout.class);
    viewLlCare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The RecyclerViews for medals, bookshelf, comments and ideas are only looked up here; this
    // class sets no adapter or layout manager on them.
    target.rvMedal = Utils.findRequiredViewAsType(source, R.id.rv_medal, "field 'rvMedal'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_more_medal, "field 'tvMoreMedal' and method 'onViewClicked'");
    target.tvMoreMedal = Utils.castView(view, R.id.tv_more_medal, "field 'tvMoreMedal'", TextView.class);
    viewTvMoreMedal = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvShelfNum = Utils.findRequiredViewAsType(source, R.id.tv_shelf_num, "field 'tvShelfNum'", TextView.class);
    target.rvBookshelf = Utils.findRequiredViewAsType(source, R.id.rv_bookshelf, "field 'rvBookshelf'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_more_shelf, "field 'tvMoreShelf' and method 'onViewClicked'");
    target.tvMoreShelf = Utils.castView(view, R.id.tv_more_shelf, "field 'tvMoreShelf'", TextView.class);
    viewTvMoreShelf = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvCommentNum = Utils.findRequiredViewAsType(source, R.id.tv_comment_num, "field 'tvCommentNum'", TextView.class);
    target.rvComment = Utils.findRequiredViewAsType(source, R.id.rv_comment, "field 'rvComment'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_more_comment, "field 'tvMoreComment' and method 'onViewClicked'");
    target.tvMoreComment = Utils.castView(view, R.id.tv_more_comment, "field 'tvMoreComment'", TextView.class);
    viewTvMoreComment = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.bookLable = Utils.findRequiredViewAsType(source, R.id.book_lable, "field 'bookLable'", TextView.class);
    target.commentLable = Utils.findRequiredViewAsType(source, R.id.comment_lable, "field 'commentLable'", TextView.class);
    target.tvBookEm = Utils.findRequiredViewAsType(source, R.id.tv_book_em, "field 'tvBookEm'", TextView.class);
    target.tvCommentEm = Utils.findRequiredViewAsType(source, R.id.tv_comment_em, "field 'tvCommentEm'", TextView.class);
    // tv_medal_em and tv_comment_error take clicks, while the nearby tvBookEm and tvCommentEm are
    // bound without listeners.
    view = Utils.findRequiredView(source, R.id.tv_medal_em, "field 'tvMedalEm' and method 'onViewClicked'");
    target.tvMedalEm = Utils.castView(view, R.id.tv_medal_em, "field 'tvMedalEm'", TextView.class);
    viewTvMedalEm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_comment_error, "field 'tvCommentError' and method 'onViewClicked'");
    target.tvCommentError = Utils.castView(view, R.id.tv_comment_error, "field 'tvCommentError'", TextView.class);
    viewTvCommentError = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_notice, "field 'ivNotice' and method 'onViewClicked'");
    target.ivNotice = Utils.castView(view, R.id.iv_notice, "field 'ivNotice'", ImageView.class);
    viewIvNotice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_edit, "field 'tvEdit' and method 'onViewClicked'");
    target.tvEdit = Utils.castView(view, R.id.tv_edit, "field 'tvEdit'", TextView.class);
    viewTvEdit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.recyclerView_idea = Utils.findRequiredViewAsType(source, R.id.rv_idea, "field 'recyclerView_idea'", RecyclerView.class);
    // ll_idea_num is bound without a type check, so the fragment's field is a plain View and any
    // view class under that id is accepted.
    target.ll_idea_num = Utils.findRequiredView(source, R.id.ll_idea_num, "field 'll_idea_num'");
    target.tvIdeaNum = Utils.findRequiredViewAsType(source, R.id.tv_idea_num, "field 'tvIdeaNum'", TextView.class);
    // This is the last of the twelve click bindings. A new clickable view added here also needs
    // its own field above and its removal in unbind; otherwise its listener, and the fragment it
    // captures, outlive the binding.
    view = Utils.findRequiredView(source, R.id.tv_idea_footer, "field 'tvIdeaFooter' and method 'onViewClicked'");
    target.tvIdeaFooter = Utils.castView(view, R.id.tv_idea_footer, "field 'tvIdeaFooter'", TextView.class);
    viewTvIdeaFooter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the fragment's fields can still be cleared after this.target is nulled.
    UserHomePageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the fields are cleared, so a repeated call fails at the check above.
    this.target = null;

    // Clearing the fragment's view fields drops its references to the old layout; fragment code
    // that reads these fields after unbind sees null.
    target.mineHeader = null;
    target.imgBack = null;
    target.svLayout = null;
    target.tvBaoYue = null;
    target.rlLeft = null;
    target.tvChongZhi = null;
    target.tvZuanShi = null;
    target.rlRight = null;
    target.mineHeadIcon = null;
    target.rlPhoto = null;
    target.ivLogo = null;
    target.rlCenter = null;
    target.mineUserName = null;
    target.ivGender = null;
    target.tvSign = null;
    target.cvAdd = null;
    target.ivAdd = null;
    target.attText = null;
    target.tvTime = null;
    target.llTime = null;
    target.tvFans = null;
    target.llFans = null;
    target.tvCare = null;
    target.llCare = null;
    target.rvMedal = null;
    target.tvMoreMedal = null;
    target.tvShelfNum = null;
    target.rvBookshelf = null;
    target.tvMoreShelf = null;
    target.tvCommentNum = null;
    target.rvComment = null;
    target.tvMoreComment = null;
    target.bookLable = null;
    target.commentLable = null;
    target.tvBookEm = null;
    target.tvCommentEm = null;
    target.tvMedalEm = null;
    target.tvCommentError = null;
    target.ivNotice = null;
    target.tvEdit = null;
    target.recyclerView_idea = null;
    target.ll_idea_num = null;
    target.tvIdeaNum = null;
    target.tvIdeaFooter = null;

    // Detaching each listener removes the reference from the view to the fragment that the
    // anonymous listeners created; the view field is then nulled as well.
    viewImgBack.setOnClickListener(null);
    viewImgBack = null;
    viewCvAdd.setOnClickListener(null);
    viewCvAdd = null;
    viewLlFans.setOnClickListener(null);
    viewLlFans = null;
    viewLlCare.setOnClickListener(null);
    viewLlCare = null;
    viewTvMoreMedal.setOnClickListener(null);
    viewTvMoreMedal = null;
    viewTvMoreShelf.setOnClickListener(null);
    viewTvMoreShelf = null;
    viewTvMoreComment.setOnClickListener(null);
    viewTvMoreComment = null;
    viewTvMedalEm.setOnClickListener(null);
    viewTvMedalEm = null;
    viewTvCommentError.setOnClickListener(null);
    viewTvCommentError = null;
    viewIvNotice.setOnClickListener(null);
    viewIvNotice = null;
    viewTvEdit.setOnClickListener(null);
    viewTvEdit = null;
    // These twelve setOnClickListener(null) calls mirror the twelve listeners set in the
    // constructor, and the two lists must stay in step.
    viewTvIdeaFooter.setOnClickListener(null);
    viewTvIdeaFooter = null;
  }
}
