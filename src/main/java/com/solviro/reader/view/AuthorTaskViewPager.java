/*
 * Shows a swipeable set of task cards, one page per JSON object, with a row of indicator dots
 * under them and a callback that receives a task id on click. The constructors inflate a fixed
 * layout into this view and look up the pager and the dot row. setData then builds one card per
 * entry, fills its labels from the object's fields and hands the card list to a
 * ViewPagerAdapterView. The dots are kept in a field so the page-change listener can enable only
 * the dot that matches the selected page.
 */
package com.solviro.reader.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.ViewPagerAdapterView;
import com.solviro.reader.util.DensityUtil;
import com.solviro.reader.util.JsonUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class AuthorTaskViewPager extends LinearLayout {

     private ViewPager viewPager;
     private LinearLayout layout_container;
     private TextView textView_title;
     private LinearLayout layout_dots;
     private LayoutInflater inflater;
     /**
      * Reused across setData calls: it is cleared rather than replaced, so the card list is
      * rebuilt in place.
      */
     private ArrayList<View> viewList;
     /**
      * Indicator views in page order, where index j is enabled only while page j is selected;
      * cleared and rebuilt by each setData call that gets a non-empty list.
      */
     List<View> dots = new ArrayList<>();
     /**
      * Read when a card is tapped, not when it is built, so it can be set before or after setData;
      * while null, taps are ignored.
      */
     AuthorTaskClickListener authorTaskClickListener;

    public AuthorTaskViewPager(Context context) {
        super(context);
        initView(context);
    }

    public AuthorTaskViewPager(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);

    }

    public AuthorTaskViewPager(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * All constructors route here; the layout is inflated with this view as its parent, so the
     * findViewById lookups that follow search the inflated children.
     */
    private void initView(Context context){
        inflater = LayoutInflater.from(context);

        inflater.inflate(R.layout.layout_author_task_view_pager,this);

        viewPager = (ViewPager) findViewById(R.id.viewPager_book_detail_task);
        layout_dots = (LinearLayout) findViewById(R.id.layout_book_detail_task_dots);
        layout_container = (LinearLayout) findViewById(R.id.container);
        textView_title = (TextView) findViewById(R.id.textView_book_detail_task_title);
    }

    /**
     * A null or empty list returns at once and leaves the previous pages, dots and adapter as they
     * were; otherwise each entry becomes one page, in list order.
     */
    public void setData(List<JSONObject> data){
        if(data == null || data.size() == 0){
             return;
        }

        final int count = data.size();
        if(viewList == null) {
            viewList = new ArrayList<View>();
        }else {
            viewList.clear();
        }


        for(int i = 0; i < count; i++){
            final JSONObject js = data.get(i);
            // Inflated with a null root, so the card is not attached here.
            View view = inflater.inflate(R.layout.list_item_book_detail_task,null);
            TextView tv_prize_size,tv_time, tv_shelf, tv_add_shelf,tv_jiangli;
            tv_prize_size = (TextView) view.findViewById(R.id.tv_prize_size);
            tv_time = (TextView) view.findViewById(R.id.tv_date);
            tv_shelf = (TextView) view.findViewById(R.id.tv_shelf);
            tv_add_shelf = (TextView) view.findViewById(R.id.tv_add_shelf);
            tv_jiangli = (TextView) view.findViewById(R.id.tv_jiangli);

            // Type 1 selects the recommendation-ticket wording below, and any other value selects
            // the diamond-ticket wording.
            int type = JsonUtil.getInt(js,"type");//任务类型
            int number = JsonUtil.getInt(js,"number");   //		任务票数

            // startTime and endTime are read as epoch milliseconds and shown as month-day plus
            // 24-hour time, in the default locale and time zone.
            SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
            String st = sdf.format(new Date(JsonUtil.getLong(js,"startTime")));    // 任务开始时间
            String et = sdf.format(new Date(JsonUtil.getLong(js,"endTime")));    // 任务结束时间

            tv_prize_size.setText("任务奖池：" + JsonUtil.getInt(js,"mtb") + "岩币" );

            tv_time.setText("任务期限：" + st+ " 至 " + et );
            // For number 5 and type 1 the line reads as five recommendation tickets equal to one
            // scratch card.
            String order = number + ( type == 1 ? "张推荐票" :"张钻石票");
            tv_jiangli.setText( order + "=1张刮刮卡"   );

            // Both shelf labels are driven by the same follow flag, so they are always shown or
            // hidden together.
            tv_shelf.setVisibility(JsonUtil.getBoolean(js,"follow") ? VISIBLE : GONE);
            tv_add_shelf.setVisibility(JsonUtil.getBoolean(js,"follow") ? VISIBLE : GONE);

            // js is captured separately in each loop pass, so every card reports its own id.
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(authorTaskClickListener != null){
                        authorTaskClickListener.clickAuthorTask(JsonUtil.getInt(js,"id"));
                    }
                }
            });

            viewList.add(view);
        }

         //			如果只有一个任务
        dots.clear();
        // The old dots are removed before rebuilding, so repeated setData calls do not stack
        // indicators.
        layout_dots.removeAllViews();
        // A single page needs no indicator, so the row is hidden.
        if(count <= 1) {
            layout_dots.setVisibility(GONE);
        }else{
            layout_dots.setVisibility(VISIBLE);
            for (int i = 0; i < count; i++) {
                ImageView imageView = new ImageView(layout_dots.getContext());
                LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

                // The horizontal margin is 2.5 dp converted to pixels, while the vertical margin
                // is 2 raw pixels.
                params.setMargins(DensityUtil.dip2px(getContext(),2.5f), 2, DensityUtil.dip2px(getContext(),2.5f), 2);
                imageView.setLayoutParams(params);
                imageView.setImageResource(R.drawable.selector_dot_book_detail);
                // Only the first dot starts enabled; the others are switched on later by
                // onPageSelected.
                if (i != 0) {
                    imageView.setEnabled(false);
                }
                dots.add(imageView);
                layout_dots.addView(imageView);

            }
        }
        ViewPagerAdapterView viewPagerAdapterView = new ViewPagerAdapterView(viewList);
        viewPager.setAdapter(viewPagerAdapterView);
        // Listeners from earlier setData calls are removed first, so only one listener toggles the
        // current dots list.
        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener( new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // With a single page the dots list is empty, so this loop does nothing.
                for(int j =0; j < dots.size(); j++){
                    dots.get(j).setEnabled(i == j);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    public interface AuthorTaskClickListener{
        void clickAuthorTask(int id);
    }

    public void setOnTaskClickListener( AuthorTaskClickListener authorTaskClickListener){
        this.authorTaskClickListener = authorTaskClickListener;
    }
}
