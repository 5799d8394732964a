/*
 * Shows a non-cancelable, centered dialog with one picture, given either as an image URL that
 * Picasso loads with rounded corners or as a drawable resource id. The picture is sized from the
 * screen width before the layout is set. Two buttons close the dialog, and only the invite button
 * also calls the registered SureListener after dismissing.
 */
package com.solviro.reader.activity.home.views;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.solviro.reader.R;
import com.solviro.reader.view.RoundTransform;
import com.squareup.picasso.Picasso;

public class InvateFriendsDialog extends Dialog{

    private Context context;
    private String imageUrl;
    private int imageRes;
    ImageView picView;

    int picWidth;
    int picHeight;

    public InvateFriendsDialog(@NonNull Context context, Object object) {
        super(context, R.style.res_dialog_bottom_style);
        // Runs first so that picWidth and picHeight are ready when initView sizes the picture.
        getPicSize(context);
        this.context = context;
        setCancelable(false);
        // Any other object type, or null, sets neither source, so initView loads no image.
        if(object instanceof String){
            imageUrl = (String) object;
        }else if(object instanceof Integer){
            imageRes = (int) object;
        }
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        this.setContentView(R.layout.dg_invate_friends);
        initView();
    }

    private void initView() {
        picView = (ImageView)findViewById(R.id.iv_pic);
        // A non-empty URL takes precedence over the resource id, and imageRes 0 means no resource.
        if(!TextUtils.isEmpty(imageUrl)){
            Picasso.with(context).load(imageUrl).transform(new RoundTransform(20)).into(picView);
        }else if(imageRes != 0){
            picView.setImageResource(imageRes);
        }
        setIvSize();
        findViewById(R.id.ll_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.ll_invite).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The listener is optional and is read only at click time, so it may be set after
                // construction.
                if(sureListener != null){
                    sureListener.onSure();
                }
            }
        });
    }

    private void setIvSize(){
        ViewGroup.LayoutParams para = picView.getLayoutParams();
        para.height = picHeight;
        para.width = picWidth;
        picView.setLayoutParams(para);
    }

    private void getPicSize(Context context){
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Width is 52% of the screen width and height is 1.34 times that width; on a
        // 1080-pixel-wide screen this gives 561.6 truncated to 561, then 751.74 truncated to 751.
        picWidth = (int) (displayMetrics.widthPixels * 0.52);
        picHeight = (int) (picWidth * 1.34);
    }
    public void setSureListener(SureListener listener){
        this.sureListener = listener;
    }

    SureListener sureListener;
    public interface SureListener{
        void onSure();
    }
}
