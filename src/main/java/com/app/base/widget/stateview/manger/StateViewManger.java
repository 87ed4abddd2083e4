package com.app.base.widget.stateview.manger;

/**
 * Settings shared by every StateView.
 */
public class StateViewManger {

    /**
     * 0: the error layout has a reload button; any other value: a tap anywhere on it reloads.
     */
    public static final int RELOAD_BUTTON = 0;

    private static final StateViewManger INSTANCE = new StateViewManger();

    private int mReLoadBtnType = RELOAD_BUTTON;

    private StateViewManger() {
    }

    public static StateViewManger instance() {
        return INSTANCE;
    }

    public void setReLoadBtnType(int type) {
        mReLoadBtnType = type;
    }

    public int getReLoadBtnType() {
        return mReLoadBtnType;
    }
}
