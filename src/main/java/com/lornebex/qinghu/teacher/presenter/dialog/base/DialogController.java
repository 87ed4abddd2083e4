package com.lornebex.qinghu.teacher.presenter.dialog.base;

import android.os.Bundle;
import android.util.Log;

import com.lornebex.qinghu.teacher.frame.model.BaseModel;
import com.lornebex.qinghu.teacher.net.util.NetListener;

/**
 * A BaseDialog with a model, created from getRootModelClass() like a presenter's; its results
 * come back to onSuccess/onError and its requests stop when the dialog is destroyed.
 */
public abstract class DialogController<M extends BaseModel> extends BaseDialog implements NetListener {

    private static final String TAG = "DialogController";

    private M mModel;

    public abstract Class<M> getRootModelClass();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            mModel = getRootModelClass().getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create the model of " + getClass().getName(), e);
        }
        mModel.setNetListener(this);
    }

    public M getModelRef() {
        return mModel;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mModel.unSubscribe();
    }

    @Override
    public <T> void onSuccess(T t) {
    }

    @Override
    public void onError(Throwable throwable) {
        Log.e(TAG, getClass().getSimpleName() + " request failed", throwable);
    }
}
