/*
 * Dagger members injector for an existing WebModel: it keeps the Provider it was built with and,
 * on each injectMembers call, takes one DataManager and stores it through injectManager.
 */
package com.lornebex.qinghu.teacher.model.activity;

import com.lornebex.qinghu.teacher.net.DataManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the manager field on a WebModel that already exists.
 */
public final class WebModel_MembersInjector implements MembersInjector<WebModel> {
  private final Provider<DataManager> managerProvider;

  public WebModel_MembersInjector(Provider<DataManager> managerProvider) {
    this.managerProvider = managerProvider;
  }

  public static MembersInjector<WebModel> create(Provider<DataManager> managerProvider) {
    return new WebModel_MembersInjector(managerProvider);
  }

  @Override
  public void injectMembers(WebModel instance) {
    injectManager(instance, managerProvider.get());
  }

  /**
   * Can also be called alone with a DataManager already at hand.
   */
  public static void injectManager(WebModel instance, DataManager manager) {
    instance.manager = manager;
  }
}
