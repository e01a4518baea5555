/*
 * Static setters that write a container, an ObjectMapper and Preferences into a BasePresenter's
 * fields. The container goes only to databaseHelper, unlike BaseFragmentInjector's five aliases.
 */
package com.callevik.android.ui.base;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.callevik.android.types.Preferences;

import navigation.AppContainer;

public final class BasePresenterInjector<V extends ToastView> {
  public static <V extends ToastView> void injectAppClient(
      BasePresenter<V> instance, AppContainer vhComponent) {
    instance.databaseHelper = vhComponent;
  }

  public static <V extends ToastView> void injectObjectMapper(
      BasePresenter<V> instance, ObjectMapper mapper) {
    instance.objectMapper = mapper;
  }

  public static <V extends ToastView> void injectPreferences(
      BasePresenter<V> instance, Preferences preferences) {
    instance.preferences = preferences;
  }
}
