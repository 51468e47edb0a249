/*
 * Lets the user take a photo or pick one from the gallery, then uploads it through
 * HttpUtil.uploadFile as a file part named "file". uploadImage shows a two-item sheet, and the
 * choice pushes a new file path onto a stack and starts the camera or the picker with it. The host
 * Activity must pass its onActivityResult to this same instance, which then uploads. After a
 * successful upload the optional callback receives the reply, and each file whose path is on the
 * stack is deleted.
 */
package com.ralrevan.framwork.utils;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.alibaba.fastjson.JSONObject;
import com.ralrevan.base.sweetalert.SweetAlertDialog;
import com.ralrevan.base.widget.AlertDialog;
import com.ralrevan.framwork.widget.ActionSheetDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import org.apache.http.Header;

public class ImageUtils {

    /**
     * Request codes for startActivityForResult; any request of the host Activity that uses 3 or 4
     * would be handled here as an image result.
     */
    public static final int ACT_RESULT_ALBUM = 3;
    public static final int ACT_RESULT_CAMERA = 4;

    private Activity context;
    private String urlString;
    /**
     * One path is pushed per sheet choice. The paths accumulate over repeated choices until a
     * successful upload deletes their files and clears the stack.
     */
    private Stack<String> cacheFilePaths;
    private JsonHttpResponseHandler res;

    private ImageUtils(Activity context) {
        this.context = context;
        cacheFilePaths = new Stack<>();
    }


    /**
     * Makes a new instance on each call, so the instance that opened the chooser must be kept for
     * onActivityResult and setCallbackListener.
     */
    public static ImageUtils get(Activity context) {
        return new ImageUtils(context);
    }

    public void uploadImage(String urlString) {
        this.urlString = urlString;
        ActionSheetDialog dialog = new ActionSheetDialog(context);
        List<ActionSheetDialog.SheetItem> items = new ArrayList<>();
        items.add(new ActionSheetDialog.SheetItem("拍摄", 1));
        items.add(new ActionSheetDialog.SheetItem("从相册选择", 2));
        dialog.setSheetItems(items, new ActionSheetDialog.OnSheetMyItemClickListner() {

            @Override
            public void onClickItem(int which) {

                // A new path is pushed on every choice, before the chooser opens, so lastElement
                // is the one just pushed.
                cacheFilePaths.add(FileUtils.get().random(FileUtils.DIR_SDCARD, "IMG", "jpg"));
                switch (which) {

                    case 1:
                        showCameraChooser(cacheFilePaths.lastElement());
                        break;
                    case 2:
                        showAlbumChooser(cacheFilePaths.lastElement());
                        break;
                }
            }

        });
        dialog.show();
    }

    public void showAlbumChooser(String filePath) {
        Intent picture = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // The picker is also given this path, but onActivityResult reads the chosen image's own
        // path from the returned Uri.
        picture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(filePath)));
        context.startActivityForResult(picture, ACT_RESULT_ALBUM);
    }

    public void showCameraChooser(String filePath) {

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(filePath)));

        context.startActivityForResult(intent, ACT_RESULT_CAMERA);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        System.out.println("=======");
        //选择相册
        if (requestCode == ACT_RESULT_ALBUM && data != null) {
            String[] projection = {MediaStore.Images.Media.DATA};
            // Reads the DATA column of the first row as a file path. That image is uploaded from
            // its own location and is not on the stack, so it is not deleted after the upload.
            Cursor cursor = context.getContentResolver().query(data.getData(), projection, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            String path = cursor.getString(column_index);
            cursor.close();
            upload(path);

        } else if (requestCode == ACT_RESULT_CAMERA && resultCode == Activity.RESULT_OK && !cacheFilePaths.isEmpty()) {
            //选择相机
            // Only a photo taken is uploaded, from the path pushed for it (none after a restart).
            upload(cacheFilePaths.lastElement());
        }
    }

    private void upload(String path) {
        System.out.println("path:" + path);
        Map<String, String> filePaths = new HashMap<>();
        filePaths.put("file", path);
        final SweetAlertDialog dialog = new SweetAlertDialog(context, SweetAlertDialog.PROGRESS_TYPE);
        dialog.setTitleText("上传中 ...");
        // Not cancelable; shown in onStart and dismissed in onFinish whatever the outcome.
        dialog.setCancelable(false);
        try {
            HttpUtil.uploadFile(urlString, filePaths, new JsonHttpResponseHandler() {

                @Override
                public void onStart() {
                    dialog.show();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    if (res != null) {
                        res.onSuccess(statusCode, headers, response);
                    }
                    // Deletes the file of each path made by the sheet, including album choices
                    // whose path was never written.
                    for (String filePath : cacheFilePaths) {
                        File file = new File(filePath);
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                    cacheFilePaths.clear();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    // Only this JSON-error form of onFailure is overridden here; the dialog's
                    // message is the throwable's message.
                    new AlertDialog(context).setTitle("上传失败").setMsg(throwable.getMessage()).show();
                }

                @Override
                public void onFinish() {
                    dialog.dismissWithAnimation();
                }
            });
        } catch (FileNotFoundException e) {
            // Reached when the file at path is missing as the upload params are built; nothing is
            // sent.
            e.printStackTrace();
            new AlertDialog(context).setTitle("错误警告").setMsg("未找到上传的图片").show();
        }

    }


    public void setCallbackListener(JsonHttpResponseHandler res) {
        this.res = res;
    }

}
