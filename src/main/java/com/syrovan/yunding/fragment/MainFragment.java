/*
 * Builds the home grid of feature tiles. For each permission-gated tile, onCreateView checks
 * DataManager.hasPower. If granted, it hides the lock icon and registers the click handler. If
 * not, it shows the lock and registers nothing, so taps on that tile do nothing. The video patrol
 * and phone-live tiles are never gated. onResume refreshes the unread badges for patrol tasks and
 * reports, and onClick maps each tile id to the activity it opens.
 */
package com.syrovan.yunding.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrovan.yunding.BasicFragment;
import com.syrovan.yunding.R;
import com.syrovan.yunding.activity.CheckinActivity;
import com.syrovan.yunding.activity.CustomerAnalyzeActivity;
import com.syrovan.yunding.activity.HotspotAnalyzeActivity;
import com.syrovan.yunding.activity.PatrolReportActivity;
import com.syrovan.yunding.activity.PatrolTaskActivity;
import com.syrovan.yunding.activity.SelectShopActivity;
import com.syrovan.yunding.activity.ShopListActivity;
import com.syrovan.yunding.model.DataManager;

public class MainFragment extends BasicFragment implements View.OnClickListener {
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    inflateView(R.layout.fragment_main);
    // Video patrol has no permission check, so it is always unlocked.
    findViewById(R.id.iv_lock_patrol).setVisibility(View.GONE);
    findViewById(R.id.rl_patrol).setOnClickListener(this);
    
    if (DataManager.getInstance().hasPower(DataManager.PowerType.Mod_ShopPatrol)) {
      findViewById(R.id.iv_lock_patrol_task).setVisibility(View.GONE);
      findViewById(R.id.rl_patrol_task).setOnClickListener(this);
    }
    else {
      // No click listener is set here, so a locked tile never reaches onClick.
      findViewById(R.id.iv_lock_patrol_task).setVisibility(View.VISIBLE);
    }
    
    if (DataManager.getInstance().hasPower(DataManager.PowerType.Mod_CustomerAnalyze)) {
      findViewById(R.id.iv_lock_passenger_flow_volume).setVisibility(View.GONE);
      findViewById(R.id.rl_passenger_flow_volume).setOnClickListener(this);
    }
    else {
      findViewById(R.id.iv_lock_passenger_flow_volume).setVisibility(View.VISIBLE);
    }
    
    if (DataManager.getInstance().hasPower(DataManager.PowerType.Mod_ShopReport)) {
      findViewById(R.id.iv_lock_patrol_report).setVisibility(View.GONE);
      findViewById(R.id.rl_patrol_report).setOnClickListener(this);
    }
    else {
      findViewById(R.id.iv_lock_patrol_report).setVisibility(View.VISIBLE);
    }
    
    // Phone live is also always unlocked.
    findViewById(R.id.iv_lock_phonelive).setVisibility(View.GONE);
    findViewById(R.id.rl_phonelive).setOnClickListener(this);
    
    if (DataManager.getInstance().hasPower(DataManager.PowerType.Mod_VideoRecord)) {
      findViewById(R.id.iv_lock_playback).setVisibility(View.GONE);
      findViewById(R.id.rl_playback).setOnClickListener(this);
    }
    else {
      findViewById(R.id.iv_lock_playback).setVisibility(View.VISIBLE);
    }
    if (DataManager.getInstance().hasPower(DataManager.PowerType.Mod_HotSpot)) {
      findViewById(R.id.iv_lock_hotspot).setVisibility(View.GONE);
      findViewById(R.id.rl_hotspot).setOnClickListener(this);
    }
    else {
      findViewById(R.id.iv_lock_hotspot).setVisibility(View.VISIBLE);
    }
    return rootView;
  }
  
  @Override
  public void onResume() {
    super.onResume();
    
    // Badges are refreshed on every resume, so counts changed on other screens show up on return.
    // A count of 5 shows "5", 150 shows "99+", and 0 or less hides the badge.
    if (DataManager.getInstance().mUnreadCount.PatrolTaskCount > 0) {
      findViewById(R.id.iv_message_patrol_task).setVisibility(View.VISIBLE);
      ((TextView) findViewById(R.id.iv_message_patrol_task)).setText(DataManager.getInstance().mUnreadCount.PatrolTaskCount > 99 ?
                                                                     "99+" : "" + DataManager.getInstance().mUnreadCount.PatrolTaskCount);
    }
    else {
      findViewById(R.id.iv_message_patrol_task).setVisibility(View.GONE);
    }
    if (DataManager.getInstance().mUnreadCount.PatrolReportCount > 0) {
      // The badge view must really be a TextView for this cast to work, despite its iv_ id.
      findViewById(R.id.iv_message_patrol_report).setVisibility(View.VISIBLE);
      ((TextView) findViewById(R.id.iv_message_patrol_report)).setText(DataManager.getInstance().mUnreadCount.PatrolReportCount > 99 ?
                                                                       "99+" : "" + DataManager.getInstance().mUnreadCount.PatrolReportCount);
    }
    else {
      findViewById(R.id.iv_message_patrol_report).setVisibility(View.GONE);
    }
  }
  
  @Override
  public void onClick(View v) {
    // Only tiles that got a listener in onCreateView can arrive here.
    switch (v.getId()) {
      // Video patrol
      case R.id.rl_patrol:
        startActivity(new Intent(getActivity(), ShopListActivity.class));
        break;
      // Patrol task
      case R.id.rl_patrol_task:
        startActivity(new Intent(getActivity(), PatrolTaskActivity.class));
        break;
      // Passenger flow volume
      case R.id.rl_passenger_flow_volume:
        startActivity(new Intent(getActivity(), CustomerAnalyzeActivity.class));
        break;
      // Patrol report
      case R.id.rl_patrol_report:
        startActivity(new Intent(getActivity(), PatrolReportActivity.class));
        break;
      
      // Hotspot analysis.
      case R.id.rl_hotspot:
        startActivity(new Intent(getActivity(), HotspotAnalyzeActivity.class));
        break;
      // Playback
      case R.id.rl_playback:
        startActivity(new Intent(getActivity(), SelectShopActivity.class));
        break;
      // Phone live
      case R.id.rl_phonelive:
        startActivity(new Intent(getActivity(), CheckinActivity.class));
        break;
    }
    
  }
}
