package unnamed;

import android.content.Context;
import android.util.Log;

import com.bramelix.yingsi.core.dao.entities.YingsiPostDao;

import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Schema version 1, with YingsiPostDao as its only DAO.
 */
public class PostDaoMaster extends bhx {

    public PostDaoMaster(bic db) {
        super(db, 1);
        a(YingsiPostDao.class);
    }

    public static void createTables(bic db, boolean ifNotExists) {
        YingsiPostDao.createTable(db, ifNotExists);
    }

    public abstract static class SchemaOpenHelper extends bid {
        public SchemaOpenHelper(Context context, String name) {
            super(context, name, 1);
        }

        @Override
        public void a(bic db) {
            Log.i("greenDAO", "Creating tables for schema version 1");
            // ifNotExists is false, so this expects the tables to be absent.
            createTables(db, false);
        }
    }

    public PostDaoSession newSession(IdentityScopeType type) {
        return new PostDaoSession(a, type, c);
    }

}
