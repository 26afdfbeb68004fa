/*
 * greenDAO master for a schema at version 1 that holds only the post table. Registering the DAO
 * class puts its configuration into daoConfigMap, the open helper creates the table when a
 * database is first created, and newSession hands that map to each session it builds.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.bramelix.yingsi.core.dao.entities.YingsiPostDao;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class PostDaoMaster extends AbstractDaoMaster {

    public PostDaoMaster(Database db) {
        super(db, 1);
        registerDaoClass(YingsiPostDao.class);
    }

    public static void createTables(Database db, boolean ifNotExists) {
        YingsiPostDao.createTable(db, ifNotExists);
    }

    public abstract static class SchemaOpenHelper extends DatabaseOpenHelper {
        public SchemaOpenHelper(Context context, String name) {
            super(context, name, 1);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version 1");
            createTables(db, false);
        }
    }

    public PostDaoSession newSession() {
        // Default sessions use a session-wide identity scope, so loading the same row twice
        // returns the same object.
        return new PostDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public PostDaoSession newSession(IdentityScopeType type) {
        return new PostDaoSession(db, type, daoConfigMap);
    }

}
