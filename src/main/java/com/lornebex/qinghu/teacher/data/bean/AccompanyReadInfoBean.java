/*
 * Holds the details of one created peer-reading plan. Unlike AccompanyReadContentBean, every time
 * field here is a primitive long, so a missing value reads as 0 rather than null.
 */
package com.lornebex.qinghu.teacher.data.bean;

//协同家长
public class AccompanyReadInfoBean {// 协同-创建书详情
    public String bookId;
    public String className;
    public String orgId;
    public long answerBeginTime;
    public long answerEndTime;
    public int contentsNum;

    public long beginTime;
    public long endTime; //结束时间点
    public long suspendTime;//暂停时间 时间戳
    public String id;
    public int level;//阅读等级
    public int pushRate; //推送频率
    public int pushType;/// 推送类型
    public String userId;
    public int status;// 状态;协同家长进行的状态:0:进行中，创建成功就是进行中1:已结束（课本客户端全部做个完后就是已完成）0:正在进行，1:结束，因一个原因是创建者主动停止 停止了就删除
    public long pushTime;//推送开始时间
}
