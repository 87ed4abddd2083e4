/*
 * Lets the user pick an area in three steps (province, then city, then town), each step's list
 * fetched from the server under the area picked before it. `choose` records the pick and calls
 * `loadPlaces` again for the next level. `loadPlaces` reads the fields set so far to label the
 * step, clears the list, drops any request still running, and fills the list from the answer on
 * the main thread. The picks of one opening are reset in `createDialog`, while the cur* fields
 * keep the last finished choice for the getters.
 */
package com.lornebex.qinghu.teacher.widget.slidebar;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lornebex.qinghu.teacher.R;
import com.lornebex.qinghu.teacher.net.inject.modules.NetModule;
import com.lornebex.qinghu.teacher.net.response.ResponseGetAreas;
import com.lornebex.qinghu.teacher.net.util.BaseSubscriber;
import com.lornebex.qinghu.teacher.presenter.dialog.base.BaseDialog;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 选择地区: province, then city, then town, each listed by the server under the one chosen before.
 * Picking a town keeps all three as the current area (it stays across openings) and hands them
 * to the callback.
 */
public class PlaceDialog extends BaseDialog {
    /**
     * Set only when a town is picked, and kept between openings, so the getters return the last
     * finished choice (null until the first).
     */
    private PlaceBean curProvince;
    private PlaceBean curCity;
    private PlaceBean curTown;
    private CallBack mCallBack;

    /**
     * What this opening has picked so far.
     */
    private PlaceBean mProvince;
    /**
     * Both picks being null means the dialog is on provinces; only `mProvince` set means cities;
     * both set means towns.
     */
    private PlaceBean mCity;

    /**
     * Filled in the same order as the adapter's names, so a row's position is also its index here.
     */
    private final List<PlaceBean> mPlaces = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;
    private TextView tvTitle;
    private TextView tvPath;
    private Subscription mSubscription;

    @Override
    public Dialog createDialog() {
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_place, null);
        tvTitle = v.findViewById(R.id.tv_place_title);
        tvPath = v.findViewById(R.id.tv_place_path);
        ListView lvPlace = v.findViewById(R.id.lv_place);
        // The adapter holds only names; the beans stay in `mPlaces`.
        mAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<>());
        lvPlace.setAdapter(mAdapter);
        // The tapped position is looked up in `mPlaces`, which works because `onNext` appends to
        // both lists in the same order.
        lvPlace.setOnItemClickListener((parent, view, position, id) -> choose(mPlaces.get(position)));
        // Each opening starts again at the provinces, whatever was picked last time.
        mProvince = null;
        mCity = null;
        loadPlaces("");
        return getBaseDialog(v);
    }

    /**
     * The level is decided by which picks are still null, so a tap records the next missing level
     * and loads its children.
     */
    private void choose(PlaceBean place) {
        if (mProvince == null) {
            mProvince = place;
            // The pick is stored before `loadPlaces`, because `loadPlaces` reads it to choose the
            // title and path.
            loadPlaces(place.id);
        } else if (mCity == null) {
            mCity = place;
            loadPlaces(place.id);
        } else {
            curProvince = mProvince;
            curCity = mCity;
            curTown = place;
            // Dismissing first also unsubscribes any pending load in `onDismiss` before the
            // callback runs.
            dismiss();
            if (mCallBack != null) {
                // Names are joined with single spaces; for example, names A, B and C give "A B C".
                mCallBack.setPlace(curProvince, curCity, curTown,
                        curProvince.name + " " + curCity.name + " " + curTown.name);
            }
        }
    }

    /**
     * Lists the areas under parentId ("" for the provinces).
     */
    private void loadPlaces(String parentId) {
        // For example, after a province is picked `mCity` is still null, so the title reads 选择城市.
        tvTitle.setText(mProvince == null ? "选择省份" : mCity == null ? "选择城市" : "选择区县");
        tvPath.setText(mProvince == null ? "" : mCity == null ? mProvince.name : mProvince.name + " " + mCity.name);
        // Both lists are emptied together so that positions stay aligned and the old level's rows
        // vanish while the next one loads.
        mPlaces.clear();
        mAdapter.clear();
        // Drops the previous level's request, so a late answer can't append its areas to this
        // level's list.
        if (mSubscription != null) mSubscription.unsubscribe();
        // The request runs on the io scheduler and the answer is handled on the main thread, where
        // the adapter may be changed.
        mSubscription = new NetModule().provideDataManager().getAreas(parentId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ResponseGetAreas>() {
                    @Override
                    public void onNext(ResponseGetAreas response) {
                        // A missing list leaves this step empty rather than failing.
                        if (response.data == null) return;
                        mPlaces.addAll(response.data);
                        for (PlaceBean place : response.data) {
                            mAdapter.add(place.name);
                        }
                    }
                });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Once the dialog is closed, a pending answer is no longer delivered to it.
        if (mSubscription != null) mSubscription.unsubscribe();
    }

    public void setCallBack(CallBack callBack) {
        this.mCallBack = callBack;
    }

    public PlaceBean getCurProvince() {
        return curProvince;
    }

    public PlaceBean getCurCity() {
        return curCity;
    }

    public PlaceBean getCurTown() {
        return curTown;
    }

    public interface CallBack {
        void setPlace(PlaceBean province, PlaceBean city, PlaceBean town, String p_name);
    }
}
