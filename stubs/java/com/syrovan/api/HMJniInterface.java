/* Stand-in for the camera device SDK's entry class: calls on a session (user id) opened by
 * DeviceInfo.login in the native stand-in, see HMSession. Arming is kept per camera, talk handles
 * per session. Remote file lists are computed from the camera, channel, source (media 4: cloud
 * "/nvs/" files, else the camera's SD card) and the requested time range: two to four 5-10 minute
 * files a day, the same on every search, none in the future; a file's name carries its start and
 * length. Playback positions follow android.os.SystemClock and stop on pause. Local playback reads
 * the header the native stand-in writes into a .hmv recording. Sound binding: a sound played 3 s
 * configures the camera in front of the phone, which from then on answers LAN searches (on a
 * search thread) with its SN and login key. Nothing is decoded or drawn. Not the vendor's code. */
package com.syrovan.api;

import android.os.SystemClock;

import java.io.BufferedReader;
import java.io.FileReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HMJniInterface {

    private static final Pattern FILE_LENGTH = Pattern.compile("_(\\d+)\\.hmv$");
    private static final Map<Integer, Iterator<HMDefines.RemoteFileInfo>> searches = new HashMap<Integer, Iterator<HMDefines.RemoteFileInfo>>();
    private static final Map<Integer, Play> plays = new HashMap<Integer, Play>();
    private static Play remote;
    private static final Map<Integer, HMCallback.LanSearchCallback> lanSearches = new HashMap<Integer, HMCallback.LanSearchCallback>();
    private static long soundSince = -1;
    private static HMDefines.LanSearchInfo lanCamera;

    /** A playback clock: ms played of length, not counting pauses. */
    private static final class Play {
        final long length;
        long played;
        long since = SystemClock.uptimeMillis();

        Play(long length) {
            this.length = length;
        }

        long played() {
            return Math.min(length, since < 0 ? played : played + SystemClock.uptimeMillis() - since);
        }
    }

    public int init() {
        return 0;
    }

    public int uninit() {
        return 0;
    }

    public int arming(int userId, int type, String param) {
        synchronized (HMSession.class) {
            HMSession s = HMSession.sessions.get(userId);
            if (s == null) return -1;
            HMSession.armed.put(s.sn, true);
            return 0;
        }
    }

    public int disarming(int userId, int type, String param) {
        synchronized (HMSession.class) {
            HMSession s = HMSession.sessions.get(userId);
            if (s == null) return -1;
            HMSession.armed.put(s.sn, false);
            return 0;
        }
    }

    public boolean getArmingState(int userId) {
        synchronized (HMSession.class) {
            HMSession s = HMSession.sessions.get(userId);
            return s != null && Boolean.TRUE.equals(HMSession.armed.get(s.sn));
        }
    }

    public int ptzControl(int userId, int channel, int command, int speed) {
        synchronized (HMSession.class) {
            return HMSession.sessions.containsKey(userId) && command > 0 ? 0 : -1;
        }
    }

    /** One talk per camera; none over the transfer service. */
    public int startTalk(int userId, HMDefines.OpenTalkParam param) {
        synchronized (HMSession.class) {
            HMSession s = HMSession.sessions.get(userId);
            if (s == null || param == null || s.media == 4) return -1;
            for (Integer user : HMSession.talks.values()) {
                if (HMSession.sessions.get(user).sn.equals(s.sn)) return -1;
            }
            int handle = HMSession.nextId++;
            HMSession.talks.put(handle, userId);
            return handle;
        }
    }

    public int stopTalk(int talkHandle) {
        synchronized (HMSession.class) {
            return HMSession.talks.remove(talkHandle) != null ? 0 : -1;
        }
    }

    public int getConnectMode(int userId) {
        synchronized (HMSession.class) {
            HMSession s = HMSession.sessions.get(userId);
            return s == null ? -1 : s.mode;
        }
    }

    public int OpenFindRemoteFile(int userId, HMDefines.RemoteFindFileParam param) {
        synchronized (HMSession.class) {
            HMSession s = HMSession.sessions.get(userId);
            Date from = param == null ? null : parse(param.startTime, "yyyy-MM-dd HH:mm");
            Date to = param == null ? null : parse(param.stopTime, "yyyy-MM-dd HH:mm");
            if (s == null || from == null || to == null) return -1;
            SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd");
            SimpleDateFormat name = new SimpleDateFormat("yyyyMMddHHmmss");
            SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String dir = s.media == 4 ? "/nvs/" + s.sn + "/" + param.channel + "/" : "/mnt/sd/record/" + param.channel + "/";
            long end = Math.min(to.getTime() + 59999, System.currentTimeMillis());
            List<HMDefines.RemoteFileInfo> files = new ArrayList<HMDefines.RemoteFileInfo>();
            Calendar c = Calendar.getInstance();
            c.setTime(from);
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
            for (; c.getTimeInMillis() <= end; c.add(Calendar.DAY_OF_MONTH, 1)) {
                Random r = new Random((s.sn + dir + day.format(c.getTime())).hashCode());
                int n = 2 + r.nextInt(3);
                long slot = 86400000L / n;
                for (int i = 0; i < n; i++) {
                    long start = c.getTimeInMillis() + i * slot + r.nextInt((int) (slot - 600000) / 1000) * 1000L;
                    int length = 300 + r.nextInt(301);
                    if (start < from.getTime() || start + length * 1000L > end) continue;
                    HMDefines.RemoteFileInfo f = new HMDefines.RemoteFileInfo();
                    f.fileName = dir + name.format(new Date(start)) + "_" + length + ".hmv";
                    f.startTime = time.format(new Date(start));
                    f.stopTime = time.format(new Date(start + length * 1000L));
                    files.add(f);
                }
            }
            int handle = HMSession.nextId++;
            searches.put(handle, files.iterator());
            return handle;
        }
    }

    public HMDefines.RemoteFileInfo findRemoteNextFile(int handle) {
        synchronized (HMSession.class) {
            Iterator<HMDefines.RemoteFileInfo> it = searches.get(handle);
            return it != null && it.hasNext() ? it.next() : null;
        }
    }

    public int CloseFindRemoteFile(int handle) {
        synchronized (HMSession.class) {
            return searches.remove(handle) != null ? 0 : -1;
        }
    }

    /** Reads "HMV1 sn channel startMs lengthMs", the header of a recording made by startLocalRecord. */
    public int startLocalPlayback(String path, HMDefines.LocalPlaybackRes res) {
        String[] head;
        try {
            BufferedReader in = new BufferedReader(new FileReader(path));
            try {
                head = in.readLine().split(" ");
            } finally {
                in.close();
            }
            if (head.length < 5 || !"HMV1".equals(head[0])) return -1;
            res.recordLength = Integer.parseInt(head[4]);
        } catch (Exception e) {
            return -1;
        }
        synchronized (HMSession.class) {
            int handle = HMSession.nextId++;
            plays.put(handle, new Play(res.recordLength));
            return handle;
        }
    }

    public int stopLocalPlayback(int handle) {
        return stopRemotePlayback(handle);
    }

    public int pauseLocalPlayback(int handle) {
        synchronized (HMSession.class) {
            Play p = plays.get(handle);
            if (p == null) return -1;
            if (p.since >= 0) {
                p.played = p.played();
                p.since = -1;
            }
            return 0;
        }
    }

    public int resumeLocalPlayback(int handle) {
        synchronized (HMSession.class) {
            Play p = plays.get(handle);
            if (p == null) return -1;
            if (p.since < 0) p.since = SystemClock.uptimeMillis();
            return 0;
        }
    }

    /** Percent played, rounded up so it leaves 0 as soon as playing starts. */
    public int getLocalPlaybackpostion(int handle) {
        synchronized (HMSession.class) {
            Play p = plays.get(handle);
            if (p == null) return 0;
            return p.length <= 0 ? 100 : (int) ((p.played() * 100 + p.length - 1) / p.length);
        }
    }

    public int startRemotePlayback(int userId, HMDefines.RemotePlaybackParm param, HMDefines.RemotePlaybackRes res) {
        synchronized (HMSession.class) {
            Matcher m = param == null || param.fileName == null ? null : FILE_LENGTH.matcher(param.fileName);
            if (!HMSession.sessions.containsKey(userId) || m == null || !m.find()) return -1;
            int length = Integer.parseInt(m.group(1));
            if (param.playbackTime < 0 || param.playbackTime > length) return -1;
            res.continuousTime = length;
            remote = new Play((length - param.playbackTime) * 1000L);
            int handle = HMSession.nextId++;
            plays.put(handle, remote);
            return handle;
        }
    }

    public int stopRemotePlayback(int handle) {
        synchronized (HMSession.class) {
            Play p = plays.remove(handle);
            if (p != null && p == remote) remote = null;
            return p != null ? 0 : -1;
        }
    }

    public int pauseRemotePlayback(int handle) {
        return pauseLocalPlayback(handle);
    }

    public int resumeRemotePlayback(int handle) {
        return resumeLocalPlayback(handle);
    }

    /** ms played of the current remote playback since its start point. */
    public long getRemoteCurrentTime() {
        synchronized (HMSession.class) {
            return remote == null ? 0 : remote.played();
        }
    }

    /** Plays the Wi-Fi settings as sound; without settings there is nothing to send. */
    public int startBindByAudio(String wifiInfo) {
        synchronized (HMSession.class) {
            if (wifiInfo == null || wifiInfo.length() == 0) return -1;
            if (soundSince < 0) soundSince = SystemClock.uptimeMillis();
            return 0;
        }
    }

    public int stopBindByAudio() {
        synchronized (HMSession.class) {
            heard();
            soundSince = -1;
            return 0;
        }
    }

    public int openLanSearch(HMDefines.LanSearchParam param, HMCallback.LanSearchCallback callback) {
        synchronized (HMSession.class) {
            if (param == null || callback == null || param.ipAddress == null || param.ipAddress.length() == 0) return 0;
            int id = HMSession.nextId++;
            lanSearches.put(id, callback);
            return id;
        }
    }

    public int runLanSearch(final int id) {
        synchronized (HMSession.class) {
            if (!lanSearches.containsKey(id)) return -1;
        }
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                boolean told = false;
                while (true) {
                    HMCallback.LanSearchCallback callback;
                    HMDefines.LanSearchInfo found = null;
                    synchronized (HMSession.class) {
                        callback = lanSearches.get(id);
                        if (callback == null) return;
                        if (!told && heard()) {
                            found = new HMDefines.LanSearchInfo();
                            found.sn = lanCamera.sn;
                            found.loginKey = lanCamera.loginKey;
                        }
                    }
                    if (found != null) {
                        told = true;
                        callback.onLanDeviceFound(id, found);
                    }
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        }, "LanSearch-" + id);
        t.setDaemon(true);
        t.start();
        return 0;
    }

    public int closeLanSearch(int id) {
        synchronized (HMSession.class) {
            return lanSearches.remove(id) != null ? 0 : -1;
        }
    }

    /** Whether the camera in front of the phone got its Wi-Fi settings (sound played 3 s) and joined the LAN. */
    private static boolean heard() {
        if (lanCamera == null && soundSince >= 0 && SystemClock.uptimeMillis() - soundSince >= 3000) {
            Random r = new Random();
            lanCamera = new HMDefines.LanSearchInfo();
            lanCamera.sn = String.format("HM%011d", (r.nextLong() >>> 1) % 100000000000L);
            StringBuilder key = new StringBuilder();
            for (int i = 0; i < 10; i++) {
                key.append("abcdefghijklmnopqrstuvwxyz0123456789".charAt(r.nextInt(36)));
            }
            lanCamera.loginKey = key.toString();
        }
        return lanCamera != null;
    }

    private static Date parse(String text, String pattern) {
        try {
            return text == null ? null : new SimpleDateFormat(pattern).parse(text);
        } catch (Exception e) {
            return null;
        }
    }
}
