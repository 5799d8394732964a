/*
 * Lists the device's .txt files so the user can add them to the local shelf. onCreateView wires
 * the adapter to the localBooks list and starts loadLocalBook. That method queries MediaStore and
 * the shelf paths on an io thread, then on the main thread appends the rows and hands the shelf
 * paths to the adapter to mark rows. A row click adds that book to the shelf through
 * LocalBookService unless its path is already stored. It then marks the row and broadcasts
 * local_notify so the shelf reloads from the database.
 */
package com.solviro.reader.activity.localBook;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragment;
import com.solviro.reader.dic.EnumLocalTType;
import com.solviro.reader.model.service.LocalBookService;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class LocalBookFragment extends BaseFragment implements AdapterLocalBook.OnItemClickListener {

    private View rootView;
    private RecyclerView recyclerView;
    AdapterLocalBook adapterLocalBook;
    /**
     * Written on the io thread inside the query and read in onNext on the main thread; it is
     * cleared on each load.
     */
    List<String> shelfLocalBooks = new ArrayList<>();

    /**
     * The adapter holds this same instance, so rows appear only by adding to it, never by
     * assigning a new list.
     */
    List<LocalBook> localBooks = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_local_book, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView_local);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        DividerItemDecoration divider = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(getContext(),R.drawable.shape_recycler_divider_1px));
        recyclerView.addItemDecoration(divider);
        // The list is still empty here, so the adapter shows no rows until onNext fills it.
        adapterLocalBook = new AdapterLocalBook(getContext(), localBooks);
        adapterLocalBook.setItemClickListener(this);
        recyclerView.setAdapter(adapterLocalBook);

        // The loading view stays up until the query result arrives and onNext calls disLoading().
        setLoadingView(rootView);
        loading();
        loadLocalBook();

        return rootView;
    }

    @Override
    public void onItemClick(LocalBook book) {
        if (book != null) {
            // Shelf membership is decided by the path stored in the database, so a second click on
            // the same file only shows a toast.
            LocalBook dbBook = LocalBookService.getBook(book.getPath());
            if (dbBook!= null) {
                showToast("该书已经加入书架");
                return;
            }
            LocalBookService.addBookToShelf(book);

            //更新本地书籍下载的ui
            adapterLocalBook.addLocalBooks(book);

            //通过localNotify广播去刷新书架
            Intent intent = new Intent("local_notify");
            intent.putExtra("type",EnumLocalTType.RELOAD_SHELF_FROM_DB.getValue());
            // getActivity can be null once the fragment is detached; then the broadcast is
            // skipped, although the book is already stored.
            if(isAdded())
                getActivity().sendBroadcast(intent);
        }
    }

    /**
     * Runs the scan on Schedulers.io and delivers the result on the main thread through a
     * HyObserver.
     */
    private void loadLocalBook() {
        Observable
                .create(new ObservableOnSubscribe<List<LocalBook>>() {
                    @Override
                    public void subscribe(@NonNull ObservableEmitter<List<LocalBook>> e) {
                        List<LocalBook> localBooks = new ArrayList<>();
                        String[] projection = {MediaStore.Files.FileColumns._ID,
                                MediaStore.Files.FileColumns.DATA,
                                MediaStore.Files.FileColumns.SIZE,
                                MediaStore.Files.FileColumns.DATE_MODIFIED};
                        // The selection matches every external file whose _data path ends in .txt.
                        Uri uri = Uri.parse("content://media/external/file");
                        Cursor cursor = getActivity().getContentResolver().query(uri, projection,
                                MediaStore.Files.FileColumns.DATA + " like ?",
                                new String[]{"%.txt"},
                                null);
                        // With no cursor or no rows, an empty list is still emitted, which still
                        // clears the loading view.
                        if (cursor != null) {
                            if (cursor.moveToFirst()) {
                                // Column indexes are looked up once, before the loop.
                                int idColumn = cursor.getColumnIndex("_id");
                                int pathColumn = cursor.getColumnIndex("_data");
                                int sizeColumn = cursor.getColumnIndex(MediaStore.Files.FileColumns.SIZE);
                                int dateColumn = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATE_MODIFIED);
                                do {
                                    int id = cursor.getInt(idColumn);
                                    String path = cursor.getString(pathColumn);
                                    // The display name is the file name minus its last extension.
                                    // E.g. /storage/emulated/0/Books/Story.v2.txt gives
                                    // Story.v2.txt, then Story.v2. A name like .txt has its dot at
                                    // index 0 and stays whole.
                                    path = path.substring(path.lastIndexOf("/") + 1);
                                    long size = cursor.getLong(sizeColumn);
                                    if (path.lastIndexOf(".") > 0) {
                                        path = path.substring(0, path.lastIndexOf("."));
                                    }
                                    long date = cursor.getLong(dateColumn);
                                    LocalBook localBook = new LocalBook();
                                    localBook.setId(id);
                                    localBook.setName(path);
                                    // Read again from the cursor, because path now holds the
                                    // display name.
                                    localBook.setPath(cursor.getString(pathColumn));
                                    // DATE_MODIFIED is in seconds; the adapter converts it to
                                    // milliseconds for display.
                                    localBook.setDate(date);
                                    localBook.setSize(size);
                                    localBooks.add(localBook);
                                } while (cursor.moveToNext());
                            }
                            cursor.close();
                        }

                        // Read on the same io thread so the shelf paths are ready when onNext
                        // runs; a null result leaves the set empty.
                        List<LocalBook> localBooksShelf = LocalBookService.listBookShelf();
                        shelfLocalBooks.clear();
                        if(localBooksShelf != null){
                            for(int i = 0; i< localBooksShelf.size(); i++){
                                shelfLocalBooks.add(localBooksShelf.get(i).getPath());
                            }
                        }
                        e.onNext(localBooks);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HyObserver<List<LocalBook>>() {
                    @Override
                    public void onNext(@NonNull List<LocalBook> books) {
                        // If the fragment was detached in the meantime, the result is dropped.
                        if (books != null&&isAdded()) {
                            disLoading();
                            // The rows are the adapter's list; the paths already on the shelf
                            // mark their rows.
                            LocalBookFragment.this.localBooks.addAll(books);
                            // This call also performs the notifyDataSetChanged that makes the rows
                            // just appended to the list visible.
                            adapterLocalBook.setLocalBookUrls(shelfLocalBooks);
                        }
                    }
                });
    }


}
