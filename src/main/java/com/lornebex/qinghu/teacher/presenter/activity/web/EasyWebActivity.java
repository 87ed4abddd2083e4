/*
 * Hosts a web page in an AgentWeb view and lets the page's script drive the native title bar, back
 * handling and the task and topic menus. The start url comes from the "url" extra and is handed to
 * the base class through getUrl, while the "type" extra (default 1) decides what back does. Script
 * calls arrive on AndroidInterface, which sets the refreshByWeb and refreshLastWeb flags or passes
 * a title to commonTitle on the UI thread. Menu actions go to WebModel, whose string results in
 * onSuccess lead to reloads, EventBus posts and closing the screen. Edit screens started with
 * REQUEST_CODE report back through onActivityResult, and load callbacks switch the StateView
 * between its loading, data and error layouts.
 */
package com.lornebex.qinghu.teacher.presenter.activity.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;

import com.app.base.manager.ActManager;
import com.app.base.tool.log.DLog;
import com.app.base.view.UICDialog;
import com.app.base.widget.UICToast;
import com.app.base.widget.stateview.StateView;
import com.app.recoedlib.MobRecord;
import com.just.agentweb.AgentWeb;
import com.lornebex.qinghu.teacher.R;
import com.lornebex.qinghu.teacher.data.bean.CommunityTopicMenuBean;
import com.lornebex.qinghu.teacher.data.bean.TitleBean;
import com.lornebex.qinghu.teacher.frame.util.StatusBarTool;
import com.lornebex.qinghu.teacher.model.activity.WebModel;
import com.lornebex.qinghu.teacher.net.util.GsonUtils;
import com.lornebex.qinghu.teacher.net.util.NetListener;
import com.lornebex.qinghu.teacher.presenter.activity.base.BaseAgentWebActivity;
import com.lornebex.qinghu.teacher.presenter.activity.task.ReleaseChallengeTaskActivity;
import com.lornebex.qinghu.teacher.presenter.activity.task.ReleaseReadTaskActivity;
import com.lornebex.qinghu.teacher.presenter.activity.task.ReleaseReadWriteTaskActivity;
import com.lornebex.qinghu.teacher.presenter.web.TitleImg;
import com.lornebex.qinghu.teacher.presenter.web.method.IJsMethod;
import com.lornebex.qinghu.teacher.presenter.web.method.JsMethod;
import com.lornebex.qinghu.teacher.util.eventbus.IEventBusMsg;
import com.lornebex.qinghu.teacher.util.eventbus.MessageEvent;
import com.lornebex.qinghu.teacher.widget.TitleCommonView;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EasyWebActivity extends BaseAgentWebActivity implements NetListener {

    /**
     * Request code used for the task edit screens and the book info screen started from here;
     * onActivityResult reacts only to results that carry it.
     */
    public  static  final  int  REQUEST_CODE = 201;


    /**
     * When the context is not an Activity, Android needs FLAG_ACTIVITY_NEW_TASK to start an
     * activity, so it is added here together with CLEAR_TOP.
     */
    public static void newInstance(Context context, String url, String navColor) {
        Intent intent = new Intent(context, EasyWebActivity.class);
        if (!(context instanceof Activity))
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("url", url);
        intent.putExtra("navColor", navColor);
        context.startActivity(intent);

    }

    public static void newInstance(Context context, String url) {
        Intent intent = new Intent(context, EasyWebActivity.class);
        if (!(context instanceof Activity))
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("url", url);
        context.startActivity(intent);

    }

    /**
     * Sets the "type" extra that onCreate reads into mType. Unlike the other two overloads it adds
     * no NEW_TASK flag, so the context has to be an Activity.
     */
    public static void newInstance(Context context, String url, int type) {
        Intent intent = new Intent(context, EasyWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("type", type);
        context.startActivity(intent);

    }

    private String originalUrl;


    private TitleCommonView titleCommonView;
    private StateView stateView;

    /**
     * Titles that make back close the screen at once instead of stepping back in the page;
     * isTitleFilters compares them with the current title bar text.
     */
    private final String[] actTitleFilters={"设置"};

    /**
     * Back behaviour: 0 asks the page to run "preview", and 1 steps back in the web history. Any
     * other value does nothing on back unless the title is filtered.
     */
    private int mType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActManager.getInstance().addActivity(this);
        // The url and type are read only here and in onNewIntent; getUrl returns whatever is
        // stored at the time it is asked.
        originalUrl = getIntent().getStringExtra("url");
        mType = getIntent().getIntExtra("type",1);
        Log.e("test", "url::" + originalUrl);
        setContentView(R.layout.activity_web_test);
        EventBus.getDefault().register(this);
        initView();
        // Created after initView. onDestroy unsubscribes it and sets it to null, so menu actions
        // depend on the screen still being alive.
        mWebModel = new WebModel(this);
        refreshByWeb= false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.e("test", "onNewIntent");
        if (intent != null) {
            // Only the stored url changes here; nothing in this method reloads the page.
            originalUrl = intent.getStringExtra("url");
            Log.e("test", "url::" + originalUrl);
        }
        refreshByWeb=false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs the page's initData every time the screen returns to the front. Any exception is
        // printed and swallowed so that resuming still completes.
        try {
            getAgentWeb().getJsAccessEntrace().quickCallJs("initData");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mWebModel.unSubscribe();
        mWebModel = null;
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        titleCommonView =   findViewById(R.id.rl_title);
        titleCommonView.setVisibility(View.GONE);
        stateView = findViewById(R.id.state_view);
        stateView.showLoadingLayout();
        // Retry reloads the current web view, not originalUrl, so the page that failed is the one
        // that is tried again.
        stateView.setRetryListener(() -> {
            getAgentWeb().getWebCreator().getWebView().reload();

        });
    }

    @Override
    protected String getUrl() {
        return originalUrl;
    }

    @Override
    protected ViewGroup getAgentWebParent() {
        return findViewById(R.id.container);
    }

    @Override
    public IJsMethod getAndroidInterface() {
        return new AndroidInterface(this, getAgentWeb());
    }

    /**
     * The back key is always consumed here; backLocalTitle decides whether the page goes back, the
     * script is told, or the screen closes.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            backLocalTitle();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result codes: 101 closes this screen, 102 goes through reloadUrl, 103 reloads with
        // tab=1, and 104 asks the page to run initData again. Any other code is ignored.
        if (requestCode==REQUEST_CODE){
            if (resultCode==101){
                finish();
            }else if (resultCode==102){
                reloadUrl();
            }else if (resultCode==103){
                enableClearHistory();
                reloadUrlByTab(1);
            }else if (resultCode==104){
                //当前webView刷新
                mAgentWeb.getJsAccessEntrace().quickCallJs("initData");
            }
        }
    }

    /**
     * A filtered title finishes at once. Type 0 leaves back handling to the page's preview
     * function. Type 1 steps back in the web history and finishes only when there is no history
     * left, first setting result 104 if the page asked for it through enableRefreshLastWeb.
     */
    private void backLocalTitle() {
        Log.e("test","mType="+mType);
        if (isTitleFilters()){
            finish();
            return;
        }
        if (mType==0) {
            mAgentWeb.getJsAccessEntrace().quickCallJs("preview");
        }else if (mType == 1) {
            // Posted to the UI thread because this method is also reached from
            // AndroidInterface.back, which the WebView calls on its own bridge thread.
            runOnUiThread(() -> {
                if (!mAgentWeb.back()) {

                    Log.e("test","refreshLastWeb="+refreshLastWeb);
                    if (refreshLastWeb){
                        setResult(104);
                        refreshLastWeb=false;
                    }
                    finish();
                }
            });
        }
    }

    /**
     * Uses exact string equality against each filter entry and returns false when none match,
     * including when the title differs only in spacing.
     */
    private boolean isTitleFilters() {
        for (String content:actTitleFilters){
            if (content.equals(titleCommonView.getTitle())){
                return  true;
            }
        }
        return false;
    }

    /**
     * Task menu, shown from the right title button when right_img is "task_nav".
     */
    private  void  showMenuPopup() {
        titleCommonView.showMenuPopup(R.menu.menu_task_description, item -> {
            switch (item.getItemId()) {
                case R.id.task_share:
                    UICToast.instance().showNormalToast("" + item.getTitle());
                    break;
                case R.id.task_edit:
                     // taskId and ifReaction are taken from the current url. If ifReaction is
                     // present but not numeric, parseInt throws. The values 0, 1 and 2 pick the
                     // read, read-write and challenge edit screens, and any other value does
                     // nothing.
                     if (getIdByUrl("taskId=")!=null&&getIdByUrl("ifReaction=")!=null){
                         int ifReaction=Integer.parseInt(getIdByUrl("ifReaction="));
                         String taskId= getIdByUrl("taskId=");
                         if (ifReaction== 0) {
                             ReleaseReadTaskActivity.newInstanceEdit(this,taskId,REQUEST_CODE);
                         } else if (ifReaction== 1){
                             ReleaseReadWriteTaskActivity.newInstanceEdit(this,taskId,REQUEST_CODE);
                         }else if (ifReaction== 2){
                             ReleaseChallengeTaskActivity.newInstanceEdit(this,taskId,REQUEST_CODE);
                         }
                     }
                    break;
                case R.id.task_delete:
                    // Nothing is deleted until the user confirms: button index 0 ("删除") calls
                    // deletePublishTask. onSuccess then handles "success_delete_publisher_task" by
                    // calling deleteTask.
                    if (getIdByUrl("taskId=") != null) {
                        // 删除提示
                        new UICDialog.Builder(this)
                                .setMessage("该任务会彻底删除，学生的作业也会一起删除，是否删除？")
                                .setButtons(new String[]{"删除", "取消"})
                                .setClickListener((dialog1, which) -> {
                                    if (which == 0) {
                                        // 删除
                                        mWebModel.deletePublishTask(getIdByUrl("taskId="));
                                    }
                                }).create();
                    }
                    break;
            }
            return true;
        });
    }


    /**
     * Topic menu built from the flags the page sent. A null bean shows nothing, and each item
     * stays visible only when its flag in the bean is true.
     */
    private void showTopicMenuPopup(CommunityTopicMenuBean mBean) {
        if (mBean==null) return;
        Log.e("test",""+mBean.toString());
     PopupMenu mPopupMenu=   titleCommonView.showMenuPopup(R.menu.menu_topic_description, item -> {
         switch (item.getItemId()) {
             case R.id.topic_delete:
              // The result comes back to onSuccess. Deleting finishes this screen, while "top" and
              // "fine" reload the page and refresh the community list.
              mWebModel.delCommunityTopic(mBean.getTopicId());
                 break;
             case R.id.topic_good:
                 mWebModel.updateCommunityTopic(mBean.getTopicId(), "fine");
                 break;
             case R.id.topic_top:
                 mWebModel.updateCommunityTopic(mBean.getTopicId(), "top");
               break;
         }
            return true;
        });
        mPopupMenu.getMenu().findItem(R.id.topic_delete).setVisible(mBean.getDelete());
        mPopupMenu.getMenu().findItem(R.id.topic_top).setVisible(mBean.getTop());
        mPopupMenu.getMenu().findItem(R.id.topic_good).setVisible(mBean.getGood());
    }


    class AndroidInterface extends JsMethod {

        public AndroidInterface(BaseAgentWebActivity activity, AgentWeb agent) {
            super(activity, agent);
        }

        @JavascriptInterface
        public void setTitleByValue(String title,String left_img,String left_txt,String right_img,String right_txt) {
            EasyWebActivity.this.runOnUiThread(() -> {
                TitleBean mTitleBean = new TitleBean();
                TitleBean.TITLE mTitle = new TitleBean.TITLE();
                mTitle.name = title;
                List<TitleBean.TITLE> mTitles = new ArrayList<>();
                mTitles.add(mTitle);
                mTitleBean.title = mTitles;
                mTitleBean.left_img = left_img;
                mTitleBean.left_txt = left_txt;
                mTitleBean.right_img = right_img;
                mTitleBean.right_txt = right_txt;

                Log.e("test",""+mTitleBean.toString());
                commonTitle(EasyWebActivity.this, mTitleBean);

            });
        }

        @JavascriptInterface
        @Override
        public void back() {
            Log.e("test","back");
            EasyWebActivity.this.backLocalTitle();
        }

        /**
         * Only the id and the three permission flags go into the bean. The popup is opened on the
         * UI thread because it creates views.
         */
        @JavascriptInterface
        public void setTopicDataBeforeTitle(String topic_id,String topic_name,boolean topic_delete,
                                            boolean topic_top,boolean topic_fine) {
            Log.e("test","setTopicDataBeforeTitle"+topic_id+topic_name+topic_delete+topic_top+topic_fine);
            weakReference.get().runOnUiThread(() -> {
                CommunityTopicMenuBean mBean   =  new CommunityTopicMenuBean(null,topic_id,
                        topic_delete, topic_top, topic_fine);
              showTopicMenuPopup(mBean);
            });
        }




        @JavascriptInterface
        public void enableRefresh() {
           // Makes the next reloadUrl call the page's refreshpage instead of reloading the whole
           // page. The flag is cleared after one use, and also in onCreate and onNewIntent.
           EasyWebActivity.this.refreshByWeb=true;
            Log.e("test","[enableRefresh]");
        }

        /**
         * 网页返回刷新上级网页
         */
        @JavascriptInterface
        public void enableRefreshLastWeb(){
            // Read when back leaves the screen, so the caller receives result 104 and can refresh
            // its own page.
            EasyWebActivity.this.refreshLastWeb=true;
            Log.e("test","[enableRefreshLastWeb]");
        }

        @JavascriptInterface
        public void goBookInfo(String id) {
            BookInfoActivity.goBookInfo(weakReference.get(), id,REQUEST_CODE,104);
        }

        @JavascriptInterface
        public void goWebActivity(String url,String navColor) {
            DLog.e("test",navColor+"[goWebActivity] "+url);
            // Opens the next page in a new EasyWebActivity. When the referenced context is an
            // Activity, no NEW_TASK or CLEAR_TOP flags are added.
            EasyWebActivity.newInstance(weakReference.get(),url,navColor);
        }

    }

    WebModel mWebModel;

    @Override
    public void notifyTitle(String json, Activity act) {
        act.runOnUiThread(() -> {
            TitleBean mTitleBean = null;
            if (!TextUtils.isEmpty(json)) {
                mTitleBean = GsonUtils.toObject(json, TitleBean.class);
                if (mTitleBean != null && mTitleBean.title != null && mTitleBean.title.size() >= 1) {
                    commonTitle(act, mTitleBean);
                } else {
                    noTitle(act);
                }
            } else {
                noTitle(act);
            }

        });
    }

    private void noTitle(Activity act) {
        StatusBarTool.instance().translucentStatusBar(act);
        titleCommonView.setVisibility(View.GONE);
    }

    /**
     * The color defaults to colorThemeTxt. A non-empty navBgColor goes through Color.parseColor,
     * which throws IllegalArgumentException on a string it cannot parse.
     */
    private void commonTitle(Activity act, TitleBean mTitleBean) {
        int color = ContextCompat.getColor(act, R.color.colorThemeTxt);
        if (!TextUtils.isEmpty(mTitleBean.navBgColor)) {
            color = Color.parseColor(mTitleBean.navBgColor);
        }

        // Only the exact string "0" selects a translucent status bar. Any other value, including
        // null, colors the status bar with the chosen color and sets its mode to false.
        if ("0".equals(mTitleBean.fullscreen)) {
            transparentCommonTitle(act, mTitleBean);
        } else {
            StatusBarTool.instance().setStatusBarColor(act, color);
            StatusBarTool.instance().setStatusBarMode(act, false);
        }
        titleCommonView.setVisibility(View.VISIBLE);
        View.OnClickListener listener = v -> {
            // "task_nav" opens the task menu. "member_icon" records event "1055" and then calls
            // the page's submit, and every other icon calls submit directly.
            if ("task_nav".equals(mTitleBean.right_img)) {
                showMenuPopup();
            } else if ("member_icon".equals(mTitleBean.right_img)) {
                MobRecord.getInstance().onEvent("1055");
                mAgentWeb.getJsAccessEntrace().quickCallJs("submit");
            } else {
                mAgentWeb.getJsAccessEntrace().quickCallJs("submit");
            }
        };
        new TitleCommonView.Builder(titleCommonView)
                .setRightClickListener(listener)
                .setLeftClickListener(v -> backLocalTitle())
                .setTitleTabs(mTitleBean.title)
                .setColorBg(color)
                .setImgLeftResId(TitleImg.getImageResId(mTitleBean.left_img))
                .setTextLeft(mTitleBean.left_txt)
                .setImgRightResId(TitleImg.getImageResId(mTitleBean.right_img))
                .setTextRight(mTitleBean.right_txt)
                .addOnItemCheckListener(position -> Log.e("test", "pos=" + position))
                .draw();
    }

    private void transparentCommonTitle(Activity act, TitleBean mTitleBean) {
        StatusBarTool.instance().translucentStatusBar(act);
    }


    /**
     * Delivered on the main thread between register in onCreate and unregister in onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        int what = event.what;
    }
    /**
     * Tells other EventBus subscribers to refresh the community index; it does not change this
     * page.
     */
    private  void refreshCommunity(){
        MessageEvent  mMessageEvent  =  new MessageEvent();
        mMessageEvent.what  =  IEventBusMsg.REFRESH_COMMUNITY_INDEX;
        EventBus.getDefault().post(mMessageEvent);
    }

    /**
     * Shows the success toast, tells subscribers to reload task lists, and then closes this
     * screen.
     */
    private  void  deleteTask(){
        UICToast.instance().showNormalToast("删除成功");
        MessageEvent  mMessageEvent  =  new MessageEvent();
        mMessageEvent.what  =  IEventBusMsg.RELOAD_TASK;
        EventBus.getDefault().post(mMessageEvent);
        finish();
    }

    /**
     * If the page has called enableRefresh, it refreshes itself through refreshpage and the flag
     * is cleared. Otherwise AgentWeb reloads the current url.
     */
    public void reloadUrl(){
        if (refreshByWeb){
            //刷新当前webView
            mAgentWeb.getJsAccessEntrace().quickCallJs("refreshpage");
            refreshByWeb = false;
        }else {
            getAgentWeb().getUrlLoader().reload();
        }
    }



    public void reloadUrlByTab(int tab){
        // One tab parameter, whatever tab the address had.
        String url = getAgentWeb().getWebCreator().getWebView().getUrl().replaceAll("&tab=\\d+", "");
        // Example: "page?a=1&tab=3" first loses "&tab=3" and becomes "page?a=1". Because it
        // already has a "?", "&tab=1" is appended. A url without "?" gets "?tab=1" instead.
        url += (url.contains("?") ? "&" : "?") + "tab=" + tab;
        DLog.e("[reloadUrlByTab] "+url);
        getAgentWeb().getUrlLoader().loadUrl(url);
    }
    /**
     * Set only by the page through enableRefresh, and consumed by reloadUrl.
     */
    private boolean  refreshByWeb;
    private boolean  refreshLastWeb;
    /**
     * Receives WebModel results as plain strings. Strings that match no branch, and results that
     * are not Strings, are ignored.
     */
    @Override
    public void onSuccess(Object data) {
        if (data instanceof  String){
            String content= (String) data;
            if ("community_topic_del_success".equals(content)){
                refreshCommunity();
                // Result 102 is set before finishing, so a caller that handles it like
                // onActivityResult here reloads its own page.
                setResult(102);
                finish();
                //删除社区话题
            }else  if ("community_topic_update_successtop".equals(content)){
                //置顶
                reloadUrl();
                refreshCommunity();
            }else  if ("community_topic_update_successfine".equals(content)){
                //加精
                reloadUrl();
                refreshCommunity();
            }else if ("success_delete_publisher_task".equals(content)){
                deleteTask();
            }
        }
    }

    @Override
    public void onError(Throwable throwable) {
        // A WebModel failure replaces the page with the StateView's exception layout.
        stateView.showLayoutByException(throwable);
    }

    @Override
    public void onWebLoadStart() {
        stateView.showLoadingLayout();
    }

    @Override
    public void onWebLoadEnd() {
        stateView.showDataLayout();
    }

    @Override
    public void onWebLoadError(int errorCode, String description) {
        // Only timeout, connect and host lookup errors count as network failures; they show the
        // error layout through a SocketTimeoutException. Any other error still shows the page
        // layout.
        if (errorCode == WebViewClient.ERROR_TIMEOUT
                || errorCode == WebViewClient.ERROR_CONNECT
                || errorCode == WebViewClient.ERROR_HOST_LOOKUP) {
            stateView.showLayoutByException(new SocketTimeoutException());
        } else {
            stateView.showDataLayout();
        }
    }
}
