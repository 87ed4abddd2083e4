/*
 * Starts image picking from the gallery through the Matisse picker or from the system camera, with
 * results going to a stored Activity. All state is static, so the Activity, the selection limit
 * and the last photo Uri are shared by every caller. A later instance call replaces the Activity
 * for everyone. Results are told apart by request code ALBUM (0) or CAMERA (1).
 */
package com.lornebex.qinghu.teacher.util.camera;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.dics.imgselector.matisse.Matisse;
import com.dics.imgselector.matisse.MimeType;
import com.lornebex.qinghu.teacher.R;
import com.lornebex.qinghu.teacher.util.image.GifSizeFilter;
import com.lornebex.qinghu.teacher.util.image.Glide4Engine;

import java.io.File;

public class SelectPicUtil {
    /** 相册选择 */
    public static final int ALBUM = 0;
    /**相机拍照*/
    public static final int CAMERA = 1;
    /**
     * Set by each instance call and read by both toAlbum and toCamera, so instance must run before
     * either.
     */
    private static Activity mActivity;
    private static volatile SelectPicUtil selectPicUtil;
    /**
     * Static, so a limit set through the instance applies to every later album pick.
     */
    private static int maxNum = 3;
    private static Uri photoUri;

    private SelectPicUtil() {
    }

    /**
     * Every call stores its Activity, which gets the picker's result. Later calls return the same
     * instance.
     */
    public static SelectPicUtil instance(Activity context) {
        if (selectPicUtil == null) {
            synchronized (SelectPicUtil.class) {
                if (selectPicUtil == null) {
                    selectPicUtil = new SelectPicUtil();
                }
            }
        }
        SelectPicUtil.mActivity = context;
        return selectPicUtil;
    }

    /**
     * 设置相册最大可选择数
     * 默认 3
     *
     * @param num 数量
     */
    public void setMaxSelectNum(int num) {
        maxNum = num;
    }

    public static void toAlbum() {
        Matisse.from(mActivity)
                .choose(MimeType.ofImage())
                .countable(true)
                .maxSelectable(maxNum)
                .addFilter(new GifSizeFilter(320, 320, 5*1024*1024))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.85f)
                .theme(R.style.Matisse_Dracula)
                .imageEngine(new Glide4Engine())
                .forResult(ALBUM);
    }

    /**
     * Asks for the camera permission first (tap again once granted). The photo goes to a new file
     * in the cache, whose Uri photoUri() gives; the result returns to mActivity with request code
     * CAMERA (1).
     */
    public static void toCamera(){
        if (ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // The permission request reuses CAMERA as its request code, so the permission result
            // callback also receives code 1.
            ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.CAMERA}, CAMERA);
            return;
        }
        // Naming the file by the current time in milliseconds gives each capture a new file in the
        // external cache directory.
        File file = new File(mActivity.getExternalCacheDir(), System.currentTimeMillis() + ".jpg");
        // The authority must match a FileProvider declared in the manifest, or getUriForFile
        // throws IllegalArgumentException.
        photoUri = FileProvider.getUriForFile(mActivity, "com.lornebex.qinghu.teacher.zjmytea.fileprovider", file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Lets the camera app write to a content Uri that this app owns.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        mActivity.startActivityForResult(intent, CAMERA);
    }

    public static Uri photoUri() {
        return photoUri;
    }
}
