package com.lornebex.qinghu.teacher.data.bean;

import java.io.Serializable;

/**
 * 同伴阅读部分课本目录
 */
public class AccompanyReadCheckPointBean implements Serializable {
    public String name;
    public String checkpointsId;
    public String bookInfoId;
    public String companyReadTaskId;

    public String classId;
    public String className;
    public int classNum;
    /**
     * Read against classNum. No ratio is stored, so any completion rate is computed from the two
     * counts.
     */
    public int completeNum;
    public long pushTime;//推送时间

}
