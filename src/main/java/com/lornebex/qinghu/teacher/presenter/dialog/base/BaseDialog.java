package com.lornebex.qinghu.teacher.presenter.dialog.base;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Base of the app's centred dialogs. The subclass builds its Dialog in createDialog() from a
 * content view via getBaseDialog(). Shown with the activity's platform fragment manager
 * (getFragmentManager()); dialogs shown with getSupportFragmentManager() extend the androidx
 * DialogFragment instead.
 */
public abstract class BaseDialog extends DialogFragment {

    /**
     * The screen's metrics, set before createDialog() runs.
     */
    protected DisplayMetrics displayMetrics;
    private View mContentView;

    public abstract Dialog createDialog();

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        displayMetrics = getResources().getDisplayMetrics();
        return createDialog();
    }

    /**
     * A title-less dialog with a transparent window showing content, sized by setWindowWidth.
     */
    public Dialog getBaseDialog(View content) {
        mContentView = content;
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(content);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setWindowWidth(dialog);
        return dialog;
    }

    /**
     * Finds a view in the content given to getBaseDialog.
     */
    public View bindView(int id) {
        return mContentView.findViewById(id);
    }

    /**
     * Centres the window, as wide as the screen less windowWidthMargin() on each side.
     */
    public void setWindowWidth(Dialog dialog) {
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = displayMetrics.widthPixels - windowWidthMargin() * 2;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    /**
     * Margin in px on each side of the window: 20dp.
     */
    public int windowWidthMargin() {
        return (int) (20 * displayMetrics.density + 0.5f);
    }

    public void show(FragmentManager manager) {
        show(manager, getClass().getSimpleName());
    }

    public boolean isShowing() {
        return getDialog() != null && getDialog().isShowing();
    }
}
