package com.lornebex.qinghu.teacher.widget.slidebar;

import java.io.Serializable;

/**
 * One area (province, city or town) as the server lists it. The id is what the school search and
 * the profile update send; the name is what the screens show.
 */
public class PlaceBean implements Serializable {
    public String id;
    public String name;
}
