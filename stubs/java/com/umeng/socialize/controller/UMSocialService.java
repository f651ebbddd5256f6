/* Stand-in for the Umeng social share service: one per descriptor, handing out the shared share
 * configuration. It has no network and signs in to no platform; its one share call (used by the
 * patrol screen) hands the text and local pictures to the device's own share screen. Not the
 * vendor's code. */
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.umeng.socialize.bean.SocializeConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UMSocialService {
    final String descriptor;

    UMSocialService(String descriptor) {
        this.descriptor = descriptor;
    }

    /** The share configuration (see {@link SocializeConfig}). */
    public SocializeConfig getConfig() {
        return SocializeConfig.getSocializeConfig();
    }

    /** Offers text and pictures (local paths) to the device's share screen; false if none opens. */
    public boolean share(Activity activity, String text, List<String> imagePaths) {
        ArrayList<Uri> streams = new ArrayList<Uri>();
        for (String path : imagePaths) {
            streams.add(Uri.fromFile(new File(path)));
        }
        // Umeng's service has no call of this shape. Here, no picture gives a plain-text
        // ACTION_SEND, and any picture gives ACTION_SEND_MULTIPLE typed image/jpeg, whatever the
        // files are.
        Intent intent = new Intent(streams.isEmpty() ? Intent.ACTION_SEND : Intent.ACTION_SEND_MULTIPLE);
        intent.setType(streams.isEmpty() ? "text/plain" : "image/jpeg");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        if (!streams.isEmpty()) {
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, streams);
        }
        try {
            activity.startActivity(Intent.createChooser(intent, null));
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
