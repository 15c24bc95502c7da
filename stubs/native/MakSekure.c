/*
 * Stand-in for the native MakSekure library. The ad service is not rebuilt here: MitAdsService()
 * returns the base URL of the ad service stand-in, read from the Java system property
 * "mitads.service.url" (for example http://127.0.0.1:8080/), or "" when it is not set.
 */
#include <jni.h>

JNIEXPORT jstring JNICALL
Java_studio_lanlelin_bma_myname_djmixer_MitUtils_LoadMakSekure_MitAdsService(JNIEnv *env, jobject self) {
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID getProperty = (*env)->GetStaticMethodID(env, system, "getProperty",
            "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
    return (jstring) (*env)->CallStaticObjectMethod(env, system, getProperty,
            (*env)->NewStringUTF(env, "mitads.service.url"), (*env)->NewStringUTF(env, ""));
}
