/*
 * Holds a city's id, name and first field. The no-arg constructor sets all three to empty strings,
 * and the other constructor sets first to an empty string.
 */
package com.lornebex.qinghu.teacher.data.bean;

import java.io.Serializable;

public class CityBean implements Serializable {
    public String id;
    public String name;
    public String first;

    public CityBean() {
        this.id = "";
        this.name = "";
        this.first = "";
    }

    public CityBean(String id, String name) {
        this.id = id;
        this.name = name;
        this.first="";
    }
}
