/*
 * Field-injection helpers for ProfilePresenter. Each method writes one dependency, an ObjectMapper
 * or a Preferences, directly into the existing presenter, and the two calls can come in either
 * order.
 */
package com.callevik.android.ui.profile;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.callevik.android.types.Preferences;

import ui.contract.FormView;

public final class ProfilePresenterMembersInjector<V extends FormView> {
  public static <V extends FormView> void injectObjectMapper(
          ProfilePresenter<V> instance, ObjectMapper objectMapper) {
    instance.objectMapper = objectMapper;
  }
  public static <V extends FormView> void injectPreferences(
          ProfilePresenter<V> instance, Preferences preferences) {
    instance.preferences = preferences;
  }
}
