/*
 * Lets the user compose a notice with a title, content and at most one picture, then checks the
 * text and starts the upload on a new thread. The picture is taken by the camera or copied from a
 * picked gallery item. The single picFile field ties the steps together: it is kept across
 * recreation through the saved state, filled by the camera or by the gallery copy, shown by
 * loadPicture, and deleted when the activity is destroyed. The send, picture and delete-picture
 * clicks are handled by listener objects that each receive this activity.
 */
package com.syrovan.yunding.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.syrovan.yunding.BasicActivity;
import com.syrovan.yunding.R;
import com.syrovan.yunding.image.ImageFileSaver;
import com.syrovan.yunding.image.PhotoPicker;
import com.syrovan.yunding.image.StringUtil;
import com.syrovan.yunding.image.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class AddNoticeActivity extends BasicActivity{

    EditText contentEdit;
    EditText titleEdit;

    ImageView picView;
    /**
     * Working picture file. A gallery pick is copied only into an already set picFile, and a
     * camera result is accepted only if this file exists.
     */
    File picFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_notice);
        titleEdit = (EditText) findViewById(R.id.et_title);
        contentEdit = (EditText) findViewById(R.id.et_content);
        picView = (ImageView) findViewById(R.id.iv_pic);
        findViewById(R.id.btn_send).setOnClickListener(new AddNoticeClickListener(this));
        picView.setOnClickListener(new AddNoticePhotoClickListener(this));
        findViewById(R.id.iv_del).setOnClickListener(new ClearNoticePhotoClickListener(this));
        // The camera may outlive this instance: the file it was asked to write comes back here.
        if (savedInstanceState != null && savedInstanceState.getString("picFile") != null) {
            picFile = new File(savedInstanceState.getString("picFile"));
        }
    }

    /**
     * Saves the picture path under the same "picFile" key that onCreate reads back; nothing is
     * stored while picFile is null.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (picFile != null) {
            outState.putString("picFile", picFile.getAbsolutePath());
        }
    }



    /**
     * Removes the picture file before the activity goes away, so the file lives only as long as
     * this instance.
     */
    @Override
    protected void onDestroy() {
        if (picFile != null && picFile.exists()) {
            picFile.delete();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                //拍照
                case PhotoPicker.REQUEST_CAPTURE: {
                    // The result Intent is not read. This depends on picFile already pointing at
                    // the file the camera was asked to write (kept in the saved state).
                    if (picFile != null && picFile.exists()) {
                        loadPicture();
                    } else {
                        ToastUtil.show("获取图片失败");
                    }
                    break;
                }
                //从照片选取
                case PhotoPicker.REQUEST_PICK: {
                    if (data != null) {
                        Uri uri = data.getData();
                        if (uri != null && uri.getPath() != null) {
                            InputStream is = null;
                            try {
                                is = this.getContentResolver().openInputStream(uri);
                                if (is != null) {
                                    if (picFile != null) {
                                        // ImageFileSaver.save gets the current file and the
                                        // stream, and its return value replaces picFile; a null
                                        // return makes the next check fail and leads to the error
                                        // toast.
                                        picFile = ImageFileSaver.save(picFile, is);
                                    }
                                    if (picFile != null && picFile.exists()) {
                                        loadPicture();
                                        return;
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                // The stream is closed in finally whether the copy worked or
                                // threw; the early return on success still passes through here.
                                if (is != null) {
                                    try {
                                        is.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                    // Reached on every failure path: null data or URI, null path, null stream, a
                    // failed copy or an exception.
                    ToastUtil.show("获取图片失败");
                    break;
                }
            }
        }
    }

    /**
     * Does nothing when the file is missing. Otherwise it displays the file through ImageLoader,
     * reveals the delete button and clears the picture view's tag.
     */
    private void loadPicture() {
        if (picFile != null && picFile.exists()) {
            ImageLoader.getInstance().displayImage("file:///" + picFile.getAbsolutePath(), picView);
            findViewById(R.id.iv_del).setVisibility(View.VISIBLE);
            picView.setTag(null);
        }
    }

    /**
     * Checks run in order on trimmed text and stop at the first failure: both fields non-empty,
     * then title 3 to 50 characters with no special characters, then content 3 to 200 characters.
     * For example, a title of "ab" passes the first check and fails the second. Only when all pass
     * is the waiting view shown and UploadNoticeRunnable started on its own thread with the
     * trimmed values.
     */
    final void submit() {
        String title = titleEdit.getText().toString().trim();
        String content = contentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(content)) {
            Toast.makeText(this, "请正确输入标题和内容", Toast.LENGTH_SHORT).show();
            return;
        }
        if (title.length() < 3 || title.length() > 50 || StringUtil.containsSpecialChars(title)) {
            Toast.makeText(this, "标题为3-50位非特殊字符", Toast.LENGTH_SHORT).show();
            return;
        }
        if (content.length() < 3 || content.length() > 200) {
            Toast.makeText(this, "内容为3-200位字符", Toast.LENGTH_SHORT).show();
            return;
        }
        showWaiteView();
        new Thread(new UploadNoticeRunnable(this, title, content)).start();

    }

}
