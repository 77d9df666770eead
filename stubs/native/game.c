/*
 * Stand-in for the game's native library (libgame), the Cocos2d-x C++ side of the game.
 * Every native method of the Java side is here. Each one writes its name and arguments to the
 * Android log under tag "game", which is how runs and tests see what the game was told. The
 * queries answer from Java system property "game.<method>" when it is set, else a plain default.
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>

#define PKG(cls, name) Java_ru_pelraro_games_BattleCore_##cls##_##name

static void tell(JNIEnv *env, const char *text) {
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID i = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    jstring tag = (*env)->NewStringUTF(env, "game");
    jstring msg = (*env)->NewStringUTF(env, text);
    (*env)->CallStaticIntMethod(env, log, i, tag, msg);
    (*env)->DeleteLocalRef(env, tag);
    (*env)->DeleteLocalRef(env, msg);
    (*env)->DeleteLocalRef(env, log);
}

/* Appends String.valueOf(value) to the buffer: strings as they are, lists and others by toString. */
static void append(JNIEnv *env, char *buf, size_t size, jobject value) {
    jclass string = (*env)->FindClass(env, "java/lang/String");
    jmethodID valueOf = (*env)->GetStaticMethodID(env, string, "valueOf", "(Ljava/lang/Object;)Ljava/lang/String;");
    jstring text = (jstring) (*env)->CallStaticObjectMethod(env, string, valueOf, value);
    const char *chars = (*env)->GetStringUTFChars(env, text, NULL);
    strncat(buf, chars, size - strlen(buf) - 1);
    (*env)->ReleaseStringUTFChars(env, text, chars);
    (*env)->DeleteLocalRef(env, text);
    (*env)->DeleteLocalRef(env, string);
}

/* Tells name(a) or, with two arguments, name(a, b). */
static void tellText(JNIEnv *env, const char *name, jobject a, jobject b, int count) {
    char buf[8192];
    snprintf(buf, sizeof buf, "%s(", name);
    append(env, buf, sizeof buf, a);
    if (count > 1) {
        strncat(buf, ", ", sizeof buf - strlen(buf) - 1);
        append(env, buf, sizeof buf, b);
    }
    strncat(buf, ")", sizeof buf - strlen(buf) - 1);
    tell(env, buf);
}

static void tellNumberAndText(JNIEnv *env, const char *name, long long n, jobject a, jobject b, int count) {
    char buf[8192];
    snprintf(buf, sizeof buf, "%s(%lld", name, n);
    if (count > 0) {
        strncat(buf, ", ", sizeof buf - strlen(buf) - 1);
        append(env, buf, sizeof buf, a);
    }
    if (count > 1) {
        strncat(buf, ", ", sizeof buf - strlen(buf) - 1);
        append(env, buf, sizeof buf, b);
    }
    strncat(buf, ")", sizeof buf - strlen(buf) - 1);
    tell(env, buf);
}

static void tellPlain(JNIEnv *env, const char *name, const char *args) {
    char buf[512];
    snprintf(buf, sizeof buf, "%s(%s)", name, args);
    tell(env, buf);
}

static const char *flag(jboolean b) { return b ? "true" : "false"; }

/* Tells the query, then copies System.getProperty("game.<name>") into value; 0 when it is not set. */
static int query(JNIEnv *env, const char *name, char *value, size_t size) {
    char key[128];
    tellPlain(env, name, "");
    snprintf(key, sizeof key, "game.%s", name);
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID get = (*env)->GetStaticMethodID(env, system, "getProperty", "(Ljava/lang/String;)Ljava/lang/String;");
    jstring jkey = (*env)->NewStringUTF(env, key);
    jstring text = (jstring) (*env)->CallStaticObjectMethod(env, system, get, jkey);
    (*env)->DeleteLocalRef(env, jkey);
    (*env)->DeleteLocalRef(env, system);
    if (text == NULL) return 0;
    const char *chars = (*env)->GetStringUTFChars(env, text, NULL);
    snprintf(value, size, "%s", chars);
    (*env)->ReleaseStringUTFChars(env, text, chars);
    return 1;
}

static jboolean booleanQuery(JNIEnv *env, const char *name, jboolean plain) {
    char value[64];
    return query(env, name, value, sizeof value) ? strcmp(value, "true") == 0 : plain;
}

static jint intQuery(JNIEnv *env, const char *name, jint plain) {
    char value[64];
    jint answer = plain;
    if (query(env, name, value, sizeof value)) sscanf(value, "%d", &answer);
    return answer;
}

