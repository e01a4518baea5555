/*
 * Keeps one count per tracker, stored by OrmLite in table TrackerCount and filled from JSON by
 * Jackson, which skips unknown properties.
 */
package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.UUID;

@JsonIgnoreProperties(ignoreUnknown = true)
@DatabaseTable(tableName = "TrackerCount")
public class TrackerCount implements Serializable {
	/**
	 * Column name of the key field, for building OrmLite queries.
	 */
	public static String TRACKER_ID = "trackerId";

	/**
	 * As the primary key, trackerId allows at most one row per tracker UUID.
	 */
	@DatabaseField(id = true)
	UUID trackerId;

	@DatabaseField
	int count;

	public TrackerCount() {
	}

	public TrackerCount(UUID trackerId, int count) {
		this.trackerId = trackerId;
		this.count = count;
	}

	public int getCount() {
		return count;
	}

	public UUID getTrackerId() {
		return trackerId;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setTrackerId(UUID trackerId) {
		this.trackerId = trackerId;
	}

}
