/*
 * Merges two database sources into one shelf list: followed books from BookService and local books
 * from LocalBookService, the latter wrapped in new Book objects whose file path is kept in
 * localPaths. loadBooks rebuilds the list on view creation, on every resume, after each shelf
 * change and on the "local_notify" broadcasts. Edit mode is a fragment flag mirrored into each
 * Book's bookStatus, -1 in edit mode and 0 otherwise, for the adapter to read. Removing a followed
 * book first asks the server through a StringSyncThread, and handleMessage deletes the record only
 * on a true result; local books are deleted directly.
 */
package com.solviro.reader.activity.home.shelf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragment;
import com.solviro.reader.activity.localBook.LocalBook;
import com.solviro.reader.activity.read.LocalReadActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumBookType;
import com.solviro.reader.dic.EnumLocalTType;
import com.solviro.reader.dic.EnumServiceType;
import com.solviro.reader.model.domain.Book;
import com.solviro.reader.model.domain.Bookmark;
import com.solviro.reader.model.domain.BookmarkLocal;
import com.solviro.reader.model.service.BookService;
import com.solviro.reader.model.service.BookmarkService;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.model.service.LocalBookService;
import com.solviro.reader.model.service.LocalBookmarkService;
import com.solviro.reader.mvp.entry.EventClick;
import com.solviro.reader.mvp.intentutils.ActivityUtils;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.NetUtil;
import com.solviro.reader.widget.BookGridItemView;
import com.solviro.reader.widget.ShelfListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 书架：the followed books and the local .txt books from the database, three to a row, newest
 * position first. A tap opens the book at its bookmark;
 * a long press enters edit mode, where a tap removes the book from the shelf and a long press moves
 * it to the front. Back leaves edit mode.
 */
