/*
 * Shows a centered dialog with a title, a "+" coin amount and a description line, and passes a
 * close-view tap to a caller-set listener. Constructor arguments are kept in fields with no
 * setters. init writes them into the views, and onCreate calls it when the dialog is first
 * created.
 */
package com.solviro.reader.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.OnClick;

import com.solviro.reader.R;

public class ConfirmSignDialog extends Dialog {
  private Context context;
  private String title;
  private int coinNum;
  /**
   * Set it through setClicklistener before the close view can be tapped; the inner listener calls
   * doCancel with no null check.
   */
  private ClickListenerInterface clickListenerInterface;
  View dialogClose;
  TextView tvDialogTitle;
  TextView tvDialogMoney;
  TextView tvDes;

  private String des;

  @OnClick({ R.id.dialog_close })
  public void onViewClicked() {
  }

  public interface ClickListenerInterface {
    public void doCancel();
  }

  public ConfirmSignDialog(Context context, String title, int coinNum, String des) {
    super(context, R.style.sign_dialog);
    this.context = context;
    this.title = title;
    this.coinNum = coinNum;
    this.des = des;
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    init();
  }

  public void init() {

    View view = LayoutInflater.from(context).inflate(R.layout.dialog_sign_success, null);
    setContentView(view);
    tvDialogTitle = (TextView) findViewById(R.id.tv_dialog_title);
    tvDialogMoney = (TextView) findViewById(R.id.tv_dialog_money);
    dialogClose = (View) findViewById(R.id.dialog_close);
    tvDes = (TextView) findViewById(R.id.tv_des);
    tvDes.setText(des);
    tvDialogTitle.setText(title);
    // Only a "+" prefix is added, so a coinNum of 10 reads "+10" and -3 reads "+-3".
    tvDialogMoney.setText("+" + coinNum);

    dialogClose.setOnClickListener(new clickListener());
    getWindow().setGravity(Gravity.CENTER);
  }

  public void setClicklistener(ClickListenerInterface clickListenerInterface) {
    this.clickListenerInterface = clickListenerInterface;
  }

  class clickListener implements View.OnClickListener {

    private clickListener() {
    }

    @Override public void onClick(View v) {
      switch (v.getId()) {

        case R.id.dialog_close:
          clickListenerInterface.doCancel();
          break;
      }
    }
  }
}
