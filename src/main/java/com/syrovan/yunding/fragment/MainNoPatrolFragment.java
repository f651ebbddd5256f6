/*
 * Builds a smaller home screen. The playback tile is gated by the Mod_VideoRecord permission,
 * while the video, message and settings tiles always get the click handler. onClick opens the
 * matching activity. setMessageCount lets outside code update the message badge.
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
import com.syrovan.yunding.activity.MessageActivity;
import com.syrovan.yunding.activity.SelectShopActivity;
import com.syrovan.yunding.activity.SettingActivity;
import com.syrovan.yunding.activity.ShopListActivity;
import com.syrovan.yunding.model.DataManager;

public class MainNoPatrolFragment extends BasicFragment implements View.OnClickListener {
    
  private TextView messageText;
    
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    inflateView(R.layout.fragment_main_no_patrol);
        
    if(DataManager.getInstance().hasPower(DataManager.PowerType.Mod_VideoRecord)){
      findViewById(R.id.iv_lock_playback).setVisibility(View.GONE);
      findViewById(R.id.rl_playback).setOnClickListener(this);
    }else{
      // A locked playback tile gets no listener, so taps on it do nothing.
      findViewById(R.id.iv_lock_playback).setVisibility(View.VISIBLE);
    }
    // These three tiles have no permission check.
    findViewById(R.id.rl_video).setOnClickListener(this);
    findViewById(R.id.rl_message).setOnClickListener(this);
    findViewById(R.id.rl_setting).setOnClickListener(this);
    messageText = (TextView)findViewById(R.id.tv_message);
    return rootView;
  }
    
  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.rl_playback:
        startActivity(new Intent(getActivity(), SelectShopActivity.class));
        break;
      case R.id.rl_video:
        startActivity(new Intent(getActivity(), ShopListActivity.class));
        break;
            // Message
      case R.id.rl_message:
        startActivity(new Intent(getActivity(), MessageActivity.class));
        break;
      case R.id.rl_setting:
        startActivity(new Intent(getActivity(), SettingActivity.class));
        break;
    }
  }
    
  /**
   * Works only after onCreateView has set messageText. A count of 0 or less hides the badge, and
   * values over 99 show "99+", for example 120 shows "99+" and 7 shows "7".
   */
  public void setMessageCount(int count){
    if (count > 0) {
      messageText.setVisibility(View.VISIBLE);
      messageText.setText(count > 99 ? "99+" : "" + count);
    }
    else {
      messageText.setVisibility(View.GONE);
    }
  }
}
