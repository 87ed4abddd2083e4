/*
 * Holds one student's reading statistics, with the counts and the speed carried as strings.
 */
package com.lornebex.qinghu.teacher.data.bean;

public class AccompanyUserReadDetailBean {
    public String userId;
    public String fullName;//学生名字
    public String readTimes;//阅读次数
    public String readWords;//阅读字数
    public String readSpeed;//阅读速度
}
