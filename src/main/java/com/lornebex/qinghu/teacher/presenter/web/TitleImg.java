/*
 * Resolves the icon for a web page title button: getImageResId turns a string key such as SEARCH
 * or RETURN into an Android drawable resource id, and the string constants name the keys that
 * lookup accepts.
 */
package com.lornebex.qinghu.teacher.presenter.web;

import com.lornebex.qinghu.teacher.R;

/**
 * Holds only static constants and one static method, with no instance state.
 */
public class TitleImg {
    public static final String SEARCH = "search";
    public static final String MEMBER = "member_icon";
    public static final String NAV_TASK = "task_nav";
    public static final String NAV_TOPIC = "topic_nav";
    public static final String RETURN = "return";
    public static final String STU_RETURN = "stu_return";

    public static final String REWARD = "tea_reward";
    public static final String SHARE = "tea_share";

    private static final String STU_PREFIX = "stu_";
    private static final String TEA_PREFIX = "tea_";

    /**
     * Maps a title key to a drawable id in two steps: key to an index, then index to a drawable.
     * Unlisted keys, including REWARD and SHARE, and a title without the key (null) return -1.
     */
    public static int getImageResId(String key) {
        int keyValue = -1;
        // A switch on a null String throws NullPointerException, so null is mapped to the empty
        // string, which matches no case and leaves keyValue at -1.
        switch (key == null ? "" : key) {
            case SEARCH:
                keyValue = 0;
                break;
            case NAV_TASK:
                keyValue = 1;
                break;
            case NAV_TOPIC:
                keyValue = 2;
                break;
            case RETURN:
                keyValue = 3;
                break;
            case STU_RETURN:
                keyValue = 4;
                break;
            case MEMBER:
                keyValue = 5;
                break;
        }
        int imgResId = -1;
        switch (keyValue) {
            case 0:
                imgResId = R.drawable.ic_title_search;
                break;
            // Both navigation keys share one icon; for example NAV_TASK ("task_nav") gives index 1
            // and then ic_title_navigation.
            case 1:
            case 2:
                imgResId = R.drawable.ic_title_navigation;
                break;
            // RETURN and STU_RETURN likewise share the white back arrow.
            case 3:
            case 4:
                imgResId = R.drawable.ic_back_white;
                break;
            case 5:
                imgResId = R.drawable.member_icon;
                break;
        }
        return imgResId;
    }


}
