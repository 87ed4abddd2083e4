/*
 * Wraps a list of ComQuNewBean that starts empty rather than null.
 */
package com.lornebex.qinghu.teacher.data.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ComQusNewBean implements Serializable {
    public List<ComQuNewBean> list = new ArrayList<>();
}
