/*
 * Opens the doodle editor on the fragment's image, which must be a local file. A remote URI is
 * first copied out of Universal Image Loader's disk cache into a timestamped JPEG under the
 * external image directory. imageUri is then rewritten to that file, so later clicks skip the
 * copy.
 */
package com.syrovan.yunding.fragment;

import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.syrovan.yunding.Constants;
import com.syrovan.yunding.image.AppUtils;
import com.syrovan.yunding.image.FileUtils;
import com.syrovan.yunding.image.ToastUtil;
import com.syrovan.yunding.picedit.DoodleActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

class EditImageClickListener implements View.OnClickListener {
    final ImageDetailFragment fragment;

    EditImageClickListener(ImageDetailFragment imageDetailFragment) {
        fragment = imageDetailFragment;
    }

    @Override
    public void onClick(View v) {
        File cacheFile;
        // copy a remote image from the disk cache to a local file before editing
        if (!fragment.imageUri.startsWith("file:///") && (cacheFile = ImageLoader.getInstance().getDiskCache().get(fragment.imageUri)) instanceof File) {
            String newPath = Environment.getExternalStorageDirectory() + File.separator + Constants.IMAGE_DIR + AppUtils.formatDateWithPattern(System.currentTimeMillis(), "yyyy-MM-dd-HH-mm-ss") + ".jpg";
            // A failed copy shows a toast and leaves imageUri unchanged.
            if (!FileUtils.copyFile(cacheFile, new File(newPath))) {
                ToastUtil.showToast("图片编辑出错");
                return;
            } else {
                fragment.imageUri = "file:///" + newPath;
            }
        }
        if (fragment.imageUri.startsWith("file:///")) {
            fragment.startActivityForResult(new Intent(fragment.getActivity(), DoodleActivity.class)
                            .putExtra("filepath", fragment.imageUri.substring("file:///".length())),
                    9997);
        }
    }
}
