/*
 * Stand-in for the maker's image picker (com.dics.imgselector.matisse), which no registry serves:
 * the file types a picker may offer.
 */
package com.dics.imgselector.matisse;

import java.util.EnumSet;
import java.util.Set;

/**
 * Picture types by MIME type.
 */
public enum MimeType {
    JPEG("image/jpeg"),
    PNG("image/png"),
    GIF("image/gif"),
    BMP("image/bmp"),
    WEBP("image/webp");

    final String mMimeType;

    MimeType(String mimeType) {
        mMimeType = mimeType;
    }

    public static Set<MimeType> ofImage() {
        return EnumSet.allOf(MimeType.class);
    }
}
