/*
 * Opens the image pager on the tapped alarm's image, passing that single URL in a one-element
 * array with start index 0; position indexes the fragment's alarms list.
 */
package com.syrovan.yunding.fragment;

import android.view.View;

import com.syrovan.yunding.activity.ImagePagerActivity;

class AlarmImageClickListener implements View.OnClickListener {
    final AlarmMsgFragment.AlarmAdapter adapter;
    final int position;

    AlarmImageClickListener(AlarmMsgFragment.AlarmAdapter alarmAdapter, int position) {
        adapter = alarmAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        ImagePagerActivity.start(adapter.fragment.getActivity(), 0, new String[]{adapter.fragment.alarms.get(position).getImageUrl()});
    }
}
