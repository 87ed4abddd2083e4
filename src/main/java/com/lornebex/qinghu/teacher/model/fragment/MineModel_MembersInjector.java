/*
 * Dagger members injector for MineModel: create wraps the Provider, and injectMembers takes one
 * DataManager from it per call and writes it into the instance through injectManager.
 */
package com.lornebex.qinghu.teacher.model.fragment;

import com.lornebex.qinghu.teacher.net.DataManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the manager field on a MineModel that already exists.
 */
public final class MineModel_MembersInjector implements MembersInjector<MineModel> {
  private final Provider<DataManager> managerProvider;

  public MineModel_MembersInjector(Provider<DataManager> managerProvider) {
    this.managerProvider = managerProvider;
  }

  public static MembersInjector<MineModel> create(Provider<DataManager> managerProvider) {
    return new MineModel_MembersInjector(managerProvider);
  }

  @Override
  public void injectMembers(MineModel instance) {
    injectManager(instance, managerProvider.get());
  }

  /**
   * Usable on its own to set a DataManager the caller already holds.
   */
  public static void injectManager(MineModel instance, DataManager manager) {
    instance.manager = manager;
  }
}
