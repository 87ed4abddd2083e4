/*
 * Holds one question's accuracy figures: its text, its dimension, a scale string and an option
 * list that starts empty.
 */
package com.lornebex.qinghu.teacher.data.bean;

import java.util.ArrayList;
import java.util.List;

public class AccompanyReadAccuracyRateBean {
    public String questionId;
    public int orderNo;
    public String content;
    public String researchDimension;
    public String scale;
    public List<OptionBean> optionList = new ArrayList<>();
}
