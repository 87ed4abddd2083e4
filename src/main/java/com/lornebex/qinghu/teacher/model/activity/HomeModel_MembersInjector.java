/*
 * Puts a DataManager taken from a Provider into the manager field of a HomeModel that already
 * exists; injectMembers delegates to the static injectManager, which can also be called with a
 * ready value.
 */
package com.lornebex.qinghu.teacher.model.activity;

import com.lornebex.qinghu.teacher.net.DataManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the manager field on a HomeModel that already exists.
 */
public final class HomeModel_MembersInjector implements MembersInjector<HomeModel> {
  private final Provider<DataManager> managerProvider;

  public HomeModel_MembersInjector(Provider<DataManager> managerProvider) {
    this.managerProvider = managerProvider;
  }

  public static MembersInjector<HomeModel> create(Provider<DataManager> managerProvider) {
    return new HomeModel_MembersInjector(managerProvider);
  }

  @Override
  public void injectMembers(HomeModel instance) {
    // Each call takes a value from the provider.
    injectManager(instance, managerProvider.get());
  }

  public static void injectManager(HomeModel instance, DataManager manager) {
    instance.manager = manager;
  }
}
