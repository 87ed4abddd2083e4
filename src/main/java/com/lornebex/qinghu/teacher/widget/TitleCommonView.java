/*
 * Builds a title bar from a layout with a left button, a centre title, a tab row and a right
 * button, and redraws it from a Builder's settings. A caller creates a Builder on the view, sets
 * colours, icons, texts, listeners and the tab list, then calls draw(). draw() styles both
 * buttons, then either shows one title or rebuilds the tab row with the first tab checked.
 * Checking a tab restyles the row and reports the tab's list index to OnItemCheckListener.
 * showMenuPopup anchors a menu on the right button, and getTitle reads the centre text.
 */
package com.lornebex.qinghu.teacher.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;

import com.lornebex.qinghu.teacher.R;
import com.lornebex.qinghu.teacher.data.bean.TitleBean;

import java.util.List;

/**
 * Native title bar drawn from a web page's title: a left and a right button (icon and/or text),
 * and in the middle either one title or a row of tabs. The Builder collects the settings and
 * draw() applies them.
 */
public class TitleCommonView extends RelativeLayout {

    /**
     * Told which tab was checked, by its index in the list given to setTitleTabs.
     */
    public interface OnItemCheckListener {
        /**
         * position matches the tab's index in the list, because draw() adds tabs in list order.
         */
        void onItemCheck(int position);
    }

    /**
     * Filled once from the inflated layout in the constructor and reused by every draw().
     */
    private LinearLayout llLeft;
    private ImageView ivLeft;
    private TextView tvLeft;
    private TextView tvCenter;
    private RadioGroup rgTabs;
    private LinearLayout llRight;
    private TextView tvRight;
    private ImageView ivRight;

    public TitleCommonView(Context context) {
        this(context, null);
    }

