/*
 * Part of the backend replacement (see Backend): user profiles, follows, recommended users, device
 * reports and upload slots (the uploads themselves go to Backend's file store).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Registers handlers on the given Backend for user profiles, follows, fans, block lists, name
 * search and upload slots, and each handler reads its request through the call and changes or
 * reads the shared State user map in place. Follows are stored on the follower as target uId to a
 * seconds timestamp, and blocks as a set of uIds on the blocker. List handlers build every
 * matching row first, then page cuts ten of them at the offset in "next". json renders one user
 * with the follow and block flags seen from the viewer.
 */
class UserEndpoints {

    static final int PAGE_SIZE = 10;

    static void register(Backend backend) {
        final State state = backend.state;

        backend.on("user/info", call -> {
            State.User user = state.users.get((int) call.number("uId"));
            if (user == null) {
                throw new Backend.ApiException(300401, "用户不存在");
            }
            return json(user, call.viewer);
        });
        backend.on("self/info/set", call -> {
            State.User user = call.user();
            if (call.body.has("avatarKey")) {
                user.avatar = state.baseUrl + "cos/yingsi/avatar/" + call.string("avatarKey");
            }
            if (call.body.has("gender")) {
                user.gender = (int) call.number("gender");
            }
            if (call.body.has("birthDayString")) {
                user.birthDayString = call.string("birthDayString");
            }
            if (call.body.has("signature")) {
                user.signature = call.string("signature");
            }
            if (call.body.has("nickName")) {
                user.nickName = call.string("nickName");
            }
            return json(user, user);
        });
        backend.on("self/report/devpush", call -> {
            call.user().pushRegId = call.string("pushRegId");
            return "";
        });
        backend.on("user/invite/info", call -> {
            JsonObject data = new JsonObject();
            data.addProperty("inviteCode", "YS" + call.user().uId);
            return data;
        });
        backend.on("user/stat", call -> stat(state, call.user()));

        backend.on("self/storage/url", call -> {
            call.user();
            String bucket = call.number("type") == 1 ? "avatar" : "timeline";
            JsonArray list = new JsonArray();
            for (JsonElement ext : call.body.getAsJsonArray("extList")) {
                String key = UUID.randomUUID().toString().replace("-", "") + "." + ext.getAsString();
                JsonObject slot = new JsonObject();
                slot.addProperty("appId", "yingsi");
                slot.addProperty("bucketName", bucket);
                slot.addProperty("key", key);
                slot.addProperty("point", state.baseUrl + "cos");
                slot.addProperty("sign", "sign");
                slot.addProperty("url", "/" + key);
                list.add(bucket.equals("avatar") ? slot : PublishEndpoints.entry(slot, ext.getAsString()));
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            return data;
        });

        backend.on("status/recommend/user/text/list", call -> {
            State.User viewer = call.user();
            List<State.User> candidates = new ArrayList<>();
            for (State.User user : state.users.values()) {
                if (user != viewer) {
                    candidates.add(user);
                }
            }
            List<JsonObject> rows = new ArrayList<>();
            for (State.User user : candidates) {
                JsonObject row = new JsonObject();
                row.add("userInfo", json(user, viewer));
                row.addProperty("text", "粉丝 " + fansOf(state, user));
                rows.add(row);
            }
            return page(rows, call.string("next"));
        });
        backend.on("status/follow/num", call -> {
            JsonObject data = new JsonObject();
            data.addProperty("statusFollowIsEmpty", call.user().follows.isEmpty() ? 1 : 0);
            return data;
        });
        backend.on("user/follow/add", call -> {
            State.User target = target(state, call);
            if (target == call.user()) {
                throw new Backend.ApiException(300402, "不能关注自己");
            }
            if (target.blocked.contains(call.user().uId)) {
                throw new Backend.ApiException(300403, "对方已将你加入黑名单");
            }
            call.user().follows.put(target.uId, System.currentTimeMillis() / 1000);
            return new JsonObject();
        });
        backend.on("user/follow/del", call -> {
            call.user().follows.remove(target(state, call).uId);
            return new JsonObject();
        });
        backend.on("user/fans/list", call -> {
            State.User owner = target(state, call);
            List<JsonObject> rows = new ArrayList<>();
            for (State.User fan : state.users.values()) {
                Long since = fan.follows.get(owner.uId);
                if (since != null && matches(fan, call.string("nickName"))) {
                    JsonObject row = new JsonObject();
                    row.addProperty("firstTime", since);
                    row.addProperty("uIdFans", fan.uId);
                    row.add("userInfo", json(fan, call.viewer));
                    rows.add(row);
                }
            }
            return page(rows, call.string("next"));
        });
        backend.on("user/follow/list", call -> {
            State.User owner = target(state, call);
            List<JsonObject> rows = new ArrayList<>();
            for (Map.Entry<Integer, Long> follow : owner.follows.entrySet()) {
                State.User followed = state.users.get(follow.getKey());
                if (matches(followed, call.string("nickName"))) {
                    JsonObject row = new JsonObject();
                    row.addProperty("firstTime", follow.getValue());
                    row.addProperty("uIdFollow", followed.uId);
                    row.add("userInfo", json(followed, call.viewer));
                    rows.add(row);
                }
            }
            return page(rows, call.string("next"));
        });
        backend.on("user/follow/disabled", call -> {
            State.User target = target(state, call);
            call.user().blocked.add(target.uId);
            target.follows.remove(call.user().uId);
            return "";
        });
        backend.on("user/follow/disabled/del", call -> {
            call.user().blocked.remove(target(state, call).uId);
            return "";
        });
        backend.on("user/follow/disabled/list", call -> {
            State.User viewer = call.user();
            List<JsonObject> rows = new ArrayList<>();
            for (int uId : viewer.blocked) {
                rows.add(json(state.users.get(uId), viewer));
            }
            return page(rows, call.string("next"));
        });
        backend.on("user/search/name", call -> {
            String nickName = call.string("nickName").trim().toLowerCase();
            JsonArray list = new JsonArray();
            for (State.User user : state.users.values()) {
                if (!nickName.isEmpty() && user.nickName.toLowerCase().contains(nickName)) {
                    list.add(json(user, call.viewer));
                }
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            return data;
        });
    }

    /** One page of users as {list, next}; next is "" on the last page. */
    static JsonObject page(List<JsonObject> rows, String next) {
        int from = next.isEmpty() ? 0 : Integer.parseInt(next);
        int to = Math.min(from + PAGE_SIZE, rows.size());
        JsonArray list = new JsonArray();
        for (JsonObject row : rows.subList(Math.min(from, to), to)) {
            list.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.addProperty("next", to < rows.size() ? String.valueOf(to) : "");
        return data;
    }

    private static boolean matches(State.User user, String nickName) {
        return nickName.isEmpty() || user.nickName.contains(nickName);
    }

    private static State.User target(State state, Backend.Call call) {
        State.User user = state.users.get((int) call.number("uId"));
        if (user == null) {
            throw new Backend.ApiException(300401, "用户不存在");
        }
        return user;
    }

    static int fansOf(State state, State.User user) {
        int fans = 0;
        for (State.User other : state.users.values()) {
            if (other.follows.containsKey(user.uId)) {
                fans++;
            }
        }
        return fans;
    }

    static JsonObject stat(State state, State.User user) {
        JsonObject stat = new JsonObject();
        stat.addProperty("fansNum", fansOf(state, user));
        stat.addProperty("followNum", user.follows.size());
        return stat;
    }

    /** A user as UserInfoEntity reads it, with the follow flags seen from the viewer. */
    static JsonObject json(State.User user, State.User viewer) {
        JsonObject json = new JsonObject();
        json.addProperty("uId", user.uId);
        json.addProperty("idNum", String.valueOf(user.uId));
        json.addProperty("nickName", user.nickName);
        json.addProperty("avatar", user.avatar);
        json.addProperty("signature", user.signature);
        json.addProperty("gender", user.gender);
        json.addProperty("birthDayString", user.birthDayString);
        JsonObject ext = new JsonObject();
        ext.addProperty("mobile", user.mobile.isEmpty() ? 0 : Long.parseLong(user.mobile));
        ext.addProperty("regType", user.regType);
        json.add("ext", ext);
        json.add("stat", new JsonObject());
        json.addProperty("isFollow", viewer != null && viewer.follows.containsKey(user.uId) ? 1 : 0);
        json.addProperty("isFans", viewer != null && user.follows.containsKey(viewer.uId) ? 1 : 0);
        json.addProperty("isFansDisabled", viewer != null && viewer.blocked.contains(user.uId) ? 1 : 0);
        json.addProperty("isBeDisabled", viewer != null && user.blocked.contains(viewer.uId) ? 1 : 0);
        return json;
    }
}
