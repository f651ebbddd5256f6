/*
 * Wraps one device whose work is done in native code. Each instance keeps a handle from create()
 * and releases it in finalize. The public fields hold the device's data, and login reads SN, URI,
 * EthernetURI, LoginKey and the optional transfer-server addresses from them. Each post* method
 * wraps a native call in a Task passed to the inherited postRunOnWorkThread. It then turns the
 * returned Object into a boolean, with null meaning false. The channelid field picks the channel
 * that video and audio are started on.
 */
package com.syrovan.yunding.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import com.syrovan.yunding.ThreadHelper;
import com.syrovan.yunding.image.FileUtils;

import java.io.File;

/**
 * 设备
 *
 */
public class DeviceInfo extends ThreadHelper {

    static {
        // The libraries load in this order. A failure is only logged, so the class still
        // initializes, and the gap appears later as an UnsatisfiedLinkError when an affected
        // native method is first called.
        String[] libNames = new String[]{"c++_shared", "hmsdk", "hmsdk_yunguan"};
        for (int i = 0; i < libNames.length; ++i) {
            try {
                System.loadLibrary(libNames[i]);
            } catch (UnsatisfiedLinkError e) {
                Log.e("MediaEngine", "Couldn't load lib: " + libNames[i] + " - " + e.getMessage());
            }
        }
    }

    public TransferServiceInfo mTransferServiceInfo;

    public boolean bufan = false;
    public boolean isListening = false;
    public int isTalking = -1;
    public boolean isRecording = false;
    public boolean isHD = false;

    /**
     * Passed to startVideo and startAudio. The task reads it when it runs on the worker thread,
     * not when it is posted.
     */
    public int channelid = 0;

    /**
     * Native handle returned by create(). It is set back to 0 after release() in finalize.
     */
    private long nativeDevice = 0;

    private native long create();
    private native void release();
    private native boolean login(int mediaType, String sn, String uri, String ethUri,
                                 String loginKey, String nat1ServerIP, int nat1ServerPort,
                                 String nat2ServerIP, int nat2ServerPort,
                                 String relayServerIP, int relayServerPort);
    
    public DeviceInfo() {
        nativeDevice = create();
    }

    public int ID;
    public String GuId;
    public String Name;
    public String SN;
    public String URI;
    public String EthernetURI;
    public int MediaType;
    public String PowerValue;
    public boolean Online;
    public String Description;
    public int OpenPrivacy;
    public String Screenshot;
    public String LastUpdate;
    public String Hardware;
    public String Software;
    public String[] Tags;
    public String sortLetters;
    public int Share;
    public String Model;
    public int Upgrade;
    public String LoginKey;

    public String Channel;//如果该字段不为空，表示为DVS下的通道
    public int EnvMonitorOnline;

    /**
     * True when Channel holds text. Both null and the empty string give false.
     */
    public boolean isDVS() {
        return !TextUtils.isEmpty(this.Channel);
    }

    @Override
    protected void finalize() throws Throwable {
        // Frees the native object when this instance is collected, then zeroes the handle.
        release();
        nativeDevice = 0;
        super.finalize();
    }

    public boolean postLogin(Context context) {
        // The Context argument is unused here. The login runs with media type 7 on the worker
        // thread.
        Object ret = postRunOnWorkThread(new Task() {
            @Override
            public Object run() {
                return login();
            }
        });
        return ret == null ? false : (Boolean) ret;
    }

    /**
     * connectType is passed straight through as the mediaType of the native login.
     */
    public boolean postLogin(Context context, final int connectType) {
        Object ret = postRunOnWorkThread(new Task()  {
            @Override
            public Object run() {
                return login(connectType);
            }
        });
        return ret == null ? false : (Boolean) ret;
    }

    /* package */ final native boolean logout();

    public boolean postLogout() {
        Object ret = postRunOnWorkThread(new Task() {
            @Override
            public Object run() {
                return logout();
            }
        });
        return ret == null ? false : (Boolean) ret;
    }

    public boolean postStartVideo(Context context, final long surface) {
        // Uses display type 2 by default, the same value the private two-argument startVideo uses.
        return postStartVideo(context, 2, surface);
    }

