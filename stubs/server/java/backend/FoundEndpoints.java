/*
 * Part of the backend replacement (see Backend): the discover tab — its categories (all posts,
 * photo posts, video posts) and a category's posts, ordered so that the big cell of each big block
 * the app lays out (items 9k+1 on right-big blocks, 9k on left-big ones) holds a video while there
 * are videos left.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

class FoundEndpoints {

    private static final String[] NAMES = {"推荐", "图片", "视频"};

    static void register(Backend backend) {
        final State state = backend.state;

        backend.on("dis/class/list", call -> {
            JsonArray list = new JsonArray();
            for (int ccId = 1; ccId <= NAMES.length; ccId++) {
                List<State.Post> posts = posts(state, ccId);
                JsonObject row = new JsonObject();
                row.addProperty("ccId", ccId);
                row.addProperty("name", NAMES[ccId - 1]);
                row.addProperty("bgImage", posts.isEmpty() ? "" : first(posts.get(0)).urlImg);
                list.add(row);
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            return data;
        });
        backend.on("dis/class/content/list", call ->
                Posts.page(state, posts(state, (int) call.number("ccId")), call.viewer, call.string("next")));
    }

    /** The first media that shows, or null. */
    private static State.Media first(State.Post post) {
        for (State.Media media : post.media) {
            if (Posts.visible(post, media)) {
                return media;
            }
        }
        return null;
    }

    /** The category's posts with something to show, newest first, videos moved to the big cells. */
    static List<State.Post> posts(State state, int ccId) {
        LinkedList<State.Post> videos = new LinkedList<>();
        LinkedList<State.Post> others = new LinkedList<>();
        for (State.Post post : state.posts.values()) {
            State.Media media = first(post);
            if (media != null && (ccId <= 1 || ccId - 1 == media.type)) {
                (media.type == 2 ? videos : others).addFirst(post);
            }
        }
        List<State.Post> ordered = new ArrayList<>();
        while (!videos.isEmpty() || !others.isEmpty()) {
            int i = ordered.size();
            boolean bigCell = i % 9 == (i / 9 % 2 == 0 ? 1 : 0);
            ordered.add((bigCell || others.isEmpty()) && !videos.isEmpty() ? videos.poll() : others.poll());
        }
        return ordered;
    }
}
