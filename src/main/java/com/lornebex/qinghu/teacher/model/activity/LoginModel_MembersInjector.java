/*
 * Copies a DataManager from a Provider into the manager field of an existing LoginModel; the
 * static injectManager does the assignment and injectMembers feeds it a provider value.
 */
package com.lornebex.qinghu.teacher.model.activity;

import com.lornebex.qinghu.teacher.net.DataManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the manager field on a LoginModel that already exists.
 */
public final class LoginModel_MembersInjector implements MembersInjector<LoginModel> {
  private final Provider<DataManager> managerProvider;

  public LoginModel_MembersInjector(Provider<DataManager> managerProvider) {
    this.managerProvider = managerProvider;
  }

  public static MembersInjector<LoginModel> create(Provider<DataManager> managerProvider) {
    return new LoginModel_MembersInjector(managerProvider);
  }

  @Override
  public void injectMembers(LoginModel instance) {
    // The provider is asked once for each injected instance.
    injectManager(instance, managerProvider.get());
  }

  public static void injectManager(LoginModel instance, DataManager manager) {
    instance.manager = manager;
  }
}
