/*
 * Acts as the main tabbed screen, with home, bookshelf, task, community and mine tabs, plus a
 * bookshelf delete bar and an audio-play shortcut. As the presenter, it turns clicks, key presses,
 * intents and EventBus messages into calls on HomeActivityView, and asks HomeModel for the
 * unread-message count. The model sends that count back through onSuccess. inCreate registers
 * EventBus, the audio-status callback and the message listener, and onDestroy removes all three.
 * inCreate also binds the current user to push, opens the home tab and then routes any message
 * carried by the launch intent. onNewIntent lets a running instance switch to the bookshelf or to
 * a tab by position.
 */
package com.lornebex.qinghu.teacher.presenter.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.app.base.manager.ActManager;
import com.app.base.widget.UICToast;
import com.app.recoedlib.MobRecordManager;
import com.lornebex.qinghu.teacher.R;
import com.lornebex.qinghu.teacher.consts.UserConfig;
import com.lornebex.qinghu.teacher.frame.presenter.ActivityPresenter;
import com.lornebex.qinghu.teacher.model.activity.HomeModel;
import com.lornebex.qinghu.teacher.net.MessageRouter;
import com.lornebex.qinghu.teacher.net.response.MessageCountResponse;
import com.lornebex.qinghu.teacher.net.response.MessageListResponse;
import com.lornebex.qinghu.teacher.net.util.GsonUtils;
import com.lornebex.qinghu.teacher.player.audio.AudioPlayStatusCallback;
import com.lornebex.qinghu.teacher.player.audio.AudioService;
import com.lornebex.qinghu.teacher.presenter.activity.homepage.AudioPlayActivity;
import com.lornebex.qinghu.teacher.presenter.activity.mine.MessageCenterActivity;
import com.lornebex.qinghu.teacher.presenter.receiver.message.MessageUtils;
import com.lornebex.qinghu.teacher.util.debug.DebugMode;
import com.lornebex.qinghu.teacher.util.eventbus.EventBusManger;
import com.lornebex.qinghu.teacher.util.eventbus.IEventBusMsg;
import com.lornebex.qinghu.teacher.util.eventbus.MessageEvent;
import com.lornebex.qinghu.teacher.util.push.AliPushCommonCallback;
import com.lornebex.qinghu.teacher.view.activity.HomeActivityView;

