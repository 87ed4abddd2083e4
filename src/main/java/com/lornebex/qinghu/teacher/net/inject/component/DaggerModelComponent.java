/*
 * Builds the ModelComponent that fills the DataManager field of the models and of MessageFragment.
 * A Builder holds an optional NetModule, falls back to a fresh NetModule when none is given, and
 * hands it to a private ModelComponentImpl; create() is the short form of that path. Each public
 * inject overload forwards to a private helper of its own, which asks the module for a DataManager
 * at that moment. The component keeps no DataManager itself, so whether two injected targets share
 * one instance depends only on what provideDataManager returns.
 */
package com.lornebex.qinghu.teacher.net.inject.component;

import com.lornebex.qinghu.teacher.model.activity.AccompanyReadModel;
import com.lornebex.qinghu.teacher.model.activity.AccompanyReadModel_MembersInjector;
import com.lornebex.qinghu.teacher.model.activity.AudioPlayModel;
import com.lornebex.qinghu.teacher.model.activity.AudioPlayModel_MembersInjector;
import com.lornebex.qinghu.teacher.model.activity.CompanyReadPreviewModel;
import com.lornebex.qinghu.teacher.model.activity.CompanyReadPreviewModel_MembersInjector;
import com.lornebex.qinghu.teacher.model.activity.HomeModel;
import com.lornebex.qinghu.teacher.model.activity.HomeModel_MembersInjector;
import com.lornebex.qinghu.teacher.model.activity.LoginModel;
import com.lornebex.qinghu.teacher.model.activity.LoginModel_MembersInjector;
import com.lornebex.qinghu.teacher.model.activity.OrderModel;
import com.lornebex.qinghu.teacher.model.activity.OrderModel_MembersInjector;
import com.lornebex.qinghu.teacher.model.activity.PersonInfoModel;
import com.lornebex.qinghu.teacher.model.activity.PersonInfoModel_MembersInjector;
import com.lornebex.qinghu.teacher.model.activity.SearchModel;
import com.lornebex.qinghu.teacher.model.activity.SearchModel_MembersInjector;
import com.lornebex.qinghu.teacher.model.activity.WebModel;
import com.lornebex.qinghu.teacher.model.activity.WebModel_MembersInjector;
import com.lornebex.qinghu.teacher.model.fragment.HomePageModel;
import com.lornebex.qinghu.teacher.model.fragment.HomePageModel_MembersInjector;
import com.lornebex.qinghu.teacher.model.fragment.MineModel;
import com.lornebex.qinghu.teacher.model.fragment.MineModel_MembersInjector;
import com.lornebex.qinghu.teacher.presenter.fragment.MessageFragment;
import com.lornebex.qinghu.teacher.presenter.fragment.MessageFragment_MembersInjector;
import com.lornebex.qinghu.teacher.net.inject.modules.NetModule;

import dagger.internal.Preconditions;

/**
 * ModelComponent as Dagger generates it, written by hand (the build runs no Dagger processor).
 * Every inject call asks NetModule for a DataManager and sets it through the target's
 * MembersInjector.
 */