    /**
     * Inflates layout_title_common into this view itself, so the findViewById calls below find its
     * children. The layout must contain all eight ids.
     */
    public TitleCommonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_title_common, this, true);
        llLeft = findViewById(R.id.ll_title_common_left);
        ivLeft = findViewById(R.id.iv_title_common_left);
        tvLeft = findViewById(R.id.tv_title_common_left);
        tvCenter = findViewById(R.id.tv_title_common_center);
        rgTabs = findViewById(R.id.rg_title_common_tabs);
        llRight = findViewById(R.id.ll_title_common_right);
        tvRight = findViewById(R.id.tv_title_common_right);
        ivRight = findViewById(R.id.iv_title_common_right);
    }

    /**
     * The single title shown in the middle; empty while tabs are shown.
     */
    public String getTitle() {
        // Reads tvCenter, which draw() fills with the first tab's name when there are zero or one
        // tabs. Before any draw() it returns whatever the layout holds.
        return tvCenter.getText().toString();
    }

    /**
     * Shows the menu under the right button and returns it, so the caller can hide items.
     */
    public PopupMenu showMenuPopup(int menuRes, PopupMenu.OnMenuItemClickListener listener) {
        // Anchored to llRight, the whole right button, so the menu opens beneath it. Each call
        // creates and shows a new PopupMenu.
        PopupMenu popupMenu = new PopupMenu(getContext(), llRight);
        popupMenu.inflate(menuRes);
        popupMenu.setOnMenuItemClickListener(listener);
        popupMenu.show();
        return popupMenu;
    }

    /**
     * Can run again on the same view. Each call resets the background, both buttons, the centre
     * title and the tabs from the builder given.
     */
    private void draw(Builder builder) {
        setBackgroundColor(builder.colorBg);
        setButton(llLeft, ivLeft, tvLeft, builder.imgLeftResId, builder.textLeft, builder.colorText, builder.leftClickListener);
        setButton(llRight, ivRight, tvRight, builder.imgRightResId, builder.textRight, builder.colorText, builder.rightClickListener);

        // The old listener is removed first, so neither the rebuild nor the check() further down
        // reports a tab change through a listener from an earlier draw.
        rgTabs.setOnCheckedChangeListener(null);
        rgTabs.removeAllViews();
        List<TitleBean.TITLE> tabs = builder.titleTabs;
        // For example, a list with one entry named "A" shows A as the title, and a null or empty
        // list shows an empty title.
        if (tabs == null || tabs.size() <= 1) {
            // One entry (or none) is a plain title.
            rgTabs.setVisibility(GONE);
            tvCenter.setVisibility(VISIBLE);
            tvCenter.setTextColor(builder.colorText);
            tvCenter.setText(tabs == null || tabs.isEmpty() ? "" : tabs.get(0).name);
            return;
        }
        // Cleared as well as hidden, so getTitle returns an empty string while tabs are shown.
        tvCenter.setVisibility(GONE);
        tvCenter.setText("");
        rgTabs.setVisibility(VISIBLE);
        for (TitleBean.TITLE tab : tabs) {
            RadioButton rb = new RadioButton(getContext());
            // RadioGroup tracks its checked button by id, so each button needs a fresh id for
            // check() and findViewById(checkedId) to work.
            rb.setId(View.generateViewId());
            // Removes the radio circle, so only the text marks the tab.
            rb.setButtonDrawable(null);
            // This padding is in pixels, while setTextSize(16) on the next line is in sp.
            rb.setPadding(24, 0, 24, 0);
            rb.setTextSize(16);
            rb.setText(tab.name);
            // Tabs wrap their text and fill the group's height.
            rgTabs.addView(rb, new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // The first tab starts checked without telling the listener: the caller loads it itself.
        rgTabs.check(rgTabs.getChildAt(0).getId());
        // Styles the tabs now, because the listener is not attached yet and would not do it for
        // the first check.
        markTabs(builder);
        // The lambda keeps builder, so colours and the check listener are read from it at each
        // check, including changes made to the builder after draw().
        rgTabs.setOnCheckedChangeListener((group, checkedId) -> {
            markTabs(builder);
            if (builder.onItemCheckListener != null) {
                // Maps the checked id back to a list index: checking the third tab gives 2.
                builder.onItemCheckListener.onItemCheck(group.indexOfChild(group.findViewById(checkedId)));
            }
        });
    }

    /**
     * The checked tab is bold in colorCheck; the others are plain and dimmed in colorNormal.
     */
    private void markTabs(Builder builder) {
        // Each child is a RadioButton, because draw() adds nothing else to rgTabs.
        for (int i = 0; i < rgTabs.getChildCount(); i++) {
            RadioButton rb = (RadioButton) rgTabs.getChildAt(i);
            rb.setTextColor(rb.isChecked() ? builder.colorCheck : builder.colorNormal);
            rb.setTypeface(null, rb.isChecked() ? Typeface.BOLD : Typeface.NORMAL);
            rb.setAlpha(rb.isChecked() ? 1f : 0.6f);
        }
    }

    /**
     * Used for both sides. imgResId -1 hides the icon, and an empty or null text hides the label.
     * With neither, the whole button becomes INVISIBLE and keeps its space in the bar; otherwise
     * it is VISIBLE.
     */
    private void setButton(View layout, ImageView iv, TextView tv, int imgResId, String text, int color, OnClickListener listener) {
        iv.setVisibility(imgResId == -1 ? GONE : VISIBLE);
        if (imgResId != -1) {
            iv.setImageResource(imgResId);
        }
        tv.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
        // Text and colour are set even when the label is hidden, so a label from a previous draw
        // does not linger.
        tv.setText(text);
        tv.setTextColor(color);
        layout.setVisibility(imgResId == -1 && TextUtils.isEmpty(text) ? INVISIBLE : VISIBLE);
        // The listener is replaced on every draw, even when the new one is null.
        layout.setOnClickListener(listener);
    }

    /**
     * Collects the settings for one TitleCommonView; nothing shows until draw(). Each setter
     * returns the builder for chaining.
     */
    public static class Builder {
        private final TitleCommonView titleCommonView;
        private OnClickListener leftClickListener;
        private OnClickListener rightClickListener;
        private List<TitleBean.TITLE> titleTabs;
        /**
         * Defaults to the colorThemeTxt resource, read in the constructor. Text colour and both
         * tab colours default to white.
         */
        private int colorBg;
        private int colorText = Color.WHITE;
        private int colorCheck = Color.WHITE;
        private int colorNormal = Color.WHITE;
        /**
         * -1 means no icon, which is the value setButton tests for on either side.
         */
        private int imgLeftResId = -1;
        private String textLeft;
        private int imgRightResId = -1;
        private String textRight;
        private OnItemCheckListener onItemCheckListener;

        public Builder(TitleCommonView titleCommonView) {
            this.titleCommonView = titleCommonView;
            colorBg = ContextCompat.getColor(titleCommonView.getContext(), R.color.colorThemeTxt);
        }

        public Builder setLeftClickListener(OnClickListener listener) {
            leftClickListener = listener;
            return this;
        }

        public Builder setRightClickListener(OnClickListener listener) {
            rightClickListener = listener;
            return this;
        }

        /**
         * The list is stored as given, not copied, and is read at draw().
         */
        public Builder setTitleTabs(List<TitleBean.TITLE> titleTabs) {
            this.titleTabs = titleTabs;
            return this;
        }

        public Builder setColorBg(int color) {
            colorBg = color;
            return this;
        }

        public Builder setColorText(int color) {
            colorText = color;
            return this;
        }

        public Builder setColorCheck(int color) {
            colorCheck = color;
            return this;
        }

        public Builder setColorNormal(int color) {
            colorNormal = color;
            return this;
        }

        /**
         * -1 shows no icon.
         */
        public Builder setImgLeftResId(int resId) {
            imgLeftResId = resId;
            return this;
        }

        public Builder setTextLeft(String text) {
            textLeft = text;
            return this;
        }

        /**
         * Same -1 rule as the left icon.
         */
        public Builder setImgRightResId(int resId) {
            imgRightResId = resId;
            return this;
        }

        public Builder setTextRight(String text) {
            textRight = text;
            return this;
        }

        /**
         * Holds one listener; a second call replaces the first.
         */
        public Builder addOnItemCheckListener(OnItemCheckListener listener) {
            onItemCheckListener = listener;
            return this;
        }

        /**
         * Can be called again after changing settings. Each call rebuilds the tabs and checks the
         * first one again.
         */
        public void draw() {
            titleCommonView.draw(this);
        }
    }
}
