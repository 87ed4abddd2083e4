package com.lornebex.qinghu.teacher.model.activity;

import com.lornebex.qinghu.teacher.frame.model.BaseModel;

/**
 * The splash screen makes no server call.
 */
public class SplashModel extends BaseModel {
}
