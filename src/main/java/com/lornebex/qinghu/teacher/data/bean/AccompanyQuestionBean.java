/*
 * Holds one accompany-reading question together with the user's answer. CORRECT and ERROR are the
 * int values that isCorrect is compared against, and optionList starts empty rather than null.
 */
package com.lornebex.qinghu.teacher.data.bean;

import java.util.ArrayList;
import java.util.List;

public class AccompanyQuestionBean {
    public static final int ERROR = 0;
    public static final int CORRECT = 1;
    public int orderNo;
    public String content;
    public String researchDimension;
    public String questionId;
    public String isChoices;
    public String correctAnswer;
    public String userAnswer;
    public int isCorrect;
    public List<AccompanyQuestionOptionBean> optionList = new ArrayList<>();
}
