/*
 * Shows one centred black TextView page per string in the list inside a ViewPager, and uses the
 * same string as the page title. instantiateItem adds the page to the container and returns the
 * TextView itself as the page key. That is why isViewFromObject compares by identity and
 * destroyItem casts the key back to a View.
 */
package com.solviro.reader.activity.home.BookStore;

import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

public class ExamplePagerAdapter extends PagerAdapter {
    private List<String> mDataList;

    public ExamplePagerAdapter(List<String> dataList) {
        mDataList = dataList;
    }

    @Override
    public int getCount()
    {
        // A null list gives zero pages, so the pager never calls instantiateItem.
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        TextView textView = new TextView(container.getContext());
        textView.setText(mDataList.get(position));
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.BLACK);
        textView.setTextSize(24);

        container.addView(textView);

        return textView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object)
    {
        // The page is found again by its text. For example, if the list goes from ["A","B"] to
        // ["B"], page "B" moves to index 0 and page "A" gets POSITION_NONE, so the pager destroys
        // it.
        String afterTitle = ((TextView) object).getText().toString();
        int index = mDataList.indexOf(afterTitle);
        if (index >= 0)
        {
            return index;
        }
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(final int position) {
        return mDataList.get(position);
    }
}
