/*
 * Holds one store book's status codes and its audio-listen id.
 */
package com.lornebex.qinghu.teacher.data.bean;

public class BookStoreBookStatus {

    public String id;
    public int bookStatus;
    public int bookShelfStatus;
    public String audioListenId;//听书唯一id. 不为空 表示听书：需要返回app启动听书，已购买：已下载：开始听书，未下载：立即获取，再下载, 有听书id，唯一id是自己存上，共用
}
