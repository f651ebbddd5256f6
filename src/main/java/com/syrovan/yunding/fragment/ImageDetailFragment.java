/*
 * Shows one image from a URI with zoom support from PhotoViewAttacher, loading it through
 * Universal Image Loader. newInstance stores the URI and an editable flag in the arguments, and
 * onCreate reads them back. onCreateView builds the views and onActivityCreated starts the load.
 * When request 9997 returns OK, the cached copies are dropped, the image is reloaded and the
 * hosting ImagePagerActivity is told through replaceUrl.
 */
package com.syrovan.yunding.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.syrovan.yunding.R;
import com.syrovan.yunding.activity.ImagePagerActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

import uk.co.senab.photoview.PhotoViewAttacher;

public class ImageDetailFragment extends Fragment {
  /**
   * Both url and imageUri are filled from the same argument, and both are handed to replaceUrl
   * after a reload.
   */
  private String url;
  String imageUri;
  private ImageView imageView;
  ProgressBar loadingBar;
  
  PhotoViewAttacher photoAttacher;
  Button editButton;
  boolean editable;
  
  public static ImageDetailFragment newInstance(String imageUrl) {
    return newInstance(imageUrl, false);
  }
  
  public static ImageDetailFragment newInstance(String imageUrl, boolean editable) {
    final ImageDetailFragment f = new ImageDetailFragment();
    
    final Bundle args = new Bundle();
    // The values live in the arguments so they survive the fragment being recreated.
    args.putString("url", imageUrl);
    args.putBoolean("editable", editable);
    f.setArguments(args);
    
    return f;
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Missing arguments give a null URI and editable false, not a crash here.
    imageUri = (getArguments() != null ? getArguments().getString("url") : null);
    url = imageUri;
    editable = getArguments() != null ? getArguments().getBoolean("editable") : false;
  }
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    final View v = inflater.inflate(R.layout.image_detail_fragment, container, false);
    
    imageView = (ImageView) v.findViewById(R.id.image);
    photoAttacher = new PhotoViewAttacher(imageView);
    photoAttacher.setOnPhotoTapListener(new PhotoTapFinishListener(this));
    
    loadingBar = (ProgressBar) v.findViewById(R.id.loading);
    editButton = (Button) v.findViewById(R.id.btn_edit);
    // The edit button starts hidden on every new view.
    editButton.setVisibility(View.GONE);
    editButton.setOnClickListener(new EditImageClickListener(this));
    
    return v;
  }
  
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only an OK result with request code 9997 triggers the refresh.
    if (resultCode == Activity.RESULT_OK && requestCode == 9997) {
      // Deleting the disk-cached file and clearing the memory cache makes the reload fetch the
      // image again rather than show the old bitmap. The instanceof check also skips a null
      // lookup.
      File file = ImageLoader.getInstance().getDiskCache().get(imageUri);
      if (file instanceof File) {
        file.delete();
      }
      ImageLoader.getInstance().clearMemoryCache();
      loadImage();
      ((ImagePagerActivity) getActivity()).replaceUrl(url, imageUri);
    }
  }
  
  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Loading waits until here so that imageView from onCreateView is already set.
    loadImage();
  }
  
  private void loadImage() {
    ImageLoader.getInstance().displayImage(imageUri, imageView, new ImageLoadingProgressListener(this));
  }
}
