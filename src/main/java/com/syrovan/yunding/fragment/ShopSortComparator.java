/*
 * Orders shops by sortLetters for ShopLoader's sort, with special handling for the "@" and "#"
 * markers.
 */
package com.syrovan.yunding.fragment;

import com.syrovan.yunding.model.GroupInfo;

import java.util.Comparator;

class ShopSortComparator implements Comparator {
    private final ShopLoader loader;

    ShopSortComparator(ShopLoader loader) {
        this.loader = loader;
    }

    public int compare(Object o1, Object o2) {
        return compareShops((GroupInfo) o1, (GroupInfo) o2);
    }

    // "@" sorts before all letters, "#" after them
    public int compareShops(GroupInfo o1, GroupInfo o2) {
        // Traces: "A" vs "B" uses String.compareTo; "B" vs "#" returns -1; "#" vs "B" returns 1;
        // "@" vs "B" returns -1; "B" vs "@" returns 1.
        if (!o1.sortLetters.equals("@") && !o2.sortLetters.equals("#")) {
            if (!o1.sortLetters.equals("#") && !o2.sortLetters.equals("@"))
                return o1.sortLetters.compareTo(o2.sortLetters);
            return 1;
        } else {
            return -1;
        }
    }
}
