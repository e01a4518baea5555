/*
 * Stores an ObjectMapper into an ActivityUpdateGroupName's objectMapper4 field after construction.
 */
package com.callevik.android.ui.groups;

import com.fasterxml.jackson.databind.ObjectMapper;

public final class UpdateGroupNameMembersInjector {
  public static void injectMapper(ActivityUpdateGroupName instance, ObjectMapper objectMapper) {
    instance.objectMapper4 = objectMapper;
  }
}
