/*
 * Part of the backend replacement (see Backend): everything the server holds, in memory.
 */
package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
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

    /** A post (content): its creator's first media and the media others joined with. */
    public static class Post {
        public final long cId;
        public final int uIdCreate;
        public final long firstTime = System.currentTimeMillis() / 1000;
        public final List<Join> joins = new ArrayList<>();
        public final List<Media> media = new ArrayList<>();
        public final List<Integer> invites = new ArrayList<>();
        /** Likes by user, in order. */
        public final Map<Integer, Like> likes = new LinkedHashMap<>();
        public final List<Comment> comments = new ArrayList<>();
        /** Users who collected it, with the time. */
        public final Map<Integer, Long> collects = new LinkedHashMap<>();
        /** Users who asked not to be told of its updates. */
        public final Set<Integer> noNotice = new LinkedHashSet<>();
        /** Per user, the last cmId seen ("new media" counts what comes after it). */
        public final Map<Integer, Long> readPosition = new HashMap<>();

        Post(long cId, int uIdCreate) {
            this.cId = cId;
            this.uIdCreate = uIdCreate;
        }
    }

    /** One participation: the creator's release or a join, with its title and place. */
    public static class Join {
        public final long cjrId;
        public final int uIdSend;
        public final long firstTime = System.currentTimeMillis() / 1000;
        public String title = "";
        /** 1 or 3: passed; 0: waiting for the creator's review; 2: refused. */
        public int review = 1;
        public JsonObject position;

        Join(long cjrId, int uIdSend) {
            this.cjrId = cjrId;
            this.uIdSend = uIdSend;
        }
    }

    /** An image (type 1) or video (type 2) of a post. */
    public static class Media {
        public final long cmId, cId, cjrId;
        public final int uId;
        public final int type;
        public final String url, urlImg;
        public final long firstTime = System.currentTimeMillis() / 1000;
        public long numShow;

        Media(long cmId, long cId, long cjrId, int uId, int type, String url, String urlImg) {
            this.cmId = cmId;
            this.cId = cId;
            this.cjrId = cjrId;
            this.uId = uId;
            this.type = type;
            this.url = url;
            this.urlImg = urlImg;
        }
    }

    public static class Like {
        public final int uId;
        public final long cmId;
        public final long time = System.currentTimeMillis() / 1000;

        Like(int uId, long cmId) {
            this.uId = uId;
            this.cmId = cmId;
        }
    }

    /** A comment on a post (cmId 0: on the whole post), or a reply to one (cmtIdParent). */
    public static class Comment {
        public final long cmtId, cId, cmId, cmtIdParent;
        public final int uId, uIdAt;
        public final String content;
        public final long firstTime = System.currentTimeMillis() / 1000;

        Comment(long cmtId, long cId, long cmId, long cmtIdParent, int uId, int uIdAt, String content) {
            this.cmtId = cmtId;
            this.cId = cId;
            this.cmId = cmId;
            this.cmtIdParent = cmtIdParent;
            this.uId = uId;
            this.uIdAt = uIdAt;
            this.content = content;
        }
    }

    /** Posts by cId, oldest first. */
    public final Map<Long, Post> posts = new LinkedHashMap<>();
    /** Reports received: {type, rtId, uId, cmId, cId, cmtId, from}. */
    public final List<JsonObject> reports = new ArrayList<>();
    /** One counter for the ids of posts, joins, media and comments. */
    public long nextId = 1;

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

    /** Users whose next successful answer asks the app for the one-yuan dialog (extData). */
    public final Set<Integer> oneRmbDue = new LinkedHashSet<>();

    /**
     * The newest app version that comm/version/check announces (level 1 optional, 2 forced); a
     * client already at this versionNum hears level 0. Tests may change it.
     */
    public final JsonObject latestVersion = new JsonObject();

    {
        latestVersion.addProperty("level", 1);
        latestVersion.addProperty("versionNum", 4);
        latestVersion.addProperty("versionString", "1.1.2");
        latestVersion.addProperty("desc", "");
        latestVersion.addProperty("url", "");
        latestVersion.addProperty("time", 0);
    }

    /** Per user, the messages rows read ("notice/<key>", see NewsEndpoints). */
    public final Map<Integer, Set<String>> readMarks = new HashMap<>();

    /** A place the map API replacement answers with (PublishEndpoints); countryCode 0 is China. */
    public static class Place {
        public final String name, address, country, province, city, area;
        public final int countryCode;
        public final double lat, lng;

        public Place(String name, String address, double lat, double lng, int countryCode, String country, String province, String city, String area) {
            this.name = name;
            this.address = address;
            this.lat = lat;
            this.lng = lng;
            this.countryCode = countryCode;
            this.country = country;
            this.province = province;
            this.city = city;
            this.area = area;
        }
    }

    public final List<Place> places = new ArrayList<>();
}
