/*
 * Sets the manager field of an existing CompanyReadPreviewModel from a Provider of DataManager;
 * create builds the injector and injectMembers delegates to the static injectManager.
 */
package com.lornebex.qinghu.teacher.model.activity;

import com.lornebex.qinghu.teacher.net.DataManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the manager field on a CompanyReadPreviewModel that already exists.
 */
public final class CompanyReadPreviewModel_MembersInjector implements MembersInjector<CompanyReadPreviewModel> {
  private final Provider<DataManager> managerProvider;

  public CompanyReadPreviewModel_MembersInjector(Provider<DataManager> managerProvider) {
    this.managerProvider = managerProvider;
  }

  public static MembersInjector<CompanyReadPreviewModel> create(Provider<DataManager> managerProvider) {
    return new CompanyReadPreviewModel_MembersInjector(managerProvider);
  }

  @Override
  public void injectMembers(CompanyReadPreviewModel instance) {
    // The provider is asked on every injection, and the field is simply overwritten with no check
    // on an earlier value.
    injectManager(instance, managerProvider.get());
  }

  public static void injectManager(CompanyReadPreviewModel instance, DataManager manager) {
    instance.manager = manager;
  }
}
