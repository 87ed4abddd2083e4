package com.lornebex.qinghu.teacher.presenter.web.method;

/**
 * Everything a web page may call on the app.
 */
public interface IJsMethod extends IJsMethodByTrans, IJsMethodByView {
}
