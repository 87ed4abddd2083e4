/*
 * Holds one book-store book and turns it into a shelf entry through transToShelfBean.
 */
package com.lornebex.qinghu.teacher.data.bean;

import android.text.TextUtils;

import com.lornebex.qinghu.teacher.consts.UserConfig;

import java.io.Serializable;

public class BookStoreBookInfo implements Serializable {

	public String ebookId;
	public int paperIs;
	public String bookName;
	public String size;
	public String ebookUrl;
	public String wordCount;
	public String contentAbstract;
	public String tags;
	public String workAge;
	public String coverUrl;
	public String publisher;
	public int score;
	public String createUserId;
	/// 创建者id
	public String author;// 作者
	public String id;// _id
	public String authorAbstract;// 作者简介
	public String suitFor;
	public double eSalePrice; // 售价
	public double price; // 原价
	public int exist;
	public String originBookId = "";

	/**
	 * Builds a BookShelfBean for UserConfig's current user and returns it without saving it.
	 * ebookUrl becomes bookUrl, and myBookId, orderNo, status and usn stay at their defaults.
	 */
	public BookShelfBean transToShelfBean (String basicBookId) {
		BookShelfBean bookShelfBean = new BookShelfBean();
		bookShelfBean.setCreateUserId (UserConfig.getCurrentUser ().userId);
		bookShelfBean.setBasicBookId (basicBookId);
		bookShelfBean.setOriginBookId (originBookId);
		bookShelfBean.setAuthor (author);
		bookShelfBean.setBookName (bookName);
		bookShelfBean.setBookUrl (ebookUrl);
		bookShelfBean.setCoverUrl (coverUrl);
		bookShelfBean.setContentAbstract (contentAbstract);
		bookShelfBean.setPublisher (publisher);
		bookShelfBean.setIsSync (0);
		// The shelf price takes eSalePrice, not the original price field.
		bookShelfBean.setPrice (eSalePrice);
		// Type is fixed at 3 for every book converted here.
		bookShelfBean.setType (3);
		// TextUtils.isEmpty is true for both null and an empty string, so only a non-empty ebookId
		// marks the epub as existing.
		if(TextUtils.isEmpty (ebookId)){
			bookShelfBean.setExistEpub (false);
		}else{
			bookShelfBean.setExistEpub (true);
		}
		return bookShelfBean;
	}

}
