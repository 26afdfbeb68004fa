/*
 * Part of the backend replacement (see Backend): everything the server holds, in memory.
 */
package backend;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

public class State {

    /** A registered account. */
    public static class User {
        public final int uId;
        public String mobile = "";
        public String password = "";
        public String nickName = "";
        public String avatar = "";
        public String signature = "";
        public int gender = 0;
        public String birthDayString = "";
        /** 0 phone, 1 WeChat, 2 QQ, 3 Weibo: how the account was made. */
        public int regType;
        /** "type:openid" of a third-party login, if any. */
        public String openid = "";
        /** Followed users, with the time each was followed. */
        public final Map<Integer, Long> follows = new LinkedHashMap<>();
        /** Users this one has blacklisted: they are no fans of it and cannot follow it. */
        public final Set<Integer> blocked = new LinkedHashSet<>();
        public String pushRegId;
        /** Unread counts of the messages tab: notices, statuses, posts under review. */
        public int unreadNotices, unreadStatuses, unreadReviews;

        User(int uId) {
            this.uId = uId;
        }
    }

    /** An SMS code sent for one purpose to one number. */
    public static class Code {
        public final String value;
        public long expiresAt;

        Code(String value, long expiresAt) {
            this.value = value;
            this.expiresAt = expiresAt;
        }
    }

    public static final long CODE_LIFETIME_MS = 5 * 60 * 1000;

    /** This server's own address, for URLs it hands out. */
    public String baseUrl;

    /** What comm/system/conf answers; tests may change it. */
    public final JsonObject config = new JsonObject();

    public final Map<Integer, User> users = new LinkedHashMap<>();
    public final Map<String, Integer> tokens = new HashMap<>();
    /** Key: purpose + ":" + mobile. */
    public final Map<String, Code> codes = new HashMap<>();
    /** Uploaded files by path (e.g. cos/yingsi/avatar/k.jpg). */
    public final Map<String, byte[]> files = new HashMap<>();

    private final Random random = new Random();
    private int nextUserId = 10001;

    State() {
        config.addProperty("urlPrivacy", "");
        config.addProperty("urlRegAgreement", "");
        config.addProperty("orePrice", 0.01f);
        config.addProperty("oreRate", 0.0001f);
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

    public User newUser() {
        User user = new User(nextUserId++);
        users.put(user.uId, user);
        return user;
    }

    public User userByMobile(String mobile) {
        for (User user : users.values()) {
            if (!mobile.isEmpty() && mobile.equals(user.mobile)) {
                return user;
            }
        }
        return null;
    }

    public String newToken(User user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user.uId);
        return token;
    }

    /** Issues a 6-digit code; a real server would send it by SMS, this one logs it. */
    public String issueCode(String purpose, String mobile) {
        String value = String.format("%06d", random.nextInt(1000000));
        codes.put(purpose + ":" + mobile, new Code(value, System.currentTimeMillis() + CODE_LIFETIME_MS));
        Backend.log("SMS to " + mobile + " (" + purpose + "): " + value);
        return value;
    }

    /** The code last sent for this purpose and number, or null. */
    public String lastCode(String purpose, String mobile) {
        Code code = codes.get(purpose + ":" + mobile);
        return code == null ? null : code.value;
    }
}
