/*
 * Shows a book's reviews in three swipeable tabs, one ReviewListFragment per sort type, under a
 * header for the book and a button to write a review. The ViewPager and TabView keep each other in
 * sync, and the write button shows only on the first tab. Writing requires login; after a login
 * return with result 1 the editor opens. The editor's result is forwarded to the first tab's
 * fragment held in list. The adapter fills list as fragments are created or restored.
 */
package com.solviro.reader.activity.review;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.model.domain.Book;
import com.solviro.reader.widget.ItemsView;
import com.solviro.reader.widget.TabView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ReviewListActivity extends BaseFragmentActivity implements View.OnClickListener, ItemsView.IItemsViewListener {

    private View rootView;
    private View toolBar;
    View editReview;
    private int bookId;
    private String bookName;
    private TextView tvAutherName;
    private TextView tvBookName;
    private ImageView ivBookImg;
    private TextView tvCommentNum;
    private TextView tvSort;
    private Book book;
    private ViewPager mViewPager;
    private int authorId;
    private List<ReviewListFragment> list = new ArrayList<>();
    TabView tabLayout;
    /**
     * Sort keys passed as showType. The index matches the pager position, so the array length must
     * cover getCount.
     */
    private String[] pageTypes = new String[]{"time","best","reply"};
    private final int REQUEST_CODE_LOGIN_ADD_COMMENT = 3021;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review_list);
        rootView = findViewById(R.id.root);
        toolBar = findViewById(R.id.toolbar);
        editReview = findViewById(R.id.img_edit_review);
        editReview.setOnClickListener(this);
        bookId = getIntent().getIntExtra("bookId", 0);
        authorId = getIntent().getIntExtra("authorId", 0);
        bookName = getIntent().getStringExtra("bookName");
        // book may be absent. The header image and names are then left unset.
        book = (Book) getIntent().getSerializableExtra("book");
        setToolBarHeight(rootView, toolBar);
        setToobatTitle(bookName);
        ivBookImg = (ImageView) findViewById(R.id.book_img);
        tvBookName = (TextView) findViewById(R.id.book_name);
        tvAutherName = (TextView) findViewById(R.id.tv_auther_name);
        tvCommentNum = (TextView) findViewById(R.id.tv_zan_ping_num);
        tvSort = (TextView) findViewById(R.id.sort);
        if (book != null) {
            ImageLoader.getInstance().displayImage(book.getIconUrlSmall(), ivBookImg);
            tvBookName.setText(book.getBookName());
            tvAutherName.setText(book.getAuthorName());
        }
        tabLayout = (TabView) findViewById(R.id.tab_layout);
        tabLayout.setListener(this);

        mViewPager = (ViewPager) findViewById(R.id.reviewList);
        mViewPager.setAdapter(new MainAdapter(getSupportFragmentManager()));
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tabLayout.setTabSelected(position);
                // Only the first tab shows the write button, matching the fragment that receives
                // edit results.
                if(position == 0){
                    editReview.setVisibility(View.VISIBLE);
                }else{
                    editReview.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }


        });
        mViewPager.setCurrentItem(0);
    }
    /**
     * For example, size 12 shows "12人评论" beside the given sort label.
     */
    public void setHeadInfo(int size,String type){
        tvSort.setText(type);
        tvCommentNum.setText(size + "人评论");
    }
    public class MainAdapter extends FragmentPagerAdapter {
        public MainAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each fragment gets its sort key, author id and book name as arguments. The author id
            // comes from the intent and is 0 if absent.
            ReviewListFragment fragment = new ReviewListFragment();
            Bundle b = new Bundle();
            b.putString("showType",pageTypes[position]);
            b.putInt("authorId", authorId);
            b.putString("bookName",bookName);
            fragment.setArguments(b);
            // The list fills in the order getItem runs. FragmentPagerAdapter calls getItem only
            // for positions the fragment manager does not already hold; restored ones are added
            // in instantiateItem.
            list.add(fragment);
            return fragment;
        }
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The super call returns either a restored fragment or one just built by getItem. The
            // contains check keeps a getItem fragment from being added twice. A restored first-tab
            // fragment is inserted at index 0 so list.get(0) stays the first tab.
            Object item = super.instantiateItem(container, position);
            if (!list.contains(item)) {
                if (position == 0) {
                    list.add(0, (ReviewListFragment) item);
                } else {
                    list.add((ReviewListFragment) item);
                }
            }
            return item;
        }
        @Override
        public int getCount() {
            // Fixed at three tabs, one per pageTypes entry.
            return 3;
        }
    }

    @Override
    public void clickItem(int position, View view) {
        // Tab taps move the pager. onPageSelected then updates the tab highlight and the button's
        // visibility.
        mViewPager.setCurrentItem(position);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch(requestCode){
            // Code 100 is the edit-review result. It is forwarded to list.get(0), the fragment
            // of the first tab.
            case 100:
                // Skips forwarding while no fragment has been created or restored yet.
                if (list.size() > 0) {
                    list.get(0).onActivityResult(requestCode, resultCode, data);
                }
                break;
            case REQUEST_CODE_LOGIN_ADD_COMMENT:
                // Result 1 from the login flow opens the editor the user asked for.
                if(resultCode == 1){
                    goEditReviewActivity();
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_edit_review:
                // Logged-out users go through the login flow with REQUEST_CODE_LOGIN_ADD_COMMENT
                // instead of opening the editor.
                if(isLogin()) {
                    goEditReviewActivity();
                } else{
                    Toast.makeText(getApplicationContext(),R.string.login_before_comment,Toast.LENGTH_SHORT).show();
                    forceLogOutAndToLoginKeepBookMark(REQUEST_CODE_LOGIN_ADD_COMMENT);
                }
                break;
            default:
                break;
        }
    }

    private void goEditReviewActivity() {
        Intent intent = new Intent(this, EditReviewActivity.class);
        intent.putExtra("bookId", bookId);
        // Request code 100 is the one onActivityResult forwards to the first tab. The editor also
        // reports success with result code 100.
        startActivityForResult(intent, 100);
    }
}
