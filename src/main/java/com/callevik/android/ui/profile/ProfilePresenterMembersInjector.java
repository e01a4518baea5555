package com.callevik.android.ui.profile;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.callevik.android.types.Preferences;

import ui.contract.ProfileView;

/**
 * These fields are not constructor arguments. They stay unset until these methods run after
 * construction.
 */
public final class ProfilePresenterMembersInjector<V extends ProfileView> {
  public static <V extends ProfileView> void injectObjectMapper(
          ProfilePresenter<V> instance, ObjectMapper objectMapper) {
    instance.objectMapper6 = objectMapper;
  }
  public static <V extends ProfileView> void injectPreferences(
          ProfilePresenter<V> instance, Preferences preferences) {
    instance.preferences9 = preferences;
  }
}
