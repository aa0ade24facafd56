/*
 * Stand-in for the engine's C++ side (the game's native library): one JNI function for every
 * `native` method that src/main declares, with its exact signature. Each call is recorded as one
 * readable line, "Class.Method(arg, ...)" (strings as given, booleans as true/false, lists through
 * toString), by com.epicgames.ue4.NativeCalls.record, which keeps it for Java code and prints it.
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>

typedef struct {
    char text[8192];
    size_t used;
    int count;
} Line;

static void add(Line *line, const char *part) {
    size_t room = sizeof(line->text) - line->used - 1;
    size_t size = strlen(part);
    if (size > room) {
        size = room;
    }
    memcpy(line->text + line->used, part, size);
    line->used += size;
    line->text[line->used] = 0;
}

static void next(Line *line) {
    add(line, line->count++ ? ", " : "(");
}

static void I(JNIEnv *env, Line *line, jint value) {
    char buffer[32];
    next(line);
    snprintf(buffer, sizeof(buffer), "%d", (int) value);
    add(line, buffer);
}

static void J(JNIEnv *env, Line *line, jlong value) {
    char buffer[32];
    next(line);
    snprintf(buffer, sizeof(buffer), "%lld", (long long) value);
    add(line, buffer);
}

static void Z(JNIEnv *env, Line *line, jboolean value) {
    next(line);
    add(line, value ? "true" : "false");
}

/* A string as given, or any other object through its toString; null as "null". */
static void S(JNIEnv *env, Line *line, jobject value) {
    next(line);
    if (value == NULL) {
        add(line, "null");
        return;
    }
    jstring text = value;
    jclass string = (*env)->FindClass(env, "java/lang/String");
    if (!(*env)->IsInstanceOf(env, value, string)) {
        jclass object = (*env)->FindClass(env, "java/lang/Object");
        jmethodID toString = (*env)->GetMethodID(env, object, "toString", "()Ljava/lang/String;");
        text = (*env)->CallObjectMethod(env, value, toString);
    }
    const char *chars = (*env)->GetStringUTFChars(env, text, NULL);
    add(line, chars);
    (*env)->ReleaseStringUTFChars(env, text, chars);
}

static void start(Line *line, const char *name) {
    line->used = 0;
    line->count = 0;
    line->text[0] = 0;
    add(line, name);
}

/* Hands the finished line to the Java recorder, found through the calling class's loader. */
static void record(JNIEnv *env, Line *line) {
    if (line->count == 0) {
        add(line, "(");
    }
    add(line, ")");
    jclass recorder = (*env)->FindClass(env, "com/epicgames/ue4/NativeCalls");
    if (recorder == NULL) {
        (*env)->ExceptionClear(env);
        printf("[engine] %s\n", line->text);
        fflush(stdout);
        return;
    }
    jmethodID method = (*env)->GetStaticMethodID(env, recorder, "record", "(Ljava/lang/String;)V");
    (*env)->CallStaticVoidMethod(env, recorder, method, (*env)->NewStringUTF(env, line->text));
}

JNIEXPORT void JNICALL Java_com_zalvovan_lineageII_Aqua_OnRun(JNIEnv *env, jclass clazz, jlong handle) {
    Line line;
    start(&line, "Aqua.OnRun");
    J(env, &line, handle);
    record(env, &line);
}

JNIEXPORT void JNICALL Java_com_zalvovan_lineageII_BackgroundDownload_onProgressUpdate(JNIEnv *env, jclass clazz, jlong downloadedSize) {
    Line line;
    start(&line, "BackgroundDownload.onProgressUpdate");
    J(env, &line, downloadedSize);
    record(env, &line);
}

JNIEXPORT void JNICALL Java_com_zalvovan_lineageII_BackgroundDownload_onDownloadFinished(JNIEnv *env, jclass clazz) {
    Line line;
    start(&line, "BackgroundDownload.onDownloadFinished");
    record(env, &line);
}

JNIEXPORT void JNICALL Java_com_zalvovan_lineageII_ZalvovanS_OnDetectNotifyEvent(JNIEnv *env, jclass clazz, jint nType, jstring strFullPackageName) {
    Line line;
    start(&line, "ZalvovanS.OnDetectNotifyEvent");
    I(env, &line, nType);
    S(env, &line, strFullPackageName);
    record(env, &line);
}

