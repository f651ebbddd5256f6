/*
 * Compares UserInfo entries for the contact sort in LoadContactsRunnable; every user's sortLetters
 * must be non-null.
 */
package com.syrovan.yunding.fragment;

import com.syrovan.yunding.model.UserInfo;

import java.util.Comparator;

class SortLettersComparator implements Comparator<UserInfo> {
    final LoadContactsRunnable parent;

    SortLettersComparator(LoadContactsRunnable loadContactsRunnable) {
        parent = loadContactsRunnable;
    }

    @Override
    public int compare(UserInfo lhs, UserInfo rhs) {
        return this.compareSortLetters(lhs, rhs);
    }

    // "@" sorts first, "#" last, the rest by their letters
    public int compareSortLetters(UserInfo lhs, UserInfo rhs) {
        // The first matching check wins: lhs "@" against rhs "#" returns -1, and two "@" entries
        // also return -1 rather than 0.
        if (lhs.sortLetters.equals("@") || rhs.sortLetters.equals("#")) {
            return -1;
        }
        if (lhs.sortLetters.equals("#") || rhs.sortLetters.equals("@")) {
            return 1;
        }
        return lhs.sortLetters.compareTo(rhs.sortLetters);
    }
}
