/*
 * Stand-in for the VasSonic web-view accelerator (com.tencent.sonic.sdk, not available): no
 * session, cache or preload; the app's client only passes each page on to its WebView, which
 * loads it as usual.
 */
package com.tencent.sonic.sdk;

import android.os.Bundle;

import java.util.HashMap;

/** What the accelerator asks of the web view it drives: load a url, or data with a base url. */
public abstract class SonicSessionClient {

    public abstract void loadUrl(String url, Bundle extraData);

    public abstract void loadDataWithBaseUrl(String baseUrl, String data, String mimeType, String encoding, String historyUrl);

    public abstract void loadDataWithBaseUrlAndHeader(String baseUrl, String data, String mimeType, String encoding, String historyUrl, HashMap<String, String> headers);
}
