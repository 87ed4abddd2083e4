package com.lornebex.qinghu.teacher.presenter.activity.search;

import android.net.Uri;

import com.lornebex.qinghu.teacher.consts.APIConfig;
import com.lornebex.qinghu.teacher.consts.UserConfig;
import com.lornebex.qinghu.teacher.presenter.activity.web.SingleWebActivity;

/**
 * Search results of types 2–4, shown by the web page at the extra "path" (a full address, or one
 * under the web base), which gets the keyword ("search"), "type" and "from" and the user's token.
 */
public class SearchResultByWebActivity extends SingleWebActivity {

    @Override
    protected String getUrl() {
        String path = getIntent().getStringExtra("path");
        if (!path.startsWith("http")) {
            path = APIConfig.WEB_BASE_URL + path;
        }
        return path + (path.contains("?") ? "&" : "?")
                + "search=" + Uri.encode(getIntent().getStringExtra("search"))
                + "&type=" + getIntent().getIntExtra("type", 0)
                + "&from=" + getIntent().getStringExtra("from")
                + "&Authorization=" + UserConfig.getCurrentUser().token;
    }
}
