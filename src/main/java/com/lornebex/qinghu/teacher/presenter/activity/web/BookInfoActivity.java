package com.lornebex.qinghu.teacher.presenter.activity.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.lornebex.qinghu.teacher.presenter.web.WebUrlManager;

/**
 * A book's detail page (WebUrlManager.getBookDetailUrl), a web screen like EasyWebActivity: the
 * page offers buying the book, putting it on the shelf and reading it.
 */
public class BookInfoActivity extends EasyWebActivity {

    /**
     * From the search screen; key tells which search the book was found in.
     */
    public static void goBookInfo(Activity activity, String key, String bookInfoId) {
        activity.startActivity(intent(activity, bookInfoId));
    }

    public static void goBookInfo(FragmentActivity activity, String bookInfoId) {
        activity.startActivity(intent(activity, bookInfoId));
    }

    /**
     * For a result: the screen answers resultCode when it closes.
     */
    public static void goBookInfo(FragmentActivity activity, String bookId, int requestCode, int resultCode) {
        Intent intent = intent(activity, bookId);
        intent.putExtra("resultCode", resultCode);
        activity.startActivityForResult(intent, requestCode);
    }

    private static Intent intent(Context context, String bookId) {
        Intent intent = new Intent(context, BookInfoActivity.class);
        intent.putExtra("url", WebUrlManager.getBookDetailUrl(bookId));
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().hasExtra("resultCode")) {
            setResult(getIntent().getIntExtra("resultCode", RESULT_OK));
        }
    }
}