/* BattleCoreActivity */
JNIEXPORT void JNICALL PKG(BattleCoreActivity, setSdkVersion)(JNIEnv *env, jclass c, jint v) {
    char a[32]; snprintf(a, sizeof a, "%d", v); tellPlain(env, "setSdkVersion", a);
}
JNIEXPORT void JNICALL PKG(BattleCoreActivity, setCountryAndLanguage)(JNIEnv *env, jclass c, jstring country, jstring language) {
    tellText(env, "setCountryAndLanguage", country, language, 2);
}
JNIEXPORT void JNICALL PKG(BattleCoreActivity, setDeviceId)(JNIEnv *env, jclass c, jstring id, jstring udid) {
    tellText(env, "setDeviceId", id, udid, 2);
}
JNIEXPORT void JNICALL PKG(BattleCoreActivity, setScreenDPI)(JNIEnv *env, jclass c, jfloat dpi) {
    char a[32]; snprintf(a, sizeof a, "%.1f", dpi); tellPlain(env, "setScreenDPI", a);
}
JNIEXPORT void JNICALL PKG(BattleCoreActivity, applicationWillDestroy)(JNIEnv *env, jclass c) {
    tellPlain(env, "applicationWillDestroy", "");
}

/* GCMService */
JNIEXPORT void JNICALL PKG(GCMService, NativeSendRegistrationID)(JNIEnv *env, jclass c, jstring id) {
    tellText(env, "NativeSendRegistrationID", id, NULL, 1);
}

/* JniBridge */
JNIEXPORT void JNICALL PKG(JniBridge, setCheckingAndroidPermissions)(JNIEnv *env, jclass c, jboolean b) {
    tellPlain(env, "setCheckingAndroidPermissions", flag(b));
}
JNIEXPORT void JNICALL PKG(JniBridge, loadUsersPhotosByUrls)(JNIEnv *env, jclass c, jint net, jstring json) {
    tellNumberAndText(env, "loadUsersPhotosByUrls", net, json, NULL, 1);
}
JNIEXPORT void JNICALL PKG(JniBridge, setSocialError)(JNIEnv *env, jclass c, jstring error) {
    tellText(env, "setSocialError", error, NULL, 1);
}
JNIEXPORT void JNICALL PKG(JniBridge, setSocialNetUserId)(JNIEnv *env, jclass c, jint net, jstring id, jstring name) {
    tellNumberAndText(env, "setSocialNetUserId", net, id, name, 2);
}
JNIEXPORT void JNICALL PKG(JniBridge, setSocialNetState)(JNIEnv *env, jclass c, jint net, jint state) {
    char a[64]; snprintf(a, sizeof a, "%d, %d", net, state); tellPlain(env, "setSocialNetState", a);
}
JNIEXPORT void JNICALL PKG(JniBridge, setFriendsIds)(JNIEnv *env, jclass c, jint net, jstring ids) {
    tellNumberAndText(env, "setFriendsIds", net, ids, NULL, 1);
}
static void tellPost(JNIEnv *env, const char *name, jint net, jstring post, jboolean b) {
    char buf[8192];
    snprintf(buf, sizeof buf, "%s(%d, ", name, net);
    append(env, buf, sizeof buf, post);
    strncat(buf, ", ", sizeof buf - strlen(buf) - 1);
    strncat(buf, flag(b), sizeof buf - strlen(buf) - 1);
    strncat(buf, ")", sizeof buf - strlen(buf) - 1);
    tell(env, buf);
}
JNIEXPORT void JNICALL PKG(JniBridge, setPostLiked)(JNIEnv *env, jclass c, jint net, jstring post, jboolean liked) {
    tellPost(env, "setPostLiked", net, post, liked);
}
JNIEXPORT void JNICALL PKG(JniBridge, setPostShared)(JNIEnv *env, jclass c, jint net, jstring post, jboolean shared) {
    tellPost(env, "setPostShared", net, post, shared);
}
JNIEXPORT jboolean JNICALL PKG(JniBridge, isPlayerOnDefaultLocation)(JNIEnv *env, jclass c) {
    return booleanQuery(env, "isPlayerOnDefaultLocation", JNI_TRUE);
}
JNIEXPORT void JNICALL PKG(JniBridge, onApplicationStopped)(JNIEnv *env, jclass c) {
    tellPlain(env, "onApplicationStopped", "");
}
JNIEXPORT void JNICALL PKG(JniBridge, friendsWasInvited)(JNIEnv *env, jclass c, jint count) {
    char a[32]; snprintf(a, sizeof a, "%d", count); tellPlain(env, "friendsWasInvited", a);
}
JNIEXPORT void JNICALL PKG(JniBridge, friendsWasInvitedEx)(JNIEnv *env, jclass c, jint count, jstring ids) {
    tellNumberAndText(env, "friendsWasInvitedEx", count, ids, NULL, 1);
}

