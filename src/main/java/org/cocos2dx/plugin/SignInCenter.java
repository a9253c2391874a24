/*
 * Eager singleton holding the AuthHuaweiId last passed to updateAuthHuaweiId, so that other code
 * can read the account after sign-in. The field is static, so every caller shares one value, and
 * it stays null until the first update.
 */
package org.cocos2dx.plugin;

import com.huawei.hms.support.hwid.result.AuthHuaweiId;

public class SignInCenter {

    private static AuthHuaweiId currentAuthHuaweiId;
    private static SignInCenter instance = new SignInCenter();

    /**
     * 获得SignInCenter实例.
     *
     * @return SignInCenter实例
     */
    public static SignInCenter get() {
        return instance;
    }

    /**
     * 登录完成之后，通过updateAuthHuaweiId方法保存返回的账号结果.
     *
     * @param authHuaweiId 登录成功后返回的AuthHuaweiId对象
     */
    public void updateAuthHuaweiId(AuthHuaweiId authHuaweiId) {
        currentAuthHuaweiId = authHuaweiId;
    }

    /**
     * 获取当前的登录成功之后的账号信息.
     *
     * @return AuthHuaweiId对象
     */
    public AuthHuaweiId getAuthHuaweiId() {
        return currentAuthHuaweiId;
    }

}
