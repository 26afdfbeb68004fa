package com.bramelix.yingsi.jni;

/**
 * Signing helpers implemented in the native "certification-provider" library.
 */

public class CertificationProvider {

    static {
        // If the library is missing, the first use of this class fails with UnsatisfiedLinkError.
        System.loadLibrary("certification-provider");
    }

    public native static String httpSign(String param, String secret);

    public native static String md5BaiduPoi(String param);

    public native static String md5TencentPoi(String param);

}
