package com.lornebex.qinghu.teacher.frame.presenter;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.lornebex.qinghu.teacher.frame.listener.SingleTimeClickListener;
import com.lornebex.qinghu.teacher.frame.model.BaseModel;
import com.lornebex.qinghu.teacher.frame.view.BaseView;
import com.lornebex.qinghu.teacher.net.util.NetListener;

/**
 * A fragment that joins a view (layout) and a model (requests), like ActivityPresenter.
 * inViewCreated runs when the layout exists; onFragmentFirstVisible runs once, the first time the
 * fragment is resumed, shown (not hidden) and visible to the user, so the first request of a
 * hidden tab or pager page waits until it is shown.
 */
public abstract class FragmentPresenter<M extends BaseModel, V extends BaseView> extends Fragment
        implements NetListener, View.OnClickListener {

    private static final String TAG = "FragmentPresenter";
    private static final long SINGLE_CLICK_INTERVAL = 1000;

    private V mView;
    private M mModel;
    private boolean mFirstVisibleDone;

    public abstract Class<V> getRootViewClass();

    public abstract Class<M> getRootModelClass();

    public abstract void inViewCreated(View view, Bundle savedInstanceState);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            mModel = getRootModelClass().getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create the model of " + getClass().getName(), e);
        }
        mModel.setNetListener(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        try {
            mView = getRootViewClass().getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create the view of " + getClass().getName(), e);
        }
        mView.create(requireActivity(), container);
        return mView.getContentView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        inViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        checkFirstVisible();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        checkFirstVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        checkFirstVisible();
    }

    private void checkFirstVisible() {
        if (!mFirstVisibleDone && getView() != null && isResumed() && !isHidden() && getUserVisibleHint()) {
            mFirstVisibleDone = true;
            onFragmentFirstVisible();
        }
    }

    /**
     * Runs once, the first time the fragment is seen (lazy loading).
     */
    protected void onFragmentFirstVisible() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mModel.unSubscribe();
        if (mView != null) {
            mView.onPresenterDestroy();
        }
    }

    public V getViewRef() {
        return mView;
    }

    public M getModelRef() {
        return mModel;
    }

    /**
     * Clicks on these views of the layout reach onClick, repeats within a second dropped.
     */
    public void bindSingleTimeClickListener(int... ids) {
        for (int id : ids) {
            mView.getContentView().findViewById(id).setOnClickListener(new SingleTimeClickListener(this, SINGLE_CLICK_INTERVAL));
        }
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * A failed request is logged here; subclasses show it.
     */
    @Override
    public void onError(Throwable throwable) {
        Log.e(TAG, getClass().getSimpleName() + " request failed", throwable);
    }
}
