/*
 * Stand-in for the native library "certification-provider" (not available). It gives
 * CertificationProvider's three native methods a digest in lowercase hex (64-bit FNV-1a of the
 * joined arguments), so that request signing runs; stubs/server does not check the signature.
 */
#include <jni.h>
#include <stdio.h>
#include <stdint.h>

static uint64_t fnv(JNIEnv *env, jstring s, uint64_t h) {
    if (s == NULL) return h;
    const char *c = (*env)->GetStringUTFChars(env, s, NULL);
    for (const unsigned char *p = (const unsigned char *) c; *p; p++) {
        h ^= *p;
        h *= 1099511628211ULL;
    }
    (*env)->ReleaseStringUTFChars(env, s, c);
    return h;
}

static jstring hex(JNIEnv *env, uint64_t h) {
    char out[17];
    snprintf(out, sizeof out, "%016llx", (unsigned long long) h);
    return (*env)->NewStringUTF(env, out);
}

JNIEXPORT jstring JNICALL Java_com_bramelix_yingsi_jni_CertificationProvider_httpSign(
        JNIEnv *env, jclass cls, jstring param, jstring secret) {
    return hex(env, fnv(env, secret, fnv(env, param, 14695981039346656037ULL)));
}

JNIEXPORT jstring JNICALL Java_com_bramelix_yingsi_jni_CertificationProvider_md5BaiduPoi(
        JNIEnv *env, jclass cls, jstring param) {
    return hex(env, fnv(env, param, 14695981039346656037ULL));
}

JNIEXPORT jstring JNICALL Java_com_bramelix_yingsi_jni_CertificationProvider_md5TencentPoi(
        JNIEnv *env, jclass cls, jstring param) {
    return hex(env, fnv(env, param, 14695981039346656037ULL));
}