JNIEXPORT void JNICALL Java_com_zalvovan_lineageII_ZalvovanS_OnNewIntentEvent(JNIEnv *env, jclass clazz, jstring intentData) {
    Line line;
    start(&line, "ZalvovanS.OnNewIntentEvent");
    S(env, &line, intentData);
    record(env, &line);
}

JNIEXPORT void JNICALL Java_com_zalvovan_lineageII_ZalvovanS_OnCommonLogUpdated(JNIEnv *env, jclass clazz, jstring json) {
    Line line;
    start(&line, "ZalvovanS.OnCommonLogUpdated");
    S(env, &line, json);
    record(env, &line);
}

JNIEXPORT void JNICALL Java_com_zalvovan_lineageII_ZalvovanS_OnConnectToChannel(JNIEnv *env, jclass clazz, jint channel, jint result, jobject channelConnectOptionList) {
    Line line;
    start(&line, "ZalvovanS.OnConnectToChannel");
    I(env, &line, channel);
    I(env, &line, result);
    S(env, &line, channelConnectOptionList);
    record(env, &line);
}

JNIEXPORT void JNICALL Java_com_zalvovan_lineageII_ZalvovanS_OnDeepLink(JNIEnv *env, jclass clazz, jstring uri) {
    Line line;
    start(&line, "ZalvovanS.OnDeepLink");
    S(env, &line, uri);
    record(env, &line);
}

JNIEXPORT void JNICALL Java_com_zalvovan_lineageII_ZalvovanS_OnDisconnectFromChannelSuccess(JNIEnv *env, jclass clazz, jint channel) {
    Line line;
    start(&line, "ZalvovanS.OnDisconnectFromChannelSuccess");
    I(env, &line, channel);
    record(env, &line);
}

JNIEXPORT void JNICALL Java_com_zalvovan_lineageII_ZalvovanS_OnGameClosed(JNIEnv *env, jclass clazz, jboolean isClosed) {
    Line line;
    start(&line, "ZalvovanS.OnGameClosed");
    Z(env, &line, isClosed);
    record(env, &line);
}

JNIEXPORT void JNICALL Java_com_zalvovan_lineageII_ZalvovanS_OnGetAllowPushNotification(JNIEnv *env, jclass clazz, jboolean isSuccess, jboolean isNoticeOn, jboolean isGameOn, jboolean isNightNoticeOn) {
    Line line;
    start(&line, "ZalvovanS.OnGetAllowPushNotification");
    Z(env, &line, isSuccess);
    Z(env, &line, isNoticeOn);
    Z(env, &line, isGameOn);
    Z(env, &line, isNightNoticeOn);
    record(env, &line);
}

JNIEXPORT void JNICALL Java_com_zalvovan_lineageII_ZalvovanS_OnGetRegisteredCode(JNIEnv *env, jclass clazz, jint result, jstring code) {
    Line line;
    start(&line, "ZalvovanS.OnGetRegisteredCode");
    I(env, &line, result);
    S(env, &line, code);
    record(env, &line);
}

JNIEXPORT void JNICALL Java_com_zalvovan_lineageII_ZalvovanS_OnLoadPlayerIDResult(JNIEnv *env, jclass clazz, jboolean isSuccess) {
    Line line;
    start(&line, "ZalvovanS.OnLoadPlayerIDResult");
    Z(env, &line, isSuccess);
    record(env, &line);
}

JNIEXPORT void JNICALL Java_com_zalvovan_lineageII_ZalvovanS_OnReRegisterCode(JNIEnv *env, jclass clazz, jstring code) {
    Line line;
    start(&line, "ZalvovanS.OnReRegisterCode");
    S(env, &line, code);
    record(env, &line);
}

JNIEXPORT void JNICALL Java_com_zalvovan_lineageII_ZalvovanS_OnRegisterCodeFailed(JNIEnv *env, jclass clazz, jint errorCode) {
    Line line;
    start(&line, "ZalvovanS.OnRegisterCodeFailed");
    I(env, &line, errorCode);
    record(env, &line);
}

JNIEXPORT void JNICALL Java_com_zalvovan_lineageII_ZalvovanS_OnRegisterCodeResult(JNIEnv *env, jclass clazz, jint result) {
    Line line;
    start(&line, "ZalvovanS.OnRegisterCodeResult");
    I(env, &line, result);
    record(env, &line);
}

JNIEXPORT void JNICALL Java_com_zalvovan_lineageII_ZalvovanS_OnRewarded(JNIEnv *env, jclass clazz) {
    Line line;
    start(&line, "ZalvovanS.OnRewarded");
    record(env, &line);
}

