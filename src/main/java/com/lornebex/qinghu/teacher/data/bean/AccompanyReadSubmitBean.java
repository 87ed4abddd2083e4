/*
 * Holds the fields of one plan submission. Its times are primitive longs that default to 0, and
 * orgIds starts as an empty list instead of null.
 */
package com.lornebex.qinghu.teacher.data.bean;

import java.util.ArrayList;
import java.util.List;

public class AccompanyReadSubmitBean {
    public String bookId;
    public String id;
    public List<String> orgIds = new ArrayList<>();
    public int level;
    public long beginTime;
    public long endTime; //结束时间点
    public long suspendTime;//暂停时间 时间戳
    public long answerBeginTime;//答题开始时间点
    public long answerEndTime;//答题结束时间点
    public long pushTime;//推送时间
    public int pushRate; //推送频率
    public String userId;
    public int pushType;/// 推送类型
    public int status;// 状态
}
