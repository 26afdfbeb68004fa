/*
 * Part of the backend replacement (see Backend): the messages tab, computed from what other users
 * did — notices (follows of the user, likes and comments on the user's posts), statuses (what the
 * users the user follows did), joins waiting for the user's review — and its unread counts: each
 * row has a key, my/read/set marks the keys of a page's rows read (State.readMarks).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

class NewsEndpoints {

    static void register(Backend backend) {
        final State state = backend.state;

        backend.on("my/notice/num", call -> {
            State.User me = call.user();
            JsonObject data = new JsonObject();
            data.addProperty("noticeNum", unread(state, me, "notice"));
            data.addProperty("statusNum", unread(state, me, "status"));
            data.addProperty("reviewNum", unread(state, me, "review"));
            return data;
        });
        backend.on("my/notice/list", call ->
                UserEndpoints.page(new ArrayList<>(rows(state, call.user(), "notice", true).values()), call.string("next")));
        backend.on("my/status/list", call -> {
            JsonArray list = new JsonArray();
            for (JsonObject row : rows(state, call.user(), "status", true).values()) {
                list.add(row);
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            return data;
        });
        backend.on("my/review/list", call ->
                UserEndpoints.page(new ArrayList<>(rows(state, call.user(), "review", true).values()), call.string("next")));
        backend.on("my/review/result", call -> {
            State.User me = call.user();
            for (State.Post post : state.posts.values()) {
                State.Join join = Posts.joinOf(post, call.number("cjrId"));
                if (join != null && post.uIdCreate == me.uId && join.review == 0) {
                    join.review = call.number("result") == 1 ? 1 : 2;
                    return "";
                }
            }
            throw new Backend.ApiException(-1, "没有待审核的参与");
        });
        backend.on("my/read/set", call -> {
            State.User me = call.user();
            String type = call.string("type");
            Set<String> read = state.readMarks.computeIfAbsent(me.uId, uId -> new HashSet<>());
            for (String key : rows(state, me, type, false).keySet()) {
                read.add(type + "/" + key);
            }
            return "";
        });
    }

    private static int unread(State state, State.User me, String type) {
        Set<String> read = state.readMarks.getOrDefault(me.uId, new HashSet<>());
        int count = 0;
        for (String key : rows(state, me, type, false).keySet()) {
            count += read.contains(type + "/" + key) ? 0 : 1;
        }
        return count;
    }

    /**
     * The rows of a page ("notice", "status" or "review") by key, newest first; only counting,
     * a review row holds just its time (the post as the app reads it is built for the list).
     */
    static Map<String, JsonObject> rows(State state, State.User me, String type, boolean listing) {
        Map<String, JsonObject> rows = new LinkedHashMap<>();
        if ("notice".equals(type)) {
            for (State.User other : state.users.values()) {
                Long since = other.follows.get(me.uId);
                if (since != null) {
                    rows.put("follow:" + other.uId + ":" + since, row(1, since, other, me, "关注了你"));
                }
            }
            for (State.Post post : state.posts.values()) {
                if (post.uIdCreate != me.uId) {
                    continue;
                }
                for (State.Like like : post.likes.values()) {
                    if (like.uId != me.uId) {
                        rows.put("like:" + post.cId + ":" + like.uId + ":" + like.time,
                                withMedia(row(2, like.time, state.users.get(like.uId), me, "赞了你的映丝"), post, like.cmId));
                    }
                }
                for (State.Comment comment : post.comments) {
                    if (comment.uId != me.uId) {
                        rows.put("comment:" + comment.cmtId, withMedia(row(3, comment.firstTime,
                                state.users.get(comment.uId), me, "评论了你：" + comment.content), post, comment.cmId));
                    }
                }
            }
        } else if ("status".equals(type)) {
            for (int uId : me.follows.keySet()) {
                State.User friend = state.users.get(uId);
                for (Map.Entry<Integer, Long> follow : friend.follows.entrySet()) {
                    State.User followed = state.users.get(follow.getKey());
                    JsonObject row = row(1, follow.getValue(), friend, me, "关注了 " + followed.nickName);
                    row.add("list", item(state, null, 0, followed, me));
                    rows.put("follow:" + uId + ":" + followed.uId + ":" + follow.getValue(), row);
                }
                for (State.Post post : state.posts.values()) {
                    State.User author = state.users.get(post.uIdCreate);
                    State.Like like = post.likes.get(uId);
                    if (like != null) {
                        JsonObject row = row(2, like.time, friend, me, "赞了 " + author.nickName + " 的映丝");
                        row.add("list", item(state, post, like.cmId, author, me));
                        rows.put("like:" + post.cId + ":" + uId + ":" + like.time, row);
                    }
                    for (State.Comment comment : post.comments) {
                        if (comment.uId == uId) {
                            JsonObject row = row(3, comment.firstTime, friend, me,
                                    "评论了 @" + author.nickName + " 的映丝：" + comment.content);
                            row.add("list", item(state, post, comment.cmId, author, me));
                            rows.put("comment:" + comment.cmtId, row);
                        }
                    }
                }
            }
        } else if ("review".equals(type)) {
            for (State.Post post : state.posts.values()) {
                for (State.Join join : post.joins) {
                    if (join.review == 0 && post.uIdCreate == me.uId) {
                        JsonObject row = new JsonObject();
                        row.addProperty("firstTime", join.firstTime);
                        rows.put("join:" + join.cjrId, listing ? review(state, post, join, me) : row);
                    }
                }
            }
        } else {
            throw new Backend.ApiException(-1, "未知的消息类型");
        }
        List<Map.Entry<String, JsonObject>> sorted = new ArrayList<>(rows.entrySet());
        sorted.sort((a, b) -> Long.compare(b.getValue().get("firstTime").getAsLong(), a.getValue().get("firstTime").getAsLong()));
        Map<String, JsonObject> result = new LinkedHashMap<>();
        for (Map.Entry<String, JsonObject> entry : sorted) {
            entry.getValue().addProperty("unrId", result.size() + 1);
            result.put(entry.getKey(), entry.getValue());
        }
        return result;
    }

    private static JsonObject row(int type, long time, State.User operator, State.User me, String text) {
        JsonObject row = new JsonObject();
        row.addProperty("type", type);
        row.addProperty("firstTime", time);
        row.addProperty("text", text);
        row.addProperty("cmtIdIsdel", 0);
        row.addProperty("mediaKey", "");
        row.add("uIdInfoOperator", UserEndpoints.json(operator, me));
        return row;
    }

    /** The media a notice is about (cmId 0: the post's first), or none if it no longer shows. */
    private static JsonObject withMedia(JsonObject row, State.Post post, long cmId) {
        for (State.Media media : post.media) {
            if ((media.cmId == cmId || cmId == 0) && Posts.visible(post, media)) {
                row.add("mediaInfo", Posts.media(post, media));
                break;
            }
        }
        return row;
    }

    /** A status's one entry: the user it names and, for a post, the media. */
    private static JsonArray item(State state, State.Post post, long cmId, State.User user, State.User me) {
        JsonObject item = new JsonObject();
        item.addProperty("mediaKey", "");
        item.addProperty("usrId", user.uId);
        item.add("uIdInfoFollow", UserEndpoints.json(user, me));
        if (post != null) {
            item.add("mediaInfo", withMedia(new JsonObject(), post, cmId).get("mediaInfo"));
        }
        JsonArray list = new JsonArray();
        list.add(item);
        return list;
    }

    /** A join waiting for review: the post with only the join's media, and the post's first media. */
    private static JsonObject review(State state, State.Post post, State.Join join, State.User me) {
        JsonObject content = Posts.json(state, post, me);
        JsonArray media = new JsonArray();
        for (State.Media m : post.media) {
            if (m.cjrId == join.cjrId) {
                media.add(Posts.media(post, m));
            }
        }
        content.add("mediaList", media);
        JsonObject row = new JsonObject();
        row.addProperty("cjrId", join.cjrId);
        row.addProperty("review", join.review);
        row.addProperty("firstTime", join.firstTime);
        row.add("contentInfo", content);
        JsonElement first = withMedia(new JsonObject(), post, 0).get("mediaInfo");
        row.add("firstMediaInfo", first);
        return row;
    }
}