/* StatisticsManager */
JNIEXPORT void JNICALL PKG(StatisticsManager, setFastExchange)(JNIEnv *env, jclass c) {
    tellPlain(env, "setFastExchange", "");
}
JNIEXPORT void JNICALL PKG(StatisticsManager, hasNoFullscreenAds)(JNIEnv *env, jclass c) {
    tellPlain(env, "hasNoFullscreenAds", "");
}
JNIEXPORT void JNICALL PKG(StatisticsManager, enableAdmanShowcase)(JNIEnv *env, jclass c, jboolean b) {
    tellPlain(env, "enableAdmanShowcase", flag(b));
}
JNIEXPORT void JNICALL PKG(StatisticsManager, enableAdmanOfferwall)(JNIEnv *env, jclass c, jboolean b) {
    tellPlain(env, "enableAdmanOfferwall", flag(b));
}
JNIEXPORT void JNICALL PKG(StatisticsManager, onPurchaseFail)(JNIEnv *env, jclass c, jstring sku) {
    tellText(env, "onPurchaseFail", sku, NULL, 1);
}
JNIEXPORT void JNICALL PKG(StatisticsManager, updateProducts)(JNIEnv *env, jclass c, jstring products) {
    tellText(env, "updateProducts", products, NULL, 1);
}

/* modules.FBTrackingModule */
JNIEXPORT jint JNICALL PKG(modules_FBTrackingModule, getRegistrationTimestamp)(JNIEnv *env, jclass c) {
    return intQuery(env, "getRegistrationTimestamp", 0);
}
JNIEXPORT jint JNICALL PKG(modules_FBTrackingModule, getCharacterLevel)(JNIEnv *env, jclass c) {
    return intQuery(env, "getCharacterLevel", 1);
}

/* modules.fyber.FyberHelper */
JNIEXPORT jboolean JNICALL PKG(modules_fyber_FyberHelper, needRequestVideo)(JNIEnv *env, jclass c) {
    return booleanQuery(env, "needRequestVideo", JNI_FALSE);
}
JNIEXPORT void JNICALL PKG(modules_fyber_FyberHelper, offerWallAvailabilityChanged)(JNIEnv *env, jclass c, jboolean b) {
    tellPlain(env, "offerWallAvailabilityChanged", flag(b));
}
JNIEXPORT void JNICALL PKG(modules_fyber_FyberHelper, videoAvailabilityChanged)(JNIEnv *env, jclass c, jboolean b) {
    tellPlain(env, "videoAvailabilityChanged", flag(b));
}

/* social.FacebookConnector */
JNIEXPORT void JNICALL PKG(social_FacebookConnector, setActionFromFacebook)(JNIEnv *env, jclass c, jstring action) {
    tellText(env, "setActionFromFacebook", action, NULL, 1);
}

/* social.GooglePlusConnector: two statics, three instance methods */
JNIEXPORT void JNICALL PKG(social_GooglePlusConnector, synchronizeAchievements)(JNIEnv *env, jclass c) {
    tellPlain(env, "synchronizeAchievements", "");
}
JNIEXPORT void JNICALL PKG(social_GooglePlusConnector, synchronizeRating)(JNIEnv *env, jclass c) {
    tellPlain(env, "synchronizeRating", "");
}
JNIEXPORT void JNICALL PKG(social_GooglePlusConnector, loadGoogleQuests)(JNIEnv *env, jobject self, jobject list) {
    tellText(env, "loadGoogleQuests", list, NULL, 1);
}
JNIEXPORT void JNICALL PKG(social_GooglePlusConnector, newQuestsAvailable)(JNIEnv *env, jobject self, jlong hash, jboolean pressed) {
    char a[64]; snprintf(a, sizeof a, "%lld, %s", (long long) hash, flag(pressed)); tellPlain(env, "newQuestsAvailable", a);
}
JNIEXPORT void JNICALL PKG(social_GooglePlusConnector, onQuestCompleted)(JNIEnv *env, jobject self, jstring quest) {
    tellText(env, "onQuestCompleted", quest, NULL, 1);
}
