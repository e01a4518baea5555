/*
 * Records one location fix for a tracker: coordinates, accuracy, address, provider and network
 * details, the device's timestamp string and whether it has been sent. OrmLite stores it in table
 * TrackerData keyed by clientDataId, and Jackson binds it from JSON while skipping unknown
 * properties. setTrackingDate reads deviceTime, so deviceTime must be set before it is called.
 */
package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.android.gms.maps.model.LatLng;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.UUID;

@JsonIgnoreProperties(ignoreUnknown = true)
@DatabaseTable(tableName = "TrackerData")
public class TrackerData implements Serializable {

	/**
	 * STATUS holds the column name of the sent flag, not a status value; these three strings name
	 * columns for OrmLite queries.
	 */
	public static final String STATUS = "sent";
	public static final String TRACKER_ID = "trackerId";
	public static final String GROUP_ID = "groupId";

	@DatabaseField
	float accuracy;
	@DatabaseField
	String address;
	@DatabaseField(id = true)
	UUID clientDataId;
	@DatabaseField
	String deviceTime;
	@DatabaseField
	UUID groupId;
	@DatabaseField
	Double latitude;
	@DatabaseField
	Double longitude;
	@DatabaseField
	String network;
	@DatabaseField
	String provider;

	Long serverTime;
	@DatabaseField
	UUID trackerId;
	@DatabaseField
	String wifi;
	@DatabaseField
	Boolean sent;

	@DatabaseField
	// format yyyyMMdd
	String trackingDate;

	/**
	 * A null flag, as on a row never marked, reads as false, so callers treat that row as unsent.
	 */
	public Boolean getSent() {
		if (sent == null) {
			return Boolean.FALSE;
		} else {
			return sent;
		}
	}

	/**
	 * Parses deviceTime as a timestamp with milliseconds and a numeric offset such as +0000, then
	 * formats that instant as yyyyMMdd in the default time zone, so the day can differ from the
	 * one written in deviceTime. Other formats throw ParseException and leave trackingDate
	 * unchanged.
	 */
	public void setTrackingDate() throws ParseException {
		Calendar utcCalendar = Calendar.getInstance();
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy-MM-dd'T'HH:mm:ss.SSSZ");
		SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyyMMdd");
		this.trackingDate = dateFormat2
				.format(dateFormat.parse(this.deviceTime));
	}

	public float getAccuracy() {
		return accuracy;
	}

	public String getAddress() {
		return address;
	}

	public UUID getClientDataId() {
		return clientDataId;
	}

	public String getDeviceTime() {
		return deviceTime;
	}

	public UUID getGroupId() {
		return groupId;
	}

	/**
	 * Unboxes both coordinates, so it throws NullPointerException if either one is unset.
	 */
	public LatLng getLatLong() {
		return new LatLng(latitude, longitude);
	}

	public Double getLatitude() {
		return latitude;
	}

	public Double getLongitude() {
		return longitude;
	}

	public String getNetwork() {
		return network;
	}

	public String getProvider() {
		return provider;
	}

	public Long getServerTime() {
		return serverTime;
	}

	public UUID getTrackerId() {
		return trackerId;
	}

	public String getTrackingDate() {
		return trackingDate;
	}

	public String getWifi() {
		return wifi;
	}

	public void setAccuracy(float accuracy) {
		this.accuracy = accuracy;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setClientDataId(UUID clientDataId) {
		this.clientDataId = clientDataId;
	}

	public void setDeviceTime(String deviceTime) {
		this.deviceTime = deviceTime;
	}

	public void setGroupId(UUID groupId) {
		this.groupId = groupId;
	}

	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}

	public void setNetwork(String network) {
		this.network = network;
	}

	public void setProvider(String provider) {
		this.provider = provider;
	}

	public void setSent(Boolean sent) {
		this.sent = sent;
	}

	public void setServerTime(Long serverTime) {
		this.serverTime = serverTime;
	}

	public void setTrackerId(UUID trackerId) {
		this.trackerId = trackerId;
	}

	public void setWifi(String wifi) {
		this.wifi = wifi;
	}

}
