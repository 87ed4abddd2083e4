/*
 * Holds one day's timestamp and an int word count for that day.
 */
package com.lornebex.qinghu.teacher.data.bean;

//同伴阅读课目
public class CompanyReadWordsBean {

    public long readBookDate;
    public int dayReadWordsByUserNum;
}