public final class DaggerModelComponent {
  /**
   * Private so that builder() and create() are the only ways to obtain a component.
   */
  private DaggerModelComponent() {
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Same as builder().build() with no module set, so the default NetModule is used.
   */
  public static ModelComponent create() {
    return new Builder().build();
  }

  public static final class Builder {
    /**
     * Stays null until netModule(...) is called; build() checks for that.
     */
    private NetModule netModule;

    private Builder() {
    }

    public Builder netModule(NetModule netModule) {
      // A null module throws a NullPointerException at once instead of silently falling back to
      // the default one in build().
      this.netModule = Preconditions.checkNotNull(netModule);
      return this;
    }

    public ModelComponent build() {
      // Without an explicit module, a new NetModule is made here; it is kept in the builder, so a
      // second build() on the same builder reuses it.
      if (netModule == null) {
        this.netModule = new NetModule();
      }
      // Each build() returns a new component, but components built from one builder share its
      // NetModule instance.
      return new ModelComponentImpl(netModule);
    }
  }

  private static final class ModelComponentImpl implements ModelComponent {
    /**
     * Kept for the component's whole life and read on every inject call.
     */
    private final NetModule netModule;

    private ModelComponentImpl(NetModule netModuleParam) {
      this.netModule = netModuleParam;
    }

    /**
     * Overloads are chosen by the argument's static type at compile time, so a target must be
     * passed as one of these exact classes to receive its DataManager.
     */
    @Override
    public void inject(AccompanyReadModel accompanyReadModel) {
      injectAccompanyReadModel(accompanyReadModel);
    }

    @Override
    public void inject(LoginModel loginModel) {
      injectLoginModel(loginModel);
    }

    @Override
    public void inject(HomeModel homeModel) {
      injectHomeModel(homeModel);
    }

    @Override
    public void inject(OrderModel orderModel) {
      injectOrderModel(orderModel);
    }

    @Override
    public void inject(PersonInfoModel personInfoModel) {
      injectPersonInfoModel(personInfoModel);
    }

    @Override
    public void inject(SearchModel searchModel) {
      injectSearchModel(searchModel);
    }

    @Override
    public void inject(CompanyReadPreviewModel companyReadPreviewModel) {
      injectCompanyReadPreviewModel(companyReadPreviewModel);
    }

    @Override
    public void inject(WebModel webModel) {
      injectWebModel(webModel);
    }

    @Override
    public void inject(HomePageModel homePageModel) {
      injectHomePageModel(homePageModel);
    }

    @Override
    public void inject(MineModel mineModel) {
      injectMineModel(mineModel);
    }

    @Override
    public void inject(MessageFragment messageFragment) {
      injectMessageFragment(messageFragment);
    }

    @Override
    public void inject(AudioPlayModel audioPlayModel) {
      injectAudioPlayModel(audioPlayModel);
    }

    /**
     * Calls provideDataManager once per injection; injecting the same model twice sets its field
     * twice, each time with what the module returns then. The returned instance is not used by
     * inject.
     */
    private AccompanyReadModel injectAccompanyReadModel(AccompanyReadModel instance) {
      AccompanyReadModel_MembersInjector.injectManager(instance, netModule.provideDataManager());
      return instance;
    }

    private LoginModel injectLoginModel(LoginModel instance) {
      LoginModel_MembersInjector.injectManager(instance, netModule.provideDataManager());
      return instance;
    }

    private HomeModel injectHomeModel(HomeModel instance) {
      HomeModel_MembersInjector.injectManager(instance, netModule.provideDataManager());
      return instance;
    }

    private OrderModel injectOrderModel(OrderModel instance) {
      OrderModel_MembersInjector.injectManager(instance, netModule.provideDataManager());
      return instance;
    }

    private PersonInfoModel injectPersonInfoModel(PersonInfoModel instance) {
      PersonInfoModel_MembersInjector.injectManager(instance, netModule.provideDataManager());
      return instance;
    }

    private SearchModel injectSearchModel(SearchModel instance) {
      SearchModel_MembersInjector.injectManager(instance, netModule.provideDataManager());
      return instance;
    }

    private CompanyReadPreviewModel injectCompanyReadPreviewModel(CompanyReadPreviewModel instance) {
      CompanyReadPreviewModel_MembersInjector.injectManager(instance, netModule.provideDataManager());
      return instance;
    }

    private WebModel injectWebModel(WebModel instance) {
      WebModel_MembersInjector.injectManager(instance, netModule.provideDataManager());
      return instance;
    }

    private HomePageModel injectHomePageModel(HomePageModel instance) {
      HomePageModel_MembersInjector.injectManager(instance, netModule.provideDataManager());
      return instance;
    }

    private MineModel injectMineModel(MineModel instance) {
      MineModel_MembersInjector.injectManager(instance, netModule.provideDataManager());
      return instance;
    }

    /**
     * MessageFragment's injector method is injectDataManager rather than the injectManager used by
     * every model helper, so renaming one does not rename the other.
     */
    private MessageFragment injectMessageFragment(MessageFragment instance) {
      MessageFragment_MembersInjector.injectDataManager(instance, netModule.provideDataManager());
      return instance;
    }

    /**
     * The last target follows the same pattern: one provideDataManager call, set through
     * AudioPlayModel's own injector.
     */
    private AudioPlayModel injectAudioPlayModel(AudioPlayModel instance) {
      AudioPlayModel_MembersInjector.injectManager(instance, netModule.provideDataManager());
      return instance;
    }
  }
}
