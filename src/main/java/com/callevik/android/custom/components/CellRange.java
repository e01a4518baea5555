/*
 * A serializable rectangular range of cells between a start point and an end point, with an
 * optional title. The two-point constructor places the title position midway between the corners.
 */
package com.callevik.android.custom.components;

import java.io.Serializable;

public class CellRange implements Serializable {
    private static final long serialVersionUID = 2182093341557296808L;
    Point2 start, end, titlePosition;
    String title;

    public CellRange() {
    }

    public CellRange(Point2 start, Point2 end) {
        this.start = start;
        this.end = end;
        // Finds the midpoint with integer division: start (1,2) and end (6,2) give (5/2+1, 0/2+2)
        // = (3,2). Both points must be non-null.
        titlePosition = new Point2((end.getX() - start.getX()) / 2 + start.getX(), (end.getY() - start.getY()) / 2 + start.getY());
    }

    public Point2 getEnd() {
        return end;
    }

    public Point2 getStart() {
        return start;
    }

    public String getTitle() {
        return title;
    }

    public Point2 getTitlePosition() {
        return titlePosition;
    }

    public void setEnd(Point2 end) {
        this.end = end;
    }

    public void setStart(Point2 start) {
        this.start = start;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitlePosition(Point2 titlePosition) {
        this.titlePosition = titlePosition;
    }
}
