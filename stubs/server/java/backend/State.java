/*
 * Part of the backend replacement (see Backend): everything the server holds, in memory.
 */
package backend;

import com.google.gson.JsonObject;

public class State {

    /** This server's own address, for URLs it hands out. */
    public String baseUrl;

    /** What comm/system/conf answers; tests may change it. */
    public final JsonObject config = new JsonObject();

    State() {
        config.addProperty("urlPrivacy", "");
        config.addProperty("urlRegAgreement", "");
        config.addProperty("orePrice", 0.01f);
        config.addProperty("oreRate", 1f);
        config.addProperty("oreRateUrl", "");
        config.addProperty("cashOreMin", 100);
        config.addProperty("cashOreMax", 100000);
        config.addProperty("cashRmbMin", 1);
        config.addProperty("cashRmbMax", 200);
        config.addProperty("captchaReg", 0);
        config.addProperty("captchaSignIn", 0);
        JsonObject lottery = new JsonObject();
        lottery.addProperty("status", 0);
        config.add("lottery", lottery);
    }
}
