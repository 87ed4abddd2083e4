/*
 * Holds one checkpoint's answer counts beside an ansPercent float; nothing here computes one from
 * the other.
 */
package com.lornebex.qinghu.teacher.data.bean;

//同伴阅读课目
public class CompanyAnswerAccuracyBean {

    public String checkpointsId;
    public String checkpointsName;
    public int correctAnswerNum;
    public int totalNum;
    public float ansPercent;
    public int orderNo;
}
