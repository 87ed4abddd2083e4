package com.lornebex.qinghu.teacher.net.response;

import java.util.List;

/**
 * The home page: the outstanding student works.
 */
public class ResponseHomePage extends BaseResponse {
    public Data data;

    public static class Data {
        public List<StudentDynamic> greatStudentDynamic;
    }

    /**
     * A student's work shared to the home page.
     */
    public static class StudentDynamic {
        public String id;
        public String userName;
        public String content;
        public String coverUrl;
    }
}
