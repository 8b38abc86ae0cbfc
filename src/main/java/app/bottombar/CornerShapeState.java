/*
 * Mutable, Cloneable ShapeEdge subtype holding four edge coordinates and a radius as public
 * floats.
 */
package app.bottombar;

import app.shape.ShapeEdge;

public final class CornerShapeState extends ShapeEdge implements Cloneable {
    public float bottom;
    public float left;
    public float radius;
    public float right;
    public float top;

}
