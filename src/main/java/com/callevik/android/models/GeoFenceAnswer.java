/*
 * Holds a geofence answer: a type string, a center, a list of points, a side count, a radius and a
 * tolerance in meters. Center and points use raw HashMap and ArrayList types, so their elements
 * are unchecked Objects that callers must cast.
 */
package com.callevik.android.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class GeoFenceAnswer implements Serializable {
  private static final long serialVersionUID = 4921049377150113119L;

  /**
   * Raw HashMap, so keys and values are plain Objects and a wrong cast only fails at run time.
   */
  private HashMap centerOfFence;
  /**
   * Raw ArrayList, so the type of each point is not enforced here.
   */
  private ArrayList fencePoints;
  /**
   * The boxed numbers can be null when a fence shape doesn't use them.
   */
  private Integer numberOfSides;
  private Double radius;
  private Integer toleranceInMeters;
  private String type;

  public HashMap getCenterOfFence() {
    return centerOfFence;
  }

  public ArrayList getFencePoints() {
    return fencePoints;
  }

  public Integer getNumberOfSides() {
    return numberOfSides;
  }

  public Double getRadius() {
    return radius;
  }

  public Integer getToleranceInMeters() {
    return toleranceInMeters;
  }

  public String getType() {
    return type;
  }

  public void setCenterOfFence(HashMap centerOfFence) {
    this.centerOfFence = centerOfFence;
  }

  public void setFencePoints(ArrayList fencePoints) {
    this.fencePoints = fencePoints;
  }

  public void setNumberOfSides(Integer numberOfSides) {
    this.numberOfSides = numberOfSides;
  }

  public void setRadius(Double radius) {
    this.radius = radius;
  }

  public void setToleranceInMeters(Integer toleranceInMeters) {
    this.toleranceInMeters = toleranceInMeters;
  }

  public void setType(String type) {
    this.type = type;
  }
}
