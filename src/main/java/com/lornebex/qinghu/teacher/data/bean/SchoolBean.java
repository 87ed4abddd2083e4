package com.lornebex.qinghu.teacher.data.bean;

import java.io.Serializable;

/**
 * A school. A name typed by the teacher has no id.
 */
public class SchoolBean implements Serializable {
    public String id;
    public String name;
}
