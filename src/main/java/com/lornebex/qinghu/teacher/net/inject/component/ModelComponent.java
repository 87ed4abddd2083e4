/*
 * Dagger generates an implementation of this interface. Each inject method fills the annotated
 * fields of the object passed in from NetModule. provideDataManager has no scope, so every
 * injection gets a new DataManager, but all of them share NetModule's single ApiService and
 * OkHttpClient. Call inject before using those fields. Dagger matches the declared parameter type,
 * so a new class that needs the DataManager needs its own method here.
 */
package com.lornebex.qinghu.teacher.net.inject.component;

import com.lornebex.qinghu.teacher.model.activity.AccompanyReadModel;
import com.lornebex.qinghu.teacher.model.activity.AudioPlayModel;
import com.lornebex.qinghu.teacher.model.activity.CompanyReadPreviewModel;
import com.lornebex.qinghu.teacher.model.activity.HomeModel;
import com.lornebex.qinghu.teacher.model.activity.LoginModel;
import com.lornebex.qinghu.teacher.model.activity.OrderModel;
import com.lornebex.qinghu.teacher.model.activity.PersonInfoModel;
import com.lornebex.qinghu.teacher.model.activity.SearchModel;
import com.lornebex.qinghu.teacher.model.activity.WebModel;
import com.lornebex.qinghu.teacher.model.fragment.HomePageModel;
import com.lornebex.qinghu.teacher.model.fragment.MineModel;
import com.lornebex.qinghu.teacher.presenter.fragment.MessageFragment;
import com.lornebex.qinghu.teacher.net.inject.modules.NetModule;

import dagger.Component;

/**
 * Gives the DataManager of NetModule to the models and to MessageFragment.
 */
@Component(modules = NetModule.class)
public interface ModelComponent {
    void inject(AccompanyReadModel accompanyReadModel);

    void inject(LoginModel loginModel);

    void inject(HomeModel homeModel);

    void inject(OrderModel orderModel);

    void inject(PersonInfoModel personInfoModel);

    void inject(SearchModel searchModel);

    void inject(CompanyReadPreviewModel companyReadPreviewModel);

    void inject(WebModel webModel);

    void inject(HomePageModel homePageModel);

    void inject(MineModel mineModel);

    /**
     * The only target outside the model packages.
     */
    void inject(MessageFragment messageFragment);

    void inject(AudioPlayModel audioPlayModel);
}
