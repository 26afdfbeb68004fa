/*
 * Feeds hand-written JSON envelopes straight into an HttpSubscriber, with no network, and checks
 * where each one ends up: data through onResult, errors through onFailure, and the token and login
 * flag in LoginSp. Each test starts logged in with a stored token, so a response's effect on that
 * state can be seen.
 */
package com.bramelix.yingsi;

import com.bramelix.yingsi.core.bo.HttpResult;
import com.bramelix.yingsi.core.http.HttpRequestException;
import com.bramelix.yingsi.core.sp.LoginSp;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.HttpSubscriber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The envelope rules every call rests on, as HttpSubscriber applies them. */
@RunWith(RobolectricTestRunner.class)
public class HttpEnvelopeTest {

    /**
     * These fields record what the callbacks received; JUnit makes a new instance for each test,
     * so both start as null.
     */
    private String data;
    private HttpRequestException failure;

    private final HttpSubscriber<String> subscriber = new HttpSubscriber<String>() {
        @Override
        protected void onResult(int code, String msg, String result) {
            data = result;
        }

        @Override
        protected void onFailure(HttpRequestException e) {
            failure = e;
        }
    };

    @Before
    public void loggedIn() {
        LoginSp.getInstance().setToken("old-token");
        LoginSp.getInstance().setLogin(true);
    }

    private void receive(String json) {
        // Gson's fromJson reads leniently, so the unquoted names and single-quoted strings in the
        // test JSON parse; the TypeToken keeps the generic type so that data arrives as a String.
        HttpResult<String> result = new Gson().fromJson(json, new TypeToken<HttpResult<String>>() {
        }.getType());
        // onNext is called directly, so the callbacks and the LoginSp changes have finished when
        // it returns.
        subscriber.onNext(result);
    }

    @Test
    public void successHandsOnDataAndKeepsTheNewToken() {
        receive("{errcode:0, errmsg:'ok', data:'hello', token:'new-token'}");

        assertEquals("hello", data);
        assertNull(failure);
        assertEquals("new-token", LoginSp.getInstance().getToken());
    }

    @Test
    public void anEmptyTokenKeepsTheStoredOne() {
        // The empty token must not overwrite "old-token".
        receive("{errcode:0, errmsg:'ok', data:'x', token:''}");

        assertEquals("old-token", LoginSp.getInstance().getToken());
    }

    @Test
    public void anErrorCodeBecomesTheFailureWithItsMessage() {
        receive("{errcode:300101, errmsg:'手机号已注册', data:null}");

        assertNull(data);
        assertEquals("手机号已注册", failure.getMessage());
        assertTrue(LoginSp.getInstance().isLogin());
    }

    @Test
    public void anExpiredTokenClearsTheLogin() {
        // This envelope has no data field; besides the failure, the subscriber sets isLogin to
        // false and empties the stored token.
        receive("{errcode:100011, errmsg:'token expired'}");

        assertEquals("token expired", failure.getMessage());
        assertFalse(LoginSp.getInstance().isLogin());
        assertEquals("", LoginSp.getInstance().getToken());
    }
}
