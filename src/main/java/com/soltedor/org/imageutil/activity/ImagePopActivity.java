/*
 * Runs a screen with no layout that obtains an image for another screen, driven by intent extras.
 * initDefaultData reads the flags and then calls initByPicType, which opens a gallery chooser
 * (request 0) or, after a permission check, the camera (request 1). onActivityResult may hand the
 * file to a crop activity (request 100). The image is returned by a broadcast whose action is
 * returnName, with a "picPath" extra for single images, and then the activity finishes. path holds
 * the source file between steps and picPath holds the crop output.
 */
package com.soltedor.org.imageutil.activity;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.soltedor.org.base.activity.BaseActivity;
import com.soltedor.org.base.circle.util.CcFileUtil;
import com.soltedor.org.base.circle.util.CcMathUtil;
import com.soltedor.org.base.circle.util.tedpermission.PermissionListener;
import com.soltedor.org.imageutil.activity.choose.ImageMoreChooseActivity;
import com.soltedor.org.imageutil.activity.choose.ImageSingleChooseActivity;
import com.soltedor.org.imageutil.utils.ImageMoreValue;
import com.soltedor.org.imageutil.utils.ImageSingleValue;

import java.io.File;
import java.util.ArrayList;

public class ImagePopActivity extends BaseActivity {
    /* 请求码*/
    static final int RESULT_REQUEST_CODE = 100;
    /**
     * Built in initPerListener before initByPicType runs, because checkPhotoPermission passes it
     * on.
     */
    PermissionListener permissionlistenerPhoto;
    int picType;
    boolean isMore;
    boolean isCut;
    String returnName;
    /**
     * Aspect ratio for cropping, set only when isCut is true; startPhotoZoom reads it and is only
     * called on isCut paths.
     */
    int[] WHResult;
    int w;
    int h;
    /**
     * Starts false; while it is false, the multi-select paths launch the chooser and finish after
     * broadcasting.
     */
    boolean isEdit = false;
    int max = 9;
    private String path = "";
    String picPath = "";

    @Override
    public void setRootView() {
    }

    @Override
    public void initView() {
    }

    @Override
    public void getData() {
    }

    @Override
    public void registerReceivers() {
    }

    @Override
    public void doAction() {
    }

    public void initPerListener() {
        permissionlistenerPhoto = new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                getPhoto();
            }

