/*
 * Pages a fixed list of ready-made views in a ViewPager. Each page's key object is the View
 * itself, so isViewFromObject is an identity check and destroyItem removes the view held at the
 * same position.
 */
package com.lornebex.qinghu.teacher.presenter.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class ViewVPAdapter extends PagerAdapter {

    private List<View> datas;

    public ViewVPAdapter(List<View> datas) {
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View v = datas.get(position);
        // A view can have only one parent, so adding one that is still attached elsewhere throws.
        container.addView(v);
        return v;

    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView(datas.get(position));
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
