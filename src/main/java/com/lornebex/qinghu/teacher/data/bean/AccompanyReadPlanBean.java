/*
 * Holds one plan summary for a class, which AccompanyReadContentBean.getBean copies. It maps
 * nowResource, sumResource, classUserNum and anwsUserNum onto currentCheckPoints, sumContentsNum,
 * classNum and completeNum. remainDays, sumDays and suspendTime are not copied.
 */
package com.lornebex.qinghu.teacher.data.bean;

import java.io.Serializable;

public class AccompanyReadPlanBean implements Serializable {
    public int anwsUserNum;
    public String author;
    public long beginTime;
    public String bookId;
    public String bookName;
    public String className;
    public String classId;
    public int classUserNum;
    public String coverUrl;
    public long endTime;
    public String id;
    public int nowResource;//当前课件
    public int pushRate;
    public long pushTime;//推送时间
    public int remainDays;
    public int status;//进行中、已结束、等待中
    public int stopStatus;//暂停状态 0是暂停，1是成功
    public int sumDays;
    public int sumResource;//总课件数
    public long suspendTime;
}
