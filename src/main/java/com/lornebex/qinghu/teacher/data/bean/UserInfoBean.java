package com.lornebex.qinghu.teacher.data.bean;

import java.io.Serializable;

/**
 * The teacher's current school, grade and class, handed to the screens that change them.
 */
public class UserInfoBean implements Serializable {
    public String schoolName;
    public String gradeName;
    public String className;
}
