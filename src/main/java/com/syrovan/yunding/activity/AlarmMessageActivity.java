/*
 * Hosts an AlarmMsgFragment for alarm messages inside a RelativeLayout built in code and registers
 * this activity as the fragment's result listener.
 */
package com.syrovan.yunding.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.widget.RelativeLayout;

import com.syrovan.yunding.BasicFragment;
import com.syrovan.yunding.BasicFragmentActivity;
import com.syrovan.yunding.R;
import com.syrovan.yunding.fragment.AlarmMsgFragment;

public class AlarmMessageActivity extends BasicFragmentActivity implements BasicFragment.Listener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The container is made in code and given the fragment_parent id so the transaction below
        // has a view to add the fragment into.
        RelativeLayout view = new RelativeLayout(this);
        view.setId(R.id.fragment_parent);
        setContentView(view);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        AlarmMsgFragment alarmMsgFragment = new AlarmMsgFragment();
        alarmMsgFragment.setTitle("报警消息");
        alarmMsgFragment.setListener(this);
        ft.add(R.id.fragment_parent, alarmMsgFragment);
        ft.commit();
    }

    @Override
    public void onResult(Object result) {

    }

}
