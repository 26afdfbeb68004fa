/*
 * Part of the backend replacement (see Backend): the app-wide system calls, the update check, the
 * agreement and privacy pages, and the envelope's extData.
 */
package backend;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Collections;

class SystemEndpoints {

    static void register(Backend backend) {
        final State state = backend.state;
        backend.on("comm/system/conf", call -> {
            linkPages(state);
            return state.config;
        });
        // The app sends its own versionNum; a newer one is announced with the level set.
        backend.on("comm/version/check", call -> {
            JsonObject latest = state.latestVersion.deepCopy();
            if (latest.get("versionNum").getAsLong() <= call.number("versionNum")) {
                latest.addProperty("level", 0);
            }
            return latest;
        });
    }

    /**
     * On the first config asked for, the privacy and register-agreement links that are still
     * empty point at pages this server serves (GET, from its file store).
     */
    private static void linkPages(State state) {
        if (state.files.containsKey("cos/system/privacy.html")) {
            return;
        }
        page(state, "urlPrivacy", "cos/system/privacy.html", "隐私协议");
        page(state, "urlRegAgreement", "cos/system/register.html", "用户注册协议");
    }

    private static void page(State state, String key, String path, String title) {
        String html = "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1></body></html>";
        state.files.put(path, html.getBytes(StandardCharsets.UTF_8));
        if (state.config.get(key).getAsString().isEmpty()) {
            state.config.addProperty(key, state.baseUrl + path);
        }
    }

    /** A user marked in oneRmbDue gets extData.isShowOneRmb on this answer, once. */
    static void beforeReply(State state, Backend.Call call) {
        if (call.viewer != null && state.oneRmbDue.remove(call.viewer.uId)) {
            call.extData = Collections.singletonMap("isShowOneRmb", 1);
        }
    }
}
