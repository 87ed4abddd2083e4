package com.lornebex.qinghu.teacher.presenter.web.method;

/**
 * Page calls that change the hosting screen or the app's state.
 */
public interface IJsMethodByView {

    void updateTitle(String resultStr);

    void exitLogin();

    void reLogin();

    void refreshTaskIndex();

    void refreshMineIndex();

    void refreshBookShelfIndex();

    void refreshWebLayout();
}
