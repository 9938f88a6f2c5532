/* Stand-in for the native "adcrypto" library bound by com.bridato.shortvideo.utils.EncryptionUtil,
 * which no registry serves: each JNI entry point forwards to the same-named static method of the
 * Java class adcrypto.AdCrypto (stubs/adcrypto/AdCrypto.java), which does the work. */
#include <jni.h>

#define STR "Ljava/lang/String;"

static jmethodID find(JNIEnv *env, jclass *cls, const char *name, const char *sig) {
    *cls = (*env)->FindClass(env, "adcrypto/AdCrypto");
    if (*cls == NULL) {
        return NULL;
    }
    return (*env)->GetStaticMethodID(env, *cls, name, sig);
}

JNIEXPORT jstring JNICALL
Java_com_bridato_shortvideo_utils_EncryptionUtil_generateGoldSign(JNIEnv *env, jclass clazz, jobject context,
        jstring secretKey, jstring s1, jstring s2, jstring s3, jstring s4, jstring s5) {
    jclass cls;
    jmethodID m = find(env, &cls, "generateGoldSign", "(Landroid/content/Context;" STR STR STR STR STR STR ")" STR);
    if (m == NULL) {
        return NULL;
    }
    return (jstring) (*env)->CallStaticObjectMethod(env, cls, m, context, secretKey, s1, s2, s3, s4, s5);
}

static jstring forward1(JNIEnv *env, const char *name, jstring arg) {
    jclass cls;
    jmethodID m = find(env, &cls, name, "(" STR ")" STR);
    if (m == NULL) {
        return NULL;
    }
    return (jstring) (*env)->CallStaticObjectMethod(env, cls, m, arg);
}

JNIEXPORT jstring JNICALL
Java_com_bridato_shortvideo_utils_EncryptionUtil_generateRandomSign(JNIEnv *env, jclass clazz, jstring secretKey) {
    return forward1(env, "generateRandomSign", secretKey);
}

JNIEXPORT jstring JNICALL
Java_com_bridato_shortvideo_utils_EncryptionUtil_generateBinaryEncrypt(JNIEnv *env, jclass clazz, jstring text) {
    return forward1(env, "generateBinaryEncrypt", text);
}

JNIEXPORT jstring JNICALL
Java_com_bridato_shortvideo_utils_EncryptionUtil_generateBinaryDecrypt(JNIEnv *env, jclass clazz, jstring text) {
    return forward1(env, "generateBinaryDecrypt", text);
}
