/*
 * Holds one cubic Bezier segment as three points: two control points and the end vertex. Each
 * field is a final reference to a PointF whose coordinates can still change in place.
 */
package app.model2;

import android.graphics.PointF;

public final class BezierSegment {

    public final PointF controlPoint1;
    public final PointF controlPoint2;
    public final PointF vertex;

    /**
     * Gives each field its own new PointF at the origin.
     */
    public BezierSegment() {
        this.controlPoint1 = new PointF();
        this.controlPoint2 = new PointF();
        this.vertex = new PointF();
    }

    /**
     * Formats the vertex first, then both control points, with two decimals each, e.g. v=1.00,2.50
     * cp1=0.00,0.00 cp2=3.14,4.00.
     */
    @Override
    public final String toString() {
        PointF point = this.vertex;
        Float vertexX = Float.valueOf(point.x);
        point = this.vertex;
        Float vertexY = Float.valueOf(point.y);
        point = this.controlPoint1;
        Float controlPoint1X = Float.valueOf(point.x);
        point = this.controlPoint1;
        Float controlPoint1Y = Float.valueOf(point.y);
        point = this.controlPoint2;
        Float controlPoint2X = Float.valueOf(point.x);
        PointF lastPoint = this.controlPoint2;
        Float controlPoint2Y = Float.valueOf(lastPoint.y);
        return java.lang.String.format("v=%.2f,%.2f cp1=%.2f,%.2f cp2=%.2f,%.2f", vertexX, vertexY, controlPoint1X, controlPoint1Y, controlPoint2X, controlPoint2Y);
    }

    /**
     * Keeps the given PointF references without copying, so later edits by the caller show through
     * this segment.
     */
    public BezierSegment(PointF controlPoint1, PointF controlPoint2, PointF vertex) {
        this.controlPoint1 = controlPoint1;
        this.controlPoint2 = controlPoint2;
        this.vertex = vertex;
    }
}
