package com.lornebex.qinghu.teacher.model.activity;

import com.lornebex.qinghu.teacher.frame.model.BaseModel;

/**
 * The protocol notice makes no server call.
 */
public class ProtocolNoticeModel extends BaseModel {
}
