/*
 * Holds one ShopListFragment and, after each text change, calls notifyDataSetChanged on its
 * shopAdapter. beforeTextChanged and onTextChanged are empty, so only complete edits act, and
 * shopAdapter must be non-null by the first edit.
 */
package com.syrovan.yunding.fragment;

import android.text.Editable;
import android.text.TextWatcher;

class ShopSearchTextWatcher implements TextWatcher {
    private final ShopListFragment fragment;

    ShopSearchTextWatcher(ShopListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Each edit re-runs the search filter, because ShopAdapter.notifyDataSetChanged reads the
        // search box itself.
        fragment.shopAdapter.notifyDataSetChanged();
    }
}
