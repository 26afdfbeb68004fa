/*
 * Declares a single callback that receives a page of users with the cursor for the next page.
 */
package unnamed;

import com.bramelix.yingsi.core.bo.UserInfoEntity;

import java.util.List;

/**
 * 用户列表接口
 */
public interface UserListView extends BaseView {

	void onUsersLoaded(List<UserInfoEntity> list, String next);
}
