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
import java.util.UUID;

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
        backend.on("my/notice/num", call -> {
            State.User user = call.user();
            JsonObject data = new JsonObject();
            data.addProperty("noticeNum", user.unreadNotices);
            data.addProperty("statusNum", user.unreadStatuses);
            data.addProperty("reviewNum", user.unreadReviews);
            return data;
        });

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
                list.add(slot);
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
            int from = call.string("next").isEmpty() ? 0 : Integer.parseInt(call.string("next"));
            int to = Math.min(from + PAGE_SIZE, candidates.size());
            JsonArray list = new JsonArray();
            for (State.User user : candidates.subList(Math.min(from, to), to)) {
                JsonObject row = new JsonObject();
                row.add("userInfo", json(user, viewer));
                row.addProperty("text", "粉丝 " + fansOf(state, user));
                list.add(row);
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            data.addProperty("next", to < candidates.size() ? String.valueOf(to) : "");
            return data;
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
            call.user().follows.add(target.uId);
            return new JsonObject();
        });
        backend.on("user/follow/del", call -> {
            call.user().follows.remove(target(state, call).uId);
            return new JsonObject();
        });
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
            if (other.follows.contains(user.uId)) {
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
        json.addProperty("isFollow", viewer != null && viewer.follows.contains(user.uId) ? 1 : 0);
        json.addProperty("isFans", viewer != null && user.follows.contains(viewer.uId) ? 1 : 0);
        json.addProperty("isFansDisabled", 0);
        json.addProperty("isBeDisabled", 0);
        return json;
    }
}