public class ShelfFragmentGrid extends BaseFragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    /**
     * Tag of the unfollow request; handleMessage uses it to pick that reply out from other
     * messages.
     */
    private static final int WHAT_BOOK_DEL_FOLLOW = 1;

    private ShelfListView listView;
    private ShelfAdapterGrid adapter;
    private SwipeRefreshLayout refreshLayout;
    private View emptyView;
    private View editDoneView;
    /**
     * Shared with ShelfAdapterGrid; it is cleared and refilled in place, never replaced, so the
     * adapter keeps seeing the current books.
     */
    private List<Book> bookList = new ArrayList<>();
    /**
     * The file path of each local book in bookList (bookType LOCAL).
     */
    private Map<Book, String> localPaths = new IdentityHashMap<>();
    /**
     * Starts false; loadBooks applies it again to each freshly built Book.
     */
    private boolean editMode;
    /**
     * The book whose removal is waiting for the server's reply.
     */
    private int delBookId;
    /**
     * Kept so handleMessage can dismiss it whatever the reply.
     */
    private ProgressDialog pd;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shelf_grid, container, false);
        listView = (ShelfListView) view.findViewById(R.id.list_view_shelf);
        adapter = new ShelfAdapterGrid(getActivity(), R.layout.shelf_item_grid, bookList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);

        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The check service syncs the shelf and answers with a "local_notify" broadcast.
                ReaderApplication.getInstance().sendRestartCheckTaskBroadCast(EnumServiceType.RESTART);
            }
        });

        emptyView = view.findViewById(R.id.empty_view);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new EventClick(EventClick.TO_BOOK_STORE, null));
            }
        });
        editDoneView = view.findViewById(R.id.textView_edit_done);
        editDoneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setEditMode(false);
            }
        });

        // Registered once per view and unregistered in onDestroyView, so each registration has
        // exactly one matching unregister.
        getActivity().registerReceiver(localReceiver, new IntentFilter("local_notify"));
        // adapter and emptyView are set above, so the guard in loadBooks does not skip this first
        // load.
        loadBooks();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reading changes update counts and order, so the list is read again on return.
        loadBooks();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActivity().unregisterReceiver(localReceiver);
    }

    /**
     * Reads the shelf from the database, newest position first, keeping edit mode.
     */
    private void loadBooks() {
        // Keeps the method from running before onCreateView has set up the adapter and views.
        if (adapter == null) {
            return;
        }
        bookList.clear();
        localPaths.clear();
        // Followed books come in whatever order the service returns; the sort below sets the final
        // order.
        bookList.addAll(BookService.listBookShelfOrderByPosition());
        for (LocalBook localBook : LocalBookService.listBookShelf()) {
            Book book = new Book();
            book.setBookName(localBook.getName());
            book.setBookType(EnumBookType.LOCAL.getValue());
            book.setPositionInShelf(localBook.getPositionInShelf());
            // Scaled by 1000 into Book's update time: a date of 1 500 000 000 becomes 1 500 000
            // 000 000. The long literal makes the product a long, so it cannot overflow int.
            book.setUpdateTime(localBook.getDate() * 1000L);
            // IdentityHashMap keys on the object itself, so lookups do not depend on Book's
            // equals; the map only holds the Book objects built in this pass.
            localPaths.put(book, localBook.getPath());
            bookList.add(book);
        }
        Collections.sort(bookList, new Comparator<Book>() {
            @Override
            public int compare(Book a, Book b) {
                // Arguments reversed for descending order: positions 300, 100 and 200 sort as 300,
                // 200, 100. Long.compare avoids the overflow a subtraction could give.
                return Long.compare(b.getPositionInShelf(), a.getPositionInShelf());
            }
        });
        for (Book book : bookList) {
            // Each Book just read from the database needs the current edit-mode status set again.
            book.setBookStatus(editMode ? -1 : 0);
        }
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(bookList.isEmpty() ? View.VISIBLE : View.GONE);
        // An empty shelf leaves edit mode, since nothing is left to edit and the done button would
        // otherwise stay.
        if (bookList.isEmpty()) {
            setEditMode(false);
        }
    }

    /**
     * Sets every book's status, shows the done button only in edit mode and disables
     * pull-to-refresh while editing, so no pull can start a sync then.
     */
    private void setEditMode(boolean editMode) {
        this.editMode = editMode;
        for (Book book : bookList) {
            book.setBookStatus(editMode ? -1 : 0);
        }
        adapter.notifyDataSetChanged();
        editDoneView.setVisibility(editMode ? View.VISIBLE : View.GONE);
        refreshLayout.setEnabled(!editMode);
    }

    /**
     * Leaves edit mode; returns false when there was nothing to leave.
     */
    public boolean onBack() {
        if (editMode) {
            setEditMode(false);
            return true;
        }
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only taps on a book cell carry a book index; a tap on the row itself is ignored.
        if (view instanceof BookGridItemView || position >= bookList.size()) {
            return;
        }
        final Book book = bookList.get(position);
        if (editMode) {
            new AlertDialog.Builder(getActivity())
                    .setMessage("确定将《" + book.getBookName() + "》移出书架吗？")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Local books are deleted from the database at once; followed books
                            // wait for the server's answer in delBook.
                            if (localPaths.containsKey(book)) {
                                LocalBookService.delBook(localPaths.get(book));
                                loadBooks();
                            } else {
                                delBook(book.getBookId());
                            }
                        }
                    })
                    .setNegativeButton("取消", null)
                    .show();
        } else {
            openBook(book);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Same filter as onItemClick; returning false leaves the long press unconsumed.
        if (view instanceof BookGridItemView || position >= bookList.size()) {
            return false;
        }
        if (editMode) {
            // 置顶: the newest position sorts first.
            Book book = bookList.get(position);
            if (localPaths.containsKey(book)) {
                // The current time in milliseconds becomes the book's position; with the
                // descending sort it comes first as long as no other book holds a greater
                // position.
                LocalBookService.updateBookPositionInShelf(localPaths.get(book), Calendar.getInstance().getTimeInMillis());
            } else {
                BookService.updateBookPositionInShelf(book.getBookId(), Calendar.getInstance().getTimeInMillis());
            }
            loadBooks();
        } else {
            // The first long press only enters edit mode; returning true consumes it, so no click
            // fires as well.
            setEditMode(true);
        }
        return true;
    }

    /**
     * Opens the book at its bookmark, or at its first chapter without one.
     */
    private void openBook(Book book) {
        if (localPaths.containsKey(book)) {
            // As a text/plain link is opened: the path is the book's Uri and its bookmark's key.
            String path = localPaths.get(book);
            Intent intent = new Intent(getActivity(), LocalReadActivity.class);
            intent.putExtra("bookUri", path);
            BookmarkLocal bookmarkLocal = LocalBookmarkService.getBookmark(path);
            if (bookmarkLocal != null) {
                intent.putExtra("chapterId", bookmarkLocal.getChapterId());
                intent.putExtra("position", bookmarkLocal.getPosition());
            }
            startActivity(intent);
            return;
        }
        BookService.clearBookNotifyNum(book.getBookId());
        Bookmark bookmark = BookmarkService.getBookmark(book.getBookId());
        int chapterId = bookmark != null ? bookmark.getChapterId() : 0;
        ActivityUtils.goReadActivity(getActivity(), book, chapterId);
    }

    private void delBook(int bookId) {
        // Stored for handleMessage, which deletes the record only after the server agrees.
        delBookId = bookId;
        pd = ProgressDialog.show(getActivity(), getString(R.string.dialog_title), getString(R.string.del_follow_waiting), true, true);
        // cancelThread is called on the previous thread before it is replaced, so syncThread
        // tracks at most one request.
        cancelThread(syncThread);
        syncThread = new StringSyncThread(handler, NetUtil.getBookUnFollowRelUrl(bookId, getClass().getSimpleName()), WHAT_BOOK_DEL_FOLLOW);
        syncThread.execute();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Dismissed before the destroyed check, so the dialog is closed on every reply.
        if (pd != null) {
            pd.dismiss();
        }
        // A reply after destruction is not applied to the database or the list.
        if (onDestory) {
            return false;
        }
        if (msg.what == WHAT_BOOK_DEL_FOLLOW) {
            JSONObject json = JsonUtil.getJSONObject((String) msg.obj);
            // Only an explicit true result deletes the book, sets config_sync_tag and reloads; any
            // other reply shows the server's message, or the network-failure text when it sends
            // none.
            if (JsonUtil.getBoolean(json, "result")) {
                BookService.delBook(delBookId);
                ConfigService.saveValue("config_sync_tag", true);
                loadBooks();
            } else if (isAdded()) {
                String message = JsonUtil.getString(json, "message");
                Toast.makeText(getActivity(), message != null ? message : getString(R.string.network_fail), Toast.LENGTH_SHORT).show();
            }
            return true;
        }
        return false;
    }

    private BroadcastReceiver localReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // An absent extra is read as 0.
            EnumLocalTType type = EnumLocalTType.getEnum(intent.getIntExtra("type", 0));
            if (type == null) {
                return;
            }
            switch (type) {
                case RELOAD_SHELF_FROM_NET:
                    // A reload from the net restarts the check service, whose later broadcast
                    // brings the list up to date.
                    ReaderApplication.getInstance().sendRestartCheckTaskBroadCast(EnumServiceType.RESTART);
                    break;
                case RELOAD_SHELF_FROM_DB:
                case SHELF_SHOW_EMPTY:
                case SHELF_SHOW_ADD:
                case SHELF_SHOW_ADD_END:
                case LOGIN:
                case LOGOUT:
                    // Each of these stops any pull-to-refresh spinner and rebuilds the list from
                    // the database.
                    refreshLayout.setRefreshing(false);
                    loadBooks();
                    break;
                case RELOAD_SHELF_NO_NEED:
                case SHELF_SHOW_NO_UPDATE:
                    // Nothing changed, so only the spinner stops.
                    refreshLayout.setRefreshing(false);
                    break;
                default:
                    break;
            }
        }
    };
}
