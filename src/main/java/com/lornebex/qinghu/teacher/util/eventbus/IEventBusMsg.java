package com.lornebex.qinghu.teacher.util.eventbus;

/**
 * 全局事件 最高级别
 * <p>
 * 存放事件编号规则
 * 编号除以100 为模块基础值
 * 例
 * 200 以内为公共模块 发布任务如何
 * 200 - 300模块事件
 * 300  - 400模块
 * 避免冲突出现莫名情况
 * 区分模块便于后续解耦
 */

public interface IEventBusMsg {

    /** 事件模块基准值 */
    int BASE = 100;

    /** 跳转到手机登录注册界面 */
    int REGISTER_TO_LOGIN_PHONE = BASE + 1;

    /** 跳转到登录界面且重置密码 */
    int RESET_PASSWORD_TO_LOGIN = BASE + 2;

    /** 重新加载发布任务数据 */
    int RELOAD_TASK = BASE + 3;

    /** 刷新社区主页 */
    int REFRESH_COMMUNITY_INDEX = BASE + 4;

    /** 刷新社区搜索页面 */
    int REFRESH_COMMUNITY_INDEX_SEARCH = BASE + 5;

    /** 添加书籍到书店书架*/
    int ADD_TASK_BOOK = BASE + 6;

    /** 发布任务成功之后刷新任务列表 */
    int RELEASE_TASK_SUCCESS = BASE + 7;

    /** 刷新首页书籍（网络） */
    int REFRESH_BOOKSHELF_BOOKS = BASE + 8;


    /** 刷新首页书籍 通用*/
    int REFRESH_BOOKSHELF_BOOKS_COMMON = BASE + 9;

    /** 刷新书籍（本地） */
    int REFRESH_BOOKSHELF_BOOKS_BY_LOCALE = BASE + 10;

    /** 注册成功（点击注册成功完成）回到登陆页*/
    int REGISTER_FINISH = BASE + 11;

    /** 手机登录成功 标记跳转首页不退出 继续刷新作业 */
    int PHONE_LOGIN_SUCCESS = BASE + 12;

    /** 注册完成*/
    int REGISTER_COMPLETE = BASE + 13;


    /** 刷新与我同读 */
    int REFRESH_ACCOMPANY_READ_BOOK = BASE + 14;
    /** 我组织的计划列表 */
    int REFRESH_ACCOMPANY_READ_PLAN_LIST = BASE + 15;
    /** 刷新与我同读题目 */
    int REFRESH_ACCOMPANY_PREVIEW_QUESTIONS = BASE + 16;

    /** 刷新我的 数据 */
    int REFRESH_MINE_INDEX = BASE + 100;
}