JNIEXPORT void JNICALL Java_com_zalvovan_lineageII_ZalvovanS_OnSelectChannelConnectOption(JNIEnv *env, jclass clazz, jboolean isSuccess) {
    Line line;
    start(&line, "ZalvovanS.OnSelectChannelConnectOption");
    Z(env, &line, isSuccess);
    record(env, &line);
}

JNIEXPORT void JNICALL Java_com_zalvovan_lineageII_ZalvovanS_OnSessionCreated(JNIEnv *env, jclass clazz) {
    Line line;
    start(&line, "ZalvovanS.OnSessionCreated");
    record(env, &line);
}

JNIEXPORT void JNICALL Java_com_zalvovan_lineageII_ZalvovanS_OnSetAllowPushNotification(JNIEnv *env, jclass clazz, jboolean isSuccess) {
    Line line;
    start(&line, "ZalvovanS.OnSetAllowPushNotification");
    Z(env, &line, isSuccess);
    record(env, &line);
}

JNIEXPORT void JNICALL Java_com_zalvovan_lineageII_ZalvovanS_OnSetLocalPushNotification(JNIEnv *env, jclass clazz, jint id, jint result) {
    Line line;
    start(&line, "ZalvovanS.OnSetLocalPushNotification");
    I(env, &line, id);
    I(env, &line, result);
    record(env, &line);
}

JNIEXPORT void JNICALL Java_com_zalvovan_lineageII_ZalvovanS_OnShowUIViewClosed(JNIEnv *env, jclass clazz, jint location) {
    Line line;
    start(&line, "ZalvovanS.OnShowUIViewClosed");
    I(env, &line, location);
    record(env, &line);
}

JNIEXPORT void JNICALL Java_com_zalvovan_lineageII_ZalvovanS_OnShowUIViewFailed(JNIEnv *env, jclass clazz, jint location) {
    Line line;
    start(&line, "ZalvovanS.OnShowUIViewFailed");
    I(env, &line, location);
    record(env, &line);
}

JNIEXPORT void JNICALL Java_com_zalvovan_lineageII_ZalvovanS_OnShowUIViewOpened(JNIEnv *env, jclass clazz, jint location) {
    Line line;
    start(&line, "ZalvovanS.OnShowUIViewOpened");
    I(env, &line, location);
    record(env, &line);
}

JNIEXPORT void JNICALL Java_com_zalvovan_lineageII_ZalvovanS_OnShowUIViewRewarded(JNIEnv *env, jclass clazz, jint location) {
    Line line;
    start(&line, "ZalvovanS.OnShowUIViewRewarded");
    I(env, &line, location);
    record(env, &line);
}

JNIEXPORT void JNICALL Java_com_zalvovan_lineageII_ZalvovanS_OnShowViewClosed(JNIEnv *env, jclass clazz, jint viewType) {
    Line line;
    start(&line, "ZalvovanS.OnShowViewClosed");
    I(env, &line, viewType);
    record(env, &line);
}

JNIEXPORT void JNICALL Java_com_zalvovan_lineageII_ZalvovanS_OnShowViewFailed(JNIEnv *env, jclass clazz, jint viewType) {
    Line line;
    start(&line, "ZalvovanS.OnShowViewFailed");
    I(env, &line, viewType);
    record(env, &line);
}

JNIEXPORT void JNICALL Java_com_zalvovan_lineageII_ZalvovanS_OnShowViewOpened(JNIEnv *env, jclass clazz, jint viewType) {
    Line line;
    start(&line, "ZalvovanS.OnShowViewOpened");
    I(env, &line, viewType);
    record(env, &line);
}

JNIEXPORT void JNICALL Java_com_zalvovan_lineageII_ZalvovanS_OnShowViewRewarded(JNIEnv *env, jclass clazz, jint viewType) {
    Line line;
    start(&line, "ZalvovanS.OnShowViewRewarded");
    I(env, &line, viewType);
    record(env, &line);
}

JNIEXPORT void JNICALL Java_com_zalvovan_lineageII_ZalvovanS_OnSignInFailure(JNIEnv *env, jclass clazz, jint code, jint detailCode) {
    Line line;
    start(&line, "ZalvovanS.OnSignInFailure");
    I(env, &line, code);
    I(env, &line, detailCode);
    record(env, &line);
}