            @Override
            public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                // A denial calls checkPhotoPermission again, so the camera opens only after both
                // permissions are granted.
                checkPhotoPermission();
            }
        };
    }

    @Override
    public void initDefaultData(Intent intent) {
        // 0:相册 1：拍照
        picType = intent.getIntExtra("picType", 0);
        isMore = intent.getBooleanExtra("isMore", false);
        isCut = intent.getBooleanExtra("isCut", false);
        returnName = intent.getStringExtra("returnName");
        if (isMore) {
            // max is read only for multi-select and defaults to 9 otherwise.
            max = intent.getIntExtra("max", 9);
        }
        if (isCut) {
            // Crop output size defaults to 300 by 300 when the caller passes none.
            w = intent.getIntExtra("w", 300);
            h = intent.getIntExtra("h", 300);
            //得到宽高的最小比例
            WHResult = CcMathUtil.getMinScale(w, h);
        }
        initPerListener();
        initByPicType();
    }

    private void initByPicType() {
        switch (picType) {
            case 0:
                if (isMore) {
                    if (!isEdit) {
                        // The shared multi-select state is initialised with the limit before the
                        // chooser starts.
                        ImageMoreValue.initChoose(max);
                        Intent intent = new Intent(this, ImageMoreChooseActivity.class);
                        startActivityForResult(intent, 0);
                    }
                } else {
                    Intent intent = new Intent(this, ImageSingleChooseActivity.class);
                    startActivityForResult(intent, 0);
                }
                break;
            case 1:
                checkPhotoPermission();
                break;
        }
    }

    /**check拍照相关权限*/
    protected void checkPhotoPermission() {
        checkPermission(permissionlistenerPhoto,"拍照功能需要您打开拍照相关权限,否则将无法正常使用该功能\n\n请前往 [设置] > [权限] 打开相关的权限",
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }


    //拍照
    public void getPhoto() {
        // Nothing is launched unless external storage is mounted, and the activity then stays
        // open.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File filePath = new File(CcFileUtil.getImageDownloadDir(this));
            if (!filePath.exists()) {
                // mkdir creates only the last directory level, so its parent must already exist.
                filePath.mkdir();
            }
            File file = new File(filePath, String.valueOf(System.currentTimeMillis()) + ".jpg");
            // Saved before launching because the camera result carries no path and request 1
            // rebuilds the file from this field.
            path = file.getPath();
            Intent intentC = new Intent("android.media.action.IMAGE_CAPTURE");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri imageUri = FileProvider.getUriForFile(baseContext, "com.soltedor.org.provider", file);
                intentC.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//添加这一句表示对目标应用临时授权该Uri所代表的文件
                intentC.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            } else {
                intentC.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
            }
            startActivityForResult(intentC, 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any cancelled or failed step, whether the chooser, the camera or the crop, ends the
        // activity without a broadcast.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                    if (!isMore) {
                        // The chosen path is copied out before ImageSingleValue.refresh() runs.
                        path = ImageSingleValue.selectPath;
                        ImageSingleValue.refresh();
                        if (isCut) {
                            startPhotoZoom(getImageContentUri(new File(path)));
                        } else {
                            Intent intentCut = new Intent(returnName);
                            intentCut.putExtra("picPath", path);
                            sendBroadcast(intentCut);
                            finish();
                        }
                    } else {
                        if (!isEdit) {
                            Intent intentCut = new Intent(returnName);
                            // The broadcast carries no extra; the multi-select paths travel
                            // through ImageMoreValue.selectPath.
                            sendBroadcast(intentCut);
                            finish();
                        }
                    }
                    break;
                case 1:
                    // Registers the new photo with the media scanner so it shows up in the
                    // gallery; the Uri comes from getImageContentUri and may be null if the file
                    // is missing.
                    Intent intente = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri uri = getImageContentUri(new File(path));
                    intente.setData(uri);
                    sendBroadcast(intente);//这个广播的目的就是更新图库，发了这个广播进入相册就可以找到你保存的图片了
                    if (!isMore) {
                        if (isCut) {
                            startPhotoZoom(getImageContentUri(new File(path)));
                        } else {
                            Intent intentCut = new Intent(returnName);
                            intentCut.putExtra("picPath", path);
                            sendBroadcast(intentCut);
                            finish();
                        }
                    } else {
                        if (!isEdit) {
                            // The camera photo is added to the shared multi-select list before
                            // receivers are told.
                            ImageMoreValue.selectPath.add(path);
                            Intent intentCut = new Intent(returnName);
                            sendBroadcast(intentCut);
                            finish();
                        }
                    }
                    break;
                case RESULT_REQUEST_CODE:
                    File newFile = new File(picPath);
                    // The result is broadcast only if the crop output file exists, but the
                    // activity finishes either way.
                    if (newFile.exists()) {
                        Intent intentCut = new Intent(returnName);
                        intentCut.putExtra("picPath", picPath);
                        sendBroadcast(intentCut);
                    }
                    finish();
                    break;
            }
        } else {
            finish();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * 根据文件路径获取媒体库中的content Uri
     */
    public Uri getImageContentUri(File imageFile) {
        // Looks up the media row whose DATA column equals the absolute path. A match yields a
        // content Uri from its _ID (id 42 gives .../images/media/42). Otherwise an existing file
        // is inserted as a new row and that row's Uri is returned. A missing, unindexed file
        // returns null. The cursor is closed on both branches.
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);
        Uri uri = null;
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            Uri baseUri = Uri.parse("content://media/external/images/media");
            uri = Uri.withAppendedPath(baseUri, "" + id);
        } else {
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                uri = getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return uri;
    }

    /**
     * 裁剪图片
     */
    public void startPhotoZoom(Uri uri) {
        // A new timestamped file in the temporary directory receives the crop output; it is kept
        // in picPath for the RESULT_REQUEST_CODE branch.
        picPath = CcFileUtil.getFileTemporaryDir() + File.separator
                + System.currentTimeMillis() + ".jpg";
        Uri outputUri = Uri.fromFile(new File(picPath));
        Intent intent = new Intent("com.android.camera.action.CROP");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri imageUri = FileProvider.getUriForFile(baseContext,
                    "com.soltedor.org.provider", new File(path));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//添加这一句表示对目标应用临时授权该Uri所代表的文件
            intent.putExtra("noFaceDetection", true);
            intent.setDataAndType(imageUri, "image/*");
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < 24) {
                intent.setDataAndType(Uri.fromFile(new File(path)), "image/*");
            } else {
                intent.setDataAndType(uri, "image/*");
            }
        }
        intent.putExtra("crop", "true");
        // 宽高比
        intent.putExtra("aspectX", WHResult[0]);
        intent.putExtra("aspectY", WHResult[1]);
        // 裁剪保存宽高
        intent.putExtra("outputX", w);
        intent.putExtra("outputY", h);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        intent.putExtra("outputFormat", "JPEG");

        startActivityForResult(intent, RESULT_REQUEST_CODE);
    }
}
