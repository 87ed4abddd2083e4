package com.lornebex.qinghu.teacher.util;

/**
 * 权限申请相关
 * 请求requestCode的定义
 */

public interface IEasyPermission {
    /**
     * 基础点code
     */
    int BASE = 200;

    /**
     * 存储权限
     */
    int RP_STORAGE = BASE + 1;

    /**
     * 相机权限
     */
    int RP_CAMERA = BASE + 2;

}
