/*
 * Keeps the push switch, the picked notification sound and a per-install token in preferences, and
 * sends all three with the user name to the server on every change that matters. login, logout,
 * enable, disable and handleResult all lead to register. register reads the preferences and the
 * user on the caller's thread and makes only the server call on a new thread. openPushAudio must
 * be paired with a call to handleResult from the Activity's onActivityResult, because the picker's
 * answer arrives only there.
 */
package com.syrovan.yunding.push;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.syrovan.yunding.MyApplication;
import com.syrovan.yunding.image.PreferenceUtil;
import com.syrovan.yunding.model.DataManager;
import com.syrovan.yunding.model.UserInfo;
import com.syrovan.yunding.net.WebServiceConnector;

import java.util.UUID;

/**
 * Push registration with the server (SaveDeviceToken). No push SDK is in the app, so the device
 * token is a random id made once and kept in prefs. The on/off switch and the chosen
 * notification sound are kept in prefs too; the sound's title is sent with each registration.
 * The user is the logged-in DataManager.userInfo.Name, read when the call is made (login() runs
 * before "NAME" is saved). Server calls run on their own thread.
 */
public class PushManager {

    private static final String TAG = "PushManager";
    private static final String KEY_ENABLED = "push_enabled";
    private static final String KEY_TOKEN = "push_token";
    private static final String KEY_AUDIO = "push_audio";
    private static final int DEVICE_TYPE_ANDROID = 1;
    /**
     * handleResult ignores any result that lacks this code, so an Activity can pass all of its
     * results through without filtering them.
     */
    private static final int REQUEST_PUSH_AUDIO = 9001;

    /** Registers this device for the logged-in user, open or closed as the switch says. */
    public static void login() {
        // With no stored switch, a fresh install registers as open, because isPushEnabled defaults
        // to true.
        register(isPushEnabled());
    }

    /** Closes push for the user before the session ends. */
    public static void logout() {
        // This sends open=false but leaves the stored switch as it is, so the next login opens
        // push again if the switch is on. It has to run while userInfo still holds the name,
        // because register does nothing without one.
        register(false);
    }

    public static boolean isPushEnabled() {
        return PreferenceUtil.getBoolean(KEY_ENABLED, true);
    }

    public static void enable() {
        // The switch is stored as well as sent, because later login and handleResult calls read it
        // back from preferences.
        PreferenceUtil.putBoolean(KEY_ENABLED, true);
        register(true);
    }

    public static void disable() {
        PreferenceUtil.putBoolean(KEY_ENABLED, false);
        register(false);
    }

    /** Opens the system notification-sound picker; the pick comes back through handleResult. */
    public static void openPushAudio(Activity activity) {
        Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, "推送提示音");
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, true);
        // null means no sound was ever picked; the picker then preselects the system default
        // notification sound.
        String current = PreferenceUtil.getString(KEY_AUDIO);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, current != null
                ? Uri.parse(current) : RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        activity.startActivityForResult(intent, REQUEST_PUSH_AUDIO);
    }

    /** Stores the picked sound; "silent" is stored as "". */
    public static void handleResult(int requestCode, int resultCode, Intent data) {
        // Other request codes, a cancelled picker and a missing result Intent all leave the stored
        // sound unchanged.
        if (requestCode != REQUEST_PUSH_AUDIO || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
        // The picker returns no URI when silence is chosen (the silent entry is shown). Storing ""
        // keeps that apart from the null of "never picked".
        PreferenceUtil.putString(KEY_AUDIO, uri != null ? uri.toString() : "");
        // When push is off, the new sound is stored but not sent, so the server keeps the device
        // closed; it is sent at the next login or enable.
        if (isPushEnabled()) {
            register(true);
        }
    }

    /**
     * The picked sound's title in the media store; 系统声音 while none (or silence, or the default
     * sound) is picked.
     */
    private static String getSoundName() {
        String picked = PreferenceUtil.getString(KEY_AUDIO);
        Uri audio = Uri.parse(picked != null ? picked : "");
        String name = "系统声音";
        // Only URIs under the media store authority are queried. An empty value or the default
        // sound's settings URI skips the query and keeps the fallback name.
        Cursor cursor = MediaStore.AUTHORITY.equals(audio.getAuthority()) ? MyApplication.context.getContentResolver()
                .query(audio, new String[] {MediaStore.MediaColumns.TITLE}, null, null, null) : null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // Column 0 is the only projected column, TITLE; an empty result leaves the
                // fallback name.
                name = cursor.getString(0);
            }
            cursor.close();
        }
        return name;
    }

    private static void register(final boolean open) {
        UserInfo user = DataManager.getInstance().userInfo;
        // With no logged-in user nothing is sent and nothing is queued, so a change made before
        // login reaches the server only through a later call.
        if (user == null || TextUtils.isEmpty(user.Name)) {
            return;
        }
        // The user, token and sound are read before the thread starts, so the request carries the
        // values at call time. The sound lookup runs its content query on the calling thread.
        final String username = user.Name;
        final String token = getToken();
        final String sound = getSoundName();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The result is only logged: a failed call is not retried, and the stored
                // preferences stay as they were set.
                boolean ok = WebServiceConnector.saveDeviceToken(username, DEVICE_TYPE_ANDROID, token, open, sound);
                Log.i(TAG, "saveDeviceToken " + username + " open=" + open + " -> " + ok);
            }
        }, TAG).start();
    }

    /**
     * synchronized so that two calls made together on first use cannot create and store two
     * different tokens.
     */
    private static synchronized String getToken() {
        String token = PreferenceUtil.getString(KEY_TOKEN);
        if (token == null) {
            // The 36-character UUID text without its four dashes is 32 hex characters. It is made
            // once and reused for every later registration.
            token = UUID.randomUUID().toString().replace("-", "");
            PreferenceUtil.putString(KEY_TOKEN, token);
        }
        return token;
    }
}
