/*
 * Connects AuthorHomePageFragment to its inflated layout. The constructor finds each required view
 * in source, casts it to the expected widget class and stores it in the fragment's field. For
 * eight clickable views it also attaches one of the $1 to $8 listeners, each of which calls
 * onViewClicked. Those eight views are kept in this object's own fields, so unbind can detach
 * their listeners after nulling the fragment's fields. Construction runs once on the UI thread
 * after the layout exists, and unbind must then run exactly once, because a second call finds
 * target null and throws.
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
import butterknife.internal.Utils;

import com.solviro.reader.R;
import com.solviro.reader.view.AuthorHomeViewPager;
import com.solviro.reader.view.FitObservableScrollView;

public class AuthorHomePageFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by the first unbind; a null value here is how unbind detects
   * that it already ran.
   */
  private AuthorHomePageFragment target;

  /**
   * The eight click-bound views are held as plain View references so unbind can remove their
   * listeners; each one is assigned in the constructor alongside its listener.
   */
  private View viewImgBack;

  private View viewCvAdd;

  private View viewLlFans;

  private View viewLlCare;

  private View viewTvMoreShelf;

  private View viewTvMoreComment;

  private View viewTvCommentError;

  private View viewIvNotice;

  /**
   * Must run on the main thread, with source being a root that contains every listed id. A missing
   * id, or a view of another class, stops construction with an exception whose message quotes the
   * description string, and any fields set before that point stay set.
   */
  @UiThread
  public AuthorHomePageFragment_ViewBinding(final AuthorHomePageFragment target, View source) {
    this.target = target;

    View view;
    target.mineHeader = Utils.findRequiredViewAsType(source, R.id.mine_header, "field 'mineHeader'", RelativeLayout.class);
    target.rlPhoto = Utils.findRequiredViewAsType(source, R.id.rl_photo, "field 'rlPhoto'", RelativeLayout.class);
    // Clickable views take two steps instead of findRequiredViewAsType: the untyped view is found
    // first, so the same reference can be cast for the field, remembered for unbind and given its
    // listener.
    view = Utils.findRequiredView(source, R.id.img_toolbar_back, "field 'imgBack' and method 'onViewClicked'");
    target.imgBack = Utils.castView(view, R.id.img_toolbar_back, "field 'imgBack'", ImageView.class);
    viewImgBack = view;
    // Each listener gets both this binding and the fragment; a click goes straight to the fragment
    // and does not pass through the binding.
    view.setOnClickListener(new AuthorHomePageFragment_ViewBinding$1(this, target));
    target.tvAuthor = Utils.findRequiredViewAsType(source, R.id.tv_author, "field 'tvAuthor'", TextView.class);
    target.mineHeadIcon = Utils.findRequiredViewAsType(source, R.id.mine_head_icon, "field 'mineHeadIcon'", ImageView.class);
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivLogo'", ImageView.class);
    target.mineUserName = Utils.findRequiredViewAsType(source, R.id.mine_user_name, "field 'mineUserName'", TextView.class);
    target.ivGender = Utils.findRequiredViewAsType(source, R.id.iv_gender, "field 'ivGender'", ImageView.class);
    target.tvSign = Utils.findRequiredViewAsType(source, R.id.tv_sign, "field 'tvSign'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cv_add, "field 'cvAdd' and method 'onViewClicked'");
    target.cvAdd = Utils.castView(view, R.id.cv_add, "field 'cvAdd'", CardView.class);
    viewCvAdd = view;
    view.setOnClickListener(new AuthorHomePageFragment_ViewBinding$2(this, target));
    target.tvWords = Utils.findRequiredViewAsType(source, R.id.tv_words, "field 'tvWords'", TextView.class);
    target.llWords = Utils.findRequiredViewAsType(source, R.id.ll_words, "field 'llWords'", LinearLayout.class);
    target.tvFans = Utils.findRequiredViewAsType(source, R.id.tv_fans, "field 'tvFans'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_fans, "field 'llFans' and method 'onViewClicked'");
    target.llFans = Utils.castView(view, R.id.ll_fans, "field 'llFans'", LinearLayout.class);
    viewLlFans = view;
    view.setOnClickListener(new AuthorHomePageFragment_ViewBinding$3(this, target));
    target.tvCare = Utils.findRequiredViewAsType(source, R.id.tv_care, "field 'tvCare'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_care, "field 'llCare' and method 'onViewClicked'");
    target.llCare = Utils.castView(view, R.id.ll_care, "field 'llCare'", LinearLayout.class);
    viewLlCare = view;
    view.setOnClickListener(new AuthorHomePageFragment_ViewBinding$4(this, target));
    target.tvWorkNum = Utils.findRequiredViewAsType(source, R.id.tv_work_num, "field 'tvWorkNum'", TextView.class);
    // AuthorHomeViewPager and FitObservableScrollView are the app's own view classes, so the
    // layout must use these classes, or subclasses of them, at these ids or the cast fails.
    target.oneBookViewPagerOther = Utils.findRequiredViewAsType(source, R.id.oneBookViewPager_other, "field 'oneBookViewPagerOther'", AuthorHomeViewPager.class);
    target.tvShelfNum = Utils.findRequiredViewAsType(source, R.id.tv_shelf_num, "field 'tvShelfNum'", TextView.class);
    target.rvBookshelf = Utils.findRequiredViewAsType(source, R.id.rv_bookshelf, "field 'rvBookshelf'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_more_shelf, "field 'tvMoreShelf' and method 'onViewClicked'");
    target.tvMoreShelf = Utils.castView(view, R.id.tv_more_shelf, "field 'tvMoreShelf'", TextView.class);
    viewTvMoreShelf = view;
    view.setOnClickListener(new AuthorHomePageFragment_ViewBinding$5(this, target));
    target.tvCommentNum = Utils.findRequiredViewAsType(source, R.id.tv_comment_num, "field 'tvCommentNum'", TextView.class);
    target.rvComment = Utils.findRequiredViewAsType(source, R.id.rv_comment, "field 'rvComment'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_more_comment, "field 'tvMoreComment' and method 'onViewClicked'");
    target.tvMoreComment = Utils.castView(view, R.id.tv_more_comment, "field 'tvMoreComment'", TextView.class);
    viewTvMoreComment = view;
    view.setOnClickListener(new AuthorHomePageFragment_ViewBinding$6(this, target));
    target.ivAdd = Utils.findRequiredViewAsType(source, R.id.iv_add, "field 'ivAdd'", ImageView.class);
    target.attText = Utils.findRequiredViewAsType(source, R.id.att_text, "field 'attText'", TextView.class);
    target.tvPerEm = Utils.findRequiredViewAsType(source, R.id.tv_per_em, "field 'tvPerEm'", TextView.class);
    target.tvBookEm = Utils.findRequiredViewAsType(source, R.id.tv_book_em, "field 'tvBookEm'", TextView.class);
    target.tvCommentEm = Utils.findRequiredViewAsType(source, R.id.tv_comment_em, "field 'tvCommentEm'", TextView.class);
    target.rlCenter = Utils.findRequiredViewAsType(source, R.id.rl_center, "field 'rlCenter'", RelativeLayout.class);
    target.svLayout = Utils.findRequiredViewAsType(source, R.id.sv_layout, "field 'svLayout'", FitObservableScrollView.class);
    // tv_comment_error gets the same onViewClicked handler as the other seven, so the fragment
    // must handle it as one more case of that method.
    view = Utils.findRequiredView(source, R.id.tv_comment_error, "field 'tvCommentError' and method 'onViewClicked'");
    target.tvCommentError = Utils.castView(view, R.id.tv_comment_error, "field 'tvCommentError'", TextView.class);
    viewTvCommentError = view;
    view.setOnClickListener(new AuthorHomePageFragment_ViewBinding$7(this, target));
    view = Utils.findRequiredView(source, R.id.iv_notice, "field 'ivNotice' and method 'onViewClicked'");
    target.ivNotice = Utils.castView(view, R.id.iv_notice, "field 'ivNotice'", ImageView.class);
    viewIvNotice = view;
    view.setOnClickListener(new AuthorHomePageFragment_ViewBinding$8(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies target to a local before clearing the field, so the rest of the method can still
    // reach the fragment while a repeated call already sees null.
    AuthorHomePageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound field so the fragment holds no views once its layout is gone; fragment
    // code that runs after this must check these fields for null.
    target.mineHeader = null;
    target.rlPhoto = null;
    target.imgBack = null;
    target.tvAuthor = null;
    target.mineHeadIcon = null;
    target.ivLogo = null;
    target.mineUserName = null;
    target.ivGender = null;
    target.tvSign = null;
    target.cvAdd = null;
    target.tvWords = null;
    target.llWords = null;
    target.tvFans = null;
    target.llFans = null;
    target.tvCare = null;
    target.llCare = null;
    target.tvWorkNum = null;
    target.oneBookViewPagerOther = null;
    target.tvShelfNum = null;
    target.rvBookshelf = null;
    target.tvMoreShelf = null;
    target.tvCommentNum = null;
    target.rvComment = null;
    target.tvMoreComment = null;
    target.ivAdd = null;
    target.attText = null;
    target.tvPerEm = null;
    target.tvBookEm = null;
    target.tvCommentEm = null;
    target.rlCenter = null;
    target.svLayout = null;
    target.tvCommentError = null;
    target.ivNotice = null;

    // Removes each listener before dropping the reference, so a view that outlives the binding no
    // longer calls into the fragment.
    viewImgBack.setOnClickListener(null);
    viewImgBack = null;
    viewCvAdd.setOnClickListener(null);
    viewCvAdd = null;
    viewLlFans.setOnClickListener(null);
    viewLlFans = null;
    viewLlCare.setOnClickListener(null);
    viewLlCare = null;
    viewTvMoreShelf.setOnClickListener(null);
    viewTvMoreShelf = null;
    viewTvMoreComment.setOnClickListener(null);
    viewTvMoreComment = null;
    viewTvCommentError.setOnClickListener(null);
    viewTvCommentError = null;
    viewIvNotice.setOnClickListener(null);
    viewIvNotice = null;
  }
}
