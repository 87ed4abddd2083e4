package com.lornebex.qinghu.teacher.presenter.dialog;

import com.lornebex.qinghu.teacher.widget.slidebar.PlaceDialog;

/**
 * The area picker of the delivery address: province, city and town as the area picker lists them,
 * handed on as one text ("省 市 区").
 */
public class SelectPlaceDialog extends PlaceDialog {

    public interface CallBack {
        void setAddress(String address);
    }

    public void setCallBack(CallBack callBack) {
        setCallBack((province, city, town, placeName) -> callBack.setAddress(placeName));
    }
}
