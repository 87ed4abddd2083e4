package com.lornebex.qinghu.teacher.widget.verifycode;

import com.app.base.widget.UICToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Counts the login tries of each account per kind of condition. A try over the condition's limit
 * shows the condition's toast and is refused.
 */
public class VerifyToastView {
    private static VerifyToastView instance;

    /**
     * Try times by condition class and account.
     */
    private final HashMap<String, List<Long>> tries = new HashMap<>();

    public static synchronized VerifyToastView instance() {
        if (instance == null) {
            instance = new VerifyToastView();
        }
        return instance;
    }

    /**
     * True when the account may try now; the try is then counted.
     */
    public synchronized boolean verify(String account, VerifyToastCondition condition) {
        String key = condition.getClass().getName() + ":" + account;
        List<Long> times = tries.get(key);
        if (times == null) {
            times = new ArrayList<>();
            tries.put(key, times);
        }
        long now = System.currentTimeMillis();
        Iterator<Long> iterator = times.iterator();
        while (iterator.hasNext()) {
            if (now - iterator.next() >= condition.getPeriod()) iterator.remove();
        }
        if (times.size() >= condition.getMaxTimes()) {
            UICToast.instance().showNormalToast(condition.getToast());
            return false;
        }
        times.add(now);
        return true;
    }
}
