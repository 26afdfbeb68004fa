/*
 * Part of the backend replacement (see Backend): the home feed on the posts model (Posts) — the hot
 * and follow lists, a post's detail, likes, comments and replies, collects, read reports, mute,
 * report types and reports, share info and deleting one's own media.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class FeedEndpoints {

    static final String[] REPORT_TYPES = {"色情低俗", "广告骚扰", "政治敏感", "欺诈骗钱", "侵犯隐私", "其他"};

    static void register(Backend backend) {
        final State state = backend.state;

        backend.on("dis/popular/list", call -> {
            List<State.Post> posts = new ArrayList<>();
            for (State.Post post : state.posts.values()) {
                if (shown(post)) {
                    posts.add(post);
                }
            }
            Collections.reverse(posts);
            return Posts.page(state, posts, call.viewer, call.string("next"));
        });
        backend.on("status/follow/list", call -> {
            State.User viewer = call.user();
            List<State.Post> posts = new ArrayList<>();
            for (State.Post post : state.posts.values()) {
                boolean mine = false;
                for (State.Join join : post.joins) {
                    mine |= join.uIdSend == viewer.uId;
                }
                if (shown(post) && (mine || viewer.follows.containsKey(post.uIdCreate))) {
                    posts.add(post);
                }
            }
            Collections.reverse(posts);
            return Posts.page(state, posts, viewer, call.string("next"));
        });
        backend.on("ys/content/info", call -> {
            JsonObject json = Posts.json(state, Posts.post(state, call.number("cId")), call.viewer);
            if (call.number("cmIdShow") > 0) {
                json.addProperty("cmIdShow", call.number("cmIdShow"));
            }
            return json;
        });

        backend.on("ys/content/like", call -> {
            State.User user = call.user();
            State.Post post = Posts.post(state, call.number("cId"));
            if (call.number("type") == 1) {
                post.likes.put(user.uId, new State.Like(user.uId, call.number("cmId")));
            } else {
                post.likes.remove(user.uId);
            }
            return "";
        });
        backend.on("ys/like/list", call -> {
            call.user();
            State.Post post = Posts.post(state, call.number("cId"));
            List<JsonObject> rows = new ArrayList<>();
            for (State.Like like : post.likes.values()) {
                State.User liker = state.users.get(like.uId);
                if (liker.nickName.contains(call.string("nickName"))) {
                    JsonObject row = new JsonObject();
                    row.add("userInfo", UserEndpoints.json(liker, call.viewer));
                    row.addProperty("clId", like.uId);
                    row.addProperty("firstTime", like.time);
                    row.addProperty("uId", like.uId);
                    rows.add(0, row);
                }
            }
            return UserEndpoints.page(rows, call.string("next"));
        });

        backend.on("ys/comment/release", call -> {
            State.User user = call.user();
            State.Post post = Posts.post(state, call.number("cId"));
            State.Comment comment = new State.Comment(state.nextId++, post.cId, call.number("cmId"), 0, user.uId, 0, call.string("content"));
            post.comments.add(comment);
            return cmtId(comment);
        });
        backend.on("ys/comment/reply", call -> {
            State.User user = call.user();
            State.Comment parent = comment(state, call.number("cmtId"));
            State.Comment reply = new State.Comment(state.nextId++, parent.cId, parent.cmId, parent.cmtId, user.uId, parent.uId, call.string("content"));
            state.posts.get(parent.cId).comments.add(reply);
            return cmtId(reply);
        });
        backend.on("ys/comment/delete", call -> {
            State.User user = call.user();
            State.Comment comment = comment(state, call.number("cmtId"));
            State.Post post = state.posts.get(comment.cId);
            if (comment.uId != user.uId && post.uIdCreate != user.uId) {
                throw new Backend.ApiException(400201, "只能删除自己的评论");
            }
            List<Long> deleted = new ArrayList<>();
            deleted.add(comment.cmtId);
            for (int i = 0; i < post.comments.size(); i++) {
                State.Comment c = post.comments.get(i);
                if (deleted.contains(c.cmtId) || deleted.contains(c.cmtIdParent)) {
                    deleted.remove(c.cmtId);
                    deleted.add(c.cmtId);
                    post.comments.remove(i--);
                }
            }
            JsonObject data = new JsonObject();
            data.add("cmtIdListDelete", Backend.GSON.toJsonTree(deleted));
            return data;
        });
        backend.on("ys/comment/list", call -> {
            State.Post post = Posts.post(state, call.number("cId"));
            List<JsonObject> rows = new ArrayList<>();
            for (State.Join join : post.joins) {
                titleRow(state, post, join, call.viewer, rows);
            }
            thread(state, post, 0, -1, call.viewer, rows);
            return UserEndpoints.page(rows, call.string("next"));
        });
        backend.on("ys/media/comment/list", call -> {
            State.Post post = Posts.post(state, call.number("cId"));
            List<JsonObject> rows = new ArrayList<>();
            for (State.Media media : post.media) {
                if (media.cmId == call.number("cmId")) {
                    titleRow(state, post, Posts.joinOf(post, media.cjrId), call.viewer, rows);
                }
            }
            thread(state, post, 0, call.number("cmId"), call.viewer, rows);
            return UserEndpoints.page(rows, call.string("next"));
        });

        backend.on("my/collect/add", call -> {
            Posts.post(state, call.number("cId")).collects.put(call.user().uId, System.currentTimeMillis() / 1000);
            return "";
        });
        backend.on("my/collect/del", call -> {
            Posts.post(state, call.number("cId")).collects.remove(call.user().uId);
            return "";
        });
        backend.on("my/set/content", call -> {
            State.User user = call.user();
            State.Post post = Posts.post(state, call.number("cId"));
            if (call.number("updateNoNotice") == 1) {
                post.noNotice.add(user.uId);
            } else {
                post.noNotice.remove(user.uId);
            }
            return "";
        });

        // Read time per media, in seconds: counted as views of the media.
        backend.on("ys/content/read", call -> {
            call.user();
            for (JsonElement e : call.body.getAsJsonArray("data")) {
                State.Post post = state.posts.get(e.getAsJsonObject().get("cId").getAsLong());
                for (JsonElement pair : e.getAsJsonObject().getAsJsonArray("cmIdList")) {
                    long cmId = pair.getAsJsonArray().get(0).getAsLong();
                    for (State.Media media : post == null ? Collections.<State.Media>emptyList() : post.media) {
                        media.numShow += media.cmId == cmId ? 1 : 0;
                    }
                }
            }
            return "";
        });
        // The viewer has seen the post up to its last media: no "new media" any more.
        backend.on("ys/content/position/read", call -> {
            State.Post post = Posts.post(state, call.number("cId"));
            long last = 0;
            for (State.Media media : post.media) {
                last = Posts.visible(post, media) ? media.cmId : last;
            }
            post.readPosition.put(call.user().uId, last);
            return "";
        });

        backend.on("comm/report/type/list", call -> {
            JsonArray list = new JsonArray();
            for (int i = 0; i < REPORT_TYPES.length; i++) {
                JsonObject type = new JsonObject();
                type.addProperty("rtId", i + 1);
                type.addProperty("name", REPORT_TYPES[i]);
                list.add(type);
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            return data;
        });
        backend.on("self/report/send", call -> {
            State.User user = call.user();
            long rtId = call.number("rtId");
            if (rtId < 1 || rtId > REPORT_TYPES.length) {
                throw new Backend.ApiException(-1, "举报类型不存在");
            }
            JsonObject report = call.body.deepCopy();
            report.addProperty("from", user.uId);
            state.reports.add(report);
            return "";
        });

        backend.on("ys/share/media", call -> {
            long cmId = call.number("cmId");
            for (State.Post post : state.posts.values()) {
                for (State.Media media : post.media) {
                    if (media.cmId == cmId) {
                        State.Join join = Posts.joinOf(post, media.cjrId);
                        JsonObject info = new JsonObject();
                        info.addProperty("title", join.title.isEmpty() ? "映丝" : join.title);
                        info.addProperty("text", state.users.get(media.uId).nickName + "的映丝");
                        info.addProperty("url", state.baseUrl + "share/media/" + cmId);
                        info.addProperty("image", media.urlImg);
                        JsonObject data = new JsonObject();
                        for (String channel : new String[]{"weChat", "weiBo", "qq", "qZone", "weChatCircle"}) {
                            data.add(channel, info);
                        }
                        return data;
                    }
                }
            }
            throw new Backend.ApiException(400102, "媒体不存在");
        });
        backend.on("ys/media/delete", call -> {
            State.User user = call.user();
            State.Post post = Posts.post(state, call.number("cId"));
            for (State.Media media : post.media) {
                if (media.cmId == call.number("cmId")) {
                    if (media.uId != user.uId) {
                        throw new Backend.ApiException(400103, "只能删除自己的媒体");
                    }
                    post.media.remove(media);
                    if (post.media.isEmpty()) {
                        state.posts.remove(post.cId);
                    }
                    return "";
                }
            }
            throw new Backend.ApiException(400102, "媒体不存在");
        });
    }

    private static boolean shown(State.Post post) {
        for (State.Media media : post.media) {
            if (Posts.visible(post, media)) {
                return true;
            }
        }
        return false;
    }

    private static State.Media firstMedia(State.Post post, State.Join join) {
        for (State.Media media : post.media) {
            if (media.cjrId == join.cjrId) {
                return media;
            }
        }
        return null;
    }

    /** The join's text as a title row (type 2) about its first media, when it has one. */
    private static void titleRow(State state, State.Post post, State.Join join, State.User viewer, List<JsonObject> rows) {
        State.Media first = firstMedia(post, join);
        if (first != null && !join.title.isEmpty()) {
            JsonObject row = row(state, post, first, join.uIdSend, viewer);
            row.addProperty("type", 2);
            row.addProperty("cmtId", join.cjrId);
            row.addProperty("content", join.title);
            row.addProperty("firstTime", join.firstTime);
            rows.add(row);
        }
    }

    private static State.Comment comment(State state, long cmtId) {
        for (State.Post post : state.posts.values()) {
            for (State.Comment comment : post.comments) {
                if (comment.cmtId == cmtId) {
                    return comment;
                }
            }
        }
        throw new Backend.ApiException(400202, "评论不存在");
    }

    private static JsonObject cmtId(State.Comment comment) {
        JsonObject data = new JsonObject();
        data.addProperty("cmtId", comment.cmtId);
        return data;
    }

    /** A row of the comments list (YsCommentEntity) about the media, by the user. */
    private static JsonObject row(State state, State.Post post, State.Media media, int uId, State.User viewer) {
        JsonObject row = new JsonObject();
        if (media != null) {
            row.add("mediaInfo", Posts.media(post, media));
        }
        row.add("userInfo", UserEndpoints.json(state.users.get(uId), viewer));
        row.addProperty("uId", uId);
        return row;
    }

    /** The replies to parent (0: the comments), newest comment first, each followed by its replies. */
    private static void thread(State state, State.Post post, long parent, long cmId, State.User viewer, List<JsonObject> rows) {
        List<State.Comment> children = new ArrayList<>();
        for (State.Comment comment : post.comments) {
            if (comment.cmtIdParent == parent && (cmId < 0 || comment.cmId == cmId)) {
                children.add(comment);
            }
        }
        if (parent == 0) {
            Collections.reverse(children);
        }
        for (State.Comment comment : children) {
            State.Media media = null;
            for (State.Media m : post.media) {
                media = m.cmId == comment.cmId ? m : media;
            }
            JsonObject row = row(state, post, media, comment.uId, viewer);
            row.addProperty("type", 1);
            row.addProperty("cmtId", comment.cmtId);
            row.addProperty("cmtIdParent", comment.cmtIdParent);
            row.addProperty("content", comment.content);
            row.addProperty("firstTime", comment.firstTime);
            if (comment.uIdAt > 0) {
                row.add("userInfoAt", UserEndpoints.json(state.users.get(comment.uIdAt), viewer));
                row.addProperty("uIdAt", comment.uIdAt);
            }
            rows.add(row);
            thread(state, post, comment.cmtId, cmId, viewer, rows);
        }
    }
}
