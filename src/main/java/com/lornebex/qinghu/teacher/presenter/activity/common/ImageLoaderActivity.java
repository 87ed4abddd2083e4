/*
 * Opens a screen whose title and picture address arrive as intent extras, written by newInstance
 * and read back in onCreate. Glide loads the picture into the image view, putting the default
 * cover in its place when loading fails; the back arrow closes the screen.
 */
package com.lornebex.qinghu.teacher.presenter.activity.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lornebex.qinghu.teacher.R;
import com.lornebex.qinghu.teacher.frame.base.BaseActivity;

/**
 * Shows one picture from an address under a title, as wide as the screen and scrolling when it is
 * long (the accompany-read plan introduction).
 */
public class ImageLoaderActivity extends BaseActivity {

    public static void newInstance(Context context, String title, String imageUrl) {
        Intent intent = new Intent(context, ImageLoaderActivity.class);
        // The keys "title" and "url" must match the ones onCreate reads.
        intent.putExtra("title", title);
        intent.putExtra("url", imageUrl);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_loader);
        TextView tvTitle = get(R.id.tv_title);
        tvTitle.setText(getIntent().getStringExtra("title"));
        ImageView ivImage = get(R.id.iv_image);
        // Glide ties this request to the activity's lifecycle, so it is dropped when the screen
        // goes away.
        Glide.with(this)
                .load(getIntent().getStringExtra("url"))
                .apply(new RequestOptions().error(R.drawable.ic_default_cover))
                .into(ivImage);
        bindSingleClicks(R.id.iv_title_back);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.iv_title_back) {
            finish();
        }
    }
}
