/*
 * Turns each IJsMethodByTrans callback into navigation from the hosting FragmentActivity: every
 * method logs its arguments under the web_test tag, then builds an explicit Intent with keyed
 * extras or calls a screen's static launcher. Launches that expect a reply use
 * startActivityForResult with EasyWebActivity.REQUEST_CODE, so the host's onActivityResult gets
 * that single code whichever screen returned. skip and transToProfileActivity also finish the host
 * after launching, while finish and back do nothing but close it.
 */
package com.lornebex.qinghu.teacher.presenter.web.method;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.app.base.tool.log.DLog;
import com.app.recoedlib.MobRecord;
import com.just.agentweb.AgentWeb;
import com.lornebex.qinghu.teacher.presenter.activity.HomeActivity;
import com.lornebex.qinghu.teacher.presenter.activity.community.CommunityTopicActivity;
import com.lornebex.qinghu.teacher.presenter.activity.community.TopicTalkActivity;
import com.lornebex.qinghu.teacher.presenter.activity.homepage.AudioPlayActivity;
import com.lornebex.qinghu.teacher.presenter.activity.mine.FeedBackActivity;
import com.lornebex.qinghu.teacher.presenter.activity.mine.MessageCenterActivity;
import com.lornebex.qinghu.teacher.presenter.activity.mine.OrderListActivity;
import com.lornebex.qinghu.teacher.presenter.activity.mine.ProfileActivity;
import com.lornebex.qinghu.teacher.presenter.activity.search.SearchActivity;
import com.lornebex.qinghu.teacher.presenter.activity.task.TaskAnswerDetailActivity;
import com.lornebex.qinghu.teacher.presenter.activity.task.TaskReviewActivity;
import com.lornebex.qinghu.teacher.presenter.activity.web.BookInfoActivity;
import com.lornebex.qinghu.teacher.presenter.activity.web.EasyWebActivity;

public final class JsMethodByTrans implements IJsMethodByTrans {
    /**
     * Host supplied once by the constructor; every launch starts from it, and skip,
     * transToProfileActivity, finish and back close it.
     */
    private FragmentActivity mActivity;
    private AgentWeb mAgentWeb;


    public JsMethodByTrans(FragmentActivity activity, AgentWeb web) {
        this.mActivity = activity;
        this.mAgentWeb = web;
    }

    @Override
    public void search(int index, String path) {
        DLog.e("web_test", "[search] type=" + index + ",path=" + path);
        Intent intent = new Intent(mActivity, SearchActivity.class);
        // SearchActivity receives the index under the key type and the path under the key path.
        intent.putExtra("type", index);
        intent.putExtra("path", path);
        mActivity.startActivity(intent);
    }

    @Override
    public void skip() {
        DLog.e("web_test", "[skip]");
        Intent intent = new Intent(mActivity, HomeActivity.class);
        intent.putExtra("show", 0);
        mActivity.startActivity(intent);
        // Finishing the host after the launch means the back button cannot return to this page;
        // HomeActivity gets show set to 0.
        mActivity.finish();
    }

    @Override
    public void transToFeedBackActitity() {
        DLog.e("web_test", "[transToFeedBackActitity]");
        Intent intent = new Intent(mActivity, FeedBackActivity.class);
        // The result returns to the host with EasyWebActivity.REQUEST_CODE, the same code used by
        // every other for-result launch in this class.
        mActivity.startActivityForResult(intent, EasyWebActivity.REQUEST_CODE);
    }

    @Override
    public void transToProfileActivity() {
        DLog.e("web_test", "[transToProfileActivity]");
        Intent intent = new Intent(mActivity, ProfileActivity.class);
        // The from extra is fixed to first_login, and the host is finished afterwards so the
        // profile screen replaces it on the back stack.
        intent.putExtra("from", "first_login");
        mActivity.startActivity(intent);
        mActivity.finish();
    }

    @Override
    public void transToCommunityTopicActivity(String classOrSubjectId, boolean isClass) {
        DLog.e("web_test", "[transToCommunityTopicActivity] communityId=" + classOrSubjectId + ",isShowIcon=" + isClass);
        MobRecord.getInstance().onEvent("1040");
        Intent intent = new Intent(mActivity, CommunityTopicActivity.class);
        // Extra keys differ from the parameter names: the id travels as communityId and isClass as
        // isShowIcon.
        intent.putExtra("communityId", classOrSubjectId);
        intent.putExtra("isShowIcon", isClass);
        mActivity.startActivityForResult(intent, EasyWebActivity.REQUEST_CODE);
    }

