/*
 * Builds and reads the intents that connect a caller to CropImageActivity. ActivityBuilder stores
 * every option as an extra on one template intent, and start copies that template for each launch.
 * The answer travels back as a Parcelable ActivityResult whose only state is an optional
 * exception.
 */
package com.solviro.reader.widget.cropper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.Fragment;

/**
 * 图片裁剪入口。CropImage.activity(uri)...start(this) opens CropImageActivity for the picture; it
 * writes the cropped picture as JPEG to the output uri and answers in onActivityResult with
 * CROP_IMAGE_ACTIVITY_REQUEST_CODE and RESULT_OK, RESULT_CANCELED or
 * CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE. getActivityResult reads the result from the data.
 */
public final class CropImage {
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
    public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204;

    /**
     * Package-private, so only classes in this package see these extra keys. Caller code goes
     * through the builder and getActivityResult instead.
     */
    static final String CROP_IMAGE_EXTRA_SOURCE = "CROP_IMAGE_EXTRA_SOURCE";
    static final String CROP_IMAGE_EXTRA_OUTPUT = "CROP_IMAGE_EXTRA_OUTPUT";
    static final String CROP_IMAGE_EXTRA_ASPECT_X = "CROP_IMAGE_EXTRA_ASPECT_X";
    static final String CROP_IMAGE_EXTRA_ASPECT_Y = "CROP_IMAGE_EXTRA_ASPECT_Y";
    static final String CROP_IMAGE_EXTRA_QUALITY = "CROP_IMAGE_EXTRA_QUALITY";
    static final String CROP_IMAGE_EXTRA_GUIDELINES = "CROP_IMAGE_EXTRA_GUIDELINES";
    static final String CROP_IMAGE_EXTRA_RESULT = "CROP_IMAGE_EXTRA_RESULT";

    /**
     * Never instantiated; everything here is reached through the static entry points.
     */
    private CropImage() {
    }

    public static ActivityBuilder activity(Uri uri) {
        return new ActivityBuilder(uri);
    }

    /**
     * Null when the activity answered without data, as on cancel.
     */
    public static ActivityResult getActivityResult(Intent data) {
        // The cast assumes the result extra, when present, holds an ActivityResult written under
        // this same key.
        return data != null ? (ActivityResult) data.getParcelableExtra(CROP_IMAGE_EXTRA_RESULT) : null;
    }

    public static final class ActivityBuilder {
        /**
         * Template intent: each setter writes one extra. Calling a setter twice keeps only the
         * last value, since putExtra replaces an existing key.
         */
        private final Intent intent = new Intent();

        private ActivityBuilder(Uri source) {
            intent.putExtra(CROP_IMAGE_EXTRA_SOURCE, source);
        }

        public ActivityBuilder setGuidelines(CropImageView.Guidelines guidelines) {
            intent.putExtra(CROP_IMAGE_EXTRA_GUIDELINES, guidelines);
            return this;
        }

        /**
         * The crop window is moved and sized with one finger; no pinch is offered either way.
         */
        public ActivityBuilder setMultiTouchEnabled(boolean multiTouchEnabled) {
            return this;
        }

        /**
         * Both parts are stored together as a pair, e.g. 1 and 1 for a square crop window.
         */
        public ActivityBuilder setAspectRatio(int aspectRatioX, int aspectRatioY) {
            intent.putExtra(CROP_IMAGE_EXTRA_ASPECT_X, aspectRatioX);
            intent.putExtra(CROP_IMAGE_EXTRA_ASPECT_Y, aspectRatioY);
            return this;
        }

        public ActivityBuilder setOutputUri(Uri outputUri) {
            intent.putExtra(CROP_IMAGE_EXTRA_OUTPUT, outputUri);
            return this;
        }

        public ActivityBuilder setOutputCompressQuality(int quality) {
            intent.putExtra(CROP_IMAGE_EXTRA_QUALITY, quality);
            return this;
        }

        private Intent getIntent(Context context) {
            // A copy is returned, so the stored template never gets a component set on it. Later
            // setter calls or a second start therefore build a fresh explicit intent.
            return new Intent(intent).setClass(context, CropImageActivity.class);
        }

        public void start(Activity activity) {
            activity.startActivityForResult(getIntent(activity), CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }

        public void start(Fragment fragment) {
            // The fragment must be attached to an activity. Otherwise getActivity returns null and
            // there is no context to build the intent.
            fragment.startActivityForResult(getIntent(fragment.getActivity()), CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }

    /**
     * What CropImageActivity answers; getError is set when the crop failed.
     */
    public static final class ActivityResult implements Parcelable {
        private final Exception error;

        ActivityResult(Exception error) {
            this.error = error;
        }

        public Exception getError() {
            return error;
        }

        @Override
        public int describeContents() {
            // The parcel carries no file descriptors, so no content flags are reported.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // A null error is written as a null serializable and read back as null. That is how a
            // successful result survives the round trip.
            dest.writeSerializable(error);
        }

        public static final Creator<ActivityResult> CREATOR = new Creator<ActivityResult>() {
            @Override
            public ActivityResult createFromParcel(Parcel in) {
                // Reads back the single field written by writeToParcel, in the same order.
                return new ActivityResult((Exception) in.readSerializable());
            }

            @Override
            public ActivityResult[] newArray(int size) {
                return new ActivityResult[size];
            }
        };
    }
}
