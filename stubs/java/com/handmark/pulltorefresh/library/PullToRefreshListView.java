/* Stand-in for the PullToRefresh library's list widget: an inner ListView whose first row (position
 * 0) is the refresh header, so adapter item i is list position i + 1. Not the vendor's code. */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView list = new ListView(context);
        list.setId(android.R.id.list);
        list.addHeaderView(header, null, false);
        return list;
    }

    /** Also at the top when only the header row, of no height while idle, lies above the first row shown. */
    @Override
    boolean atTop() {
        return super.atTop() || refreshableView.getFirstVisiblePosition() <= 1 && refreshableView.getChildCount() > 0
                && refreshableView.getChildAt(0).getTop() >= refreshableView.getPaddingTop();
    }

    public void setAdapter(ListAdapter adapter) {
        refreshableView.setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        refreshableView.setOnItemClickListener(listener);
    }
}
