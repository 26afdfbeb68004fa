package unnamed;

import com.bramelix.yingsi.core.dao.entities.YingsiPostDao;

import java.util.Map;

import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class PostDaoSession extends bhy {

    private final YingsiPostDao postDao;
    private final bik identityScope;

    public PostDaoSession(bic db, IdentityScopeType type,
                          Map<Class<? extends bhw<?, ?>>, bik> identityScopes) {
        super(db);
        // Throws NullPointerException if the map holds no entry for YingsiPostDao.
        identityScope = identityScopes.get(YingsiPostDao.class).a();
        identityScope.a(type);

        postDao = new YingsiPostDao(identityScope, this);

        a(PostEntity.class, postDao);
    }

    public YingsiPostDao getPostDao() {
        return postDao;
    }
}
