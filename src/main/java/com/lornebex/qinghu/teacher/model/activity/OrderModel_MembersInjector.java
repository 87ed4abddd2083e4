/*
 * Assigns a DataManager from a Provider to the manager field of an existing OrderModel;
 * injectMembers takes the value and the static injectManager writes it.
 */
package com.lornebex.qinghu.teacher.model.activity;

import com.lornebex.qinghu.teacher.net.DataManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the manager field on a OrderModel that already exists.
 */
public final class OrderModel_MembersInjector implements MembersInjector<OrderModel> {
  private final Provider<DataManager> managerProvider;

  public OrderModel_MembersInjector(Provider<DataManager> managerProvider) {
    this.managerProvider = managerProvider;
  }

  public static MembersInjector<OrderModel> create(Provider<DataManager> managerProvider) {
    return new OrderModel_MembersInjector(managerProvider);
  }

  @Override
  public void injectMembers(OrderModel instance) {
    // A value is drawn from the provider for each instance injected.
    injectManager(instance, managerProvider.get());
  }

  public static void injectManager(OrderModel instance, DataManager manager) {
    instance.manager = manager;
  }
}
