/*
 * Starts camera capture or gallery pick activities from the given Activity and turns each result
 * into a local cache file. A capture writes straight into a cache file whose FileProvider URI is
 * handed to the camera, and the file and URI wait in fields until the result arrives. A pick is
 * copied into a new cache file. The Activity must forward onActivityResult to
 * attachToActivityForResult, which matches the four request codes and passes nulls to the listener
 * for a missing, empty or failed result.
 */
package com.fenneren.mediatiohost.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 拍照、拍视频、相册选图片和视频。拍摄结果写入缓存目录的文件（通过FileProvider交给相机），
 * 相册选中的内容复制成缓存文件，结果都通过PhotoSelectListener.onFinish返回。
 */
public class PhotoUtils {
    /**
     * These request codes are matched in attachToActivityForResult; other codes reaching the same
     * Activity are ignored.
     */
    private static final int REQUEST_TAKE_PHOTO = 1001;
    private static final int REQUEST_SELECT_PHOTO = 1002;
    private static final int REQUEST_TAKE_VIDEO = 1003;
    private static final int REQUEST_SELECT_VIDEO = 1004;

    private Activity activity;
    private PhotoSelectListener listener;
    private String authorities;
    /**
     * Set by the latest capture, so a second capture before the first result replaces them.
     */
    private File outputFile;
    private Uri outputUri;

    /**
     * @param isCrop 是否裁剪：调用方只传false，这里不做裁剪
     */
    public PhotoUtils(Activity activity, PhotoSelectListener listener, boolean isCrop) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Must be a FileProvider authority that the app declares, and must be set before takePhoto or
     * takeVideo because capture passes it to getUriForFile.
     */
    public void setAuthorities(String authorities) {
        this.authorities = authorities;
    }

    public void takePhoto() {
        // Timestamped names keep repeated captures from overwriting earlier files.
        capture(MediaStore.ACTION_IMAGE_CAPTURE, "IMG_" + System.currentTimeMillis() + ".jpg", REQUEST_TAKE_PHOTO);
    }

    public void takeVideo() {
        capture(MediaStore.ACTION_VIDEO_CAPTURE, "VID_" + System.currentTimeMillis() + ".mp4", REQUEST_TAKE_VIDEO);
    }

    public void selectPhoto() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, REQUEST_SELECT_PHOTO);
    }

    public void selectVideo() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
        activity.startActivityForResult(intent, REQUEST_SELECT_VIDEO);
    }

    private void capture(String action, String fileName, int requestCode) {
        outputFile = new File(activity.getCacheDir(), fileName);
        outputUri = FileProvider.getUriForFile(activity, authorities, outputFile);
        Intent intent = new Intent(action);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        // The grant lets the camera app write to the provider URI.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 在Activity的onActivityResult中调用；取消或不是本类发起的请求不回调
     */
    public void attachToActivityForResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_TAKE_PHOTO:
            case REQUEST_TAKE_VIDEO:
                // RESULT_OK alone is not enough: the file must also be non-empty, and a file the
                // camera never wrote has length 0.
                if (outputFile != null && outputFile.length() > 0) {
                    listener.onFinish(outputFile, outputUri);
                } else {
                    listener.onFinish(null, null);
                }
                break;
            case REQUEST_SELECT_PHOTO:
                // Picked content is copied so that the listener always receives a file in the
                // cache directory.
                copyToCache(data, "jpg");
                break;
            case REQUEST_SELECT_VIDEO:
                copyToCache(data, "mp4");
                break;
            default:
                break;
        }
    }

    /**
     * 把相册返回的Uri复制成缓存文件，扩展名按内容类型，未知时用defaultExt
     */
    private void copyToCache(Intent data, String defaultExt) {
        Uri uri = data == null ? null : data.getData();
        if (uri == null) {
            listener.onFinish(null, null);
            return;
        }
        // The extension comes from the resolver's MIME type, so image/png gives png; an unknown or
        // null type gives null, and then the default is used.
        String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(activity.getContentResolver().getType(uri));
        File file = new File(activity.getCacheDir(), "SEL_" + System.currentTimeMillis() + "." + (ext == null ? defaultExt : ext));
        // Both streams close automatically; any exception, including a null stream from the
        // resolver, ends in onFinish(null, null).
        try (InputStream in = activity.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (Exception e) {
            listener.onFinish(null, null);
            return;
        }
        // A pick result carries the source content URI, while a capture result carries the
        // FileProvider URI.
        listener.onFinish(file, uri);
    }

    public interface PhotoSelectListener {
        void onFinish(File outputFile, Uri uri);
    }
}