JNIEXPORT void JNICALL Java_com_zalvovan_lineageII_ZalvovanS_OnSignInSuccess(JNIEnv *env, jclass clazz, jstring gameToken, jstring commonLog) {
    Line line;
    start(&line, "ZalvovanS.OnSignInSuccess");
    S(env, &line, gameToken);
    S(env, &line, commonLog);
    record(env, &line);
}

JNIEXPORT void JNICALL Java_com_zalvovan_lineageII_ZalvovanS_OnVerifyFailed(JNIEnv *env, jclass clazz, jint errorCode) {
    Line line;
    start(&line, "ZalvovanS.OnVerifyFailed");
    I(env, &line, errorCode);
    record(env, &line);
}

JNIEXPORT void JNICALL Java_com_zalvovan_lineageII_ZalvovanS_OnVerifySuccess(JNIEnv *env, jclass clazz, jstring playerID, jlong seq) {
    Line line;
    start(&line, "ZalvovanS.OnVerifySuccess");
    S(env, &line, playerID);
    J(env, &line, seq);
    record(env, &line);
}

JNIEXPORT void JNICALL Java_com_zalvovan_lineageII_ZalvovanSEmailAuth_OnResponseSignUp(JNIEnv *env, jclass clazz, jint state, jint expiredTime, jint status, jstring message, jstring email) {
    Line line;
    start(&line, "ZalvovanSEmailAuth.OnResponseSignUp");
    I(env, &line, state);
    I(env, &line, expiredTime);
    I(env, &line, status);
    S(env, &line, message);
    S(env, &line, email);
    record(env, &line);
}

JNIEXPORT void JNICALL Java_com_zalvovan_lineageII_ZalvovanSEmailAuth_OnResponseSendPasswordChangeEmail(JNIEnv *env, jclass clazz, jint state, jint expiredTime, jint status, jstring message, jstring email) {
    Line line;
    start(&line, "ZalvovanSEmailAuth.OnResponseSendPasswordChangeEmail");
    I(env, &line, state);
    I(env, &line, expiredTime);
    I(env, &line, status);
    S(env, &line, message);
    S(env, &line, email);
    record(env, &line);
}

JNIEXPORT void JNICALL Java_com_zalvovan_lineageII_ZalvovanSEmailAuth_OnResponseGetEmailStatus(JNIEnv *env, jclass clazz, jstring state, jstring expiredTime, jstring email) {
    Line line;
    start(&line, "ZalvovanSEmailAuth.OnResponseGetEmailStatus");
    S(env, &line, state);
    S(env, &line, expiredTime);
    S(env, &line, email);
    record(env, &line);
}

JNIEXPORT void JNICALL Java_com_zalvovan_lineageII_ZalvovanSEmailAuth_OnResponseSignIn(JNIEnv *env, jclass clazz, jint state, jstring accessToken, jstring email) {
    Line line;
    start(&line, "ZalvovanSEmailAuth.OnResponseSignIn");
    I(env, &line, state);
    S(env, &line, accessToken);
    S(env, &line, email);
    record(env, &line);
}

JNIEXPORT void JNICALL Java_com_zalvovan_lineageII_ZalvovanSEmailAuth_OnResponseGetUser(JNIEnv *env, jclass clazz, jboolean success) {
    Line line;
    start(&line, "ZalvovanSEmailAuth.OnResponseGetUser");
    Z(env, &line, success);
    record(env, &line);
}

JNIEXPORT void JNICALL Java_com_zalvovan_lineageII_ZalvovanSFacebook_OnRequestMyProfile(JNIEnv *env, jclass clazz, jboolean ok, jobject userProfile) {
    Line line;
    start(&line, "ZalvovanSFacebook.OnRequestMyProfile");
    Z(env, &line, ok);
    S(env, &line, userProfile);
    record(env, &line);
}

JNIEXPORT void JNICALL Java_com_zalvovan_lineageII_ZalvovanSFacebook_OnRequestFriendsProfile(JNIEnv *env, jclass clazz, jboolean ok, jobject userFriendsProfiles, jstring message) {
    Line line;
    start(&line, "ZalvovanSFacebook.OnRequestFriendsProfile");
    Z(env, &line, ok);
    S(env, &line, userFriendsProfiles);
    S(env, &line, message);
    record(env, &line);
}

JNIEXPORT void JNICALL Java_com_zalvovan_lineageII_ZalvovanSFacebook_OnPostFeedSuccess(JNIEnv *env, jclass clazz) {
    Line line;
    start(&line, "ZalvovanSFacebook.OnPostFeedSuccess");
    record(env, &line);
}

