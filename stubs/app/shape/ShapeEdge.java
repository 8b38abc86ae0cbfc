// Stand-in for material's shape edge treatment, the base class of CornerShapeState.
package app.shape;

public class ShapeEdge {
}
