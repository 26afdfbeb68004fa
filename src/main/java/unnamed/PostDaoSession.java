/*
 * Session holding the single DAO for posts. Its config is cloned from the master's map before the
 * identity scope is set, so sessions with different scope types do not share a cache; the DAO is
 * then registered under the YingsiPost entity class.
 */
package unnamed;

import com.bramelix.yingsi.core.dao.entities.YingsiPostDao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class PostDaoSession extends AbstractDaoSession {

    private final YingsiPostDao postDao;
    private final DaoConfig identityScope;

    public PostDaoSession(Database db, IdentityScopeType type,
                          Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> identityScopes) {
        super(db);
        identityScope = identityScopes.get(YingsiPostDao.class).clone();
        identityScope.initIdentityScope(type);

        postDao = new YingsiPostDao(identityScope, this);

        registerDao(YingsiPost.class, postDao);
    }

    public YingsiPostDao getPostDao() {
        return postDao;
    }
}
