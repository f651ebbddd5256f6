/* Stand-in for the camera SDK's native libraries: bodies for the native methods of
 * com.syrovan.yunding.model.DeviceInfo, .wegit.VideoRenderView and .model.WebrtcRegister, bound by
 * JNI name. Plain C, no decoding and no drawing. A DeviceInfo logs in when the camera is online
 * (its Online field, from the server's device list) or, for media 4 (transfer service, cloud
 * files), when a NAT or relay server is given; the session is opened in com.syrovan.api.HMSession,
 * whose user id HMJniInterface takes. Video and audio only mark the stream as on. A capture
 * writes a plain 160x90 BMP (its colour from SN and channel); a recording writes a one-line .hmv
 * header "HMV1 sn channel startMs lengthMs" that HMJniInterface.startLocalPlayback reads back,
 * with its length (android.os.SystemClock time) filled in on stop. A download writes a small
 * placeholder file and advances at DOWNLOAD_SPEED times real time (startTime and endTime in ms,
 * getDownloadTime in seconds). Not the vendor's code. */
#define _POSIX_C_SOURCE 200809L
#include <jni.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/stat.h>
#include <time.h>

#define DOWNLOAD_SPEED 60

typedef struct {
    jint userId; /* HMSession user id, 0 when logged out */
    jint media;
    char sn[64];
    jint channel;
    int video, audio, recording, downloading;
    char recordPath[1024];
    jlong recordStart, recordWall;
    jlong downloadStart, downloadStop, downloadLength;
} Device;

typedef struct {
    jint width, height;
    jfloat matrix[16];
    int ready;
    jlong frames;
} Render;

static JavaVM *webrtcJvm;

static jlong clock_ms(int clock) {
    struct timespec t;
    clock_gettime(clock, &t);
    return (jlong) t.tv_sec * 1000 + t.tv_nsec / 1000000;
}

/* android.os.SystemClock.uptimeMillis(), the app's own clock; the monotonic clock without Android */
static jlong uptime_ms(JNIEnv *env) {
    jclass c = (*env)->FindClass(env, "android/os/SystemClock");
    jmethodID m = c ? (*env)->GetStaticMethodID(env, c, "uptimeMillis", "()J") : NULL;
    jlong t = m ? (*env)->CallStaticLongMethod(env, c, m) : 0;
    if (m && !(*env)->ExceptionCheck(env)) return t;
    (*env)->ExceptionClear(env);
    return clock_ms(CLOCK_MONOTONIC);
}

static void *handle(JNIEnv *env, jobject self, const char *field) {
    jfieldID f = (*env)->GetFieldID(env, (*env)->GetObjectClass(env, self), field, "J");
    return (void *) (intptr_t) (*env)->GetLongField(env, self, f);
}

static void clear_handle(JNIEnv *env, jobject self, const char *field) {
    (*env)->SetLongField(env, self, (*env)->GetFieldID(env, (*env)->GetObjectClass(env, self), field, "J"), 0);
}

static void str(JNIEnv *env, jstring s, char *buf, size_t n) {
    const char *u = s ? (*env)->GetStringUTFChars(env, s, NULL) : NULL;
    snprintf(buf, n, "%s", u ? u : "");
    if (u) (*env)->ReleaseStringUTFChars(env, s, u);
}

static int empty(JNIEnv *env, jstring s) {
    return s == NULL || (*env)->GetStringUTFLength(env, s) == 0;
}

static void mkdirs(const char *path) {
    char buf[1024];
    char *p;
    snprintf(buf, sizeof buf, "%s", path);
    for (p = buf + 1; (p = strchr(p, '/')) != NULL; p++) {
        *p = 0;
        mkdir(buf, 0777);
        *p = '/';
    }
}

static FILE *create_file(JNIEnv *env, jstring path, char *buf, size_t n) {
    str(env, path, buf, n);
    if (!buf[0]) return NULL;
    mkdirs(buf);
    return fopen(buf, "wb");
}

static int write_record(Device *d, jlong length) {
    FILE *f = fopen(d->recordPath, "wb");
    if (!f) return 0;
    fprintf(f, "HMV1 %s %d %lld %lld\n", d->sn, (int) d->channel, (long long) d->recordWall, (long long) length);
    return fclose(f) == 0;
}

