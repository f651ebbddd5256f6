/* Stand-in for the camera device SDK's parameter and result types: plain holders with the fields
 * the app reads and writes. Not the vendor's code. */
package com.syrovan.api;

public class HMDefines {

    public static class OpenTalkParam {
        public int channel;
        public int audioEncode;
        public int sample;
        public int audioChannel;
    }

    /** startTime and stopTime as "yyyy-MM-dd HH:mm". */
    public static class RemoteFindFileParam {
        public String startTime;
        public String stopTime;
        public int recordType;
        public int searchMode;
        public int channel;
        public String month;
    }

    /** startTime and stopTime as "yyyy-MM-dd HH:mm:ss"; cloud files start with "/nvs/". */
    public static class RemoteFileInfo {
        public String fileName;
        public String startTime;
        public String stopTime;
    }

    /** recordLength in ms. */
    public static class LocalPlaybackRes {
        public int recordLength;
    }

    /** playbackTime: seconds from the start of the file. */
    public static class RemotePlaybackParm {
        public String fileName;
        public String key;
        public int playbackMode;
        public int playbackTime;
    }

    /** continuousTime in seconds. */
    public static class RemotePlaybackRes {
        public int continuousTime;
    }

    public static class LanSearchParam {
        public int lanSearchMode;
        public String ipAddress;
        public String gateway;
        public String mask;
    }

    public static class LanSearchInfo {
        public String sn;
        public String loginKey;
    }
}
