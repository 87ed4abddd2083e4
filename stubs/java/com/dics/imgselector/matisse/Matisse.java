/*
 * Stand-in for the maker's image picker (com.dics.imgselector.matisse), which no registry serves.
 * Plain: the picking is handed to the system's document picker (ACTION_GET_CONTENT); the result
 * (the picked content URIs, in getData() or getClipData()) returns to the activity's
 * onActivityResult with the request code given.
 */
package com.dics.imgselector.matisse;

import android.app.Activity;

import java.util.Set;

/**
 * Starts a pick: Matisse.from(activity).choose(types)…forResult(requestCode).
 */
public class Matisse {

    private final Activity mActivity;

    private Matisse(Activity activity) {
        mActivity = activity;
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity);
    }

    public SelectionCreator choose(Set<MimeType> mimeTypes) {
        return new SelectionCreator(mActivity, mimeTypes);
    }
}
