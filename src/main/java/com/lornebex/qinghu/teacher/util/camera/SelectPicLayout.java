/*
 * Inflates a picture source panel whose album and camera rows call the static picker actions in
 * SelectPicUtil. Those actions use the Activity last passed to SelectPicUtil.instance, so instance
 * must have been called before either row is tapped. Both rows go through ViewTool's shared 800 ms
 * click guard.
 */
package com.lornebex.qinghu.teacher.util.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.lornebex.qinghu.teacher.R;

public class SelectPicLayout extends FrameLayout {

    private LinearLayout llAlbum;
    private LinearLayout llCamera;

    public SelectPicLayout(Context context) {
        this(context, null);
    }

    public SelectPicLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectPicLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Clears any existing children first, so the layout holds only the newly inflated panel.
        removeAllViews();
        View view = LayoutInflater.from(context).inflate(R.layout.layout_select_pictures, null);
        addView(view);

        llAlbum = view.findViewById(R.id.ll_album);
        llCamera = view.findViewById(R.id.ll_camera);

        ViewTool.setLimitClickView(llAlbum, () -> SelectPicUtil.toAlbum());
        ViewTool.setLimitClickView(llCamera, () -> SelectPicUtil.toCamera());
    }

}
