/*
 * Sorts conversation pairs by their Long timestamp, descending, so the newest conversation comes
 * first.
 */
package com.syrovan.yunding.fragment;

import android.util.Pair;

import com.easemob.chat.EMConversation;

import java.util.Comparator;

class ConversationComparator implements Comparator<Pair<Long, EMConversation>> {
    final MessageFragment fragment;

    ConversationComparator(MessageFragment messageFragment) {
        fragment = messageFragment;
    }

    @Override
    public int compare(Pair<Long, EMConversation> lhs, Pair<Long, EMConversation> rhs) {
        return this.compareByTime(lhs, rhs);
    }

    // newest first
    public int compareByTime(Pair<Long, EMConversation> lPair, Pair<Long, EMConversation> rPair) {
        // The reference check catches the same Long object; otherwise the unboxed values decide.
        // Example: lhs 10, rhs 20 returns 1, so the pair with 20 sorts first.
        if (lPair.first == rPair.first || lPair.first.longValue() == rPair.first.longValue()) {
            return 0;
        } else if (rPair.first > lPair.first) {
            return 1;
        } else {
            return -1;
        }
    }
}
