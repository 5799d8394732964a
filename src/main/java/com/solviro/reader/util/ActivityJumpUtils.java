/*
 * Maps a scheme URL to an app screen and starts it. A numeric book id after "book/" is checked
 * first. After that, the first path fragment matched in the else-if chain picks the screen, so the
 * order of branches matters when a URL contains more than one fragment. A URL that matches nothing
 * opens LotteryActivity with the URL and title as extras. The order, transaction and balance
 * screens require login; when the user is not logged in, a toast is shown and logout(true) is
 * called instead.
 */
package com.solviro.reader.util;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.solviro.reader.R;
import com.solviro.reader.activity.bookLibrary.BookLibraryActivity;
import com.solviro.reader.activity.bookdetail.BookDetailActivity;
import com.solviro.reader.activity.bookhistory.BookHistoryActivity;
import com.solviro.reader.activity.home.mine.chat.AutoChatActivity;
import com.solviro.reader.activity.home.sort.SearchActivity;
import com.solviro.reader.activity.lottery.LotteryActivity;
import com.solviro.reader.activity.lottery.discount.DiscountActivity;
import com.solviro.reader.activity.setting.ConfigActivity;
import com.solviro.reader.activity.setting.FAQActivity;
import com.solviro.reader.activity.setting.FeedbackActivity;
import com.solviro.reader.activity.setting.MoneyActivity;
import com.solviro.reader.activity.setting.detail.DealCheckActivity;
import com.solviro.reader.activity.setting.detail.OrderCheckActivity;
import com.solviro.reader.activity.userinfo.BindPhoneActivity;
import com.solviro.reader.activity.userinfo.PasswordActivity;
import com.solviro.reader.application.ReaderApplication;

public class ActivityJumpUtils {
    public static boolean activityJump(Context context,String schemeUrl,String title){
        boolean isJump = false;
        if(schemeUrl!=null){
            String[] detailSrStrings = schemeUrl.split("book/");
            int detailBookId = 0;
            // Fewer than two pieces means nothing follows "book/". For example, "x/book/" splits
            // to just ["x/"], because split drops trailing empty strings.
            if (detailSrStrings != null && detailSrStrings.length >= 2) {
                detailBookId = StringUtil.str2Int(detailSrStrings[1]);
            }
            //判断是否是跳转到详情的
            if (detailBookId != 0) {
                Intent intent = new Intent(context, BookDetailActivity.class);
                intent.putExtra("bookId", detailBookId);
                context.startActivity(intent);
                isJump = true;
            }else if (schemeUrl.contains("/package") || schemeUrl.contains("/baleActivity")){//特惠打包
                Intent intent = new Intent(context, DiscountActivity.class);
                context.startActivity(intent);
                isJump = true;
            }else if (schemeUrl.contains("/orderActivity")) {//打开到订单
                // startActivities builds a back stack with MoneyActivity under OrderCheckActivity,
                // so pressing back from the orders screen returns to the balance screen.
                if (ReaderApplication.getInstance().userIsLogin()) {
                    Intent fakeOrderIntent = new Intent(context, MoneyActivity.class);
                    Intent orderIntent = new Intent(context, OrderCheckActivity.class);
                    Intent[] intentArray = {fakeOrderIntent, orderIntent};
                    // NEW_TASK allows these to start from a non-Activity context. CLEAR_TOP brings
                    // an existing instance forward by clearing what sits above it in the task.
                    fakeOrderIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    orderIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivities(intentArray);
                } else {
                    Toast.makeText(context, R.string.login_before_to_recharge, Toast.LENGTH_SHORT).show();
                    // isJump is still set to true below when the user is sent to logout instead of
                    // the screen.
                    ReaderApplication.getInstance().logout(true);
                }
                isJump = true;
            }else if (schemeUrl.contains("/dealActivity")) {//直接跳到交易记录
                if(ReaderApplication.getInstance().userIsLogin()){
                    Intent fakeOrderIntent = new Intent(context, MoneyActivity.class);
                    // Same two-screen stack as the order branch, but with the transaction record
                    // screen on top.
                    Intent orderIntent = new Intent(context, DealCheckActivity.class);
                    Intent[] intentArray = {fakeOrderIntent, orderIntent};
                    fakeOrderIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    orderIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivities(intentArray);
                }else {
                    Toast.makeText(context, R.string.login_before_to_recharge, Toast.LENGTH_SHORT).show();
                    ReaderApplication.getInstance().logout(true);
                }
                isJump = true;
            }else if (schemeUrl.contains("/moneyActivity")) {//余额界面
                if(ReaderApplication.getInstance().userIsLogin()){
                    // Opens the balance screen alone, without building a stack.
                    Intent intent = new Intent(context, MoneyActivity.class);
                    context.startActivity(intent);
                }else {
                    Toast.makeText(context, R.string.login_before_to_recharge, Toast.LENGTH_SHORT).show();
                    ReaderApplication.getInstance().logout(true);
                }
                isJump = true;
            }else if (schemeUrl.contains("/historyActivity")) {//浏览记录
                Intent intent = new Intent(context, BookHistoryActivity.class);
                context.startActivity(intent);
                isJump = true;
            }else if (schemeUrl.contains("/questionActivity")) {//常见问题
                Intent intent = new Intent(context, FAQActivity.class);
                context.startActivity(intent);
                isJump = true;
            }else if (schemeUrl.contains("/feedbackActivity")) {//意见反馈
                Intent intent = new Intent(context, FeedbackActivity.class);
                context.startActivity(intent);
                isJump = true;
            }else if (schemeUrl.contains("/searchActivity")) {//搜索
                Intent intent = new Intent(context, SearchActivity.class);
                context.startActivity(intent);
                isJump = true;
            }else if (schemeUrl.contains("/libraryActivity")) {//书库
                Intent intent = new Intent(context, BookLibraryActivity.class);
                context.startActivity(intent);
                isJump = true;
            }else if (schemeUrl.contains("/settingActivity")) {//设置
                Intent intent = new Intent(context, ConfigActivity.class);
                context.startActivity(intent);
                isJump = true;
            }else if (schemeUrl.contains("/autoChatActivity")) {//在线客服
                Intent intent = new Intent(context, AutoChatActivity.class);
                context.startActivity(intent);
                isJump = true;
            }else if (schemeUrl.contains("/bindPhoneActivity")) {//绑定手机
                Intent intent = new Intent(context, BindPhoneActivity.class);
                context.startActivity(intent);
                isJump = true;
            }else if (schemeUrl.contains("/passwordActivity")) {//设置密码
                Intent intent = new Intent(context, PasswordActivity.class);
                context.startActivity(intent);
                isJump = true;
            } else if (schemeUrl.contains("/passwordActivity")) {//设置密码
                Intent intent = new Intent(context, PasswordActivity.class);
                context.startActivity(intent);
                isJump = true;
            }else{//其它界面跳转
                Intent intent = new Intent(context, LotteryActivity.class);
                intent.putExtra("loadUrl", schemeUrl);
                intent.putExtra("title",title);
                context.startActivity(intent);
                isJump = true;
            }
        }
        // False only when schemeUrl is null; every non-null URL reaches some branch that sets
        // true.
        return isJump;
    }
}
