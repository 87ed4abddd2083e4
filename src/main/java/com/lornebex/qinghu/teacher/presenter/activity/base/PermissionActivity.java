/*
 * Runs a permission check before handing control to a caller-supplied callback, storing that
 * callback under a per-group request code until the system reports the user's answer.
 * askPermissions narrows the group to what is not yet granted and requests only those;
 * onRequestPermissionsResult finds the stored callback by code, forgets it, and decides from the
 * grant results. Because the store is keyed by request code, a second request for the same group
 * before the first answer replaces the earlier callback, so only the newer one hears the result.
 */
package com.lornebex.qinghu.teacher.presenter.activity.base;

import android.Manifest;
import android.content.pm.PackageManager;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.lornebex.qinghu.teacher.frame.model.BaseModel;
import com.lornebex.qinghu.teacher.frame.presenter.ActivityPresenter;
import com.lornebex.qinghu.teacher.frame.view.BaseView;
import com.lornebex.qinghu.teacher.util.IEasyPermission;

import java.util.ArrayList;
import java.util.List;

/**
 * A presenter that asks for runtime permissions before an action. Each set...PermissionCallback
 * checks its group: all granted, the callback's onAccepted runs at once; otherwise the missing
 * ones are requested and onAccepted or onDenied runs on the user's answer.
 */
public abstract class PermissionActivity<M extends BaseModel, V extends BaseView> extends ActivityPresenter<M, V> {

    /**
     * Receives the outcome of one ask: onAccepted when every permission of the group is granted,
     * onDenied otherwise.
     */
    public interface PermissionCallback {
        void onAccepted();

        void onDenied();
    }

    /**
     * What the app needs to work at all: network and book storage.
     */
    private static final String[] ALL_PERMISSIONS = {
            Manifest.permission.INTERNET,
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private static final String[] NET_PERMISSIONS = {
            Manifest.permission.INTERNET,
            Manifest.permission.ACCESS_NETWORK_STATE};

    /**
     * Taking a photo, or picking one from the album.
     */
    private static final String[] CAMERA_PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Callbacks waiting for the user's answer, keyed by request code; an entry lives from the
     * request until its result arrives.
     */
    private final SparseArray<PermissionCallback> mCallbacks = new SparseArray<>();

    public void setAllPermissionCallback(PermissionCallback callback) {
        askPermissions(ALL_PERMISSIONS, IEasyPermission.RP_STORAGE, callback);
    }

    public void setNETPermissionCallback(PermissionCallback callback) {
        askPermissions(NET_PERMISSIONS, IEasyPermission.BASE, callback);
    }

    public void setCAMERAPermissionCallback(PermissionCallback callback) {
        askPermissions(CAMERA_PERMISSIONS, IEasyPermission.RP_CAMERA, callback);
    }

    /**
     * Example: with CAMERA granted but storage not, missing holds the two storage permissions and
     * only those are requested. When nothing is missing, nothing is stored and onAccepted runs at
     * once on the caller's thread.
     */
    private void askPermissions(String[] permissions, int requestCode, PermissionCallback callback) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            callback.onAccepted();
            return;
        }
        mCallbacks.put(requestCode, callback);
        ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionCallback callback = mCallbacks.get(requestCode);
        if (callback == null) {
            return;
        }
        // Removing before calling keeps a repeated or late result for the same code from running
        // the callback a second time.
        mCallbacks.remove(requestCode);
        // An empty result means the request was cancelled.
        boolean granted = grantResults.length > 0;
        // One refused permission makes the whole group denied; results {granted, denied} lead to
        // onDenied.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        if (granted) {
            callback.onAccepted();
        } else {
            callback.onDenied();
        }
    }
}
