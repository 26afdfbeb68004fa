/*
 * Stand-in for the sign-in kit's user profile (com.liulishuo.share login, not available): the
 * profile a platform gives for a signed-in user.
 */
package unnamed;

public class OauthUserInfo {

    public String headImgUrl;
    public String nickName;
    public String sex;
    public String userId;
}
