/*
 * Serializable set of corner radius values: one general radius and one radius for each corner. All
 * five are boxed Integers that stay null until set. Nothing in this class makes a corner fall back
 * to the general radius or combines the values in any way.
 */
package com.callevik.android.models;

import java.io.Serializable;

public class CornerRadius implements Serializable {
	private static final long serialVersionUID = -7658998837083640086L;

	/**
	 * A boxed Integer lets an unset value (null) be told apart from zero, but unboxing a null into
	 * an int throws NullPointerException.
	 */
	private Integer bottomLeftRadius;
	private Integer bottomRightRadius;
	private Integer radius;
	private Integer topLeftRadius;
	private Integer topRightRadius;

	public Integer getBottomLeftRadius() {
		return bottomLeftRadius;
	}

	public Integer getBottomRightRadius() {
		return bottomRightRadius;
	}

	public Integer getRadius() {
		return radius;
	}

	public Integer getTopLeftRadius() {
		return topLeftRadius;
	}

	public Integer getTopRightRadius() {
		return topRightRadius;
	}

	public void setBottomLeftRadius(Integer bottomLeftRadius) {
		this.bottomLeftRadius = bottomLeftRadius;
	}

	public void setBottomRightRadius(Integer bottomRightRadius) {
		this.bottomRightRadius = bottomRightRadius;
	}

	public void setRadius(Integer radius) {
		this.radius = radius;
	}

	public void setTopLeftRadius(Integer topLeftRadius) {
		this.topLeftRadius = topLeftRadius;
	}

	public void setTopRightRadius(Integer topRightRadius) {
		this.topRightRadius = topRightRadius;
	}
}
