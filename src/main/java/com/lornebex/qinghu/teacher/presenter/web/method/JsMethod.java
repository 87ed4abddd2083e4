/*
 * Both constructors build a JsMethodByTrans for the calls that open screens and a JsMethodByView,
 * wrapped in a WebBaseContext, for the calls that change the host or app state. Each annotated
 * method only forwards to one of the two, so behaviour lives there.
 */
package com.lornebex.qinghu.teacher.presenter.web.method;

import android.webkit.JavascriptInterface;

import androidx.fragment.app.FragmentActivity;

import com.just.agentweb.AgentWeb;
import com.lornebex.qinghu.teacher.presenter.activity.base.BaseAgentWebActivity;
import com.lornebex.qinghu.teacher.presenter.fragment.BaseAgentWebFragment;

import java.lang.ref.WeakReference;

/**
 * The object a web page sees: every method of JsMethodByTrans and JsMethodByView, callable from
 * JavaScript. The page calls it on a background thread.
 */
public class JsMethod implements IJsMethod {

    /**
     * Holds the hosting activity without keeping it alive after the screen is gone.
     */
    protected WeakReference<FragmentActivity> weakReference;
    private final IJsMethodByTrans mByTrans;
    private final IJsMethodByView mByView;

    public JsMethod(BaseAgentWebActivity activity, AgentWeb agentWeb) {
        this.weakReference = new WeakReference<>(activity);
        this.mByTrans = new JsMethodByTrans(activity, agentWeb);
        this.mByView = new JsMethodByView(new WebBaseContext(activity), agentWeb);
    }

    /**
     * The fragment must be attached when this runs, since getActivity() supplies both the
     * reference and the JsMethodByTrans host.
     */
    public JsMethod(BaseAgentWebFragment fragment, AgentWeb agentWeb) {
        this.weakReference = new WeakReference<>(fragment.getActivity());
        this.mByTrans = new JsMethodByTrans(fragment.getActivity(), agentWeb);
        // The view-side calls get the fragment itself rather than its activity, so they can act on
        // the fragment's own web layout.
        this.mByView = new JsMethodByView(new WebBaseContext(fragment), agentWeb);
    }

    /**
     * Only methods with this annotation are visible to the page's JavaScript, so a new bridge
     * method needs it as well as an entry in IJsMethodByTrans or IJsMethodByView.
     */
    @JavascriptInterface
    @Override
    public void search(int index, String path) {
        mByTrans.search(index, path);
    }

    @JavascriptInterface
    @Override
    public void skip() {
        mByTrans.skip();
    }

    @JavascriptInterface
    @Override
    public void transToFeedBackActitity() {
        mByTrans.transToFeedBackActitity();
    }

    @JavascriptInterface
    @Override
    public void transToProfileActivity() {
        mByTrans.transToProfileActivity();
    }

    @JavascriptInterface
    @Override
    public void transToCommunityTopicActivity(String classOrSubjectId, boolean isClass) {
        mByTrans.transToCommunityTopicActivity(classOrSubjectId, isClass);
    }

    /**
     * The page reaches both overloads under one JavaScript name; the number of arguments it passes
     * decides which one runs.
     */
    @JavascriptInterface
    @Override
    public void transToCommunityTopicActivity(String classOrSubjectId, boolean isClass, int isTop) {
        mByTrans.transToCommunityTopicActivity(classOrSubjectId, isClass, isTop);
    }

    @JavascriptInterface
    @Override
    public void transToTopicTalkActivity(String beCommentedId) {
        mByTrans.transToTopicTalkActivity(beCommentedId);
    }

    @JavascriptInterface
    @Override
    public void transToTopicTalkActivity(String beCommentedId, int index) {
        mByTrans.transToTopicTalkActivity(beCommentedId, index);
    }

    @JavascriptInterface
    @Override
    public void toBookDetialInfo(String bookInfoId) {
        mByTrans.toBookDetialInfo(bookInfoId);
    }

    @JavascriptInterface
    @Override
    public void toOrderListActivity() {
        mByTrans.toOrderListActivity();
    }

    @JavascriptInterface
    @Override
    public void loadInActivity(String path) {
        mByTrans.loadInActivity(path);
    }

    @JavascriptInterface
    @Override
    public void loadInActivityNew(String path) {
        mByTrans.loadInActivityNew(path);
    }

    @JavascriptInterface
    @Override
    public void finish() {
        mByTrans.finish();
    }

    @JavascriptInterface
    @Override
    public void back() {
        mByTrans.back();
    }

    @JavascriptInterface
    @Override
    public void transToMessageCenterActivity() {
        mByTrans.transToMessageCenterActivity();
    }

    @JavascriptInterface
    @Override
    public void transAnswerDetailActivity(String bookInfoId, String searType, String studentId) {
        mByTrans.transAnswerDetailActivity(bookInfoId, searType, studentId);
    }

    @JavascriptInterface
    @Override
    public void toAudioBookInfo(String audioBookId) {
        mByTrans.toAudioBookInfo(audioBookId);
    }

    @JavascriptInterface
    @Override
    public void transToTaskCommentActivity(String comment, String fraction, String homeworkId, boolean isEdit) {
        mByTrans.transToTaskCommentActivity(comment, fraction, homeworkId, isEdit);
    }

    /**
     * From here on each call goes to the view-side handler instead of the navigation one.
     */
    @JavascriptInterface
    @Override
    public void updateTitle(String resultStr) {
        mByView.updateTitle(resultStr);
    }

    @JavascriptInterface
    @Override
    public void exitLogin() {
        mByView.exitLogin();
    }

    @JavascriptInterface
    @Override
    public void reLogin() {
        mByView.reLogin();
    }

    @JavascriptInterface
    @Override
    public void refreshTaskIndex() {
        mByView.refreshTaskIndex();
    }

    @JavascriptInterface
    @Override
    public void refreshMineIndex() {
        mByView.refreshMineIndex();
    }

    @JavascriptInterface
    @Override
    public void refreshBookShelfIndex() {
        mByView.refreshBookShelfIndex();
    }

    @JavascriptInterface
    @Override
    public void refreshWebLayout() {
        mByView.refreshWebLayout();
    }
}
