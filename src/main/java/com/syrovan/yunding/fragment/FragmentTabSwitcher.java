/*
 * Switches a radio-group tab bar among a fixed list of fragments in one container. The constructor
 * adds the first fragment and starts listening. Each check change maps the checked button's child
 * index to the fragment at that index, adds it on first use, shows it and hides the rest, then
 * tells the optional listener. currentIndex sets each transaction's slide direction and picks the
 * tab paused on the next switch.
 */
package com.syrovan.yunding.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import com.syrovan.yunding.R;

import java.util.List;

public class FragmentTabSwitcher implements RadioGroup.OnCheckedChangeListener {
    /**
     * Starts at 0, matching the fragment the constructor adds.
     */
    private int currentIndex;

    private final FragmentActivity activity;
    private final int containerId;
    private OnTabCheckedListener listener;
    private final RadioGroup radioGroup;
    private final List<Fragment> fragments;

    public FragmentTabSwitcher(FragmentActivity activity, List<Fragment> fragments,
                               int containerId, int radioGroupId) {
        this.fragments = fragments;
        this.activity = activity;
        this.containerId = containerId;
        this.radioGroup = (RadioGroup) activity.findViewById(radioGroupId);

        // 默认显示第一页
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        ft.add(containerId, fragments.get(0));
        ft.commit();
        radioGroup.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Buttons and fragments pair by position, so the third button shows fragments.get(2); the
        // group must not have more children than there are fragments.
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            if (radioGroup.getChildAt(i).getId() == checkedId) {
                Fragment fragment = fragments.get(i);
                FragmentTransaction ft = beginAnimatedTransaction(i);

                // This runs before showFragment updates currentIndex, so getCurrentFragment still
                // returns the outgoing tab.
                getCurrentFragment().onPause(); // 暂停当前tab

                if (fragment.isAdded()) {
                    fragment.onResume(); // 启动目标tab的onResume()
                } else {
                    ft.add(containerId, fragment);
                }
                showFragment(i);
                ft.commit();

                // 通知报告tab切换
                if (listener != null) {
                    listener.onTabChanged(group, checkedId, i);
                }
            }
        }
    }

    /**
     * Commits one transaction per fragment, showing only the one at index. Every animation
     * direction is judged against the old currentIndex, which is updated after the loop.
     */
    private void showFragment(int index) {
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            FragmentTransaction ft = beginAnimatedTransaction(index);
            if (index == i) {
                ft.show(fragment);
            } else {
                ft.hide(fragment);
            }
            ft.commit();
        }
        currentIndex = index;
    }

    /**
     * With currentIndex 1, index 2 slides left while index 0 or 1 slides right.
     */
    private FragmentTransaction beginAnimatedTransaction(int index) {
        FragmentTransaction transaction = this.activity.getSupportFragmentManager().beginTransaction();
        if (index > this.currentIndex) {
            transaction.setCustomAnimations(R.anim.slide_left_in, R.anim.slide_left_out);
        } else {
            transaction.setCustomAnimations(R.anim.slide_right_in, R.anim.slide_right_out);
        }
        return transaction;
    }

    public int getCurrentIndex() {
        return this.currentIndex;
    }

    public Fragment getCurrentFragment() {
        return this.fragments.get(this.currentIndex);
    }

    public OnTabCheckedListener getOnTabCheckedListener() {
        return listener;
    }

    public void setOnTabCheckedListener(OnTabCheckedListener listener) {
        this.listener = listener;
    }

    /**
     * Base class with an empty callback; override onTabChanged to hear about switches.
     */
    public static class OnTabCheckedListener {
        /**
         * tab切换
         * @param checkedId 按钮的id
         * @param index fragments的index
         */
        public void onTabChanged(RadioGroup group, int checkedId, int index) {
        }
    }
}
