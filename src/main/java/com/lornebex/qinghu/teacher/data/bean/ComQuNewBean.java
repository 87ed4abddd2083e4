/*
 * Pairs a checkpoint id with its question ids, and AccompanyReadContentBean.questions holds a list
 * of these.
 */
package com.lornebex.qinghu.teacher.data.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ComQuNewBean implements Serializable {
    public String checkpointsId;
    public List<String> questionIds = new ArrayList<>();
}
