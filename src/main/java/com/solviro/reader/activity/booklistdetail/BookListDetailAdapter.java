/*
 * Adapter built on BaseQuickAdapter that inflates item_booklist_detail for each ListBeanX and
 * fills its cover, name, author, category, intro and word count. The add-to-shelf button is
 * enabled and labelled from isAdd. It is registered as a child click, so taps reach the activity's
 * OnItemChildClickListener.
 */
package com.solviro.reader.activity.booklistdetail;

import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solviro.reader.R;
import com.solviro.reader.activity.home.sign.ShelfListBean;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

class BookListDetailAdapter extends BaseQuickAdapter<ShelfListBean.ListBeanX, BaseViewHolder> {

    public BookListDetailAdapter() {
        super(R.layout.item_booklist_detail);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ShelfListBean.ListBeanX listBean) {
        bindBookItem(baseViewHolder,listBean);
    }

    protected void bindBookItem(BaseViewHolder holder, ShelfListBean.ListBeanX bookItem) {
        ImageView bookIMg = holder.getView(R.id.iv_book_pic);
        ImageLoader.getInstance().displayImage(bookItem.getIconUrlSmall(), bookIMg, ImageLoaderOptUtils.getBookCoverOpt());
        holder.setText(R.id.tv_book_name,bookItem.getBookName());
        holder.setText(R.id.tv_auther_name,bookItem.getAuthorName());
        holder.setText(R.id.tv_book_classify,bookItem.getSort());
        holder.setText(R.id.tv_discribe,bookItem.getContent());
        holder.setText(R.id.tv_text_num,getWords(bookItem.getWords()));
        TextView addLibBtn = (TextView) holder.getView(R.id.tv_add_library);
        // Both branches set the text and the colour because recycled holders keep the state of the
        // book they showed before.
        addLibBtn.setEnabled(!bookItem.isAdd());
        if(bookItem.isAdd()) {
            addLibBtn.setText("已在书架");
            addLibBtn.setTextColor(Color.parseColor("#888888"));
        }else{
            addLibBtn.setText("+ 加入书架");
            addLibBtn.setTextColor(Color.parseColor("#ffffff"));
        }
        holder.addOnClickListener(R.id.tv_add_library);
    }

    /**
     * Returns "" for 0, a plain count below 10000 (9999 gives "9999字"), and otherwise rounded
     * ten-thousands: 15000 gives 1.5, which rounds to "2万字", and 14999 gives "1万字".
     */
    private String getWords(int words){
        String wordStr = "";
        if(words == 0) return "";
        else if(words < 10000) wordStr = words + "字";
        else if(words >= 10000) wordStr = Math.round((float)words/10000) + "万字";
        return wordStr;
    }
}
