/*
 * An integer x, y point, set in the constructor and read through getters.
 */
package com.callevik.android.custom.components;

public class Point2 {
    int x, y;

    public Point2(int x, int y) {
        this.y = y;
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public int getX() {
        return x;
    }
}
