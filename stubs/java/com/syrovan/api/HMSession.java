/* Stand-in for the camera device SDK's session table, shared by every HMJniInterface and by the
 * native stand-in library (stubs/native/hmsdk.c), which calls open() when a DeviceInfo logs in and
 * close() when it logs out or is released. A session is the user id the app passes back to
 * HMJniInterface; a camera's arming state is kept by SN across sessions. Not the vendor's code. */
package com.syrovan.api;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

final class HMSession {

    static final Map<Integer, HMSession> sessions = new HashMap<Integer, HMSession>();
    static final Map<String, Boolean> armed = new HashMap<String, Boolean>();
    /** talk handle -> user id */
    static final Map<Integer, Integer> talks = new HashMap<Integer, Integer>();
    /** user ids and all handles come from this one counter, so none is 0 or -1 */
    static int nextId = 1;

    final String sn;
    /** 7 live, 4 transfer service (cloud), 3 camera files */
    final int media;
    /** 1 direct, 2 traversal, 3 relay */
    final int mode;

    private HMSession(String sn, int media, int mode) {
        this.sn = sn;
        this.media = media;
        this.mode = mode;
    }

    static synchronized int open(String sn, int media, int mode) {
        int userId = nextId++;
        sessions.put(userId, new HMSession(sn, media, mode));
        return userId;
    }

    static synchronized void close(int userId) {
        sessions.remove(userId);
        talks.values().removeAll(Collections.singleton(userId));
    }
}
