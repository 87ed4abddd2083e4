/*
 * Holds one user's result on one question: its dimension, a percent value and a correctness flag.
 */
package com.lornebex.qinghu.teacher.data.bean;

public class CompanyReadDirectionBean {
    public String userId;
    public String questionId;
    public String researchDimension;
    public int userAnsPercent;
    public int isCorrect;
}
