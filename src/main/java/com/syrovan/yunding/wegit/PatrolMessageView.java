/*
 * Fills an inflated comment card with the author, message text, formatted time and up to four
 * attached images. The constructor only inflates the layout, so setData must be called before the
 * card shows any content. Each of the four image slots shows the attachment at the same index and,
 * when tapped, opens the image pager at that index with the full URL array. Slots beyond the
 * number of URLs become invisible, and when there are no URLs the row that holds them is removed.
 */
package com.syrovan.yunding.wegit;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrovan.yunding.R;
import com.syrovan.yunding.activity.ImagePagerActivity;
import com.syrovan.yunding.image.AppUtils;
import com.syrovan.yunding.model.FormattedComment;
import com.nostra13.universalimageloader.core.ImageLoader;

public class PatrolMessageView extends RelativeLayout{

	public PatrolMessageView(Context context) {
		super(context);
		inflate(context, R.layout.view_message, this);
	}

	/**
	 * 设置数据
	 */
	public void setData(FormattedComment comment) {
		
		TextView tv_message = (TextView) findViewById(R.id.tv_message);
		TextView tv_time = (TextView) findViewById(R.id.tv_time);
		
		ImageView iv_capture1 = (ImageView) findViewById(R.id.iv_capture1);
		ImageView iv_capture2 = (ImageView) findViewById(R.id.iv_capture2);
		ImageView iv_capture3 = (ImageView) findViewById(R.id.iv_capture3);
		ImageView iv_capture4 = (ImageView) findViewById(R.id.iv_capture4);
		
		// Starts as an empty array so that a null attach list is treated like an empty one and the
		// length checks below need no null test.
		String[] imgUrls = {};
		if(comment.attach != null){
			imgUrls = comment.attach.toArray(new String[0]);
		}
		
		// A final copy is needed because the anonymous click listeners capture it; every listener
		// passes the whole array, so URLs beyond the fourth can still be reached in the pager.
		final String[] clickableImages = imgUrls;
		
		// Example: with two URLs, slots 1 and 2 load images and open the pager at 0 and 1, while
		// slots 3 and 4 turn INVISIBLE and keep their space.
		if(imgUrls.length > 0){
			ImageLoader.getInstance().displayImage(imgUrls[0], iv_capture1);
			iv_capture1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The cast requires the view's context to be an Activity, otherwise the click
					// throws ClassCastException.
					ImagePagerActivity.start((Activity)getContext(), 0, clickableImages);
				}
			});
		}else{
			iv_capture1.setVisibility(View.INVISIBLE);
		}
		
		if(imgUrls.length > 1){
			ImageLoader.getInstance().displayImage(imgUrls[1], iv_capture2);
			iv_capture2.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ImagePagerActivity.start((Activity)getContext(), 1, clickableImages);
				}
			});
		}else{
			iv_capture2.setVisibility(View.INVISIBLE);
		}
		
		if(imgUrls.length > 2){
			ImageLoader.getInstance().displayImage(imgUrls[2], iv_capture3);
			iv_capture3.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ImagePagerActivity.start((Activity)getContext(), 2, clickableImages);
				}
			});
		}else{
			iv_capture3.setVisibility(View.INVISIBLE);
		}
		
		if(imgUrls.length > 3){
			ImageLoader.getInstance().displayImage(imgUrls[3], iv_capture4);
			iv_capture4.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ImagePagerActivity.start((Activity)getContext(), 3, clickableImages);
				}
			});
		}else{
			iv_capture4.setVisibility(View.INVISIBLE);
		}
		
		// GONE, unlike the INVISIBLE on single slots, takes the image row out of the layout so a
		// text-only comment leaves no blank gap.
		if(imgUrls.length <= 0){
			((View)iv_capture1.getParent()).setVisibility(View.GONE);
		}
		
		tv_message.setText(comment.author);
        TextView messageText = (TextView)findViewById(R.id.tv_msg);
		messageText.setText(comment.message);
		
		// The time string must match the ISO-like pattern without zone or millis; the result is
		// rendered with Chinese year, month and day markers.
		tv_time.setText(AppUtils.formatDateWithPattern(
				AppUtils.parseDate(comment.time, "yyyy-MM-dd'T'HH:mm:ss"), "yyyy年MM月dd日 HH:mm:ss"));
	}

}
