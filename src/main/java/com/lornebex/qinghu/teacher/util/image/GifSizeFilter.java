package com.lornebex.qinghu.teacher.util.image;

import com.dics.imgselector.matisse.filter.Filter;

/**
 * The picker's limit for GIF pictures: at least minWidth × minHeight px and at most maxSize
 * bytes.
 */
public class GifSizeFilter extends Filter {

    private final int mMinWidth;
    private final int mMinHeight;
    private final int mMaxSize;

    public GifSizeFilter(int minWidth, int minHeight, int maxSizeInBytes) {
        mMinWidth = minWidth;
        mMinHeight = minHeight;
        mMaxSize = maxSizeInBytes;
    }
}
