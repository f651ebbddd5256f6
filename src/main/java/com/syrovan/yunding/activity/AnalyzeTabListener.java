/*
 * Maps each checked radio button to a child of reportFlipper: report is 0, stat is 1, recode is 2
 * and pos is 3. The three web pages share one pattern: a flag on the activity is set right after
 * loadUrl, so later tab switches only flip the displayed view.
 */
package com.syrovan.yunding.activity;

import android.widget.RadioGroup;

import com.syrovan.yunding.R;

class AnalyzeTabListener implements android.widget.RadioGroup.OnCheckedChangeListener {
    final CustomerAnalyzeActivity activity;

    AnalyzeTabListener(CustomerAnalyzeActivity activity) {
        this.activity = activity;
    }

    // Each web page is loaded only the first time its tab is shown
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.rb_report)
           activity.reportFlipper.setDisplayedChild(0);
          else
        if (checkedId == R.id.rb_stat) {
           activity.reportFlipper.setDisplayedChild(1);
           // Without this flag, every return to the stat tab would call loadUrl on topsUrl again.
           if (!activity.topsLoaded) {
              activity.topsWebView.loadUrl(activity.topsUrl);
              activity.topsLoaded = true;
          }
        } else
        if (checkedId == R.id.rb_recode) {
           activity.reportFlipper.setDisplayedChild(2);
           if (!activity.trendLoaded) {
            activity.trendWebView.loadUrl(activity.trendUrl);
              activity.trendLoaded = true;
         }
        } else
        if (checkedId == R.id.rb_pos) {
           activity.reportFlipper.setDisplayedChild(3);
           if (!activity.posAddLoaded) {
              activity.posAddWebView.loadUrl(activity.posAddUrl);
              activity.posAddLoaded = true;
          }
       }
    }
}
