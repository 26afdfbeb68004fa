/*
 * Part of the backend replacement (see Backend): the "me" area — a user's counts, posts, media,
 * collections, liked media, the posts whose updates the viewer muted, and a user page to share.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class MineEndpoints {

    static void register(Backend backend) {
        final State state = backend.state;

        backend.on("my/stat/num", call -> {
            State.User user = user(state, call);
            int media = 0;
            for (State.Post post : state.posts.values()) {
                media += mediaOf(post, user).size();
            }
            int collects = 0;
            for (State.Post post : state.posts.values()) {
                collects += post.collects.containsKey(user.uId) ? 1 : 0;
            }
            JsonObject data = UserEndpoints.stat(state, user);
            data.addProperty("contentNum", postsOf(state, user).size());
            data.addProperty("mediaNum", media);
            data.addProperty("collectNum", collects);
            return data;
        });
        backend.on("my/content/list", call ->
                Posts.page(state, postsOf(state, user(state, call)), call.viewer, call.string("next")));
        backend.on("my/collect/list", call -> {
            final State.User viewer = call.user();
            List<State.Post> posts = new ArrayList<>();
            for (State.Post post : newestFirst(state)) {
                if (post.collects.containsKey(viewer.uId)) {
                    posts.add(post);
                }
            }
            // Latest collected first (a stable sort keeps newer posts first among equal times).
            posts.sort((a, b) -> Long.compare(b.collects.get(viewer.uId), a.collects.get(viewer.uId)));
            return Posts.page(state, posts, viewer, call.string("next"));
        });
        backend.on("my/content/noremind", call -> {
            State.User viewer = call.user();
            List<State.Post> posts = new ArrayList<>();
            for (State.Post post : newestFirst(state)) {
                if (post.noNotice.contains(viewer.uId)) {
                    posts.add(post);
                }
            }
            return Posts.page(state, posts, viewer, call.string("next"));
        });
        backend.on("my/media/list", call -> {
            State.User user = user(state, call);
            List<JsonObject> rows = new ArrayList<>();
            for (State.Post post : newestFirst(state)) {
                JsonArray media = new JsonArray();
                for (State.Media m : mediaOf(post, user)) {
                    media.add(Posts.media(post, m));
                }
                if (media.size() > 0) {
                    JsonObject row = Posts.json(state, post, call.viewer);
                    row.add("mediaList", media);
                    rows.add(row);
                }
            }
            return UserEndpoints.page(rows, call.string("next"));
        });
        backend.on("my/like/media/list", call -> {
            State.User viewer = call.user();
            List<JsonObject> rows = new ArrayList<>();
            for (State.Post post : newestFirst(state)) {
                State.Like like = post.likes.get(viewer.uId);
                for (State.Media m : post.media) {
                    if (like != null && m.cmId == like.cmId && Posts.visible(post, m)) {
                        JsonObject row = new JsonObject();
                        row.addProperty("mediaKey", "");
                        row.add("mediaInfo", Posts.media(post, m));
                        rows.add(row);
                    }
                }
            }
            return UserEndpoints.page(rows, call.string("next"));
        });
        backend.on("ys/share/user", call -> {
            State.User user = user(state, call);
            JsonObject info = new JsonObject();
            info.addProperty("title", user.nickName + "的映丝主页");
            info.addProperty("text", user.signature.isEmpty() ? user.nickName : user.signature);
            info.addProperty("url", state.baseUrl + "share/user/" + user.uId);
            info.addProperty("image", user.avatar.isEmpty() ? Posts.picture(state, "share.png", Color.GRAY) : user.avatar);
            JsonObject data = new JsonObject();
            for (String channel : new String[]{"weChat", "weiBo", "qq", "qZone", "weChatCircle"}) {
                data.add(channel, info);
            }
            return data;
        });
    }

    private static State.User user(State state, Backend.Call call) {
        State.User user = state.users.get((int) call.number("uId"));
        if (user == null) {
            throw new Backend.ApiException(300401, "用户不存在");
        }
        return user;
    }

    private static List<State.Post> newestFirst(State state) {
        List<State.Post> posts = new ArrayList<>(state.posts.values());
        Collections.reverse(posts);
        return posts;
    }

    /** The posts the user released or joined, newest first. */
    private static List<State.Post> postsOf(State state, State.User user) {
        List<State.Post> posts = new ArrayList<>();
        for (State.Post post : newestFirst(state)) {
            for (State.Join join : post.joins) {
                if (join.uIdSend == user.uId) {
                    posts.add(post);
                    break;
                }
            }
        }
        return posts;
    }

    /** The user's media in the post that passed the review. */
    private static List<State.Media> mediaOf(State.Post post, State.User user) {
        List<State.Media> media = new ArrayList<>();
        for (State.Media m : post.media) {
            if (m.uId == user.uId && Posts.visible(post, m)) {
                media.add(m);
            }
        }
        return media;
    }
}