static int stop_record(JNIEnv *env, Device *d) {
    if (!d->recording) return 0;
    d->recording = 0;
    return write_record(d, uptime_ms(env) - d->recordStart);
}

static jlong download_time(Device *d) {
    jlong end = d->downloading ? clock_ms(CLOCK_MONOTONIC) : d->downloadStop;
    jlong done = (end - d->downloadStart) * DOWNLOAD_SPEED / 1000;
    return done < d->downloadLength ? done : d->downloadLength;
}

static void logout(JNIEnv *env, Device *d) {
    if (d->userId > 0) {
        jclass c = (*env)->FindClass(env, "com/syrovan/api/HMSession");
        if (c) (*env)->CallStaticVoidMethod(env, c, (*env)->GetStaticMethodID(env, c, "close", "(I)V"), d->userId);
        (*env)->ExceptionClear(env);
    }
    stop_record(env, d);
    if (d->downloading) d->downloadStop = clock_ms(CLOCK_MONOTONIC);
    d->userId = 0;
    d->video = d->audio = d->downloading = 0;
}

/* ---- com.syrovan.yunding.model.DeviceInfo ---- */

JNIEXPORT jlong JNICALL Java_com_syrovan_yunding_model_DeviceInfo_create(JNIEnv *env, jobject self) {
    return (jlong) (intptr_t) calloc(1, sizeof(Device));
}

JNIEXPORT void JNICALL Java_com_syrovan_yunding_model_DeviceInfo_release(JNIEnv *env, jobject self) {
    Device *d = handle(env, self, "nativeDevice");
    if (!d) return;
    logout(env, d);
    free(d);
    clear_handle(env, self, "nativeDevice");
}

JNIEXPORT jboolean JNICALL Java_com_syrovan_yunding_model_DeviceInfo_login(JNIEnv *env, jobject self,
        jint media, jstring sn, jstring uri, jstring ethUri, jstring loginKey, jstring nat1, jint nat1Port,
        jstring nat2, jint nat2Port, jstring relay, jint relayPort) {
    Device *d = handle(env, self, "nativeDevice");
    jclass cls = (*env)->GetObjectClass(env, self);
    jboolean online = (*env)->GetBooleanField(env, self, (*env)->GetFieldID(env, cls, "Online", "Z"));
    int viaServer = !empty(env, nat1) || !empty(env, nat2) || !empty(env, relay);
    int mode = media != 4 && !empty(env, ethUri) ? 1 : !empty(env, nat1) || !empty(env, nat2) ? 2 : !empty(env, relay) ? 3 : 1;
    char s[64];
    jclass c;
    str(env, sn, s, sizeof s);
    if (!d || !s[0] || (media == 4 ? !viaServer : !online)) return JNI_FALSE;
    if (d->userId > 0 && d->media == media && strcmp(d->sn, s) == 0) return JNI_TRUE;
    logout(env, d);
    c = (*env)->FindClass(env, "com/syrovan/api/HMSession");
    if (!c) {
        (*env)->ExceptionClear(env);
        return JNI_FALSE;
    }
    d->userId = (*env)->CallStaticIntMethod(env, c,
            (*env)->GetStaticMethodID(env, c, "open", "(Ljava/lang/String;II)I"), sn, media, mode);
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionClear(env);
        d->userId = 0;
    }
    d->media = media;
    d->channel = (*env)->GetIntField(env, self, (*env)->GetFieldID(env, cls, "channelid", "I"));
    snprintf(d->sn, sizeof d->sn, "%s", s);
    return d->userId > 0;
}

