/*
 * Holds the addresses of the hybrid web pages opened in the app, each fixed at class
 * initialisation by joining APIConfig.WEB_BASE_URL, the version segment and a page path. The
 * protected constants are read by WebUrlManager in the same package, which appends the query
 * string, while the public ones are reachable from any package. Most page constants end in "?", so
 * a caller's first parameter goes straight after it without a separator.
 */
package com.lornebex.qinghu.teacher.presenter.web;

import com.lornebex.qinghu.teacher.consts.APIConfig;

//H5
public class WebUrl {
    /**
     * Version segment placed between the base URL and every page path, so changing it moves all
     * pages at once; Personal_Index, for example, becomes WEB_BASE_URL +
     * "/V1.0/webapp_hybrid/views/personal/tea_index.html?".
     */
    private static final String Version = "/V1.0";

    /**
     * 个人中心
     */
    private static final String Personal = APIConfig.WEB_BASE_URL + "" + Version +
            "/webapp_hybrid/views/personal/";
    /**
     * 教师个人中心
     */
    protected static final String Personal_Index = Personal + "tea_index.html?";
    /**
     * 修改名字
     */
    protected static final String Personal_Name = Personal + "name.html?";
    /**
     * 选择学校
     */
    protected static final String Personal_School = Personal + "school.html?";
    /**
     * 性别
     */
    protected static final String Personal_Gender = Personal + "gender.html?";
    /**
     * 手机号码更换
     */
    protected static final String Personal_Phone_Update = Personal + "upTel.html?";
    /**
     * Phone binding page; its builder puts pre=personal as the first parameter instead of
     * Authorization.
     */
    protected static final String Personal_Phone_Bind = Personal + "bindTel.html?";
    /**
     * 阅读偏好
     */
    protected static final String Personal_ReadPrefer = Personal + "readPreference.html?";
    /**
     * Favourites and settings pages sit in the same personal folder; the settings page file is
     * install.html.
     */
    protected static final String Personal_Collect = Personal + "collect.html?";
    protected static final String Personal_Setting = Personal + "install.html?";


    /**
     * 阅读分析
     */
    private static final String ReadAnalysis = APIConfig.WEB_BASE_URL + "" + Version + "/webapp_hybrid/views/readAnalysis" + "/";
    /**
     * Reading analysis page under its own readAnalysis folder, which ends with "/" so the file
     * name appends directly.
     */
    protected static final String ReadAnalysis_Info = ReadAnalysis + "analysisIndex.html?";

    /**
     * 作业任务
     */
    private static final String Task = APIConfig.WEB_BASE_URL + "" + Version + "/webapp_hybrid/views/assignment/";
    //作业
    protected static final String Task_Index = Task + "tea_index.html?";

    /**
     * Task detail and the two student detail pages all sit under the assignment folder; both
     * student constants point at tea_-prefixed files.
     */
    public static final String tea_taskDetail = Task + "tea_taskDetail.html?";
    /**
     * 学生作业详情
     */
    public static final String stu_homeworkDetail = Task + "tea_stuHomeworkDetail.html?";
    /**
     * 学生阅读详情
     */
    public static final String stu_readerDetail = Task + "tea_stuReaderdetail.html?";

    /**
     * 首次登录页面
     */
    private static final String FirstLogin = APIConfig.WEB_BASE_URL + "" + Version + "/webapp_hybrid/views/";
    /**
     * Both first-login pages sit directly in the views folder, with no subfolder of their own.
     */
    public static final String FirstLogin_Index = FirstLogin + "firstLogin.html?";
    public static final String FirstLogin_IndexC = FirstLogin + "firstLoginC.html?";

    /**
     * 阅读社区
     */
    private static final String Community = APIConfig.WEB_BASE_URL + "" + Version + "/webapp_hybrid/views/community/";
    /**
     * Shared by the plain and the tabbed community builders; the tabbed one adds a status
     * parameter.
     */
    public static final String Community_Index = Community + "index.html?";

    /**
     * webView - 书详情
     */
    public static final String BOOKSTORE_BOOK_DETAIL_URL = APIConfig.WEB_BASE_URL + Version + "/sxAppBookDetail/bookDetail.html";
    /**
     * Unlike most constants here, this one and BOOKSTORE_BOOK_DETAIL_URL end without "?", so their
     * builders begin the query with "?" themselves.
     */
    public static final String BOOKSTORE_BOOK_CHALLENGE_URL = APIConfig.WEB_BASE_URL + Version + "/webapp_hybrid/views/taskChallenges/challengeIndex.html";


    // 主页
    private static final String Homepage = APIConfig.WEB_BASE_URL + "" + Version + "/webapp_hybrid/views/homepage/";

    //每日一读
    public static final String Homepage_Daily_Read = Homepage + "everyDateReading.html?";
    //   优秀作品
    public static final String Homepage_Good_Works = Homepage + "worksOfExcellenceList.html?";
    //   优秀作品详情
    public static final String Homepage_Good_Work_Info = Homepage + "worksOfExcellenceLDetail.html?";
    //   所有教材
    public static final String Homepage_All_Books = Homepage + "allBooks.html?";
    // 书单详情
    public static final String Homepage_Book_Info = Homepage + "bookList_detail.html?";
    // 书单列表
    public static final String Homepage_Book_Lists = Homepage + "bookList_tabulation.html?";
    // 有声书
    public static final String Homepage_Audio_Books = Homepage + "audiobook_list.html?";

    /**
     * Class management page; its builder adds only Authorization and identity=tea.
     */
    public static final String Homepage_Class_Management = Homepage + "classManagement.html?";

    /**
     * 书评列表
     */
    public static final String BookComment = APIConfig.WEB_BASE_URL + Version + "/sxAppBookDetail/bookComment.html?";

    /**
     * 资讯详情
     */

    public static final String InformationDetail = APIConfig.WEB_BASE_URL + Version + "/webapp_hybrid/views/information/informationDetail.html?";


}
