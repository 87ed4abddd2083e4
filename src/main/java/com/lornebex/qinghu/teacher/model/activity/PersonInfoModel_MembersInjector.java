/*
 * Dagger members injector that fills the manager field of a PersonInfoModel built elsewhere:
 * create wraps a Provider, and each injectMembers call takes one DataManager from it and hands it
 * to injectManager.
 */
package com.lornebex.qinghu.teacher.model.activity;

import com.lornebex.qinghu.teacher.net.DataManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the manager field on a PersonInfoModel that already exists.
 */
public final class PersonInfoModel_MembersInjector implements MembersInjector<PersonInfoModel> {
  private final Provider<DataManager> managerProvider;

  public PersonInfoModel_MembersInjector(Provider<DataManager> managerProvider) {
    this.managerProvider = managerProvider;
  }

  public static MembersInjector<PersonInfoModel> create(Provider<DataManager> managerProvider) {
    return new PersonInfoModel_MembersInjector(managerProvider);
  }

  @Override
  public void injectMembers(PersonInfoModel instance) {
    injectManager(instance, managerProvider.get());
  }

  /**
   * Assigns the field directly, so any DataManager can be set without the Provider; a null
   * instance throws NullPointerException.
   */
  public static void injectManager(PersonInfoModel instance, DataManager manager) {
    instance.manager = manager;
  }
}
