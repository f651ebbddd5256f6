/*
 * Subclasses FragmentTabSwitcher.OnTabCheckedListener for MainActivity with an empty onTabChanged,
 * so tab changes trigger no extra work here.
 */
package com.syrovan.yunding.activity;

import android.widget.RadioGroup;

import com.syrovan.yunding.fragment.FragmentTabSwitcher;

class MainTabListener extends FragmentTabSwitcher.OnTabCheckedListener {
    final MainActivity activity;

    MainTabListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabChanged(RadioGroup radiogroup, int i, int j) {
    }
}
