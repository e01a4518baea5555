/*
 * Serializable record of an entity. It holds the entity's id and group id as UUIDs, a type and a
 * status as strings, a boxed Long timestamp and a ModelUserIdentifier. Each field has a plain
 * getter and setter. A static method exposes the serialization version constant.
 */
package com.callevik.android.models;

import java.io.Serializable;
import java.util.UUID;

public class EntityInfo implements Serializable {
	private static final long serialVersionUID = 2351333218289239230L;

	private UUID entityId;
	private String entityType;
	private UUID groupId;
	private String status;
	/**
	 * Boxed Long, so null means unset; unboxing a null into a long throws NullPointerException.
	 */
	private Long timestamp;
	/**
	 * The setter keeps the reference it is given without copying it, so later changes to that
	 * object show through this record.
	 */
	private ModelUserIdentifier userIdentifier;

	/**
	 * Static, so the version constant can be read without creating an instance.
	 */
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

	public UUID getEntityId() {
		return entityId;
	}

	public String getEntityType() {
		return entityType;
	}

	public UUID getGroupId() {
		return groupId;
	}

	public String getStatus() {
		return status;
	}

	public Long getTimestamp() {
		return timestamp;
	}

	public ModelUserIdentifier getUserIdentifier() {
		return userIdentifier;
	}

	public void setEntityId(UUID entityId) {
		this.entityId = entityId;
	}

	public void setEntityType(String entityType) {
		this.entityType = entityType;
	}

	public void setGroupId(UUID groupId) {
		this.groupId = groupId;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setTimestamp(Long timestamp) {
		this.timestamp = timestamp;
	}

	public void setUserIdentifier(ModelUserIdentifier userIdentifier) {
		this.userIdentifier = userIdentifier;
	}
}
