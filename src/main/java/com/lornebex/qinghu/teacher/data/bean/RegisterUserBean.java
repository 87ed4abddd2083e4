package com.lornebex.qinghu.teacher.data.bean;

import com.lornebex.qinghu.teacher.widget.slidebar.PlaceBean;

import java.io.Serializable;

/**
 * What a new teacher fills in over the registration screens (area and school, grade and class,
 * name), passed from screen to screen and sent at the end.
 */
public class RegisterUserBean implements Serializable {
    public PlaceBean province;
    public PlaceBean city;
    public PlaceBean town;
    public SchoolBean school;
    public String gradeName;
    public String className;
    public String userName;
}
