/*
 * Lazily opens the yingsi-db database once and exposes the post DAO from a session with no
 * identity scope, so every query builds fresh objects. Double-checked locking on the volatile
 * field makes the constructor run at most once.
 */
package unnamed;

import android.content.Context;

import com.bramelix.yingsi.App;
import com.bramelix.yingsi.core.dao.entities.YingsiPostDao;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class PostDatabase {
    private final YingsiPostDao postDao;

    private PostDatabase() {
        RecreatingOpenHelper helper = new RecreatingOpenHelper(App.getContext(), "yingsi-db");
        Database db = helper.getWritableDb();
        PostDaoSession daoSession = new PostDaoMaster(db).newSession(IdentityScopeType.None);
        postDao = daoSession.getPostDao();
    }

    private static volatile PostDatabase instance = null;

    public static PostDatabase getInstance() {
        if (instance == null) {
            synchronized (PostDatabase.class) {
                if (instance == null) {
                    instance = new PostDatabase();
                }
            }
        }
        return instance;
    }

    public YingsiPostDao getPostDao() {
        return postDao;
    }

    class RecreatingOpenHelper extends PostDaoMaster.SchemaOpenHelper {

        RecreatingOpenHelper(Context context, String name) {
            super(context, name);
        }


        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            PostDaoMaster.createTables(db, true);
        }

    }
}
