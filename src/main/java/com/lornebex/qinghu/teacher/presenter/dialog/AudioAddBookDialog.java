/*
 * Decides whether to offer adding a book to the shelf, at most once per book, user and calendar
 * day. Each offer is remembered in preferences under the key in SAVE, as a JSON list of
 * AddTimeBean entries. show asks canShow, which lazily loads and caches that list, then either
 * builds the prompt and records the offer through save, or calls the listener straight away. save
 * rewrites the stored list and refreshes the cached copy, so later canShow calls see the new time
 * without rereading storage.
 */
package com.lornebex.qinghu.teacher.presenter.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.app.base.tool.UICSpTool;
import com.app.base.view.UICDialog;
import com.lornebex.qinghu.teacher.consts.UserConfig;
import com.lornebex.qinghu.teacher.net.util.GsonUtils;

import java.util.ArrayList;
import java.util.Calendar;

public class AudioAddBookDialog {

    private final String SAVE = "_SAVE_";
    private static UICSpTool sUICSPTool;
    private static volatile AudioAddBookDialog instance;
    private AddTimeSaveBean saveBean;
    private AudioAddBookDialog(){}

    /**
     * Double-checked locking on a volatile field creates the single instance. The preferences tool
     * is captured in the same locked block, so it is set before any instance is returned.
     */
    public static AudioAddBookDialog instance() {
        if (instance == null) {
            synchronized (AudioAddBookDialog.class) {
                if (instance == null) {
                    instance = new AudioAddBookDialog();
                    sUICSPTool = UICSpTool.getInstance();
                }
            }
        }
        return instance;
    }

    public void show(Context context, String bookId, DialogInterface.OnClickListener listener){
        if (canShow(bookId)) {
            new UICDialog.Builder(context)
                    .setClickListener(listener)
                    .setButtons(new String[]{"暂不考虑", "加入书架"})
                    .setMessage("将该书加入书架可以记录你的听书进度哦！")
                    .create();
            save(new AddTimeBean(bookId, 0, System.currentTimeMillis(), UserConfig.getCurrentUser().userId));
        } else {
            // When no prompt is due today, the listener is called at once with a null dialog and
            // button index 0.
            listener.onClick(null, 0);
        }
    }

    private void save(AddTimeBean addTimeBean) {
        AddTimeSaveBean saveBean;
        String json = sUICSPTool.get(SAVE, "");
        if (TextUtils.isEmpty(json)) {
            saveBean = new AddTimeSaveBean();
            saveBean.ats.add(addTimeBean);
        } else {
            saveBean = GsonUtils.toObject(json, AddTimeSaveBean.class);
            ArrayList<AddTimeBean> addTimeBeans = new ArrayList<>();
            for (AddTimeBean addTimeBean1 : saveBean.ats) {
                if (addTimeBean1.equals(addTimeBean)) {
                    addTimeBeans.add(addTimeBean);
                } else {
                    addTimeBeans.add(addTimeBean1);
                }
            }

            // contains goes through Object.equals, so this is an identity check. It finds the
            // entry only when the loop above put this same object in, and otherwise appends it.
            if (!addTimeBeans.contains(addTimeBean)) {
                addTimeBeans.add(addTimeBean);
            }
            saveBean.ats = addTimeBeans;
        }
        this.saveBean = saveBean;
        sUICSPTool.put(SAVE, GsonUtils.toJson(saveBean));
    }

    private boolean canShow(String id) {
        if (saveBean == null) {
            String json = sUICSPTool.get(SAVE, "");
            if (TextUtils.isEmpty(json)) {
                return true;
            }
            saveBean = GsonUtils.toObject(json, AddTimeSaveBean.class);
        }

        for (AddTimeBean addTimeBean : saveBean.ats) {
            if (addTimeBean.id.equals(id) && UserConfig.getCurrentUser().userId.equals(addTimeBean.userId)) {
                // This is midnight at the start of today in the device time zone. An offer stamped
                // at 09:00 today is at or after it and blocks the prompt. One stamped at 23:00
                // yesterday is earlier and lets the prompt show.
                Calendar instance = Calendar.getInstance();
                instance.setTimeInMillis(System.currentTimeMillis());
                instance.set(Calendar.HOUR_OF_DAY, 0);
                instance.set(Calendar.MINUTE, 0);
                instance.set(Calendar.SECOND, 0);
                instance.set(Calendar.MILLISECOND, 0);
                if (addTimeBean.st >= instance.getTimeInMillis()){
                    return false;
                }
                // Only the first entry for this book and user is checked.
                break;
            }
        }
        return true;
    }

    public static class AddTimeBean {

        public String id;
        public int time;
        public long st;
        public String userId;

        public AddTimeBean(String id, int time, long st, String userId) {
            this.id = id;
            this.time = time;
            this.st = st;
            this.userId = userId;
        }

        /**
         * Matches on user and book id only, ignoring time and st. Because it takes an AddTimeBean
         * rather than Object, it is an overload that collection methods do not call.
         */
        public boolean equals(AddTimeBean bean) {
            if (bean == null) {
                return false;
            }
            return userId.equals(bean.userId) && id.equals(bean.id);
        }
    }

    public static class AddTimeSaveBean {
        public ArrayList<AddTimeBean> ats = new ArrayList<>();
    }
}
