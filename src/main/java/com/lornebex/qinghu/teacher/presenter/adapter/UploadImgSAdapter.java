/*
 * Shows UploadImgSBean items as square image cells with a delete icon, three to a row. Each holder
 * sizes its image in initView from the screen width, and setData picks the image source from the
 * item and loads it through GlideApp.
 */
package com.lornebex.qinghu.teacher.presenter.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.app.base.tool.UICDisplayTool;
import com.app.base.tool.UICScreenTool;
import com.lornebex.qinghu.teacher.R;
import com.lornebex.qinghu.teacher.data.bean.UploadImgSBean;
import com.lornebex.qinghu.teacher.frame.presenter.AdapterPresenter;
import com.lornebex.qinghu.teacher.frame.view.BaseViewHolder;
import com.lornebex.qinghu.teacher.net.inject.modules.GlideApp;

public class UploadImgSAdapter extends AdapterPresenter<UploadImgSBean>{
    public UploadImgSAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public BaseViewHolder doCreateViewHolder(ViewGroup parent, int viewType) {
        return new ReadThoughtsViewHolder(parent,R.layout.item_upload_imgs,viewType);
    }

    @Override
    public void doBindViewHolder(BaseViewHolder holder, int position) {
        // Binds straight from mData, so position must lie within the list the adapter currently
        // holds.
        holder.setData(mData.get(position));
    }

    class ReadThoughtsViewHolder extends BaseViewHolder<UploadImgSBean>{
        private ImageView iv;
        private ImageView ivDelete;

        public ReadThoughtsViewHolder(ViewGroup parent, int layoutResId, int viewType) {
            super(parent, layoutResId, viewType);
        }

        @Override
        protected void initView() {
            iv = get(R.id.iv);
            ivDelete = get(R.id.iv_del);

            // Side length of each square image is the screen width less 60dp, split three ways. At
            // 1080 px wide and density 3, 60dp is 180 px, giving (1080 - 180) / 3 = 300 px per
            // side.
            int screenWidth = (UICScreenTool.getScreenWidth() - UICDisplayTool.dp2Px(60)) / 3;

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth,screenWidth);
            // A 5dp margin on all four sides keeps neighbouring cells apart.
            int paddin = UICDisplayTool.dp2Px(5);
            params.setMargins(paddin,paddin,paddin,paddin);
            iv.setLayoutParams(params);
        }

        @Override
        public void setData(UploadImgSBean data) {
            // A remote URL takes priority over a local Uri. With neither, both the image and the
            // delete button are hidden; a recycled cell shows them again for an item that has one.
            iv.setVisibility(View.VISIBLE);
            ivDelete.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(data.getImgUrl())){
                GlideApp.with(mContext).load(data.getImgUrl()).into(iv);
                // The delete icon gets its click listener only when there is an image to delete.
                addClickListener(ivDelete);
            } else if (data.getUri()!=null){
                GlideApp.with(mContext).load(data.getUri()).into(iv);
                addClickListener(ivDelete);
            } else {
                iv.setVisibility(View.GONE);
                ivDelete.setVisibility(View.GONE);
            }
        }
    }
}
