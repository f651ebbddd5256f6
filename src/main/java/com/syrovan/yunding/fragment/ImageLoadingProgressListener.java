/*
 * Ties Universal Image Loader's progress callbacks to the image detail fragment. The loading bar
 * shows when loading starts and hides on failure or completion. Only a successful load reveals the
 * edit button, and only when the fragment is editable.
 */
package com.syrovan.yunding.fragment;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class ImageLoadingProgressListener extends SimpleImageLoadingListener {
    final ImageDetailFragment fragment;

    ImageLoadingProgressListener(ImageDetailFragment imageDetailFragment) {
        fragment = imageDetailFragment;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        fragment.loadingBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        fragment.loadingBar.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        fragment.loadingBar.setVisibility(View.GONE);
        if (fragment.editable) {
            fragment.editButton.setVisibility(View.VISIBLE);
        }
        // The attacher is refreshed so its zoom and pan fit the newly loaded bitmap.
        fragment.photoAttacher.update();
    }
}
