/*
 * Lets the user view their profile and replace the avatar by taking a photo or picking an image,
 * cropping it square and uploading the result. Each step is started with startActivityForResult
 * using one of the three request codes, and onActivityResult chains them: a camera or album result
 * starts a crop, and a crop result starts the upload. Every step reads or writes one cache file
 * whose name is held in Image_Head, so camera output, crop output and upload all point at the same
 * file until refreshHeadName clears the name. Model answers arrive in onSuccess or onError.
 * Leaving the screen posts a refresh event for the home "mine" page.
 */
package com.lornebex.qinghu.teacher.presenter.activity.mine;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import com.app.base.tool.UICSpTool;
import com.app.base.widget.UICToast;
import com.app.base.widget.stateview.listener.OnRetryListener;
import com.app.recoedlib.MobRecord;
import com.lornebex.qinghu.teacher.frame.util.StatusBarTool;
import com.lornebex.qinghu.teacher.model.activity.PersonInfoModel;
import com.lornebex.qinghu.teacher.net.response.ResponseUserProfile;
import com.lornebex.qinghu.teacher.presenter.activity.HomeActivity;
import com.lornebex.qinghu.teacher.presenter.activity.base.PermissionActivity;
import com.lornebex.qinghu.teacher.presenter.dialog.SelectPicDialog;
import com.lornebex.qinghu.teacher.util.eventbus.IEventBusMsg;
import com.lornebex.qinghu.teacher.util.eventbus.MessageEvent;
import com.lornebex.qinghu.teacher.view.activity.ProfileView;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class ProfileActivity extends PermissionActivity<PersonInfoModel, ProfileView> {

    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult, so
     * they must stay distinct.
     */
    private static final int CAMERA       = 0x001; //相机拍照
    private static final int PICK         = 0x002; //相册获取
    private static final int CROP         = 0x003; //裁剪
    /**
     * Output target given to the camera; cropImageFromCamera later passes this same Uri to the
     * crop activity as its input.
     */
    private              Uri imageUri;
    /**
     * File name inside the external cache dir, created by createImagePathFile from the current
     * time in milliseconds and reused until refreshHeadName empties it; an empty value means the
     * next call picks a new name.
     */
    private              String Image_Head;

    @Override
    public Class<ProfileView> getRootViewClass() {
        return ProfileView.class;
    }

    @Override
    public Class<PersonInfoModel> getRootModelClass() {
        return PersonInfoModel.class;
    }

    @Override
    public void inCreate(Bundle savedInstanceState) {
        // Read once here and captured by the back-button lambda below.
        String from = getIntent().getStringExtra("from");
        // The toolbar back arrow does what the hardware back key does in onKeyDown, except that
        // when the screen was started with from equal to "first_login" it also starts HomeActivity
        // before finishing.
        getViewRef().getIvBack().setOnClickListener(view -> {
            //判断是否从首次登录进入
            if ("first_login".equals(from)){
                startActivity(new Intent(this, HomeActivity.class));
            }
            refreshMineIndex();
            finish();
        });

        getViewRef().getIvAvatar().setOnClickListener(view -> {
            MobRecord.getInstance().onEvent("1050");
            // The picture dialog is built only after the camera permission is accepted; a denial
            // shows a toast and nothing else. In the dialog, item 0 opens the camera, item 1 opens
            // the album and any other index does nothing.
            setCAMERAPermissionCallback(new PermissionCallback() {
                @Override
                public void onAccepted() {
                    new SelectPicDialog.Builder(ProfileActivity.this).setClickListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case 0:
                                    openCamera();
                                    break;
                                case 1:
                                    selectPicFromAlbum();
                                    break;
                            }
                        }
                    }).create();
                }

                @Override
                public void onDenied() {
                    UICToast.instance().showNormalToast("需要开启相机权限");
                }
            });
        });

        // Retry from the error state shows the loading layout and asks the model for the profile
        // again; the answer returns through onSuccess or onError.
        getViewRef().getStateLayout().setRetryListener(new OnRetryListener() {
            @Override
            public void retry() {
                getViewRef().getStateLayout().showLoadingLayout();
                getModelRef().getUserProfile();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        StatusBarTool.instance().setStatusBarMode(this, false);
        // Fetched on every resume, not only on create, so the profile reloads whenever the screen
        // comes back to the front.
        getModelRef().getUserProfile();

    }

    public void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imageUri = FileProvider.getUriForFile(this, "com.lornebex.qinghu.teacher.zjmytea.fileprovider", createImagePathFile());
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        } else {
            imageUri = createImagePathUri();
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        }
        startActivityForResult(intent, CAMERA);
    }

    public void selectPicFromAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, PICK);
    }

    public Uri createImagePathUri() {
        File file = createImagePathFile();
        return Uri.fromFile(file);
    }

    /**
     * Returns the same file on repeated calls while Image_Head is set: a first call at 123456789
     * ms yields "123456789.jpg" in the cache dir, and later calls return that path again.
     */
    public File createImagePathFile() {
        if (TextUtils.isEmpty(Image_Head)) {
            Image_Head = System.currentTimeMillis() + ".jpg";
        }
        return new File(getExternalCacheDir(), Image_Head);
    }

    /**
     * Stores the full path of the current image file under the "user_avatar_name" preference key,
     * then empties Image_Head so the next capture or crop gets a fresh name. It must run after the
     * file has been handed to uploadAvatar, as onActivityResult does.
     */
    public void refreshHeadName() {
        File file = createImagePathFile();
        String path = file.getPath();
        UICSpTool.getInstance().put("user_avatar_name", path);
        Image_Head = "";
    }

    /**
     * Opens the system crop action on the picked image, asking for a 1:1 aspect and a 150 by 150
     * output written to the Image_Head file; on N and above the output becomes a FileProvider Uri
     * with read and write grants.
     */
    protected void cropImageFromAlbum(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        Uri output = createImagePathUri();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            output = FileProvider.getUriForFile(this, "com.lornebex.qinghu.teacher.zjmytea.fileprovider", createImagePathFile());
        }
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        // Also asks for the bitmap in the result intent; the CROP branch of onActivityResult only
        // needs that intent to be non-null and then reads the file.
        intent.putExtra("return-data", true);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);

        startActivityForResult(intent, CROP);
    }

    /**
     * Crops the photo just taken. If the camera left no file, for example because it was
     * cancelled, no crop starts. The crop reads imageUri and writes back to the same Image_Head
     * file, replacing the photo.
     */
    private void cropImageFromCamera() {
        File file = createImagePathFile();
        if (!file.exists()) {
            return;
        }

        Intent intent = new Intent("com.android.camera.action.CROP");
        Uri output = createImagePathUri();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            output = FileProvider.getUriForFile(this, "com.lornebex.qinghu.teacher.zjmytea.fileprovider", file);
        }

        intent.setDataAndType(imageUri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);

        startActivityForResult(intent, CROP);
    }

    /**
     * resultCode is never checked, so the chain is stopped only by the null-intent checks for PICK
     * and CROP and by the file-exists checks for CAMERA and CROP.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case PICK:
                if (data == null) {
                    return;
                }
                cropImageFromAlbum(data.getData());
                break;

            case CAMERA:
                cropImageFromCamera();
                break;

            case CROP:
                if (data == null) {
                    return;
                }
                File file = createImagePathFile();
                if (file.exists()) {
                    // The upload answer reaches onSuccess as a String path.
                    getModelRef().uploadAvatar(file);
                    // Runs after uploadAvatar is called, so the path stored is that of the
                    // uploaded file; afterwards the file name is cleared.
                    refreshHeadName();
                }
                break;
            default:
                break;
        }
    }


    /**
     * Profile data fills the view; a String is treated as the avatar path, shown in the view, and
     * followed by a refresh event for the home page.
     */
    @Override
    public <T> void onSuccess(T t) {
        if (t instanceof ResponseUserProfile.Data) {
            ResponseUserProfile.Data data = (ResponseUserProfile.Data) t;
            getViewRef().loadProfile(data);

        } else if ((t instanceof String)) {
            String path = (String) t;
            getViewRef().setAvatar(path);
            refreshMineIndex();
        }
    }


    /**
     * 刷新主页用户信息
     */
    private void refreshMineIndex() {
        // Posted on the default EventBus with what set to REFRESH_MINE_INDEX; the Integer payload
        // is left unset.
        MessageEvent<Integer> messageEvent = new MessageEvent<>();
        messageEvent.what = IEventBusMsg.REFRESH_MINE_INDEX;
        EventBus.getDefault().post(messageEvent);
    }

    /**
     * The back key is consumed here: the refresh event is posted before finishing, as the toolbar
     * arrow does apart from the first-login redirect. Other keys go to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            refreshMineIndex();
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onError(Throwable throwable) {
        super.onError(throwable);
        // The state layout chooses its error view from the exception.
        getViewRef().getStateLayout().showLayoutByException(throwable);
    }

    @Override
    public FragmentActivity bindActivity() {
        return this;
    }


}
