package com.lornebex.qinghu.teacher.net.response;

import com.lornebex.qinghu.teacher.data.bean.AccompanyQuestionBean;

import java.util.List;

/**
 * A student's answers to the questions of one checkpoint: the questions, the share right (scale,
 * e.g. "75%") and the counts of right and wrong answers.
 */
public class ResponseAccompanyUserAnswerInfo extends BaseResponse {
    public Data data;

    public static class Data {
        public List<AccompanyQuestionBean> questionList;
        public String scale;
        public int rightNum;
        public int wrongNum;
    }
}
