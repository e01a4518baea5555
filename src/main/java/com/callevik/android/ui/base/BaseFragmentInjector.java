/*
 * Static setters that copy each dependency into the matching public field of a BaseFragment. A
 * field stays unset until its setter is called, so these must run before the fragment reads it.
 */
package com.callevik.android.ui.base;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.callevik.android.types.Preferences;

import navigation.AppContainer;

import events.EventHub;

import permissions.PermissionManager;

public final class BaseFragmentInjector {
  public static void injectAppClient(BaseFragment instance,
      AppContainer vhComponent) {
    // One container is written under all five names, so any of them reaches the same object.
    instance.vhComponent = vhComponent;
    instance.dataManager = vhComponent;
    instance.appContainer = vhComponent;
    instance.databaseHelper = vhComponent;
    instance.database = vhComponent;
  }

  public static void injectAppCache(BaseFragment instance,
      EventHub ihComponent) {
    instance.ihComponent = ihComponent;
  }

  public static void injectObjectMapper(BaseFragment instance, ObjectMapper mapper) {
    instance.objectMapper = mapper;
  }

  public static void injectAppStore(BaseFragment instance,
      PermissionManager ziComponent) {
    instance.ziComponent = ziComponent;
  }

  public static void injectPreferences(BaseFragment instance,
      Preferences preferences) {
    instance.preferences = preferences;
  }

}
