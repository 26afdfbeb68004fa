package backend;

import java.awt.Color;

/** Test helper: posts, joins, likes and comments made directly in the backend's state. */
public final class NewsFixtures {

    /** A post by the author with one picture. */
    public static State.Post post(Backend backend, State.User author) {
        synchronized (backend.state) {
            State.Join release = Posts.create(backend.state, author, "我的映丝", null);
            State.Post post = backend.state.posts.get(release.cjrId - 1);
            media(backend.state, post, release);
            return post;
        }
    }

    /** A join of the user with one picture, in the given review state (0: waiting). */
    public static State.Join join(Backend backend, State.Post post, State.User user, int review) {
        synchronized (backend.state) {
            State.Join join = Posts.join(backend.state, post, user, "我也来", null, review);
            media(backend.state, post, join);
            return join;
        }
    }

    public static void like(Backend backend, State.Post post, State.User user) {
        synchronized (backend.state) {
            post.likes.put(user.uId, new State.Like(user.uId, post.media.get(0).cmId));
        }
    }

    public static void comment(Backend backend, State.Post post, State.User user, String text) {
        synchronized (backend.state) {
            post.comments.add(new State.Comment(backend.state.nextId++, post.cId, post.media.get(0).cmId, 0, user.uId, 0, text));
        }
    }

    private static void media(State state, State.Post post, State.Join join) {
        String url = Posts.picture(state, "fixture" + state.nextId + ".png", Color.GRAY);
        Posts.addMedia(state, post, join, 1, url, url);
    }
}
