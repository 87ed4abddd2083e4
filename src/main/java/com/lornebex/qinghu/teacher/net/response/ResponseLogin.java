package com.lornebex.qinghu.teacher.net.response;

import com.lornebex.qinghu.teacher.data.db.DBUser;

/**
 * Answer of the login, code-login, register and profile-update calls: the signed-in user.
 */
public class ResponseLogin extends BaseResponse {
    public DBUser data;
}
