/*
 * Holds one home-page entry with an icon resource id, a type and a title. The four constants are
 * the ints 0 to 3.
 */
package com.lornebex.qinghu.teacher.data.bean;

public class HomePageFunctionBean {
    public final static int EVALUATE = 0;
    public final static int ACCOMPANY = 1;
    public final static int READ_ANALYSIS = 2;
    public final static int CLASS_MANAGEMENT = 3;
    public int iconResId;
    public int type;
    public String title;
}
