/*
 * Assigns a DataManager taken from a Provider to the manager field of an existing AudioPlayModel;
 * the static injectManager lets a caller set the field with a value it already holds.
 */
package com.lornebex.qinghu.teacher.model.activity;

import com.lornebex.qinghu.teacher.net.DataManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the manager field on an AudioPlayModel that already exists.
 */
public final class AudioPlayModel_MembersInjector implements MembersInjector<AudioPlayModel> {
  private final Provider<DataManager> managerProvider;

  public AudioPlayModel_MembersInjector(Provider<DataManager> managerProvider) {
    this.managerProvider = managerProvider;
  }

  public static MembersInjector<AudioPlayModel> create(Provider<DataManager> managerProvider) {
    return new AudioPlayModel_MembersInjector(managerProvider);
  }

  @Override
  public void injectMembers(AudioPlayModel instance) {
    // The provider is asked for a value on every injection.
    injectManager(instance, managerProvider.get());
  }

  public static void injectManager(AudioPlayModel instance, DataManager manager) {
    instance.manager = manager;
  }
}
