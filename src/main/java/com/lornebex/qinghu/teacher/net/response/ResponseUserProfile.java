/*
 * Server answer whose data carries the user's id, name, phone, avatar address and school, grade
 * and class names.
 */
package com.lornebex.qinghu.teacher.net.response;

/**
 * The teacher's profile.
 */
public class ResponseUserProfile extends BaseResponse {
    public Data data;

    public static class Data {
        public String userId;
        public String userName;
        public String phone;
        public String avatarUrl;
        public String schoolName;
        public String gradeName;
        public String className;
    }
}