    public boolean postStartVideo(final Context context, final int displayType, final long surface) {
        Object ret = postRunOnWorkThread(new Task() {
            @Override
            public Object run() {
                return startVideo(context, displayType, surface);
            }
        });
        return ret == null ? false : (Boolean) ret;
    }

    /* package */ final native boolean stopVideo();
    public boolean postStopVideo() {
        Object ret = postRunOnWorkThread(new Task() {
            @Override
            public Object run() {
                return stopVideo();
            }
        });
        return ret == null ? false : (Boolean) ret;
    }

    /* package */ final native boolean startAudio(final int channelid);
    public boolean postStartAudio() {
        Object ret = postRunOnWorkThread(new Task() {
            @Override
            public Object run() {
                return startAudio(channelid);
            }
        });
        return ret == null ? false : (Boolean) ret;
    }

    /* package */ final native boolean stopAudio();
    public boolean postStopAudio() {
        Object ret = postRunOnWorkThread(new Task() {
            @Override
            public Object run() {
                return stopAudio();
            }
        });
        return ret == null ? false : (Boolean) ret;
    }

    /* package */ final native boolean startLocalRecord(String filePath);
    public boolean postStartLocalRecord(final String filepath) {
        Object ret = postRunOnWorkThread(new Task() {
            @Override
            public Object run() {
                return startLocalRecord(filepath);
            }
        });
        return ret == null ? false : (Boolean) ret;
    }

    /* package */ final native boolean stopLocalRecord();
    public boolean postStopLocalRecord() {
        Object ret = postRunOnWorkThread(new Task() {
            @Override
            public Object run() {
                return stopLocalRecord();
            }
        });
        return ret == null ? false : (Boolean) ret;
    }


    public native long getUserID();

    public native boolean isLogin();

    final boolean login() {
        return login(7);
    }

    final boolean login(int mediaType) {
        // With transfer-service data, the native login gets both NAT server endpoints and the
        // relay endpoint.
        if (null != mTransferServiceInfo) {
            return login(mediaType,
                    this.SN, this.URI, this.EthernetURI, this.LoginKey,
                    mTransferServiceInfo.NATServerIP1, mTransferServiceInfo.NATServerPort1,
                    mTransferServiceInfo.NATServerIP2, mTransferServiceInfo.NATServerPort2,
                    mTransferServiceInfo.RelayServerIP, mTransferServiceInfo.RelayServerPort);
        } else {
            // Without transfer-service data, the native login gets null addresses and port 0 for
            // both NAT servers and the relay.
            return login(mediaType,
                    this.SN, this.URI, this.EthernetURI, this.LoginKey,
                    null, 0, null, 0, null, 0);
        }
    }

    private boolean startVideo(Context context, long surface) {
        return startVideo(context, 2, surface);
    }

    private boolean startVideo(Context context, int displayType, long surface) {
        // The Context is dropped at this point. Only the display type, the current channelid and
        // the surface reach native code.
        return startVideo(displayType, this.channelid, surface);
    }

    private native boolean startVideo(int displayType, int channelID, long surface);

    public native boolean localCaptureBmp(String filePath);

    public boolean localCaptureJpg2File(String filePath) {
        // The native call writes a bitmap image to filePath. That file is then decoded and
        // rewritten at the same path by FileUtils.saveBitmap.
        boolean ret = localCaptureBmp(filePath);
        if (ret) {
            Bitmap bitmap = BitmapFactory.decodeFile(filePath);

            // If decoding fails, the file is left as the native call wrote it, and the result
            // depends only on whether it exists.
            if (bitmap != null) {
                FileUtils.saveBitmap(new File(filePath), bitmap);
                // Frees the bitmap's pixel memory now instead of waiting for collection.
                bitmap.recycle();
            }

            // Returns true only when the native capture succeeded and a file exists at filePath
            // afterwards.
            if (new File(filePath).exists()) {
                return true;
            }
        }
        return false;
    }

    public native boolean startDownloadRemoteFileToMp4(String localFilePath, long startTime, long endTime, String remoteFileName);

    public native boolean stopDownloadRemoteFileToMp4();

    private native int getLocalRecordTime();

    public native boolean hasSdcard();

    public native int getDownloadTime();

}
