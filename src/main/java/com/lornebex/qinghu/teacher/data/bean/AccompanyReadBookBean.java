/*
 * Describes a book chosen for peer reading, together with its push and answer-time settings.
 * getStartTime falls back to getStartTimeStamp whenever startTime is not positive.
 */
package com.lornebex.qinghu.teacher.data.bean;

import java.io.Serializable;
import java.util.Calendar;

//同伴阅读选书
public class AccompanyReadBookBean implements Serializable {
    /**
     * Values for pushType, matching the inline comment on that field.
     */
    public static final int ANSWER_TIME_CERTAIN_TIMES = 1;
    public static final int ANSWER_TIME_DAY = 2;


    public String coverUrl;
    public String bookName;
    public String author;
    public String bookId;
    public int contentsNum;
    public String contentAbstract;
    public int beginGrade;
    public int endGrade;


    public int pushType;//1:定时次数，2:每天
    public int pushRate;//推送频率
    public long answerBeginTime;//答题开始时间点
    public long answerEndTime;//答题结束时间点

    public long startTime;
    public long pushTime;//推送时间


    public long getStartTime() {
        if (startTime > 0) {
            return startTime;
        }
        return getStartTimeStamp();
    }

    /**
     * Sets year, month and date to their current values and leaves the time of day untouched, so
     * the result is the current moment in milliseconds.
     */
    public long getStartTimeStamp() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
        return calendar.getTimeInMillis();
    }
}
