/*
 * Holds one checkpoint of a peer-reading plan. type is a String, while status, isFinalCheckpoints
 * and orderNo are ints, each coded as its inline comment describes.
 */
package com.lornebex.qinghu.teacher.data.bean;

import java.io.Serializable;

//同伴阅读课目
public class ComPreviewCheckPointBean implements Serializable {

    public String checkpointsId;
    public String companyReadPlanId;
    public String type;
    //类型：1、讲故事、2、写式阅读、3、讲式阅读、4、悟式阅读、5、园式阅读
    public String checkpointsName;
    public String bookId;
    public int status;
    //状态：0、未开启、1、学生通关、2、已测评、3、学生未完成测评、4、已批改、5、学生未批改 6、当前这一关已通关老师再无法操作
    public int isFinalCheckpoints;//是否是最后一关
    public int orderNo;

    public long pushTime;//推送时间
}
