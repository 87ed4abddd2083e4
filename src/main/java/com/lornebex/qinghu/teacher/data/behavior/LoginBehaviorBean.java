package com.lornebex.qinghu.teacher.data.behavior;

import com.google.gson.Gson;
import com.lornebex.qinghu.teacher.consts.UserConfig;

/**
 * Behaviour log of a login ("1") or a logout ("2") of the current user.
 */
public class LoginBehaviorBean {
    public String userId;
    public String type;
    public long time;

    public static String getJsonSerial(String type) {
        LoginBehaviorBean bean = new LoginBehaviorBean();
        bean.userId = UserConfig.getCurrentUser().userId;
        bean.type = type;
        bean.time = System.currentTimeMillis();
        return new Gson().toJson(bean);
    }
}
