/*
 * Models one peer-reading plan as shown in the plan list and as sent when a plan is created. The
 * two getBean factories build it either from a server plan summary (AccompanyReadPlanBean) or from
 * a newly chosen book (AccompanyReadBookBean). Both factories read userId from UserConfig's
 * current user, so a current user must be available when they run. orgIds and questions start as
 * empty lists.
 */
package com.lornebex.qinghu.teacher.data.bean;

import com.lornebex.qinghu.teacher.consts.UserConfig;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

//同伴阅读方案列表
public class AccompanyReadContentBean implements Serializable {
    public String classId;
    public String className;
    public long beginTime;//开始时间点
    /**
     * endTime, suspendTime and the two answer times are boxed Long, so unlike beginTime they can
     * be null; neither factory sets endTime or suspendTime.
     */
    public Long endTime; //结束时间点
    public Long suspendTime;//暂停时间 时间戳
    public String id;
    public List<String> orgIds = new ArrayList<>();
    public Long answerBeginTime;//答题开始时间点
    public Long answerEndTime;//答题结束时间点
    public int level;//阅读等级
    public String orgId;
    public int pushRate;//推送频率
    public int pushType;//1:定时次数，2:每天
    public String userId;
    public int status;//状态;协同家长进行的状态:0:进行中，创建成功就是进行中1:已结束（课本客户端全部做个完后就是已完成）;一个原因是创建者主动停止 停止了就删除
    public int currentCheckPoints;//现在的课本
    public long pushTime;//推送时间
    public int stopStatus;// 正在暂停的状态,如果是暂停的，点恢复，判断当前时间是否在推送开始时间和推送结束时间内，如果是，恢复，如果不是，弹出不能恢复。0是暂停，1是成功
    public String bookId;
    public int sumContentsNum;

    public String bookName;
    public String author;
    public String coverUrl;
    public String contentAbstract;
    public List<ComQuNewBean> questions = new ArrayList<>();

    public int contentsNum;
    public int classNum;
    public int completeNum;
    /**
     * Copies a plan summary field by field. The plan's beginTime and endTime go into
     * answerBeginTime and answerEndTime. nowResource and sumResource become currentCheckPoints and
     * sumContentsNum, and classUserNum and anwsUserNum become classNum and completeNum. bookId and
     * contentAbstract are set to empty strings, while beginTime, level and pushType keep their
     * defaults.
     */
    public static AccompanyReadContentBean getBean(AccompanyReadPlanBean readPlan){
        AccompanyReadContentBean readContent = new AccompanyReadContentBean();
        readContent.answerBeginTime = readPlan.beginTime;
        readContent.answerEndTime = readPlan.endTime;
        readContent.bookId = "";
        readContent.id = readPlan.id;
        readContent.orgIds = new ArrayList<>();
        readContent.pushRate = readPlan.pushRate;
        readContent.pushTime = readPlan.pushTime;
        readContent.userId = UserConfig.getCurrentUser().userId;
        readContent.status = readPlan.status;
        readContent.stopStatus = readPlan.stopStatus;
        readContent.coverUrl = readPlan.coverUrl;
        readContent.bookName = readPlan.bookName;
        readContent.author = readPlan.author;
        readContent.contentAbstract = "";
        readContent.sumContentsNum = readPlan.sumResource;
        readContent.currentCheckPoints = readPlan.nowResource;
        readContent.classId = readPlan.classId;
        readContent.classNum = readPlan.classUserNum;
        readContent.completeNum = readPlan.anwsUserNum;
        readContent.className = readPlan.className;
        return readContent;
    }

    /**
     * Builds a new plan from a chosen book. beginTime is the next midnight from getStartTimeStamp,
     * level is fixed at 3, status is 0, stopStatus is 1, currentCheckPoints is 0 and id is empty.
     * The book's own startTime is not read.
     */
    public static AccompanyReadContentBean getBean(AccompanyReadBookBean book){
        AccompanyReadContentBean readContent = new AccompanyReadContentBean();
        readContent.answerBeginTime = book.answerBeginTime;
        readContent.answerEndTime = book.answerEndTime;
        readContent.beginTime = getStartTimeStamp();
        readContent.bookId = book.bookId;
        readContent.id = "";
        readContent.level = 3;
        readContent.orgIds = new ArrayList<>();
        readContent.pushRate = book.pushRate;
        readContent.pushTime = book.pushTime;
        readContent.pushType = book.pushType;
        readContent.userId = UserConfig.getCurrentUser().userId;
        readContent.status = 0;
        readContent.stopStatus = 1;
        readContent.currentCheckPoints = 0;
        readContent.coverUrl = book.coverUrl;
        readContent.bookName = book.bookName;
        readContent.author = book.author;
        readContent.contentAbstract = book.contentAbstract;
        readContent.sumContentsNum = book.contentsNum;
        return readContent;
    }

    private static long getStartTimeStamp() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // Moves to 00:00:00 of the next day. set() leaves MILLISECOND as it was, and the lenient
        // Calendar rolls the 31st plus one into the 1st of the next month.
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE) + 1, 0, 0, 0);
        // Dividing by 1000 and multiplying back drops those leftover milliseconds, so 00:00:00.123
        // becomes exactly 00:00:00.000.
        return (int) (calendar.getTimeInMillis() / 1000) * 1000L;
    }

}
