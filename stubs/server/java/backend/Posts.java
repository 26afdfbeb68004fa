/*
 * Part of the backend replacement (see Backend): the posts model shared by the feed, discover,
 * messages, me and publish endpoints — making posts and joins, and a post as the app's
 * YingSiMainEntity reads it, seen from a viewer. seed() fills an empty server with users and posts.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.imageio.ImageIO;

class Posts {

    /** A new post by the user: its creator's participation, without media yet. */
    static State.Join create(State state, State.User user, String title, JsonObject position) {
        State.Post post = new State.Post(state.nextId++, user.uId);
        state.posts.put(post.cId, post);
        return join(state, post, user, title, position, 1);
    }

    /** A participation in the post (the creator's own release or a join). */
    static State.Join join(State state, State.Post post, State.User user, String title, JsonObject position, int review) {
        State.Join join = new State.Join(state.nextId++, user.uId);
        join.title = title;
        join.position = position;
        join.review = review;
        post.joins.add(join);
        return join;
    }

    static State.Media addMedia(State state, State.Post post, State.Join join, int type, String url, String urlImg) {
        State.Media media = new State.Media(state.nextId++, post.cId, join.cjrId, join.uIdSend, type, url, urlImg);
        post.media.add(media);
        return media;
    }

    static State.Post post(State state, long cId) {
        State.Post post = state.posts.get(cId);
        if (post == null) {
            throw new Backend.ApiException(400101, "内容不存在");
        }
        return post;
    }

    static State.Join joinOf(State.Post post, long cjrId) {
        for (State.Join join : post.joins) {
            if (join.cjrId == cjrId) {
                return join;
            }
        }
        return null;
    }

    /** Whether the media shows: its participation passed the review. */
    static boolean visible(State.Post post, State.Media media) {
        State.Join join = joinOf(post, media.cjrId);
        return join != null && (join.review == 1 || join.review == 3);
    }

    static JsonObject media(State.Post post, State.Media media) {
        JsonObject json = new JsonObject();
        json.addProperty("cmId", media.cmId);
        json.addProperty("cId", media.cId);
        json.addProperty("cjrId", media.cjrId);
        json.addProperty("url", media.url);
        json.addProperty("urlImg", media.urlImg);
        json.addProperty("type", media.type);
        json.addProperty("firstTime", media.firstTime);
        json.addProperty("lastTime", media.firstTime);
        json.addProperty("numShow", media.numShow);
        int likes = 0;
        for (State.Like like : post.likes.values()) {
            likes += like.cmId == media.cmId ? 1 : 0;
        }
        int comments = 0;
        for (State.Comment comment : post.comments) {
            comments += comment.cmId == media.cmId ? 1 : 0;
        }
        json.addProperty("numLike", likes);
        json.addProperty("numComment", comments);
        return json;
    }

    /** The post as YingSiMainEntity, seen from the viewer (null for a guest). */
    static JsonObject json(State state, State.Post post, State.User viewer) {
        JsonObject json = new JsonObject();
        json.addProperty("cId", post.cId);
        json.addProperty("navMode", 1);
        json.addProperty("firstTime", post.firstTime);
        json.addProperty("mediaKey", "");
        json.addProperty("uIdCreate", post.uIdCreate);
        Set<Integer> users = new LinkedHashSet<>();
        users.add(post.uIdCreate);
        JsonArray participations = new JsonArray();
        for (State.Join join : post.joins) {
            users.add(join.uIdSend);
            JsonObject row = new JsonObject();
            row.addProperty("cjrId", join.cjrId);
            row.addProperty("uIdSend", join.uIdSend);
            row.addProperty("firstTime", join.firstTime);
            row.addProperty("review", join.review);
            row.addProperty("title", join.title);
            row.addProperty("isCreate", join.uIdSend == post.uIdCreate ? 1 : 0);
            row.add("position", join.position);
            participations.add(row);
        }
        JsonArray mediaList = new JsonArray();
        long lastCmId = 0;
        for (State.Media media : post.media) {
            if (visible(post, media)) {
                mediaList.add(media(post, media));
                lastCmId = media.cmId;
            }
        }
        // "new media": what came after the viewer's last seen position; the first sight sets it.
        int fresh = 0;
        long firstFresh = 0;
        if (viewer != null) {
            Long seen = post.readPosition.get(viewer.uId);
            if (seen == null) {
                post.readPosition.put(viewer.uId, lastCmId);
            } else {
                for (State.Media media : post.media) {
                    if (media.cmId > seen && visible(post, media)) {
                        firstFresh = fresh++ == 0 ? media.cmId : firstFresh;
                    }
                }
            }
        }
        json.addProperty("cmIdShow", post.media.isEmpty() ? 0 : post.media.get(0).cmId);
        JsonObject mediaNew = new JsonObject();
        mediaNew.addProperty("cmIdShow", firstFresh);
        mediaNew.addProperty("num", fresh);
        json.add("mediaNew", mediaNew);
        JsonArray inviteIds = new JsonArray();
        JsonArray inviteNames = new JsonArray();
        for (int uId : post.invites) {
            inviteIds.add(uId);
            inviteNames.add(state.users.get(uId).nickName);
        }
        json.add("uIdInviteList", inviteIds);
        json.add("nickNameInviteList", inviteNames);
        json.addProperty("numInvite", post.invites.size());
        json.addProperty("participantDesc", post.joins.size() + "人参与");
        JsonArray comments = new JsonArray();
        for (int i = post.comments.size() - 1; i >= 0; i--) {
            State.Comment comment = post.comments.get(i);
            users.add(comment.uId);
            JsonObject row = new JsonObject();
            row.addProperty("cmtId", comment.cmtId);
            row.addProperty("cmId", comment.cmId);
            row.addProperty("firstTime", comment.firstTime);
            row.addProperty("uIdComment", comment.uId);
            row.addProperty("content", comment.content);
            comments.add(row);
        }
        json.add("commentList", comments);
        JsonArray userList = new JsonArray();
        JsonArray followList = new JsonArray();
        for (int uId : users) {
            userList.add(UserEndpoints.json(state.users.get(uId), viewer));
            if (viewer != null && viewer.follows.containsKey(uId)) {
                followList.add(uId);
            }
        }
        json.add("userList", userList);
        json.add("mediaList", mediaList);
        json.add("userIdFollowList", followList);
        json.add("participationList", participations);
        JsonObject status = new JsonObject();
        status.addProperty("isLike", viewer != null && post.likes.containsKey(viewer.uId) ? 1 : 0);
        status.addProperty("isCollect", viewer != null && post.collects.containsKey(viewer.uId) ? 1 : 0);
        status.addProperty("isUpdateNoNotice", viewer != null && post.noNotice.contains(viewer.uId) ? 1 : 0);
        json.add("status", status);
        json.addProperty("fromType", 0);
        json.addProperty("width", 1080);
        json.addProperty("height", 1080);
        json.addProperty("numLike", post.likes.size());
        json.addProperty("numComment", post.comments.size());
        json.addProperty("numShowMax", 0);
        return json;
    }

    /** Posts as {list, next}, ten a page, for the viewer. */
    static JsonObject page(State state, List<State.Post> posts, State.User viewer, String next) {
        int from = next.isEmpty() ? 0 : Integer.parseInt(next);
        int to = Math.min(from + UserEndpoints.PAGE_SIZE, posts.size());
        JsonArray list = new JsonArray();
        for (State.Post post : posts.subList(Math.min(from, to), to)) {
            list.add(json(state, post, viewer));
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.addProperty("next", to < posts.size() ? String.valueOf(to) : "");
        return data;
    }

    /** A plain one-colour picture kept in the file store; returns its URL. */
    static String picture(State state, String name, Color color) {
        BufferedImage image = new BufferedImage(108, 108, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 108; x++) {
            for (int y = 0; y < 108; y++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        state.files.put("cos/yingsi/timeline/" + name, out.toByteArray());
        return state.baseUrl + "cos/yingsi/timeline/" + name;
    }

    /** Fills the server with three users and 25 posts (every fifth a video), a few joined, liked and commented. */
    static void seed(State state) {
        String[] names = {"摄影师小林", "旅行的猫", "山海之间"};
        State.User[] authors = new State.User[names.length];
        for (int i = 0; i < names.length; i++) {
            authors[i] = state.newUser();
            authors[i].nickName = names[i];
            authors[i].mobile = "1390000000" + i;
            authors[i].password = "seed" + i;
            authors[i].avatar = picture(state, "avatar" + i + ".png", Color.getHSBColor(i / 3f, 0.5f, 0.8f));
        }
        authors[1].follows.put(authors[0].uId, System.currentTimeMillis() / 1000);
        for (int i = 0; i < 25; i++) {
            State.User author = authors[i % authors.length];
            State.Join release = create(state, author, "第" + (i + 1) + "条映丝", null);
            State.Post post = state.posts.get(release.cjrId - 1);
            String image = picture(state, "post" + i + ".png", Color.getHSBColor(i / 25f, 0.6f, 0.9f));
            boolean video = i % 5 == 4;
            addMedia(state, post, release, video ? 2 : 1, video ? state.baseUrl + "cos/yingsi/timeline/post" + i + ".mp4" : image, image);
            if (i % 3 == 0) {
                State.User other = authors[(i + 1) % authors.length];
                State.Join join = join(state, post, other, "我也来", null, 1);
                addMedia(state, post, join, 1, image, image);
                post.likes.put(other.uId, new State.Like(other.uId, post.media.get(0).cmId));
                post.comments.add(new State.Comment(state.nextId++, post.cId, post.media.get(0).cmId, 0, other.uId, 0, "好看"));
            }
        }
    }
}
