package com.lornebex.qinghu.teacher.data.bean;

/**
 * One option of a question in the accuracy list, with the share of students who chose it.
 */
public class OptionBean {
    public String optionId;
    public String orderNo;
    public String content;
    public String scale;
}
