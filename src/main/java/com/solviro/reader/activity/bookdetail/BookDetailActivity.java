/*
 * Hosts the book detail screen in a single fragment container and picks the fragment by the
 * configured site type. On first creation it adds either an SNDreamBookDetailFragment or a
 * BookDetailFragment. After recreation the fragment manager already holds one, so findFragmentById
 * returns it and nothing is added a second time. The back key is offered to the BookDetailFragment
 * before default handling.
 */
package com.solviro.reader.activity.bookdetail;

import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.KeyEvent;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.dic.EnumSiteType;
import com.solviro.reader.util.constant.Constants;

public class BookDetailActivity extends BaseFragmentActivity {
    private BookDetailFragment fragment;
    private SNDreamBookDetailFragment snDreamBookDetailFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_detail);
        if (Constants.SITE_TYPE == EnumSiteType.SN_DREAM) {
            snDreamBookDetailFragment = (SNDreamBookDetailFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_book_detail);
            if (snDreamBookDetailFragment == null) {
                snDreamBookDetailFragment = new SNDreamBookDetailFragment();
                // commitAllowingStateLoss lets the add go through even after state has been saved.
                // The cost is that this transaction is lost if the activity is later restored from
                // that saved state.
                getSupportFragmentManager().beginTransaction().add(R.id.fragment_book_detail, snDreamBookDetailFragment).commitAllowingStateLoss();
            }
        } else {
            fragment = (BookDetailFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_book_detail);
            if (fragment == null) {
                fragment = new BookDetailFragment();
                getSupportFragmentManager().beginTransaction().add(R.id.fragment_book_detail, fragment).commitAllowingStateLoss();
            }
        }
    }

    /**
     * This persistable overload is empty and does not call super, so it records nothing.
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Only the BookDetailFragment is asked. On the SN_DREAM path fragment stays null, so
            // back goes straight to the default handling. A true result from onBack consumes the
            // key.
            if (fragment != null && fragment.onBack()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
