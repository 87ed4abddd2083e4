package com.lornebex.qinghu.teacher.data.behavior;

import com.google.gson.Gson;
import com.lornebex.qinghu.teacher.consts.UserConfig;

/**
 * Behaviour log of a function use: who, which function (funcId), an optional extra value and when.
 */
public class FunctionBean {
    public String userId;
    public String funcId;
    public String extra;
    public long time;

    public static String getJsonSerial(String funcId) {
        return getJsonSerial(funcId, null);
    }

    public static String getJsonSerial(String funcId, String extra) {
        FunctionBean bean = getFunctionBean_NONE_USERID(funcId);
        bean.userId = UserConfig.getCurrentUser().userId;
        bean.extra = extra;
        return getJsonSerial(bean);
    }

    public static String getJsonSerial(FunctionBean bean) {
        return new Gson().toJson(bean);
    }

    /**
     * For uses before login, when there is no user id yet.
     */
    public static FunctionBean getFunctionBean_NONE_USERID(String funcId) {
        FunctionBean bean = new FunctionBean();
        bean.funcId = funcId;
        bean.time = System.currentTimeMillis();
        return bean;
    }
}
