/*
 * Stand-in for the native libraries qhappfactory, qhapplocation and qhappnavi (not rebuilt).
 * Each native method of QHAppFactory, QHSDKHelper, SignatureUtil and QHNavi is forwarded to a
 * static Java method of the same name in the stand-in classes under stubs/ (QHAppFactoryNatives,
 * SignatureNatives, QHNaviEngine); an instance method passes its object first. Generated from the
 * native declarations; build.sh compiles it into the three libraries.
 */
#include <jni.h>

static jmethodID find(JNIEnv *env, jclass *cls, const char *cname, const char *name, const char *sig) {
    *cls = (*env)->FindClass(env, cname);
    if (*cls == NULL) return NULL;
    return (*env)->GetStaticMethodID(env, *cls, name, sig);
}

JNIEXPORT void JNICALL Java_com_norbelix_mobile_lbs_appfactory_QHAppFactory_runOnMainThread(JNIEnv *env, jclass self, jlong a0, jlong a1) {
    jclass cls; jvalue v[2];
    v[0].j = a0;
    v[1].j = a1;
    jmethodID m = find(env, &cls, "com/norbelix/mobile/lbs/appfactory/QHAppFactoryNatives", "runOnMainThread", "(JJ)V");
    if (m != NULL) (*env)->CallStaticVoidMethodA(env, cls, m, v);
}
JNIEXPORT jlong JNICALL Java_com_norbelix_mobile_lbs_appfactory_QHAppFactory_nativeCreateInstance(JNIEnv *env, jclass self, jobject a0, jobject a1, jobject a2) {
    jclass cls; jvalue v[3];
    v[0].l = a0;
    v[1].l = a1;
    v[2].l = a2;
    jmethodID m = find(env, &cls, "com/norbelix/mobile/lbs/appfactory/QHAppFactoryNatives", "nativeCreateInstance", "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)J");
    if (m == NULL) return 0;
    return (*env)->CallStaticLongMethodA(env, cls, m, v);
}
JNIEXPORT void JNICALL Java_com_norbelix_mobile_lbs_appfactory_QHAppFactory_nativeReleaseInstance(JNIEnv *env, jclass self, jlong a0) {
    jclass cls; jvalue v[1];
    v[0].j = a0;
    jmethodID m = find(env, &cls, "com/norbelix/mobile/lbs/appfactory/QHAppFactoryNatives", "nativeReleaseInstance", "(J)V");
    if (m != NULL) (*env)->CallStaticVoidMethodA(env, cls, m, v);
}
JNIEXPORT void JNICALL Java_com_norbelix_mobile_lbs_appfactory_QHSDKHelper_androidInit(JNIEnv *env, jobject self, jobject a0, jobject a1) {
    jclass cls; jvalue v[3];
    v[0].l = self;
    v[1].l = a0;
    v[2].l = a1;
    jmethodID m = find(env, &cls, "com/norbelix/mobile/lbs/appfactory/QHAppFactoryNatives", "androidInit", "(Lcom/norbelix/mobile/lbs/appfactory/QHSDKHelper;Ljava/lang/String;Ljava/lang/String;)V");
    if (m != NULL) (*env)->CallStaticVoidMethodA(env, cls, m, v);
}
JNIEXPORT void JNICALL Java_com_norbelix_mobile_lbs_appfactory_QHSDKHelper_androidDone(JNIEnv *env, jobject self) {
    jclass cls; jvalue v[1];
    v[0].l = self;
    jmethodID m = find(env, &cls, "com/norbelix/mobile/lbs/appfactory/QHAppFactoryNatives", "androidDone", "(Lcom/norbelix/mobile/lbs/appfactory/QHSDKHelper;)V");
    if (m != NULL) (*env)->CallStaticVoidMethodA(env, cls, m, v);
}
JNIEXPORT jobject JNICALL Java_com_norbelix_mobile_lbs_location_net_SignatureUtil_calSN(JNIEnv *env, jclass self, jobject a0) {
    jclass cls; jvalue v[1];
    v[0].l = a0;
    jmethodID m = find(env, &cls, "com/norbelix/mobile/lbs/location/net/SignatureNatives", "calSN", "(Ljava/lang/String;)Ljava/lang/String;");
    if (m == NULL) return 0;
    return (*env)->CallStaticObjectMethodA(env, cls, m, v);
}
JNIEXPORT void JNICALL Java_com_norbelix_mobile_lbs_location_net_SignatureUtil_init(JNIEnv *env, jclass self, jobject a0, jobject a1, jobject a2) {
    jclass cls; jvalue v[3];
    v[0].l = a0;
    v[1].l = a1;
    v[2].l = a2;
    jmethodID m = find(env, &cls, "com/norbelix/mobile/lbs/location/net/SignatureNatives", "init", "(Landroid/content/Context;Ljava/lang/String;Ljava/lang/String;)V");
    if (m != NULL) (*env)->CallStaticVoidMethodA(env, cls, m, v);
}
JNIEXPORT jobject JNICALL Java_com_norbelix_mobile_lbs_location_net_SignatureUtil_sign(JNIEnv *env, jclass self, jobject a0) {
    jclass cls; jvalue v[1];
    v[0].l = a0;
    jmethodID m = find(env, &cls, "com/norbelix/mobile/lbs/location/net/SignatureNatives", "sign", "(Ljava/lang/String;)Ljava/lang/String;");
    if (m == NULL) return 0;
    return (*env)->CallStaticObjectMethodA(env, cls, m, v);
}
JNIEXPORT void JNICALL Java_com_norbelix_mobile_lbs_location_net_SignatureUtil_setServerTime(JNIEnv *env, jclass self, jlong a0) {
    jclass cls; jvalue v[1];
    v[0].j = a0;
    jmethodID m = find(env, &cls, "com/norbelix/mobile/lbs/location/net/SignatureNatives", "setServerTime", "(J)V");
    if (m != NULL) (*env)->CallStaticVoidMethodA(env, cls, m, v);
}
JNIEXPORT jlong JNICALL Java_com_norbelix_mobile_lbs_navi_QHNavi_nativeCreateInstance(JNIEnv *env, jclass self, jlong a0, jobject a1) {
    jclass cls; jvalue v[2];
    v[0].j = a0;
    v[1].l = a1;
    jmethodID m = find(env, &cls, "com/norbelix/mobile/lbs/navi/QHNaviEngine", "nativeCreateInstance", "(JLcom/norbelix/mobile/lbs/navi/QHNavi;)J");
    if (m == NULL) return 0;
    return (*env)->CallStaticLongMethodA(env, cls, m, v);
}
JNIEXPORT void JNICALL Java_com_norbelix_mobile_lbs_navi_QHNavi_nativeReleaseInstance(JNIEnv *env, jclass self, jlong a0, jlong a1) {
    jclass cls; jvalue v[2];
    v[0].j = a0;
    v[1].j = a1;
    jmethodID m = find(env, &cls, "com/norbelix/mobile/lbs/navi/QHNaviEngine", "nativeReleaseInstance", "(JJ)V");
    if (m != NULL) (*env)->CallStaticVoidMethodA(env, cls, m, v);
}
JNIEXPORT void JNICALL Java_com_norbelix_mobile_lbs_navi_QHNavi_nativeSetGuidePromptEnable(JNIEnv *env, jobject self, jlong a0, jboolean a1) {
    jclass cls; jvalue v[3];
    v[0].l = self;
    v[1].j = a0;
    v[2].z = a1;
    jmethodID m = find(env, &cls, "com/norbelix/mobile/lbs/navi/QHNaviEngine", "nativeSetGuidePromptEnable", "(Lcom/norbelix/mobile/lbs/navi/QHNavi;JZ)V");
    if (m != NULL) (*env)->CallStaticVoidMethodA(env, cls, m, v);
}
JNIEXPORT void JNICALL Java_com_norbelix_mobile_lbs_navi_QHNavi_nativeSetOrigin(JNIEnv *env, jobject self, jlong a0, jdouble a1, jdouble a2, jboolean a3) {
    jclass cls; jvalue v[5];
    v[0].l = self;
    v[1].j = a0;
    v[2].d = a1;
    v[3].d = a2;
    v[4].z = a3;
    jmethodID m = find(env, &cls, "com/norbelix/mobile/lbs/navi/QHNaviEngine", "nativeSetOrigin", "(Lcom/norbelix/mobile/lbs/navi/QHNavi;JDDZ)V");
    if (m != NULL) (*env)->CallStaticVoidMethodA(env, cls, m, v);
}
JNIEXPORT void JNICALL Java_com_norbelix_mobile_lbs_navi_QHNavi_nativeSetDestination(JNIEnv *env, jobject self, jlong a0, jdouble a1, jdouble a2, jboolean a3) {
    jclass cls; jvalue v[5];
    v[0].l = self;
    v[1].j = a0;
    v[2].d = a1;
    v[3].d = a2;
    v[4].z = a3;
    jmethodID m = find(env, &cls, "com/norbelix/mobile/lbs/navi/QHNaviEngine", "nativeSetDestination", "(Lcom/norbelix/mobile/lbs/navi/QHNavi;JDDZ)V");
    if (m != NULL) (*env)->CallStaticVoidMethodA(env, cls, m, v);
}
JNIEXPORT void JNICALL Java_com_norbelix_mobile_lbs_navi_QHNavi_nativeSetMove(JNIEnv *env, jobject self, jlong a0, jint a1) {
    jclass cls; jvalue v[3];
    v[0].l = self;
    v[1].j = a0;
    v[2].i = a1;
    jmethodID m = find(env, &cls, "com/norbelix/mobile/lbs/navi/QHNaviEngine", "nativeSetMove", "(Lcom/norbelix/mobile/lbs/navi/QHNavi;JI)V");
    if (m != NULL) (*env)->CallStaticVoidMethodA(env, cls, m, v);
}
JNIEXPORT void JNICALL Java_com_norbelix_mobile_lbs_navi_QHNavi_nativeSetPolicy(JNIEnv *env, jobject self, jlong a0, jint a1) {
    jclass cls; jvalue v[3];
    v[0].l = self;
    v[1].j = a0;
    v[2].i = a1;
    jmethodID m = find(env, &cls, "com/norbelix/mobile/lbs/navi/QHNaviEngine", "nativeSetPolicy", "(Lcom/norbelix/mobile/lbs/navi/QHNavi;JI)V");
    if (m != NULL) (*env)->CallStaticVoidMethodA(env, cls, m, v);
}
JNIEXPORT void JNICALL Java_com_norbelix_mobile_lbs_navi_QHNavi_nativePlanRoute(JNIEnv *env, jobject self, jlong a0) {
    jclass cls; jvalue v[2];
    v[0].l = self;
    v[1].j = a0;
    jmethodID m = find(env, &cls, "com/norbelix/mobile/lbs/navi/QHNaviEngine", "nativePlanRoute", "(Lcom/norbelix/mobile/lbs/navi/QHNavi;J)V");
    if (m != NULL) (*env)->CallStaticVoidMethodA(env, cls, m, v);
}
JNIEXPORT void JNICALL Java_com_norbelix_mobile_lbs_navi_QHNavi_nativePlanRouteWithHistory(JNIEnv *env, jobject self, jlong a0, jdouble a1, jdouble a2, jdouble a3, jdouble a4, jobject a5) {
    jclass cls; jvalue v[7];
    v[0].l = self;
    v[1].j = a0;
    v[2].d = a1;
    v[3].d = a2;
    v[4].d = a3;
    v[5].d = a4;
    v[6].l = a5;
    jmethodID m = find(env, &cls, "com/norbelix/mobile/lbs/navi/QHNaviEngine", "nativePlanRouteWithHistory", "(Lcom/norbelix/mobile/lbs/navi/QHNavi;JDDDDLjava/lang/String;)V");
    if (m != NULL) (*env)->CallStaticVoidMethodA(env, cls, m, v);
}
JNIEXPORT void JNICALL Java_com_norbelix_mobile_lbs_navi_QHNavi_nativeActiveRoute(JNIEnv *env, jobject self, jlong a0, jobject a1) {
    jclass cls; jvalue v[3];
    v[0].l = self;
    v[1].j = a0;
    v[2].l = a1;
    jmethodID m = find(env, &cls, "com/norbelix/mobile/lbs/navi/QHNaviEngine", "nativeActiveRoute", "(Lcom/norbelix/mobile/lbs/navi/QHNavi;JLjava/lang/String;)V");
    if (m != NULL) (*env)->CallStaticVoidMethodA(env, cls, m, v);
}
JNIEXPORT void JNICALL Java_com_norbelix_mobile_lbs_navi_QHNavi_nativeClearRoute(JNIEnv *env, jobject self, jlong a0) {
    jclass cls; jvalue v[2];
    v[0].l = self;
    v[1].j = a0;
    jmethodID m = find(env, &cls, "com/norbelix/mobile/lbs/navi/QHNaviEngine", "nativeClearRoute", "(Lcom/norbelix/mobile/lbs/navi/QHNavi;J)V");
    if (m != NULL) (*env)->CallStaticVoidMethodA(env, cls, m, v);
}
JNIEXPORT void JNICALL Java_com_norbelix_mobile_lbs_navi_QHNavi_nativeStartSimulate(JNIEnv *env, jobject self, jlong a0) {
    jclass cls; jvalue v[2];
    v[0].l = self;
    v[1].j = a0;
    jmethodID m = find(env, &cls, "com/norbelix/mobile/lbs/navi/QHNaviEngine", "nativeStartSimulate", "(Lcom/norbelix/mobile/lbs/navi/QHNavi;J)V");
    if (m != NULL) (*env)->CallStaticVoidMethodA(env, cls, m, v);
}
JNIEXPORT void JNICALL Java_com_norbelix_mobile_lbs_navi_QHNavi_nativePauseSimulate(JNIEnv *env, jobject self, jlong a0) {
    jclass cls; jvalue v[2];
    v[0].l = self;
    v[1].j = a0;
    jmethodID m = find(env, &cls, "com/norbelix/mobile/lbs/navi/QHNaviEngine", "nativePauseSimulate", "(Lcom/norbelix/mobile/lbs/navi/QHNavi;J)V");
    if (m != NULL) (*env)->CallStaticVoidMethodA(env, cls, m, v);
}
JNIEXPORT void JNICALL Java_com_norbelix_mobile_lbs_navi_QHNavi_nativeResumeSimulate(JNIEnv *env, jobject self, jlong a0) {
    jclass cls; jvalue v[2];
    v[0].l = self;
    v[1].j = a0;
    jmethodID m = find(env, &cls, "com/norbelix/mobile/lbs/navi/QHNaviEngine", "nativeResumeSimulate", "(Lcom/norbelix/mobile/lbs/navi/QHNavi;J)V");
    if (m != NULL) (*env)->CallStaticVoidMethodA(env, cls, m, v);
}
JNIEXPORT void JNICALL Java_com_norbelix_mobile_lbs_navi_QHNavi_nativeStopSimulate(JNIEnv *env, jobject self, jlong a0) {
    jclass cls; jvalue v[2];
    v[0].l = self;
    v[1].j = a0;
    jmethodID m = find(env, &cls, "com/norbelix/mobile/lbs/navi/QHNaviEngine", "nativeStopSimulate", "(Lcom/norbelix/mobile/lbs/navi/QHNavi;J)V");
    if (m != NULL) (*env)->CallStaticVoidMethodA(env, cls, m, v);
}
JNIEXPORT void JNICALL Java_com_norbelix_mobile_lbs_navi_QHNavi_nativeSimuSpeedUp(JNIEnv *env, jobject self, jlong a0) {
    jclass cls; jvalue v[2];
    v[0].l = self;
    v[1].j = a0;
    jmethodID m = find(env, &cls, "com/norbelix/mobile/lbs/navi/QHNaviEngine", "nativeSimuSpeedUp", "(Lcom/norbelix/mobile/lbs/navi/QHNavi;J)V");
    if (m != NULL) (*env)->CallStaticVoidMethodA(env, cls, m, v);
}
JNIEXPORT void JNICALL Java_com_norbelix_mobile_lbs_navi_QHNavi_nativeSimuSpeedDown(JNIEnv *env, jobject self, jlong a0) {
    jclass cls; jvalue v[2];
    v[0].l = self;
    v[1].j = a0;
    jmethodID m = find(env, &cls, "com/norbelix/mobile/lbs/navi/QHNaviEngine", "nativeSimuSpeedDown", "(Lcom/norbelix/mobile/lbs/navi/QHNavi;J)V");
    if (m != NULL) (*env)->CallStaticVoidMethodA(env, cls, m, v);
}
JNIEXPORT void JNICALL Java_com_norbelix_mobile_lbs_navi_QHNavi_nativeStartNavi(JNIEnv *env, jobject self, jlong a0) {
    jclass cls; jvalue v[2];
    v[0].l = self;
    v[1].j = a0;
    jmethodID m = find(env, &cls, "com/norbelix/mobile/lbs/navi/QHNaviEngine", "nativeStartNavi", "(Lcom/norbelix/mobile/lbs/navi/QHNavi;J)V");
    if (m != NULL) (*env)->CallStaticVoidMethodA(env, cls, m, v);
}
JNIEXPORT void JNICALL Java_com_norbelix_mobile_lbs_navi_QHNavi_nativeStopNavi(JNIEnv *env, jobject self, jlong a0) {
    jclass cls; jvalue v[2];
    v[0].l = self;
    v[1].j = a0;
    jmethodID m = find(env, &cls, "com/norbelix/mobile/lbs/navi/QHNaviEngine", "nativeStopNavi", "(Lcom/norbelix/mobile/lbs/navi/QHNavi;J)V");
    if (m != NULL) (*env)->CallStaticVoidMethodA(env, cls, m, v);
}
JNIEXPORT void JNICALL Java_com_norbelix_mobile_lbs_navi_QHNavi_nativeRequestGuideRes(JNIEnv *env, jobject self, jlong a0, jobject a1, jobject a2) {
    jclass cls; jvalue v[4];
    v[0].l = self;
    v[1].j = a0;
    v[2].l = a1;
    v[3].l = a2;
    jmethodID m = find(env, &cls, "com/norbelix/mobile/lbs/navi/QHNaviEngine", "nativeRequestGuideRes", "(Lcom/norbelix/mobile/lbs/navi/QHNavi;JLjava/lang/String;Ljava/lang/String;)V");
    if (m != NULL) (*env)->CallStaticVoidMethodA(env, cls, m, v);
}
JNIEXPORT void JNICALL Java_com_norbelix_mobile_lbs_navi_QHNavi_nativeSwitchRoute(JNIEnv *env, jobject self, jlong a0, jobject a1) {
    jclass cls; jvalue v[3];
    v[0].l = self;
    v[1].j = a0;
    v[2].l = a1;
    jmethodID m = find(env, &cls, "com/norbelix/mobile/lbs/navi/QHNaviEngine", "nativeSwitchRoute", "(Lcom/norbelix/mobile/lbs/navi/QHNavi;JLjava/lang/String;)V");
    if (m != NULL) (*env)->CallStaticVoidMethodA(env, cls, m, v);
}
JNIEXPORT void JNICALL Java_com_norbelix_mobile_lbs_navi_QHNavi_nativeSwitchService(JNIEnv *env, jobject self, jlong a0, jboolean a1) {
    jclass cls; jvalue v[3];
    v[0].l = self;
    v[1].j = a0;
    v[2].z = a1;
    jmethodID m = find(env, &cls, "com/norbelix/mobile/lbs/navi/QHNaviEngine", "nativeSwitchService", "(Lcom/norbelix/mobile/lbs/navi/QHNavi;JZ)V");
    if (m != NULL) (*env)->CallStaticVoidMethodA(env, cls, m, v);
}
JNIEXPORT void JNICALL Java_com_norbelix_mobile_lbs_navi_QHNavi_nativeTrackOpen(JNIEnv *env, jobject self, jlong a0, jobject a1) {
    jclass cls; jvalue v[3];
    v[0].l = self;
    v[1].j = a0;
    v[2].l = a1;
    jmethodID m = find(env, &cls, "com/norbelix/mobile/lbs/navi/QHNaviEngine", "nativeTrackOpen", "(Lcom/norbelix/mobile/lbs/navi/QHNavi;JLjava/lang/String;)V");
    if (m != NULL) (*env)->CallStaticVoidMethodA(env, cls, m, v);
}
JNIEXPORT void JNICALL Java_com_norbelix_mobile_lbs_navi_QHNavi_nativeTrackClose(JNIEnv *env, jobject self, jlong a0) {
    jclass cls; jvalue v[2];
    v[0].l = self;
    v[1].j = a0;
    jmethodID m = find(env, &cls, "com/norbelix/mobile/lbs/navi/QHNaviEngine", "nativeTrackClose", "(Lcom/norbelix/mobile/lbs/navi/QHNavi;J)V");
    if (m != NULL) (*env)->CallStaticVoidMethodA(env, cls, m, v);
}
JNIEXPORT void JNICALL Java_com_norbelix_mobile_lbs_navi_QHNavi_nativeTrackStart(JNIEnv *env, jobject self, jlong a0) {
    jclass cls; jvalue v[2];
    v[0].l = self;
    v[1].j = a0;
    jmethodID m = find(env, &cls, "com/norbelix/mobile/lbs/navi/QHNaviEngine", "nativeTrackStart", "(Lcom/norbelix/mobile/lbs/navi/QHNavi;J)V");
    if (m != NULL) (*env)->CallStaticVoidMethodA(env, cls, m, v);
}
JNIEXPORT void JNICALL Java_com_norbelix_mobile_lbs_navi_QHNavi_nativeTrackStop(JNIEnv *env, jobject self, jlong a0) {
    jclass cls; jvalue v[2];
    v[0].l = self;
    v[1].j = a0;
    jmethodID m = find(env, &cls, "com/norbelix/mobile/lbs/navi/QHNaviEngine", "nativeTrackStop", "(Lcom/norbelix/mobile/lbs/navi/QHNavi;J)V");
    if (m != NULL) (*env)->CallStaticVoidMethodA(env, cls, m, v);
}
JNIEXPORT jboolean JNICALL Java_com_norbelix_mobile_lbs_navi_QHNavi_nativeGetNaviSegment(JNIEnv *env, jobject self, jlong a0, jobject a1, jint a2, jobject a3) {
    jclass cls; jvalue v[5];
    v[0].l = self;
    v[1].j = a0;
    v[2].l = a1;
    v[3].i = a2;
    v[4].l = a3;
    jmethodID m = find(env, &cls, "com/norbelix/mobile/lbs/navi/QHNaviEngine", "nativeGetNaviSegment", "(Lcom/norbelix/mobile/lbs/navi/QHNavi;JLjava/lang/String;ILcom/norbelix/mobile/lbs/navi/QHRouteSegment;)Z");
    if (m == NULL) return 0;
    return (*env)->CallStaticBooleanMethodA(env, cls, m, v);
}
JNIEXPORT jobject JNICALL Java_com_norbelix_mobile_lbs_navi_QHNavi_nativeGetTrafficStatus(JNIEnv *env, jobject self, jlong a0, jobject a1) {
    jclass cls; jvalue v[3];
    v[0].l = self;
    v[1].j = a0;
    v[2].l = a1;
    jmethodID m = find(env, &cls, "com/norbelix/mobile/lbs/navi/QHNaviEngine", "nativeGetTrafficStatus", "(Lcom/norbelix/mobile/lbs/navi/QHNavi;JLjava/lang/String;)[Lcom/norbelix/mobile/lbs/navi/QHNaviTrafficStatus;");
    if (m == NULL) return 0;
    return (*env)->CallStaticObjectMethodA(env, cls, m, v);
}
JNIEXPORT jboolean JNICALL Java_com_norbelix_mobile_lbs_navi_QHNavi_nativeSetSpeakerRole(JNIEnv *env, jobject self, jlong a0, jint a1) {
    jclass cls; jvalue v[3];
    v[0].l = self;
    v[1].j = a0;
    v[2].i = a1;
    jmethodID m = find(env, &cls, "com/norbelix/mobile/lbs/navi/QHNaviEngine", "nativeSetSpeakerRole", "(Lcom/norbelix/mobile/lbs/navi/QHNavi;JI)Z");
    if (m == NULL) return 0;
    return (*env)->CallStaticBooleanMethodA(env, cls, m, v);
}
JNIEXPORT void JNICALL Java_com_norbelix_mobile_lbs_navi_QHNavi_nativeUpdateLocation(JNIEnv *env, jobject self, jlong a0, jint a1, jdouble a2, jdouble a3, jint a4, jint a5, jint a6, jint a7, jlong a8) {
    jclass cls; jvalue v[10];
    v[0].l = self;
    v[1].j = a0;
    v[2].i = a1;
    v[3].d = a2;
    v[4].d = a3;
    v[5].i = a4;
    v[6].i = a5;
    v[7].i = a6;
    v[8].i = a7;
    v[9].j = a8;
    jmethodID m = find(env, &cls, "com/norbelix/mobile/lbs/navi/QHNaviEngine", "nativeUpdateLocation", "(Lcom/norbelix/mobile/lbs/navi/QHNavi;JIDDIIIIJ)V");
    if (m != NULL) (*env)->CallStaticVoidMethodA(env, cls, m, v);
}
JNIEXPORT void JNICALL Java_com_norbelix_mobile_lbs_navi_QHNavi_nativeGetRouteBound(JNIEnv *env, jobject self, jlong a0, jobject a1, jobject a2) {
    jclass cls; jvalue v[4];
    v[0].l = self;
    v[1].j = a0;
    v[2].l = a1;
    v[3].l = a2;
    jmethodID m = find(env, &cls, "com/norbelix/mobile/lbs/navi/QHNaviEngine", "nativeGetRouteBound", "(Lcom/norbelix/mobile/lbs/navi/QHNavi;JLjava/lang/String;Lcom/norbelix/mobile/lbs/navi/QHRouteBound;)V");
    if (m != NULL) (*env)->CallStaticVoidMethodA(env, cls, m, v);
}
JNIEXPORT void JNICALL Java_com_norbelix_mobile_lbs_navi_QHNavi_nativePlayText(JNIEnv *env, jobject self, jlong a0, jobject a1, jboolean a2) {
    jclass cls; jvalue v[4];
    v[0].l = self;
    v[1].j = a0;
    v[2].l = a1;
    v[3].z = a2;
    jmethodID m = find(env, &cls, "com/norbelix/mobile/lbs/navi/QHNaviEngine", "nativePlayText", "(Lcom/norbelix/mobile/lbs/navi/QHNavi;JLjava/lang/String;Z)V");
    if (m != NULL) (*env)->CallStaticVoidMethodA(env, cls, m, v);
}
JNIEXPORT void JNICALL Java_com_norbelix_mobile_lbs_navi_QHNavi_nativeSetEEyePromptEnable(JNIEnv *env, jobject self, jlong a0, jboolean a1) {
    jclass cls; jvalue v[3];
    v[0].l = self;
    v[1].j = a0;
    v[2].z = a1;
    jmethodID m = find(env, &cls, "com/norbelix/mobile/lbs/navi/QHNaviEngine", "nativeSetEEyePromptEnable", "(Lcom/norbelix/mobile/lbs/navi/QHNavi;JZ)V");
    if (m != NULL) (*env)->CallStaticVoidMethodA(env, cls, m, v);
}
JNIEXPORT void JNICALL Java_com_norbelix_mobile_lbs_navi_QHNavi_nativeSetTrafficPromptEnable(JNIEnv *env, jobject self, jlong a0, jboolean a1) {
    jclass cls; jvalue v[3];
    v[0].l = self;
    v[1].j = a0;
    v[2].z = a1;
    jmethodID m = find(env, &cls, "com/norbelix/mobile/lbs/navi/QHNaviEngine", "nativeSetTrafficPromptEnable", "(Lcom/norbelix/mobile/lbs/navi/QHNavi;JZ)V");
    if (m != NULL) (*env)->CallStaticVoidMethodA(env, cls, m, v);
}
JNIEXPORT void JNICALL Java_com_norbelix_mobile_lbs_navi_QHNavi_nativeSetSaveGpsTrackEnable(JNIEnv *env, jobject self, jlong a0, jboolean a1) {
    jclass cls; jvalue v[3];
    v[0].l = self;
    v[1].j = a0;
    v[2].z = a1;
    jmethodID m = find(env, &cls, "com/norbelix/mobile/lbs/navi/QHNaviEngine", "nativeSetSaveGpsTrackEnable", "(Lcom/norbelix/mobile/lbs/navi/QHNavi;JZ)V");
    if (m != NULL) (*env)->CallStaticVoidMethodA(env, cls, m, v);
}
JNIEXPORT jobject JNICALL Java_com_norbelix_mobile_lbs_navi_QHNavi_nativeGetTrackPoints(JNIEnv *env, jobject self, jlong a0, jobject a1) {
    jclass cls; jvalue v[3];
    v[0].l = self;
    v[1].j = a0;
    v[2].l = a1;
    jmethodID m = find(env, &cls, "com/norbelix/mobile/lbs/navi/QHNaviEngine", "nativeGetTrackPoints", "(Lcom/norbelix/mobile/lbs/navi/QHNavi;JLjava/lang/String;)[D");
    if (m == NULL) return 0;
    return (*env)->CallStaticObjectMethodA(env, cls, m, v);
}
JNIEXPORT jboolean JNICALL Java_com_norbelix_mobile_lbs_navi_QHNavi_nativeSwitchRes(JNIEnv *env, jobject self, jlong a0, jobject a1) {
    jclass cls; jvalue v[3];
    v[0].l = self;
    v[1].j = a0;
    v[2].l = a1;
    jmethodID m = find(env, &cls, "com/norbelix/mobile/lbs/navi/QHNaviEngine", "nativeSwitchRes", "(Lcom/norbelix/mobile/lbs/navi/QHNavi;JLjava/lang/String;)Z");
    if (m == NULL) return 0;
    return (*env)->CallStaticBooleanMethodA(env, cls, m, v);
}