import org.geometerplus.android.fbreader.readlog.ReadLogModel;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeActivity extends ActivityPresenter<HomeModel, HomeActivityView> implements AudioPlayStatusCallback {

    /**
     * The to_bookshelf flag is read only in onNewIntent: HomeActivity is singleTask, so the running
     * one gets it.
     */
    public static void openBookShelf(Activity activity) {
        Intent intent = new Intent(activity, HomeActivity.class);
        intent.putExtra("to_bookshelf", true);
        activity.startActivity(intent);
    }

    /**
     * Not calling super means the saved view-hierarchy state is not put back after the activity is
     * recreated.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        //不写这个方法调起会默认显示开始Fragment
    }


    @Override
    public Class<HomeActivityView> getRootViewClass() {
        return HomeActivityView.class;
    }

    @Override
    public Class<HomeModel> getRootModelClass() {
        return HomeModel.class;
    }

    @Override
    public void inCreate(Bundle savedInstanceState) {
        DebugMode.newInstance().debug();
        // This registration is what delivers onMessageEvent. It must stay paired with the
        // unregister in onDestroy, or the bus keeps a reference to a destroyed activity.
        EventBus.getDefault().register(this);
        AudioService.registerPlayStatusCallback(this);
        MessageUtils.registerListener(this, new MessageUtils.MessageEventListener() {
            @Override
            public void onNotifyMessage() {
                // The model fetches the count asynchronously and reports it, or the
                // "Error_GetMessageNum" string, through onSuccess.
                getModelRef().updateMessageNum();
            }
        });
        CloudPushService pushService = PushServiceFactory.getCloudPushService();
        // getCurrentUser() is dereferenced several times here without a null check, so a logged-in
        // user must exist before this activity is created.
        pushService.bindAccount(UserConfig.getCurrentUser().userId, new AliPushCommonCallback("bindAccount"));
        // The device is tagged with "TEACHER" and the user's school ID, so pushes can reach all
        // teachers or one school.
        pushService.bindTag(1,new String[]{"TEACHER", UserConfig.getCurrentUser().schoolId}, "",new AliPushCommonCallback("bindTag"));

        ReadLogModel.initReadLogLimitConfig(UserConfig.getCurrentUser().token, UserConfig.getCurrentUser().userId);
        MobRecordManager.recordByUser(UserConfig.getCurrentUser().userId, "", false);
        // The audio icon and the delete button are bound with the single-time variant. The tabs
        // and the select-all/complete buttons use the plain binding, and every one of these lands
        // in onClick.
        bindSingleTimeClickListener(R.id.iv_audio_play, R.id.ll_bookshelf_delete);
        bindClickListener(R.id.rb_bottom_home_page, R.id.rb_bottom_bookshelf,
                R.id.rb_bottom_task, R.id.rb_bottom_community, R.id.rb_bottom_mine,
                R.id.ll_bookshelf_select_all, R.id.ll_bookshelf_complete);
        // The home tab is shown before transByMessage, so when a message opens another activity,
        // the home tab is the one underneath it.
        getViewRef().switchHomePage();
        transByMessage();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The count is re-requested on every resume, so messages read on another screen are
        // reflected when the user returns.
        getModelRef().updateMessageNum();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        MessageUtils.unRegisterListener(this);
        AudioService.unregisterPlayStatusCallback(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go only to the fragment currently shown. If none is shown, the result is dropped
        // after the activity's own handling.
        Fragment currentFragment = getViewRef().getCurrentFragment();
        if (currentFragment != null) {
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public <T> void onSuccess(T data) {
        // A count response updates the badge. The "Error_GetMessageNum" string clears it by
        // passing null, and any other payload is ignored.
        if (data instanceof MessageCountResponse) {
            MessageCountResponse messageCountResponse = (MessageCountResponse) data;
            getViewRef().setMessageInfo(messageCountResponse);
        } else if (data instanceof String) {
            String errorInfo = (String) data;
            switch (errorInfo) {
                case "Error_GetMessageNum":
                    getViewRef().setMessageInfo(null);
                    break;
            }
        }
    }


    public void notifyAllSelectStatus(boolean status) {
        getViewRef().notifyAllSelectStatus(status);
    }

    /**
     * 显示或隐藏书架删除状态条
     *
     * @param isShow true显示 false隐藏
     */
    public void setBookShelfDelState(boolean isShow) {
        getViewRef().setBookShelfDelState(isShow);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            if (intent.getBooleanExtra("to_bookshelf", false)) {
                getViewRef().switchBookShelf();
                EventBusManger.refreshBookShelfListByNet();
                //清空activity栈 将home页面作为栈低
                ActManager.getInstance().addActivity(this);
                ActManager.getInstance().finishAllOtherActivity();
            } else {
                // With no "show" extra the position defaults to 0, so a plain new intent shows the
                // first tab.
                int position = intent.getIntExtra("show", 0);
                getViewRef().showFragmentByPosition(position);
            }
            // Any new intent resets the delete-bar flag, so a back press afterwards goes to the
            // exit check instead of closing the bar.
            getViewRef().setIsShowingBookShelfDelBar(false);
        }
    }


    /**
     * Holds the time of the last "press again" toast. It starts at 0, so the first back press
     * always shows the toast. For example, after a toast at time t, a press at t+1500 ms exits,
     * because 1500 is not over 2000. A press at t+2500 ms shows the toast again and restarts the
     * window.
     */
    private long exitTime;

    @Override // 监听返回
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Only the first event of a back press is handled and consumed. Auto-repeat events
            // from a held key fall through to super.onKeyDown.
            if (event.getRepeatCount() == 0) {
                if (getViewRef().getIsShowingBookShelfDelBar()) {
                    // While the delete bar is visible, back only restores the normal bookshelf
                    // layout and never counts toward exiting.
                    getViewRef().resetNormalBookShelfLayout();
                } else {
                    exit();
                }
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void exit() {
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            UICToast.instance().showNormalToast("再按一次退出应用");
            exitTime = System.currentTimeMillis();
        } else {
            finish();
            ActivityManager activity_manger = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            // After finishing, the activity asks the system to kill this package's background
            // processes.
            activity_manger.killBackgroundProcesses(this.getPackageName());
        }
    }

    /**
     * The subscriber runs on the main thread because every case calls into the view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent msgEvent) {
        switch (msgEvent.what) {
            // Both event codes reload the community tab; 103 the task tab, 200 the mine tab; any
            // other code is ignored.
            case IEventBusMsg.REFRESH_COMMUNITY_INDEX:
            case IEventBusMsg.REFRESH_COMMUNITY_INDEX_SEARCH:
                getViewRef().reloadCommunityFragment();
                break;
            case IEventBusMsg.RELOAD_TASK:
                getViewRef().reloadTaskFragment();
                break;
            case IEventBusMsg.REFRESH_MINE_INDEX:
                getViewRef().reloadMineFragment();
                break;
        }
    }

    @Override
    public void onPlay(boolean isPlaying) {
        // The floating audio icon is visible only while the audio service reports playback.
        getViewRef().controlAudioPlayIconVisible(isPlaying);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rb_bottom_home_page:
                getViewRef().switchHomePage();
                break;
            case R.id.rb_bottom_bookshelf:
                getViewRef().switchBookShelf();
                break;
            case R.id.rb_bottom_task:
                getViewRef().switchTaskIndex();
                break;
            case R.id.rb_bottom_community:
                getViewRef().switchCommunityIndex();
                break;
            case R.id.rb_bottom_mine:
                getViewRef().switchMineIndex();
                break;
            //音频播放图标点击事件
            case R.id.iv_audio_play:
                AudioPlayActivity.newInstance(this);
                break;
            //底部栏删除
            case R.id.ll_bookshelf_delete:
                getViewRef().bottomTabDel();
                break;
            //底部栏全选
            case R.id.ll_bookshelf_select_all:
                getViewRef().notifyAllSelectStatusByBookShelf();
                break;
            //底部栏完成
            case R.id.ll_bookshelf_complete:
                getViewRef().bottomTabComplete();
                break;
        }
    }

    @Override
    public FragmentActivity bindActivity() {
        return this;
    }


    private void transByMessage() {
        // The "extMap" extra holds a message as JSON. When it parses to a message, a
        // "System_Account" target opens the message center, and any other target is passed to
        // MessageRouter. When it is absent or yields null, nothing else is opened.
        MessageListResponse.DataBean.MessageItemBean messageInfo = GsonUtils.toObject(getIntent().getStringExtra("extMap"), MessageListResponse.DataBean.MessageItemBean.class);
        if (messageInfo != null) {
            if ("System_Account".equals(messageInfo.targetAction)) {
                startActivity(new Intent(this, MessageCenterActivity.class));
            } else {
                new MessageRouter().goActivity(this, messageInfo);
            }
        }
    }
}
