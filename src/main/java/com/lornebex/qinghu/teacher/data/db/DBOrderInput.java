package com.lornebex.qinghu.teacher.data.db;

import org.litepal.crud.LitePalSupport;

/**
 * The delivery form of a paper-book order as last typed, kept per user and book so it can be
 * filled in again.
 */
public class DBOrderInput extends LitePalSupport {
    public String userId;
    public String bookId;
    public String buyer;
    public String phone;
    public String area;
    public String address;
    public String email;
}
