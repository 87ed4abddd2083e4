/*
 * Sets AccompanyReadModel's manager from a DataManager Provider: injectMembers takes one instance
 * from the provider on each call and passes it to injectManager, which writes the field directly.
 */
package com.lornebex.qinghu.teacher.model.activity;

import com.lornebex.qinghu.teacher.net.DataManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AccompanyReadModel_MembersInjector implements MembersInjector<AccompanyReadModel> {
  private final Provider<DataManager> managerProvider;

  public AccompanyReadModel_MembersInjector(Provider<DataManager> managerProvider) {
    this.managerProvider = managerProvider;
  }

  public static MembersInjector<AccompanyReadModel> create(Provider<DataManager> managerProvider) {
    return new AccompanyReadModel_MembersInjector(managerProvider);
  }

  @Override
  public void injectMembers(AccompanyReadModel instance) {
    injectManager(instance, managerProvider.get());
  }

  /**
   * Direct assignment works because manager is protected and this class shares its package.
   */
  public static void injectManager(AccompanyReadModel instance, DataManager manager) {
    instance.manager = manager;
  }
}
