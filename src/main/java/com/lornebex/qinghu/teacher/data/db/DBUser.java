package com.lornebex.qinghu.teacher.data.db;

import org.litepal.crud.LitePalSupport;

/**
 * The signed-in teacher, as the login answers it and as it is stored (see UserConfig).
 */
public class DBUser extends LitePalSupport {
    public String userId;
    public String schoolId;
    public String token;
    /**
     * True until the teacher has gone through the first-login page once.
     */
    public boolean firstLanding;
}
