/*
 * Downloads a file through FileDownloadManager and shows a horizontal progress dialog while it
 * runs. On success it starts a view intent with the APK MIME type so the system installer opens
 * the file. Each constructor passes its arguments to the matching superclass constructor and then
 * calls init(), so the dialog already exists when download() shows it. On failure the dialog is
 * dismissed and a toast is posted to the main looper.
 */
package com.solviro.reader.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.solviro.reader.R;

import java.io.File;

public class APKDownloadManager extends FileDownloadManager {
    /**
     * Used to build the dialog, start the install screen and show toasts; show() does nothing when
     * it is null.
     */
    private Context context;
    private ProgressDialog downloadProgressDialog;
    private File filePath;
    private String url;
    private String name;
    private String path;
    private Handler mHandler;

    public APKDownloadManager(Context context, String url, File filePath, String fileName) {
        super(url, filePath, fileName);
        this.context = context;
        init();
    }

    public APKDownloadManager(Context context, String url, String relativePath, String fileName) {
        super(url, relativePath, fileName);
        this.context = context;
        init();
    }

    public APKDownloadManager(Context context, String url, String fileName) {
        super(url, fileName);
        this.context = context;
        init();
    }

    public APKDownloadManager(Context context, String url, File filePath) {
        super(url, filePath);
        this.context = context;
        init();
    }

    public APKDownloadManager(Context context, String url) {
        // Calls the two-String superclass constructor with an empty second argument.
        super(url, "");
        this.context = context;
        init();
    }

    private void init() {
        downloadProgressDialog = new ProgressDialog(context);
        downloadProgressDialog.setMessage("文件下载中，请稍后...");
        downloadProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // The two placeholders take the dialog's progress and max values, so the numbers set in
        // onDownloadProgressChanged appear with a KB label.
        downloadProgressDialog.setProgressNumberFormat("%1dKB / %2dKB");
    }

    @Override
    public void download() {
        // The download is started first, and only then is the dialog shown.
        super.download();
        if (downloadProgressDialog != null) {
            downloadProgressDialog.show();
        }
    }

    @Override
    public void onDownloadSuccess(File file) {
        downloadProgressDialog.dismiss();
        show("文件下载成功");
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//判读版本是否在7.0以上
            // NEW_TASK lets the install screen start even when context is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri contentUri = FileProvider.getUriForFile(context, context.getString(R.string.file_provider), file);//在AndroidManifest中的android:authorities值
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        context.startActivity(intent);
    }

    @Override
    public void onDownloadFail(final Exception e) {
        downloadProgressDialog.dismiss();
        // The toast is posted to the main looper because this callback may arrive on a background
        // thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                show("文件下载失败:\n" + e);
            }
        });
    }

    @Override
    public void onDownloadProgressChanged(long totalBytes, long currentBytes, int status) {
        int totalBytes2Int = 100;
        int currentBytes2Int = (int) totalBytes;
        try {
            currentBytes2Int = (int) totalBytes;
            currentBytes2Int = currentBytes2Int / 1024;
            totalBytes2Int = (int) currentBytes / 1024;
        } catch (Exception e) {
            System.out.println("long 到 int 转换异常 ：" + e);
        }
        downloadProgressDialog.setMax(totalBytes2Int);
        downloadProgressDialog.setProgress(currentBytes2Int);
    }

    /**
     * Shows a long toast with the given text, and does nothing when context is null.
     */
    final void show(String txt) {
        if (context != null) {
            Toast.makeText(context, txt, Toast.LENGTH_LONG).show();
        }
    }

}