    @Override
    public void transToCommunityTopicActivity(String classOrSubjectId, boolean isClass, int isTop) {
        DLog.e("web_test", "[transToCommunityTopicActivity] communityId=" + classOrSubjectId + ",isShowIcon=" + isClass + ",type=" + isTop);
        MobRecord.getInstance().onEvent("1040");
        Intent intent = new Intent(mActivity, CommunityTopicActivity.class);
        intent.putExtra("communityId", classOrSubjectId);
        intent.putExtra("isShowIcon", isClass);
        // This overload matches the two-argument version except for the added type extra, which
        // carries isTop.
        intent.putExtra("type", isTop);
        mActivity.startActivityForResult(intent, EasyWebActivity.REQUEST_CODE);
    }

    @Override
    public void transToTopicTalkActivity(String beCommentedId) {
        DLog.e("web_test", "[transToTopicTalkActivity] beCommentedId=" + beCommentedId);
        Intent intent = new Intent(mActivity, TopicTalkActivity.class);
        intent.putExtra("beCommentedId", beCommentedId);
        mActivity.startActivityForResult(intent, EasyWebActivity.REQUEST_CODE);
    }

    @Override
    public void transToTopicTalkActivity(String beCommentedId, int index) {
        DLog.e("web_test", "[transToTopicTalkActivity] beCommentedId=" + beCommentedId + ",type=" + index);
        Intent intent = new Intent(mActivity, TopicTalkActivity.class);
        intent.putExtra("beCommentedId", beCommentedId);
        // Same as the one-argument overload plus a type extra holding index.
        intent.putExtra("type", index);
        mActivity.startActivityForResult(intent, EasyWebActivity.REQUEST_CODE);
    }

    @Override
    public void toBookDetialInfo(String bookInfoId) {
        DLog.e("web_test", "[toBookDetialInfo] bookId=" + bookInfoId);
        // Navigation is delegated to BookInfoActivity's static helper, which receives the host and
        // the id.
        BookInfoActivity.goBookInfo(mActivity, bookInfoId);
    }

    @Override
    public void toOrderListActivity() {
        DLog.e("web_test", "[toOrderListActivity]");
        OrderListActivity.newInstance(mActivity);
    }

    @Override
    public void loadInActivity(String path) {
        DLog.e("web_test", "[loadInActivity] path=" + path);
        Intent intent = new Intent(mActivity, EasyWebActivity.class);
        intent.putExtra("url", path);
        // Opens the path in a new EasyWebActivity under the url key and waits for its result with
        // the shared request code.
        mActivity.startActivityForResult(intent, EasyWebActivity.REQUEST_CODE);
    }

    @Override
    public void loadInActivityNew(String path) {
        DLog.e("web_test", "[loadInActivityNew] path=" + path);
        Intent intent = new Intent(mActivity, EasyWebActivity.class);
        // Unlike loadInActivity this sets type to 1 and uses plain startActivity, so no result
        // comes back to the host.
        intent.putExtra("type", 1);
        intent.putExtra("url", path);
        mActivity.startActivity(intent);
    }

    @Override
    public void finish() {
        DLog.e("web_test", "[finish]");
        // finish and back behave identically: both close only the host activity.
        mActivity.finish();
    }

    @Override
    public void back() {
        DLog.e("web_test", "[back]");
        mActivity.finish();
    }

    @Override
    public void transToMessageCenterActivity() {
        DLog.e("web_test", "[transToMessageCenterActivity]");
        Intent intent = new Intent(mActivity, MessageCenterActivity.class);
        mActivity.startActivity(intent);
    }

    @Override
    public void transAnswerDetailActivity(String bookInfoId, String searType, String studentId) {
        DLog.e("web_test", "[transAnswerDetailActivity] bookInfoId=" + bookInfoId + ",searchType=" + searType + ",studentId=" + studentId);
        Intent intent = new Intent(mActivity, TaskAnswerDetailActivity.class);
        intent.putExtra("bookInfoId", bookInfoId);
        // searType is stored under the key searchType.
        intent.putExtra("searchType", searType);
        intent.putExtra("studentId", studentId);
        mActivity.startActivity(intent);
    }

    @Override
    public void toAudioBookInfo(String audioBookId) {
        DLog.e("web_test", "[toAudioBookInfo] audioBookId=" + audioBookId);
        AudioPlayActivity.newInstance(mActivity, audioBookId);

    }

    @Override
    public void transToTaskCommentActivity(String comment, String fraction, String homeworkId, boolean isEdit) {
        DLog.e("web_test", "[transToTaskCommentActivity] comment=" + comment + ",grade=" + fraction + ",id=" + homeworkId + ",isEdit=" + isEdit);
        Intent intent = new Intent(mActivity, TaskReviewActivity.class);
        intent.putExtra("comment", comment);
        // fraction is sent as grade and homeworkId as id; isEdit passes through unchanged.
        intent.putExtra("grade", fraction);
        intent.putExtra("id", homeworkId);
        intent.putExtra("isEdit", isEdit);
        mActivity.startActivityForResult(intent, EasyWebActivity.REQUEST_CODE);
    }
}
