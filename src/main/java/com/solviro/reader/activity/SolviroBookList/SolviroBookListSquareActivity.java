/*
 * Hosts two book-list fragments in one container and switches between them. initView hides the
 * toolbar and calls changeFragment with isFirst true so both fragments are attached once. Later
 * taps on the two tabs call it with isFirst false, which only swaps which fragment is shown.
 * Fragments are looked up by tag before new ones are created, so instances the FragmentManager
 * restored are reused.
 */
package com.solviro.reader.activity.SolviroBookList;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.solviro.reader.R;
import com.solviro.reader.mvp.base.SolviroBaseFragmentActivity;

public class SolviroBookListSquareActivity extends SolviroBaseFragmentActivity {
    /**
     * Cached across calls so switching tabs keeps each fragment's state instead of recreating it.
     */
    private SolviroBookListSquareNewFragment solviroBookListSquareNewFragment;
    private SolviroBookListSquareHotFragment solviroBookListSquareHotFragment;
    private static final String TAG_NEW = "book_list_square_new";
    private static final String TAG_HOT = "book_list_square_hot";
    @BindView(R.id.fl_content)
    FrameLayout fl_content;

    @Override
    public void initView() {
        setToolBarVisible(false);
        changeFragment(0,true);
    }

    /**
     * position 0 shows the New fragment and hides Hot; position 1 shows Hot and hides New. isFirst
     * controls whether fragments are added to fl_content.
     */
    private void changeFragment(int position,boolean isFirst){
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // After the activity is recreated the FragmentManager may already hold these fragments
        // under their tags; reusing them avoids stacking duplicate fragments in fl_content.
        if (solviroBookListSquareHotFragment == null) {
            solviroBookListSquareHotFragment = (SolviroBookListSquareHotFragment) fragmentManager.findFragmentByTag(TAG_HOT);
        }
        if (solviroBookListSquareNewFragment == null) {
            solviroBookListSquareNewFragment = (SolviroBookListSquareNewFragment) fragmentManager.findFragmentByTag(TAG_NEW);
        }

        if (solviroBookListSquareHotFragment == null) {
            solviroBookListSquareHotFragment = new SolviroBookListSquareHotFragment();
        }

        if (solviroBookListSquareNewFragment == null) {
            solviroBookListSquareNewFragment = new SolviroBookListSquareNewFragment();
        }
        // isAdded guards against adding a reused fragment a second time, which the FragmentManager
        // rejects.
        if (isFirst){
            if (!solviroBookListSquareNewFragment.isAdded()) {
                transaction.add(R.id.fl_content, solviroBookListSquareNewFragment, TAG_NEW);
            }
            if (!solviroBookListSquareHotFragment.isAdded()) {
                transaction.add(R.id.fl_content, solviroBookListSquareHotFragment, TAG_HOT);
            }
        }

        transaction.show(position==0?solviroBookListSquareNewFragment:solviroBookListSquareHotFragment);
        transaction.hide(position==1?solviroBookListSquareNewFragment:solviroBookListSquareHotFragment);

        // commitAllowingStateLoss lets a tab switch commit even after the state has been saved, at
        // the cost of that change not being restored.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void initData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_solviro_book_list_square;
    }


    @OnClick({R.id.rl_new, R.id.rl_hot})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_new:
                changeFragment(0, false);
                break;
            case R.id.rl_hot:
                changeFragment(1, false);
                break;
        }
    }

}
