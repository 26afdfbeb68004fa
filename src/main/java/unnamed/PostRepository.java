/*
 * Stores posts as JSON rows tied to the current uid through the shared post DAO. Reading parses
 * each stored JSON back into a PostBo; saving serializes the post, inserts it through an
 * Observable chain, then posts a save event and calls AppService.launchPosting.
 */
package unnamed;

import com.bramelix.yingsi.App;
import com.bramelix.yingsi.core.bo.cos.PostBo;
import com.bramelix.yingsi.core.dao.entities.YingsiPostDao;
import com.bramelix.yingsi.core.events.publish.YingsiPostSaveEvent;
import com.bramelix.yingsi.core.service.AppService;
import com.bramelix.yingsi.core.sp.UserInfoSp;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class PostRepository {

    public static List<PostBo> listPosts() {
        // A uid of zero or below returns an empty list without touching the database.
        int uid = UserInfoSp.getInstance().getUid();
        if (uid <= 0) {
            return new ArrayList<>();
        }
        List<YingsiPost> posts = getPostDao().queryBuilder()
                .where(YingsiPostDao.Properties.uidProperty.eq(uid))
                .orderAsc(YingsiPostDao.Properties.idProperty)
                .build().list();
        if (ListUtils.isEmpty(posts)) {
            return new ArrayList<>();
        }
        List<PostBo> result = new ArrayList<>();
        for (YingsiPost p : posts) {
            String config = p.getJson();
            PostBo bo = new Gson().fromJson(config, PostBo.class);
            // The row's id and the current uid replace whatever the JSON held, so deletePost can
            // use bo.id as the key.
            bo.id = p.getId();
            bo.uid = uid;
            result.add(bo);
        }
        return result;
    }

    public static void savePost(PostBo post) {
        Observable.just(post)
                .map(new Func1<PostBo, String>() {
                    @Override
                    public String call(PostBo postBo) {
                        return new Gson().toJson(postBo);
                    }
                }).doOnNext(new Action1() {
            // The uid is read when the insert runs, not when savePost was called.
            public void insertPost(String s) {
                int uid = UserInfoSp.getInstance().getUid();
                YingsiPost item = new YingsiPost(null, s, uid);
                getPostDao().insert(item);
            }

            @Override
            public void call(Object o) {
                insertPost((String) o);
            }
        })
                .compose(ThreadSchedulers.ioToMain())
                .subscribe(new SimpleSubscriber() {
                    // Reached only after the insert step emits: notifies subscribers of
                    // YingsiPostSaveEvent, then calls AppService.launchPosting.
                    public void onPostSaved(String s) {
                        super.onNext(s);
                        EventBusHelper.post(new YingsiPostSaveEvent());
                        AppService.launchPosting(App.getContext());
                    }

                    @Override
                    public void onNext(Object o) {
                        onPostSaved((String) o);
                    }
                });
    }

    public static void deletePost(Long id) {
        // Deletes by primary key; the id comes from PostBo.id as filled in by listPosts.
        getPostDao().deleteByKey(id);
    }


    private static YingsiPostDao getPostDao() {
        return PostDatabase.getInstance().getPostDao();
    }
}
