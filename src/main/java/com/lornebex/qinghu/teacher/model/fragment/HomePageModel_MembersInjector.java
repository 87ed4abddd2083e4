/*
 * Dagger members injector that sets the manager field on a HomePageModel already built: the
 * Provider passed to create supplies one DataManager per injectMembers call, which injectManager
 * assigns.
 */
package com.lornebex.qinghu.teacher.model.fragment;

import com.lornebex.qinghu.teacher.net.DataManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the manager field on a HomePageModel that already exists.
 */
public final class HomePageModel_MembersInjector implements MembersInjector<HomePageModel> {
  private final Provider<DataManager> managerProvider;

  public HomePageModel_MembersInjector(Provider<DataManager> managerProvider) {
    this.managerProvider = managerProvider;
  }

  public static MembersInjector<HomePageModel> create(Provider<DataManager> managerProvider) {
    return new HomePageModel_MembersInjector(managerProvider);
  }

  @Override
  public void injectMembers(HomePageModel instance) {
    injectManager(instance, managerProvider.get());
  }

  /**
   * Static, so a caller with its own DataManager can set the field without the Provider.
   */
  public static void injectManager(HomePageModel instance, DataManager manager) {
    instance.manager = manager;
  }
}
