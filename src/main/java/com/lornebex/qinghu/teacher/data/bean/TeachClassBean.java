package com.lornebex.qinghu.teacher.data.bean;

/**
 * A class the teacher teaches, with its number of students and how many have completed.
 */
public class TeachClassBean {
    public String id;
    public String className;
    public int classNum;
    public int completeNum;
    public boolean isChecked;
}
