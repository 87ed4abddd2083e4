/*
 * Plain data holder for one book: cover address, title, author and summary.
 */
package com.lornebex.qinghu.teacher.data.bean;

public class TestBookBean {
    public String coverUrl;
    public String bookName;
    public String author;
    public String contentAbstract;
}
