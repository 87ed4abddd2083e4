/*
 * Holds a url, a title and content text for one entry.
 */
package com.lornebex.qinghu.teacher.data.bean;

public class AccompanyReadPlanTopBean {
    public String url;
    public String title;
    public String content;
}
