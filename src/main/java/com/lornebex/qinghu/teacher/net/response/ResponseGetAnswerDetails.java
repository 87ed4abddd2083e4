package com.lornebex.qinghu.teacher.net.response;

import com.lornebex.qinghu.teacher.data.bean.AccompanyQuestionBean;

/**
 * One question with a student's answer.
 */
public class ResponseGetAnswerDetails extends BaseResponse {
    public AccompanyQuestionBean data;
}
