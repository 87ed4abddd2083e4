/*
 * Sets MessageFragment's injected dataManager field for Dagger, taking a fresh value from the
 * given Provider on each injectMembers call.
 */
package com.lornebex.qinghu.teacher.presenter.fragment;

import com.lornebex.qinghu.teacher.net.DataManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MessageFragment_MembersInjector
        implements MembersInjector<MessageFragment> {
  private final Provider<DataManager> dataManagerProvider;

  public MessageFragment_MembersInjector(Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  public static MembersInjector<MessageFragment> create(
      Provider<DataManager> dataManagerProvider) {
    return new MessageFragment_MembersInjector(dataManagerProvider);
  }

  @Override
  public void injectMembers(MessageFragment instance) {
    injectDataManager(instance, dataManagerProvider.get());
  }

  /**
   * Assigns the field directly, which works because MessageFragment's protected field is visible
   * within the same package.
   */
  public static void injectDataManager(MessageFragment instance, DataManager dataManager) {
    instance.dataManager = dataManager;
  }
}
