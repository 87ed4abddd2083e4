package com.app.base.frame.util.viewlistener;

import android.view.View;

/**
 * The same guard as OnSingleClickListener, under the name the login screens use.
 */
public class OneTimeClickListener extends OnSingleClickListener {

    public OneTimeClickListener(View.OnClickListener listener) {
        super(listener);
    }
}
