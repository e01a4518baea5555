/*
 * Pairs a group UUID with a form schema UUID as one serializable value. It can be built empty and
 * filled through setters, or built in one call.
 */
package com.callevik.android.models;

import java.io.Serializable;
import java.util.UUID;

public class FormSchemaIdentifier implements Serializable {
  private static final long serialVersionUID = 7854753232064613713L;

  private UUID formSchemaId;

  private UUID groupId;

  public FormSchemaIdentifier() {

  }

  /**
   * Takes the group id first and the schema id second, which is the reverse of the order the
   * fields are declared in.
   */
  public FormSchemaIdentifier(UUID groupId, UUID formSchemaId) {
    this.groupId = groupId;
    this.formSchemaId = formSchemaId;
  }


  public UUID getFormSchemaId() {
    return formSchemaId;
  }

  public UUID getGroupId() {
    return groupId;
  }

  public void setFormSchemaId(UUID formSchemaId) {
    this.formSchemaId = formSchemaId;
  }

  public void setGroupId(UUID groupId) {
    this.groupId = groupId;
  }


}