JNIEXPORT jboolean JNICALL Java_com_syrovan_yunding_model_DeviceInfo_logout(JNIEnv *env, jobject self) {
    Device *d = handle(env, self, "nativeDevice");
    if (!d) return JNI_FALSE;
    logout(env, d);
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_com_syrovan_yunding_model_DeviceInfo_isLogin(JNIEnv *env, jobject self) {
    Device *d = handle(env, self, "nativeDevice");
    return d && d->userId > 0;
}

JNIEXPORT jlong JNICALL Java_com_syrovan_yunding_model_DeviceInfo_getUserID(JNIEnv *env, jobject self) {
    Device *d = handle(env, self, "nativeDevice");
    return d && d->userId > 0 ? d->userId : -1;
}

JNIEXPORT jboolean JNICALL Java_com_syrovan_yunding_model_DeviceInfo_startVideo(JNIEnv *env, jobject self,
        jint displayType, jint channel, jlong render) {
    Device *d = handle(env, self, "nativeDevice");
    if (!d || d->userId <= 0) return JNI_FALSE;
    d->video = displayType;
    d->channel = channel;
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_com_syrovan_yunding_model_DeviceInfo_stopVideo(JNIEnv *env, jobject self) {
    Device *d = handle(env, self, "nativeDevice");
    if (d) d->video = 0;
    return d != NULL;
}

JNIEXPORT jboolean JNICALL Java_com_syrovan_yunding_model_DeviceInfo_startAudio(JNIEnv *env, jobject self, jint channel) {
    Device *d = handle(env, self, "nativeDevice");
    if (!d || d->userId <= 0) return JNI_FALSE;
    d->audio = 1;
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_com_syrovan_yunding_model_DeviceInfo_stopAudio(JNIEnv *env, jobject self) {
    Device *d = handle(env, self, "nativeDevice");
    if (d) d->audio = 0;
    return d != NULL;
}

JNIEXPORT jboolean JNICALL Java_com_syrovan_yunding_model_DeviceInfo_startLocalRecord(JNIEnv *env, jobject self, jstring path) {
    Device *d = handle(env, self, "nativeDevice");
    if (!d || d->userId <= 0 || d->recording) return JNI_FALSE;
    str(env, path, d->recordPath, sizeof d->recordPath);
    if (!d->recordPath[0]) return JNI_FALSE;
    mkdirs(d->recordPath);
    d->recordStart = uptime_ms(env);
    d->recordWall = clock_ms(CLOCK_REALTIME);
    d->recording = write_record(d, 0);
    return d->recording ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_com_syrovan_yunding_model_DeviceInfo_stopLocalRecord(JNIEnv *env, jobject self) {
    Device *d = handle(env, self, "nativeDevice");
    return d && stop_record(env, d);
}

JNIEXPORT jint JNICALL Java_com_syrovan_yunding_model_DeviceInfo_getLocalRecordTime(JNIEnv *env, jobject self) {
    Device *d = handle(env, self, "nativeDevice");
    return d && d->recording ? (jint) ((uptime_ms(env) - d->recordStart) / 1000) : 0;
}

JNIEXPORT jboolean JNICALL Java_com_syrovan_yunding_model_DeviceInfo_localCaptureBmp(JNIEnv *env, jobject self, jstring path) {
    enum { W = 160, H = 90, SIZE = 54 + W * H * 3 };
    Device *d = handle(env, self, "nativeDevice");
    unsigned char head[54] = {'B', 'M'};
    unsigned char row[W * 3];
    unsigned int hash = 5381;
    char buf[1024];
    const char *p;
    FILE *f;
    int i, ok;
    if (!d || d->userId <= 0 || !(f = create_file(env, path, buf, sizeof buf))) return JNI_FALSE;
    for (p = d->sn; *p; p++) hash = hash * 33 + (unsigned char) *p;
    hash += (unsigned int) d->channel * 2654435761u;
    for (i = 0; i < 4; i++) {
        head[2 + i] = (unsigned char) (SIZE >> (8 * i));
        head[18 + i] = (unsigned char) (W >> (8 * i));
        head[22 + i] = (unsigned char) (H >> (8 * i));
        head[34 + i] = (unsigned char) ((W * H * 3) >> (8 * i));
    }
    head[10] = 54;
    head[14] = 40;
    head[26] = 1;
    head[28] = 24;
    for (i = 0; i < W; i++) {
        row[i * 3] = (unsigned char) hash;
        row[i * 3 + 1] = (unsigned char) (hash >> 8);
        row[i * 3 + 2] = (unsigned char) (hash >> 16);
    }
    ok = fwrite(head, 1, sizeof head, f) == sizeof head;
    for (i = 0; i < H; i++) ok = ok && fwrite(row, 1, sizeof row, f) == sizeof row;
    return fclose(f) == 0 && ok;
}

JNIEXPORT jboolean JNICALL Java_com_syrovan_yunding_model_DeviceInfo_hasSdcard(JNIEnv *env, jobject self) {
    Device *d = handle(env, self, "nativeDevice");
    return d && d->userId > 0 && d->media != 4;
}

JNIEXPORT jboolean JNICALL Java_com_syrovan_yunding_model_DeviceInfo_startDownloadRemoteFileToMp4(JNIEnv *env, jobject self,
        jstring localPath, jlong startTime, jlong endTime, jstring remoteFileName) {
    Device *d = handle(env, self, "nativeDevice");
    char buf[1024], remote[512];
    FILE *f;
    str(env, remoteFileName, remote, sizeof remote);
    if (!d || d->userId <= 0 || d->downloading || !remote[0] || endTime <= startTime
            || !(f = create_file(env, localPath, buf, sizeof buf))) return JNI_FALSE;
    fprintf(f, "HMDL %s %s %lld %lld\n", d->sn, remote, (long long) startTime, (long long) endTime);
    if (fclose(f) != 0) return JNI_FALSE;
    d->downloadStart = clock_ms(CLOCK_MONOTONIC);
    d->downloadLength = (endTime - startTime) / 1000;
    d->downloading = 1;
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_com_syrovan_yunding_model_DeviceInfo_stopDownloadRemoteFileToMp4(JNIEnv *env, jobject self) {
    Device *d = handle(env, self, "nativeDevice");
    if (!d || !d->downloading) return JNI_FALSE;
    d->downloadStop = clock_ms(CLOCK_MONOTONIC);
    d->downloading = 0;
    return JNI_TRUE;
}

JNIEXPORT jint JNICALL Java_com_syrovan_yunding_model_DeviceInfo_getDownloadTime(JNIEnv *env, jobject self) {
    Device *d = handle(env, self, "nativeDevice");
    return d ? (jint) download_time(d) : 0;
}

/* ---- com.syrovan.yunding.wegit.VideoRenderView ---- */

JNIEXPORT jlong JNICALL Java_com_syrovan_yunding_wegit_VideoRenderView_create(JNIEnv *env, jobject self) {
    Render *r = calloc(1, sizeof(Render));
    if (r) r->matrix[0] = r->matrix[5] = r->matrix[10] = r->matrix[15] = 1;
    return (jlong) (intptr_t) r;
}

JNIEXPORT void JNICALL Java_com_syrovan_yunding_wegit_VideoRenderView_dispose(JNIEnv *env, jobject self) {
    free(handle(env, self, "nativeVideoRender"));
    clear_handle(env, self, "nativeVideoRender");
}

JNIEXPORT void JNICALL Java_com_syrovan_yunding_wegit_VideoRenderView_gLInit(JNIEnv *env, jobject self) {
    Render *r = handle(env, self, "nativeVideoRender");
    if (r) r->ready = 1;
}

JNIEXPORT void JNICALL Java_com_syrovan_yunding_wegit_VideoRenderView_gLRender(JNIEnv *env, jobject self) {
    Render *r = handle(env, self, "nativeVideoRender");
    if (r && r->ready) r->frames++;
}

JNIEXPORT void JNICALL Java_com_syrovan_yunding_wegit_VideoRenderView_gLResize(JNIEnv *env, jobject self, jint w, jint h) {
    Render *r = handle(env, self, "nativeVideoRender");
    if (!r) return;
    r->width = w;
    r->height = h;
}

JNIEXPORT void JNICALL Java_com_syrovan_yunding_wegit_VideoRenderView_gLResizeMaritx(JNIEnv *env, jobject self, jfloatArray m) {
    Render *r = handle(env, self, "nativeVideoRender");
    if (r && m && (*env)->GetArrayLength(env, m) >= 16) (*env)->GetFloatArrayRegion(env, m, 0, 16, r->matrix);
}

JNIEXPORT void JNICALL Java_com_syrovan_yunding_wegit_VideoRenderView_gLUninit(JNIEnv *env, jobject self) {
    Render *r = handle(env, self, "nativeVideoRender");
    if (r) r->ready = 0;
}

/* ---- com.syrovan.yunding.model.WebrtcRegister ---- */

JNIEXPORT void JNICALL Java_com_syrovan_yunding_model_WebrtcRegister_registerJvmForWebrtc(JNIEnv *env, jclass cls, jobject context) {
    (*env)->GetJavaVM(env, &webrtcJvm);
}

JNIEXPORT void JNICALL Java_com_syrovan_yunding_model_WebrtcRegister_ungegisterJvmForWebrtc(JNIEnv *env, jclass cls) {
    webrtcJvm = NULL;
}
