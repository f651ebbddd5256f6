/*
 * Builds its content in code: a RelativeLayout with the resource ID fragment_parent becomes the
 * content view, and a MessageFragment is added into it in one transaction.
 */
package com.syrovan.yunding.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.widget.RelativeLayout;

import com.syrovan.yunding.BasicFragmentActivity;
import com.syrovan.yunding.R;
import com.syrovan.yunding.fragment.MessageFragment;

/**
 * Hosts MessageFragment for video-only users, whose home has no tab bar, as AlarmMessageActivity
 * hosts its fragment.
 */
public class MessageActivity extends BasicFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RelativeLayout view = new RelativeLayout(this);
        // The ID must be on the view before the transaction runs, because ft.add finds the
        // container by that ID.
        view.setId(R.id.fragment_parent);
        setContentView(view);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.fragment_parent, new MessageFragment());
        ft.commit();
    }
}
