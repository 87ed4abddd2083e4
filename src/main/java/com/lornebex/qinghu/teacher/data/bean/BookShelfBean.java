/*
 * Stores one bookshelf entry through LitePal, which maps the fields to a local table via
 * LitePalSupport; save and saveOrUpdate only delegate to LitePal.
 * BookStoreBookInfo.transToShelfBean fills a new entry from store data. isAudioBook reads the type
 * field, and toString prints a subset of the fields for logging.
 */
package com.lornebex.qinghu.teacher.data.bean;

import java.io.Serializable;

import org.geometerplus.fbreader.book.BookReadSource;
import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

public class BookShelfBean extends LitePalSupport implements Serializable {

    /**
     * Set to the current user's id when the entry is built by BookStoreBookInfo.transToShelfBean.
     */
    private String createUserId;
    // 创建者id

    private int orderNo;
    // 书架的排序

    private String author;
    private String bookName;
    private String bookUrl;
    private String contentAbstract;
    private String coverUrl;
    private String myBookId;
    /**
     * Starts as an empty string rather than null, matching the default in BookStoreBookInfo.
     */
    private String originBookId = "";
    // long型id转化
    private String publisher;
    private String basicBookId;
    /**
     * isbn, fileName, bigBookId and format are public fields with no accessors, and toString does
     * not print them.
     */
    public String isbn;

    /**
     * Starts at 0, and transToShelfBean also sets it to 0 explicitly.
     */
    private int isSync = 0;
    // 是否有课本数据
    private int type;
    // 类型
    private long usn;
    // usn
    private double price;

    private int status;
    // 1：正常 2：移除
    public String fileName;
    public String bigBookId;
    public String format;
    // 书的格式
    @Column(ignore = true)
    public String bookSource = BookReadSource.EpubText;

    /**
     * Private, with accessors isExistEpub and setExistEpub. transToShelfBean sets it true only
     * when the store's ebookId is non-empty.
     */
    private boolean isExistEpub=false;//用于查询图书状态时判断图书是否存在

    /**
     * This annotation and the one on bookSource tell LitePal not to store the field. Objects
     * loaded from the database therefore hold the initial values: bookSource as
     * BookReadSource.EpubText and this field as null.
     */
    @Column(ignore = true)
    public String companyReadTaskId;//完成度查询书籍需要

    /**
     * Delegates to LitePalSupport.save, which writes the row and returns whether that succeeded.
     */
    @Override
    public boolean save() {
        return super.save();
    }

    /**
     * The strings are LitePal conditions, a where clause followed by its arguments. A row matching
     * them is updated; otherwise a new row is inserted.
     */
    @Override
    public boolean saveOrUpdate(String... strings) {
        return super.saveOrUpdate(strings);
    }

    public String getCreateUserId() {
        return createUserId;
    }

    public void setCreateUserId(String createUserId) {
        this.createUserId = createUserId;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getBookUrl() {
        return bookUrl;
    }

    public void setBookUrl(String bookUrl) {
        this.bookUrl = bookUrl;
    }

    public String getContentAbstract() {
        return contentAbstract;
    }

    public void setContentAbstract(String contentAbstract) {
        this.contentAbstract = contentAbstract;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getMyBookId() {
        return myBookId;
    }

    public void setMyBookId(String myBookId) {
        this.myBookId = myBookId;
    }

    public int getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(int orderNo) {
        this.orderNo = orderNo;
    }

    public String getPublisher() {
        return publisher;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getUsn() {
        return usn;
    }

    public void setUsn(long usn) {
        this.usn = usn;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getBasicBookId() {
        return basicBookId;
    }

    public void setBasicBookId(String basicBookId) {
        this.basicBookId = basicBookId;
    }

    public int getIsSync() {
        return isSync;
    }

    public void setIsSync(int isSync) {
        this.isSync = isSync;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getOriginBookId() {
        return originBookId;
    }

    public void setOriginBookId(String originBookId) {
        this.originBookId = originBookId;
    }

    public boolean isExistEpub() {
        return isExistEpub;
    }

    public void setExistEpub(boolean existEpub) {
        isExistEpub = existEpub;
    }

    /**
     * True only when type equals 6.
     */
    public boolean isAudioBook() {
        return type == 6;
    }

    /**
     * Omits isbn, fileName, bigBookId, format, isSync, price, bookSource, isExistEpub and
     * companyReadTaskId.
     */
    @Override
    public String toString() {
        return "BookShelfBean{" +
                "createUserId='" + createUserId + '\'' +
                ", author='" + author + '\'' +
                ", originBookId='" + originBookId + '\'' +
                ", basicBookId='" + basicBookId + '\'' +
                ", bookName='" + bookName + '\'' +
                ", bookUrl='" + bookUrl + '\'' +
                ", contentAbstract='" + contentAbstract + '\'' +
                ", coverUrl='" + coverUrl + '\'' +
                ", myBookId='" + myBookId + '\'' +
                ", orderNo=" + orderNo +
                ", publisher='" + publisher + '\'' +
                ", type=" + type +
                ", usn=" + usn +
                ", status=" + status +
                '}';
    }
}
