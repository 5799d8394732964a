/*
 * Shows a centered dialog with a title, a coin reward line and, when the card count is positive, a
 * second reward line. A tap on the close view goes to a listener the caller sets. The constructor
 * only stores its arguments in fields. init writes them into the inflated views, and onCreate runs
 * init when the dialog is first created. The close view's tap goes through the inner clickListener
 * to doCancel.
 */
package com.solviro.reader.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.OnClick;

import com.solviro.reader.R;

public class ConfirmDialog extends Dialog {
  private Context context;
  private String title;
  private int coinNum;
  private int cardNum;
  /**
   * Must be set through setClicklistener before the close view can be tapped, because the inner
   * listener calls doCancel on it with no null check.
   */
  private ClickListenerInterface clickListenerInterface;
  LinearLayout llDialog;
  TextView tvDialogTitle;
  TextView tvDialogMoney;
  TextView tvDialogTurn;
  View dialogClose;
  TextView tvInstructionCount;

  @OnClick({ R.id.dialog_close })
  public void onViewClicked() {
  }

  public interface ClickListenerInterface {
    public void doCancel();
  }

  public ConfirmDialog(Context context, String title, int coinNum, int cardNum) {
    super(context, R.style.sign_dialog);
    this.context = context;
    this.title = title;
    this.coinNum = coinNum;
    this.cardNum = cardNum;
  }

  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    init();
  }

  public void init() {

    View view = LayoutInflater.from(context).inflate(R.layout.dialog_get_sign_gift, null);
    setContentView(view);
    tvDialogTitle = (TextView) findViewById(R.id.tv_dialog_title);
    tvDialogMoney = (TextView) findViewById(R.id.tv_dialog_money);
    tvDialogTurn = (TextView) findViewById(R.id.tv_dialog_turn);
    dialogClose = (View) findViewById(R.id.dialog_close);
    tvDialogTitle.setText(title);

    tvDialogMoney.setText("赠币 +" + coinNum);
    // A card count of zero or less hides the second reward line; the text below is set either way.
    if (cardNum <= 0) {
      tvDialogTurn.setVisibility(View.GONE);
    }
    tvDialogTurn.setText("抽奖 +" + cardNum);

    dialogClose.setOnClickListener(new clickListener());
    getWindow().setGravity(Gravity.CENTER);
  }

  public void setClicklistener(ClickListenerInterface clickListenerInterface) {
    this.clickListenerInterface = clickListenerInterface;
  }

  class clickListener implements View.OnClickListener {

    private clickListener() {
    }

    @Override
    public void onClick(View v) {
      switch (v.getId()) {

        case R.id.dialog_close:
          clickListenerInterface.doCancel();
          break;
        default:
          break;
      }
    }
  }

}