JNIEXPORT void JNICALL Java_com_zalvovan_lineageII_ZalvovanSForum_OnShowZalvovanSForumWebViewOpened(JNIEnv *env, jclass clazz) {
    Line line;
    start(&line, "ZalvovanSForum.OnShowZalvovanSForumWebViewOpened");
    record(env, &line);
}

JNIEXPORT void JNICALL Java_com_zalvovan_lineageII_ZalvovanSForum_OnShowZalvovanSForumWebViewClosed(JNIEnv *env, jclass clazz) {
    Line line;
    start(&line, "ZalvovanSForum.OnShowZalvovanSForumWebViewClosed");
    record(env, &line);
}

JNIEXPORT void JNICALL Java_com_zalvovan_lineageII_ZalvovanSForum_OnShowZalvovanSForumWebViewFailed(JNIEnv *env, jclass clazz) {
    Line line;
    start(&line, "ZalvovanSForum.OnShowZalvovanSForumWebViewFailed");
    record(env, &line);
}

JNIEXPORT void JNICALL Java_com_zalvovan_lineageII_ZalvovanSForum_OnShowZalvovanSForumWebViewRewarded(JNIEnv *env, jclass clazz) {
    Line line;
    start(&line, "ZalvovanSForum.OnShowZalvovanSForumWebViewRewarded");
    record(env, &line);
}

JNIEXPORT void JNICALL Java_com_zalvovan_lineageII_ZalvovanSForum_OnIsNewsReceived(JNIEnv *env, jclass clazz, jboolean isNews, jint count) {
    Line line;
    start(&line, "ZalvovanSForum.OnIsNewsReceived");
    Z(env, &line, isNews);
    I(env, &line, count);
    record(env, &line);
}

JNIEXPORT void JNICALL Java_com_zalvovan_lineageII_ZalvovanSIAP_OnGetRemainTransactions(JNIEnv *env, jclass clazz, jstring transactions) {
    Line line;
    start(&line, "ZalvovanSIAP.OnGetRemainTransactions");
    S(env, &line, transactions);
    record(env, &line);
}

JNIEXPORT void JNICALL Java_com_zalvovan_lineageII_ZalvovanSIAP_OnAntiFraud(JNIEnv *env, jclass clazz, jint resultCode, jstring message) {
    Line line;
    start(&line, "ZalvovanSIAP.OnAntiFraud");
    I(env, &line, resultCode);
    S(env, &line, message);
    record(env, &line);
}

JNIEXPORT void JNICALL Java_com_zalvovan_lineageII_ZalvovanSIAP_OnSkuList(JNIEnv *env, jclass clazz, jint resultCode, jstring message, jstring itemId, jstring dispAmount, jstring amount, jstring currencyCd) {
    Line line;
    start(&line, "ZalvovanSIAP.OnSkuList");
    I(env, &line, resultCode);
    S(env, &line, message);
    S(env, &line, itemId);
    S(env, &line, dispAmount);
    S(env, &line, amount);
    S(env, &line, currencyCd);
    record(env, &line);
}

JNIEXPORT void JNICALL Java_com_zalvovan_lineageII_ZalvovanSIAP_OnPurchase(JNIEnv *env, jclass clazz, jint resultCode, jint detailCode, jstring message, jboolean result, jstring data) {
    Line line;
    start(&line, "ZalvovanSIAP.OnPurchase");
    I(env, &line, resultCode);
    I(env, &line, detailCode);
    S(env, &line, message);
    Z(env, &line, result);
    S(env, &line, data);
    record(env, &line);
}

JNIEXPORT void JNICALL Java_com_zalvovan_lineageII_ZalvovanSIAP_OnConsumeItems(JNIEnv *env, jclass clazz, jint resultCode, jstring message, jboolean result) {
    Line line;
    start(&line, "ZalvovanSIAP.OnConsumeItems");
    I(env, &line, resultCode);
    S(env, &line, message);
    Z(env, &line, result);
    record(env, &line);
}

JNIEXPORT void JNICALL Java_com_zalvovan_lineageII_lge_LGDualDisplayManager_OnLGDualDisplayConnectionNotify(JNIEnv *env, jclass clazz, jboolean value) {
    Line line;
    start(&line, "LGDualDisplayManager.OnLGDualDisplayConnectionNotify");
    Z(env, &line, value);
    record(env, &line);
}
