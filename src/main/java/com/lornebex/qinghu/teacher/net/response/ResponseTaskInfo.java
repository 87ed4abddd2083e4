package com.lornebex.qinghu.teacher.net.response;

/**
 * A task: its type (ifReaction 0 reading, 1 reading and writing, 2 challenge), name, book and
 * requirements (taskConstraints); for one student's work on it, also dynamicId, the work's id.
 */
public class ResponseTaskInfo extends BaseResponse {
    public Data data;

    public static class Data {
        public String taskId;
        public int ifReaction;
        public String name;
        public String bookInfoId;
        public String bookName;
        public String taskConstraints;
        public String dynamicId;
    }
}
