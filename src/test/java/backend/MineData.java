package backend;

/** Test data for the "me" tests, made through the posts model (whose members are package-private). */
public final class MineData {

    /** A post released by the user, with one image. */
    public static State.Post post(Backend backend, State.User user, String title) {
        State.Join release = Posts.create(backend.state, user, title, null);
        State.Post post = backend.state.posts.get(release.cjrId - 1);
        String image = backend.url() + "cos/yingsi/timeline/none.png";
        Posts.addMedia(backend.state, post, release, 1, image, image);
        return post;
    }

    /** The user joins the post with one image. */
    public static State.Media join(Backend backend, State.Post post, State.User user) {
        State.Join join = Posts.join(backend.state, post, user, "我也来", null, 1);
        String image = backend.url() + "cos/yingsi/timeline/join.png";
        return Posts.addMedia(backend.state, post, join, 1, image, image);
    }

    /** The user likes the post's first media. */
    public static void like(State.Post post, State.User user) {
        post.likes.put(user.uId, new State.Like(user.uId, post.media.get(0).cmId));
    }

    /** A one-colour picture in the server's file store; returns its URL. */
    public static String picture(Backend backend, String name) {
        return Posts.picture(backend.state, name, java.awt.Color.ORANGE);
    }
}
