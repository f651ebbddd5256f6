package com.syrovan.yunding.activity;

import android.os.Bundle;

import com.syrovan.yunding.BasicActivity;
import com.syrovan.yunding.R;

/**
 * Only wires the submit button to CommentClickListener.
 */
public class CommentActivity extends BasicActivity  {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment);
		findViewById(R.id.btn_submit).setOnClickListener(new CommentClickListener(this));
	}
}
