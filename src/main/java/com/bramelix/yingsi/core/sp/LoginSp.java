/*
 * Singleton store for the login token and flag and the cash account: bind state, openid, nickname
 * and two integer balances. saveCashBind and saveAssets write these from server objects, and
 * saveAssets also broadcasts a TaskAssetsChangeEvent. Reads fall back to empty strings, false and
 * 0.
 */
package com.bramelix.yingsi.core.sp;

import com.bramelix.yingsi.App;
import com.bramelix.yingsi.core.bo.task.CashBindBo;
import com.bramelix.yingsi.core.bo.task.TaskAssetsBo;
import com.bramelix.yingsi.core.events.task.TaskAssetsChangeEvent;

import unnamed.BaseSp;
import unnamed.EventBusHelper;

public class LoginSp extends BaseSp {

    private static LoginSp sInstance = null;

    protected LoginSp() {
        super(App.getContext());
    }

    public static LoginSp getInstance() {
        if (null == sInstance) {
            synchronized (LoginSp.class) {
                if (null == sInstance) {
                    sInstance = new LoginSp();
                }
            }
        }
        return sInstance;
    }

    // KEY
    private static final String KEY_TOKEN = "token";
    private static final String KEY_IS_LOGIN = "is_login";


    // 效益信息
    private static final String KEY_CASH_OPENID = "cash_openid";
    private static final String KEY_CASH_NICKNAME = "cash_nickname";
    private static final String KEY_CASH_money = "cash_money";
    private static final String KEY_CASH_rmb = "cash_rmb";
    private static final String KEY_CASH_ISBIND = "cash_is_bind";


    public void setToken(String token) {
        put(KEY_TOKEN, token);
    }

    public String getToken() {
        return getString(KEY_TOKEN, "");
    }

    public void setLogin(boolean isLogin) {
        put(KEY_IS_LOGIN, isLogin);
    }

    public boolean isLogin() {
        return getBoolean(KEY_IS_LOGIN, false);
    }


    // 赎金账户相关
    /**
     * 获得赎金信息
     */
    public int getMoney() {
        // Returns 0 until saveAssets has stored a balance.
        return getInt(KEY_CASH_money, 0);
    }

    public int getRmb() {
        return getInt(KEY_CASH_rmb, 0);
    }

    public String getCashOpenid() {
        return getString(KEY_CASH_OPENID, "");
    }

    public boolean isCashBind() {
        return getBoolean(KEY_CASH_ISBIND, false);
    }

    public String getCashNickname() {
        return getString(KEY_CASH_NICKNAME, "");
    }


    // 赎金帐户相关
    public void saveCashBind(CashBindBo bo) {
        // A null object changes nothing.
        if (bo == null) {
            return;
        }

        // A nonzero bind state stores the binding, openid and nickname. A zero state clears them.
        if (bo.getIsBind() != 0) { // 已经绑定
            put(KEY_CASH_ISBIND, true);
            put(KEY_CASH_OPENID, bo.getOpenId());
            put(KEY_CASH_NICKNAME, bo.getName());
        } else {
            put(KEY_CASH_ISBIND, false);
            put(KEY_CASH_OPENID, "");
            put(KEY_CASH_NICKNAME, "");
        }
    }

    public void  saveAssets(TaskAssetsBo bo){
        // Null input returns before any write or event.
        if (bo == null) {
            return;
        }

        int money = getMoney();
        int rmb = getRmb();


        // Writes only when either balance differs. For example, stored 100/5 and new 100/6
        // rewrites both values. The event below is posted even when nothing changed.
        if (money != bo.getMoney() || rmb != bo.getRmb()) {
            put(KEY_CASH_money, bo.getMoney());
            put(KEY_CASH_rmb, bo.getRmb());
        }
        // 发送事件
        EventBusHelper.post(new TaskAssetsChangeEvent(bo));
    }
}
