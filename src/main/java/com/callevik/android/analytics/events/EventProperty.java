/*
 * Maps each event property to the key string used in analytics parameters. A builder collects
 * property values into a map under those keys. Each setter stores its value only when it is
 * non-null, so a missing value leaves no key instead of a null entry. Each setter returns the
 * builder for chaining, and getParams hands back the map itself.
 */
package com.callevik.android.analytics.events;

import app.util.Checks;

import java.util.HashMap;

public enum EventProperty {
	ACTION_STRING("ActionString"),
	ANSWER("Answer"),
	ANSWER_ID("AnswerId"),
	BULK_ACTION("BulkAction"),
	CURRENT("Current"),
	DATA("Data"),
	DATA_ID("DataId"),
	EMAIL("Email"),
	ERROR("Error"),
	FORM_ID("FormId"),
	FROM_USER_ID("FromUserId"),
	FROM_USER_NAME("FromUserName"),
	HASH_ID("Hash"),
	ID("ID"),
	MODE("Mode"),
	MESSAGE("Message"),
	NAME("Name"),
	PHONE("Phone"),
	RETRY("Retry"),
	SOURCE("Source"),
	SUCCESS("Success"),
	TO_GROUP_ID("ToGroupId"),
	TO_GROUP_NAME("ToGroupName"),
	TO_USER_ID("ToUserId"),
	TO_USER_NAME("ToUserName"),
	TYPE("Type"),
	VALUE("Value"),
	VERSION("Version"),
	;

	private final String string;

	EventProperty(String string) {
		// Checked as each constant is built, so a null or empty key fails initialization of the
		// whole enum.
		if(Checks.isNullOrEmpty(string)){
			throw new IllegalStateException("EventProperty name not initialized!");
		}
		this.string = string;
	}

	public String getString() {
		return string;
	}


	public static class EventPropertyBuilder {
		/**
		 * Keys are the property strings; for example, setFormId("f1") stores FormId to f1. Setting
		 * the same property again replaces the earlier value.
		 */
		private HashMap<String, Object> params = new HashMap<>();

		private <T> boolean putIfValid(EventProperty property, T value) {
			if (isValid(property, value)) {
				params.put(property.getString(), value);
			}
			// Reports only whether the value was non-null, and no setter uses the result.
			return value != null;
		}

		private static <T> boolean isValid(EventProperty property, T value) {
			// The setters always pass a constant, so in practice only a null value is rejected.
			return property != null && value != null;
		}

		public EventPropertyBuilder setActionString(String value) {
			putIfValid(ACTION_STRING, value);
			return this;
		}

		public EventPropertyBuilder setAnswer(String value) {
			putIfValid(ANSWER, value);
			return this;
		}

		public EventPropertyBuilder setAnswerId(String value) {
			putIfValid(ANSWER_ID, value);
			return this;
		}

		public HashMap<String, Object> getParams() {
			// The field itself is returned, so later setter calls and changes made through this
			// map are seen on both sides.
			return params;
		}

		public EventPropertyBuilder setBulkAction(String value) {
			putIfValid(BULK_ACTION, value);
			return this;
		}

		public EventPropertyBuilder setDataId(String value) {
			putIfValid(DATA_ID, value);
			return this;
		}

		public EventPropertyBuilder setEmail(String value) {
			putIfValid(EMAIL, value);
			return this;
		}

		public EventPropertyBuilder setError(String value) {
			putIfValid(ERROR, value);
			return this;
		}

		public EventPropertyBuilder setFormId(String value) {
			putIfValid(FORM_ID, value);
			return this;
		}

		public EventPropertyBuilder setFromUserId(String value) {
			putIfValid(FROM_USER_ID, value);
			return this;
		}

		public EventPropertyBuilder setFromUserName(String value) {
			putIfValid(FROM_USER_NAME, value);
			return this;
		}

		public EventPropertyBuilder setHashId(String value) {
			putIfValid(HASH_ID, value);
			return this;
		}

		public EventPropertyBuilder setId(String value) {
			putIfValid(ID, value);
			return this;
		}

		public EventPropertyBuilder setMessage(String value) {
			putIfValid(MESSAGE, value);
			return this;
		}

		public EventPropertyBuilder setMode(String value) {
			putIfValid(MODE, value);
			return this;
		}

		public EventPropertyBuilder setName(String value) {
			putIfValid(NAME, value);
			return this;
		}

		public EventPropertyBuilder setSuccess(String value) {
			putIfValid(SUCCESS, value);
			return this;
		}

		public EventPropertyBuilder setToGroupId(String value) {
			putIfValid(TO_GROUP_ID, value);
			return this;
		}

		public EventPropertyBuilder setToGroupName(String value) {
			putIfValid(TO_GROUP_NAME, value);
			return this;
		}

		public EventPropertyBuilder setToUserId(String value) {
			putIfValid(TO_USER_ID, value);
			return this;
		}

		public EventPropertyBuilder setToUserName(String value) {
			putIfValid(TO_USER_NAME, value);
			return this;
		}

		public EventPropertyBuilder setType(String value) {
			putIfValid(TYPE, value);
			return this;
		}

	}
}
