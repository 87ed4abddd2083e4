/*
 * Sets the manager field of a SearchModel that already exists: create wraps a DataManager
 * provider, and injectMembers takes a value from it and passes it to injectManager, which writes
 * the field.
 */
package com.lornebex.qinghu.teacher.model.activity;

import com.lornebex.qinghu.teacher.net.DataManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the manager field on a SearchModel that already exists.
 */
public final class SearchModel_MembersInjector implements MembersInjector<SearchModel> {
  private final Provider<DataManager> managerProvider;

  public SearchModel_MembersInjector(Provider<DataManager> managerProvider) {
    this.managerProvider = managerProvider;
  }

  public static MembersInjector<SearchModel> create(Provider<DataManager> managerProvider) {
    return new SearchModel_MembersInjector(managerProvider);
  }

  @Override
  public void injectMembers(SearchModel instance) {
    // The provider is asked once per injectMembers call.
    injectManager(instance, managerProvider.get());
  }

  public static void injectManager(SearchModel instance, DataManager manager) {
    // The field is written directly, so SearchModel must keep manager non-private.
    instance.manager = manager;
  }
}
