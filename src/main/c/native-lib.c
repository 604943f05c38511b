/* native-lib: the values the app's Kotlin classes ask for through `external fun`.
 * The base URL points at this machine: http://127.0.0.1:<port>/, where <port> is the system property
 * obsafen.server.port (default 8080), the port of the server stand-in (stubs/server). The preferences
 * base_url and dp_base_url still override it, as PrefManager and DPPrefManager say. */
#include <jni.h>
#include <stdio.h>
#include <string.h>

#define P_AUTH_TOKEN "mdr-p-7d41c2e9a0b35f68"
#define X_AUTH_TOKEN "mdr-x-3b9e6a1f72d04c85"

static jstring str(JNIEnv *env, const char *s) { return (*env)->NewStringUTF(env, s); }

static void base_url(JNIEnv *env, char *out, size_t n) {
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID get = (*env)->GetStaticMethodID(env, system, "getProperty",
                                              "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
    jstring port = (jstring) (*env)->CallStaticObjectMethod(env, system, get,
                                                            str(env, "obsafen.server.port"), str(env, "8080"));
    const char *p = (*env)->GetStringUTFChars(env, port, NULL);
    snprintf(out, n, "http://127.0.0.1:%s/", p);
    (*env)->ReleaseStringUTFChars(env, port, p);
}

static jstring url(JNIEnv *env, const char *path) {
    char buf[512];
    base_url(env, buf, sizeof buf);
    strncat(buf, path, sizeof buf - strlen(buf) - 1);
    return str(env, buf);
}

#define CONST(sym, value) \
    JNIEXPORT jstring JNICALL Java_com_obsafen_##sym(JNIEnv *env, jobject self) { return str(env, value); }

CONST(plus_dpactivity_DPAddDrug_publickey, P_AUTH_TOKEN)
CONST(plus_dpactivity_DPHomeActivity_pauth, P_AUTH_TOKEN)
CONST(plus_dpactivity_DPHomeActivity_publickey, P_AUTH_TOKEN)
CONST(plus_dpactivity_DPMyProfile_publickey, P_AUTH_TOKEN)
CONST(plus_dpfragment_DPMenu_pauth, P_AUTH_TOKEN)
CONST(plus_utils_DPPrefManager_pauth, P_AUTH_TOKEN)
CONST(uae_AlreadyActivity_publickey, P_AUTH_TOKEN)
CONST(uae_PrefManager_pauth, P_AUTH_TOKEN)
CONST(uae_RegisterActivity_publickey, P_AUTH_TOKEN)
CONST(uae_PrefManager_stringFromJNI, X_AUTH_TOKEN)
CONST(uae_api_ApiCall_stringFromJNI, X_AUTH_TOKEN)
CONST(uae_api_ApiCall_stringFromJNI1, "X-Auth-Token")
CONST(uae_api_RegistrationRequestBuilder_stringaeskey, "limit")
CONST(uae_db_DatabaseOpenHelper_stringkeyurl, "medora_drug.db")
CONST(uae_db_NotificationDatabaseOpenHelper_stringkeyurl, "medora_notification.db")
CONST(uae_AlreadyActivity_stringSkip, "api/registration/skip/")
CONST(uae_AlreadyActivity_stringSkip1, "api/registration/skip/")
CONST(uae_DrugByAdd_stringAdd, "api/drug/add")
CONST(uae_MainActivity_stringAdd, "api/drug/add")
CONST(uae_EditChamber_00024Companion_stringAddChamber, "api/chamnber")
CONST(uae_ShareApp_stringAddChamber, "api/chamnber")
CONST(uae_MainActivity_checkemail, "api/email")
CONST(uae_MainActivity_stringgcmURL, "registration/gcm")
CONST(uae_MainActivity_stringupdateURL, "api/registration/version")
CONST(uae_MainActivity_stringsaveURL, "api/savearea")
CONST(uae_MainActivity_stringVersionUrl, "api/version")
CONST(uae_MainActivity_nativeEmailCheck, "api/emailverify/check")
CONST(uae_MainActivity_nativeUpdateBmdc, "api/bmdc")
CONST(uae_MainActivity_nativeUpdatemail, "api/email")
CONST(uae_MainActivity_oldRegistrationUrl, "api/oldregistration")
CONST(uae_MainActivity_stringRegistration, "api/registration")
CONST(uae_MainActivity_nativeBmdcCheck, "api/bmdc/check")
CONST(uae_MainActivity_stringupdateProfile, "api/profile")
CONST(uae_MainActivity_nativeFCM, "api/fcm")
CONST(uae_RegisterActivity_nativeRegistration, "api/registration")

JNIEXPORT jstring JNICALL Java_com_obsafen_uae_PrefManager_baseurl(JNIEnv *env, jobject self) { return url(env, ""); }
JNIEXPORT jstring JNICALL Java_com_obsafen_plus_utils_DPPrefManager_baseurl(JNIEnv *env, jobject self) { return url(env, ""); }
JNIEXPORT jstring JNICALL Java_com_obsafen_plus_utils_DPPrefManager_genUrl(JNIEnv *env, jobject self) {
    return url(env, "api/value_added_content");
}
