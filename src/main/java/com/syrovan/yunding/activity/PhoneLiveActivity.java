/*
 * Shows the activity_phonelive layout; its click and item-click handlers are empty, so the screen
 * does nothing beyond displaying that layout.
 */
package com.syrovan.yunding.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.syrovan.yunding.BasicActivity;
import com.syrovan.yunding.R;

public class PhoneLiveActivity extends BasicActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phonelive);
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

}
