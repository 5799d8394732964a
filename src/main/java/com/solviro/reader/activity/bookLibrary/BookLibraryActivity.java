/*
 * Shows the book library as a paged list in BookLibraryFragment, with a right-hand drawer of
 * filter radio groups. Each radio change only rewrites one string field, and nothing reloads at
 * that point. A click reaching onClick's default branch, such as the OK button, closes the drawer,
 * rebuilds the query with createUrl and makes the fragment load from its first page. The "free"
 * and "finish" intent extras preselect filters before the first query is handed to the fragment.
 */
package com.solviro.reader.activity.bookLibrary;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.dic.EnumBookSortType;
import com.solviro.reader.view.RadioGroup;

public class BookLibraryActivity extends BaseFragmentActivity implements DrawerLayout.DrawerListener, View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    private View rootView;
    private View toolBar;
    private BookLibraryFragment bookLibraryFragment;
    public DrawerLayout drawerLayout;
    private RelativeLayout rightLayout;
    private ScrollView scrollView;
    private RadioGroup sortRadioGroup, publishStateRadioGroup, wordsRadioGroup, orderRadioGroup, updateRadioGroup, freeRadioGroup, finishRadioGroup, packetRadioGroup;
    /**
     * These query values start equal to what the matching "all" buttons set in onCheckedChanged:
     * words "-1" like rbtn_words_all, publication "" like rbtn_publish_all, updateDay "-1" like
     * rbtn_update_all, and so on. Sort starts at "0", the same fallback used for an unknown label.
     */
    String sort = "0";
    String publication = "";
    String words = "-1";
    String order = "0";
    String updateDay = "-1";
    String free = "";
    String finish = "";
    String hasHongBao = "";
    private Button okButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_library);

        rootView = findViewById(R.id.root);
        toolBar = findViewById(R.id.toolbar);
        if (toolBar != null) {
            toolBar.findViewById(R.id.img_filter).setOnClickListener(this);
        }
        setToolBarHeight(rootView, toolBar, "书库");
        // A fragment already restored under this tag is reused.
        bookLibraryFragment = (BookLibraryFragment) getSupportFragmentManager().findFragmentByTag(BookLibraryFragment.class.getSimpleName());
        if (bookLibraryFragment == null) {
            bookLibraryFragment = new BookLibraryFragment();

            // commitAllowingStateLoss lets the add go through even if the activity state was
            // already saved, at the cost of that transaction being lost on restore.
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_library, bookLibraryFragment, BookLibraryFragment.class.getSimpleName()).commitAllowingStateLoss();
        }
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_main);
        //设置边栏背景蒙板颜色  
        drawerLayout.setScrimColor(ContextCompat.getColor(this, R.color.transparent));
        //边栏布局
        rightLayout = (RelativeLayout) findViewById(R.id.right_drawer_layout);
        // okButton has no case of its own in onClick, so its clicks land in the default branch
        // that applies the filters.
        okButton = (Button) rightLayout.findViewById(R.id.btn_ok);
        okButton.setOnClickListener(this);
        scrollView = (ScrollView) rightLayout.findViewById(R.id.scroll);
        sortRadioGroup = (RadioGroup) rightLayout.findViewById(R.id.radioGroup_sort);
        publishStateRadioGroup = (RadioGroup) rightLayout.findViewById(R.id.radioGroup_publishState);
        wordsRadioGroup = (RadioGroup) rightLayout.findViewById(R.id.radioGroup_words);
        orderRadioGroup = (RadioGroup) rightLayout.findViewById(R.id.radioGroup_order);
        updateRadioGroup = (RadioGroup) rightLayout.findViewById(R.id.radioGroup_update);
        freeRadioGroup = (RadioGroup) rightLayout.findViewById(R.id.radioGroup_free);
        finishRadioGroup = (RadioGroup) rightLayout.findViewById(R.id.radioGroup_finish);
        packetRadioGroup = (RadioGroup) rightLayout.findViewById(R.id.radioGroup_packet);
        sortRadioGroup.setOnCheckedChangeListener(this);
        publishStateRadioGroup.setOnCheckedChangeListener(this);
        wordsRadioGroup.setOnCheckedChangeListener(this);
        orderRadioGroup.setOnCheckedChangeListener(this);
        updateRadioGroup.setOnCheckedChangeListener(this);
        freeRadioGroup.setOnCheckedChangeListener(this);
        finishRadioGroup.setOnCheckedChangeListener(this);
        packetRadioGroup.setOnCheckedChangeListener(this);
        drawerLayout.setDrawerListener(this);
        // Only the exact strings "true" and "false" change the free filter; any other value, or
        // none, leaves free as "". The "all" button is unchecked explicitly before the matching
        // button is checked.
        String fr = getIntent().getStringExtra("free");
        //按照是否免费筛选
        if ("true".equals(fr)) {
            free = getIntent().getStringExtra("free");
            ((RadioButton) rightLayout.findViewById(R.id.rbtn_free_all)).setChecked(false);
            freeRadioGroup.check(R.id.rbtn_free_1);
        } else if ("false".equals(fr)) {
            free = getIntent().getStringExtra("free");
            ((RadioButton) rightLayout.findViewById(R.id.rbtn_free_all)).setChecked(false);
            freeRadioGroup.check(R.id.rbtn_free_2);
        }
        //按照完本情况筛选
        if (getIntent().getStringExtra("finish") != null) {
            finish = getIntent().getStringExtra("finish");
            ((RadioButton) rightLayout.findViewById(R.id.rbtn_finish_all)).setChecked(false);
            finishRadioGroup.check(R.id.rbtn_finish_1);
        }
        // Built once the "free" and "finish" extras are read, so the first page is filtered by them.
        bookLibraryFragment.setUrl(createUrl());
    }


    /**
     * 打开右侧侧边栏
     */
    public void openRightLayout() {
        // Toggles the drawer, so the filter icon both opens and closes it.
        if (drawerLayout.isDrawerOpen(rightLayout)) {
            drawerLayout.closeDrawer(rightLayout);
        } else {
            drawerLayout.openDrawer(rightLayout);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //打开筛选
            case R.id.img_filter:
                openRightLayout();
                System.out.println("点击分类");
                break;
            case R.id.img_toolbar_back:
                finish();
                break;
            // Applies the drawer's current choices. The fragment gets the new query and
            // loadDataFromNet resets it to page 1 with a cleared list.
            default:
                drawerLayout.closeDrawer(rightLayout);
                bookLibraryFragment.setUrl(createUrl());
                bookLibraryFragment.loadDataFromNet();
                break;
        }
    }

    /**
     * 创建 筛选条件的url
     */
    private String createUrl() {
        // With the defaults this gives
        // "/all?sort=0&publication=&words=-1&updateDay=-1&free=&finish=&hasHongBao=&group=0&order=0".
        // The fragment then appends "&pageSize=20&pageNo=N".
        String url = String.format("/all?sort=%s&publication=%s&words=%s&updateDay=%s&free=%s&finish=%s&hasHongBao=%s&group=0&order=%s",
                sort, publication, words, updateDay, free, finish, hasHongBao, order);
        return url;

    }

    /**
     * 筛选条件的url
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The sort group is mapped by the checked button's label through EnumBookSortType, and an
        // unrecognized label falls back to "0". Every other group shares one switch keyed only by
        // button id, so each id decides its own field no matter which group sent it.
        int groupId = group.getId();
        if (groupId == R.id.radioGroup_sort) {
            // The checked button is looked up in the whole activity layout, not just inside the
            // group.
            RadioButton radioButton = (RadioButton) findViewById(checkedId);
            String text = radioButton.getText().toString().trim();
            EnumBookSortType model = EnumBookSortType.getEnumByName(text);
            if (model != null) {
                sort = model.getValue() + "";
            } else {
                sort = "0";
            }

        }
        else {
            switch (checkedId) {
                case R.id.rbtn_words_all:
                    words = "-1";
                    break;
                case R.id.rbtn_words_1:
                    words = "1";
                    break;
                case R.id.rbtn_words_2:
                    words = "2";
                    break;
                case R.id.rbtn_words_3:
                    words = "3";
                    break;
                case R.id.rbtn_words_4:
                    // The fourth words button sends "5", not "4", and the server's filter takes
                    // that value as it stands.
                    words = "5";
                    break;
                case R.id.rbtn_order_all:
                    order = "0";
                    break;
                case R.id.rbtn_order_1:
                    order = "1";
                    break;
                case R.id.rbtn_order_2:
                    order = "2";
                    break;
                case R.id.rbtn_order_3:
                    order = "3";
                    break;
                case R.id.rbtn_order_4:
                    order = "4";
                    break;
                case R.id.rbtn_order_6:
                    order = "6";
                    break;
                case R.id.rbtn_publish_all:
                    publication = "";
                    break;
                case R.id.rbtn_publish_1:
                    publication = "true";
                    break;
                case R.id.rbtn_publish_2:
                    publication = "false";
                    break;
                case R.id.rbtn_update_all:
                    updateDay = "-1";
                    break;
                case R.id.rbtn_update_1:
                    updateDay = "3";
                    break;
                case R.id.rbtn_update_2:
                    updateDay = "7";
                    break;
                case R.id.rbtn_update_3:
                    updateDay = "15";
                    break;
                case R.id.rbtn_update_4:
                    updateDay = "30";
                    break;
                case R.id.rbtn_free_all:
                    free = "";
                    break;
                case R.id.rbtn_free_1:
                    free = "true";
                    break;
                case R.id.rbtn_free_2:
                    free = "false";
                    break;
                case R.id.rbtn_finish_all:
                    finish = "";
                    break;
                case R.id.rbtn_finish_1:
                    finish = "true";
                    break;
                case R.id.rbtn_finish_2:
                    finish = "false";
                    break;
                case R.id.rbtn_packet_all:
                    hasHongBao = "";
                    break;
                case R.id.rbtn_packet_1:
                    hasHongBao = "true";
                    break;
                case R.id.rbtn_packet_2:
                    hasHongBao = "false";
                    break;
            }
        }
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {

    }

    @Override
    public void onDrawerOpened(View drawerView) {

    }

    @Override
    public void onDrawerClosed(View drawerView) {
        // Resets the filter list to the top on every close, so the drawer always reopens at its
        // first group.
        scrollView.scrollTo(0, 0);
    }

    @Override
    public void onDrawerStateChanged(int newState) {

    }
}
