/*
 * Dialog fragment with three text actions from dialog_photo: gallery, camera and cancel. onClick
 * maps the two choices to integer codes passed to the listener and leaves closing to it. Any other
 * view closes the dialog itself.
 */
package com.solviro.reader.activity.userinfo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseDialog;

/**
 * Avatar source chooser: 0 is the gallery, 1 the camera. The listener dismisses the dialog.
 */
public class PhotoDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Stays null until setListener is called; until then a gallery or camera tap does nothing and
     * does not close the dialog.
     */
    private IPhotoDialogListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_photo, null);
        view.findViewById(R.id.tv_photo_gallery).setOnClickListener(this);
        view.findViewById(R.id.tv_photo_camera).setOnClickListener(this);
        view.findViewById(R.id.tv_photo_cancel).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_photo_gallery) {
            if (listener != null) {
                listener.click(0);
            }
        } else if (v.getId() == R.id.tv_photo_camera) {
            if (listener != null) {
                listener.click(1);
            }
        } else {
            // Reached by the cancel view, the only other view given this click listener.
            dismiss();
        }
    }

    /**
     * Must be set before the user picks a source, or the tap has no effect.
     */
    public void setListener(IPhotoDialogListener listener) {
        this.listener = listener;
    }

    public interface IPhotoDialogListener {
        void click(int pos);
    }
}
