/*
 * Holds one answer option of a question. status takes one of the three STATUS constants, whose
 * values match its inline comment.
 */
package com.lornebex.qinghu.teacher.data.bean;

public class AccompanyQuestionOptionBean {
    public static final int STATUS_CORRECT = 0;
    public static final int STATUS_ERROR = 1;
    public static final int STATUS_NORMAL = 2;

    public String optionId;
    public String questionId;
    public String orderNo;
    public String content;
    public int status;//0正确 1错误 2正常

}
