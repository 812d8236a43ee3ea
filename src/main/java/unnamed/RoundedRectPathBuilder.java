/*
 * Builds an outline path for a rectangle whose four corners each have their own shape and size,
 * and can record shadow operations for them. appendShapePath first builds each corner in local
 * coordinates and places it with a matrix that rotates it and moves it to its bounds corner. It
 * then walks the corners clockwise, joining each to the next with a straight edge sized to the gap
 * between them. Edges that overlap a corner go into a separate path, which is merged by union at
 * the end. Every scratch path, matrix and point array is an instance field that each call
 * overwrites.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import java.util.ArrayList;

public final class RoundedRectPathBuilder {
    /**
     * Per corner, maps local corner geometry onto the bounds by rotating a point and then
     * translating it to the rectangle corner.
     */
    public final Matrix[] cornerTransforms;
    public final OutlinePath[] corners;
    public final Path edgePath;
    /**
     * Per edge, places the edge curve at the mapped end of the corner before it, using the same
     * rotation as that corner.
     */
    public final Matrix[] edgeTransforms;
    public final PointF tempPoint;
    /**
     * Scratch pair for mapPoints; it holds whichever point was mapped last, so each read must
     * follow its matching mapPoints call.
     */
    public final float[] tempCornerPoints = new float[2];
    public final float[] tempEdgePoints = new float[2];
    /**
     * Refilled with the bounds rectangle on each call and used only as the DIFFERENCE operand for
     * overlapping edges.
     */
    public final Path boundsPath = new Path();
    /**
     * Reused for every edge as a straight segment; its operations are copied before being handed
     * to the shadow callback.
     */
    public final OutlinePath edgeCurve = new OutlinePath();
    public final Path cornerCutPath = new Path();
    public final Path cornerBoundsPath = new Path();

    public RoundedRectPathBuilder() {
        this.edgePath = new Path();
        this.tempPoint = new PointF();
        OutlinePath[] cornerArray = new OutlinePath[4];
        this.corners = cornerArray;
        Matrix[] cornerMatrices = new Matrix[4];
        this.cornerTransforms = cornerMatrices;
        Matrix[] edgeMatrices = new Matrix[4];
        this.edgeTransforms = edgeMatrices;
        for (int index = 0; index < 4; index++) {
            cornerArray[index] = new OutlinePath();
            cornerMatrices[index] = new Matrix();
            edgeMatrices[index] = new Matrix();
        }
    }

    /**
     * Clears path and fills it with the closed outline for bounds. callbackHolder may be null;
     * otherwise its value must be an OutlineDrawable whose corner and edge shadow operations are
     * replaced. Interpolation is passed unchanged to every corner shape.
     */
    public final void appendShapePath(ShapeAppearanceModel shapeAppearanceModel, float interpolation, RectF bounds, ValueHolder callbackHolder, Path path) {
        CornerDimension cornerSize;
        CornerShape cornerShape;
        // Rewinding drops whatever the caller's path held, so results do not accumulate across
        // calls.
        path.rewind();
        this.edgePath.rewind();
        this.boundsPath.rewind();
        this.boundsPath.addRect(bounds, Path.Direction.CW);
        // Corners run clockwise from the top right: 0 top right, 1 bottom right, 2 bottom left, 3 top left
        for (int i = 0; i < 4; i++) {
            if (i != 1) {
                if (i != 2) {
                    if (i != 3) {
                        cornerSize = shapeAppearanceModel.topRightSize;
                    } else {
                        cornerSize = shapeAppearanceModel.topLeftSize;
                    }
                } else {
                    cornerSize = shapeAppearanceModel.bottomLeftSize;
                }
            } else {
                cornerSize = shapeAppearanceModel.bottomRightSize;
            }
            if (i != 1) {
                if (i != 2) {
                    if (i != 3) {
                        cornerShape = shapeAppearanceModel.topRightCorner;
                    } else {
                        cornerShape = shapeAppearanceModel.topLeftCorner;
                    }
                } else {
                    cornerShape = shapeAppearanceModel.bottomLeftCorner;
                }
            } else {
                cornerShape = shapeAppearanceModel.bottomRightCorner;
            }
            CornerDimension selectedSize = cornerSize;
            OutlinePath corner = this.corners[i];
            // The corner is built in local coordinates from the size resolved against bounds; the
            // steps below place it.
            cornerShape.buildCornerPath(corner, interpolation, selectedSize.resolve(bounds));
            int next = i + 1;
            // Rotation by index: 0 gives 90°, 1 gives 180°, 2 gives 270°, and 3 gives 0° because
            // (3+1)%4 is 0.
            float angle = (next % 4) * 90;
            this.cornerTransforms[i].reset();
            if (i != 1) {
                if (i != 2) {
                    if (i != 3) {
                        this.tempPoint.set(bounds.right, bounds.top);
                    } else {
                        this.tempPoint.set(bounds.left, bounds.top);
                    }
                } else {
                    this.tempPoint.set(bounds.left, bounds.bottom);
                }
            } else {
                this.tempPoint.set(bounds.right, bounds.bottom);
            }
            // setTranslate followed by preRotate means points are rotated about the local origin
            // first and then moved to the rectangle corner.
            this.cornerTransforms[i].setTranslate(this.tempPoint.x, this.tempPoint.y);
            this.cornerTransforms[i].preRotate(angle);
            float[] cornerPoints = this.tempCornerPoints;
            OutlinePath cornerEnd = this.corners[i];
            cornerPoints[0] = cornerEnd.endX;
            cornerPoints[1] = cornerEnd.endY;
            // The corner's mapped end becomes the origin of the edge that leaves it.
            this.cornerTransforms[i].mapPoints(cornerPoints);
            this.edgeTransforms[i].reset();
            Matrix edgeMatrix = this.edgeTransforms[i];
            float[] edgeStart = this.tempCornerPoints;
            edgeMatrix.setTranslate(edgeStart[0], edgeStart[1]);
            this.edgeTransforms[i].preRotate(angle);
        }
        // This second pass needs the first loop to have placed every corner, because each edge
        // needs the next corner's start point.
        for (int index = 0; index < 4; index++) {
            OutlinePath corner = this.corners[index];
            float startY = corner.startY;
            float[] startPoints = this.tempCornerPoints;
            startPoints[0] = 0.0f;
            startPoints[1] = startY;
            // Each corner starts at local (0, startY); the first one opens the figure with moveTo,
            // and later ones are joined from the previous edge with lineTo.
            this.cornerTransforms[index].mapPoints(startPoints);
            if (index == 0) {
                float[] movePoints = this.tempCornerPoints;
                path.moveTo(movePoints[0], movePoints[1]);
            } else {
                float[] linePoints = this.tempCornerPoints;
                path.lineTo(linePoints[0], linePoints[1]);
            }
            this.corners[index].applyToPath(this.cornerTransforms[index], path);
            if (callbackHolder != null) {
                OutlinePath cornerPath = this.corners[index];
                Matrix cornerMatrix = this.cornerTransforms[index];
                OutlineDrawable drawable = (OutlineDrawable) callbackHolder.value;
                // Corner shadow slots are 0 to 3 in incompatibleShadowOps; edge slots follow at 4
                // to 7.
                drawable.incompatibleShadowOps.set(index, false);
                ShadowOperation[] cornerOps = drawable.cornerShadowOps;
                cornerPath.applyEndAngle(cornerPath.endAngle);
                // The operation list and the matrix are copied because the corner objects and
                // matrices are reused by later calls.
                cornerOps[index] = new TransformedShadowOperation(new ArrayList(cornerPath.operations), new Matrix(cornerMatrix));
            }
            int nextIndex = (index + 1) % 4;
            float[] endPoints = this.tempCornerPoints;
            OutlinePath cornerEnd = this.corners[index];
            endPoints[0] = cornerEnd.endX;
            endPoints[1] = cornerEnd.endY;
            this.cornerTransforms[index].mapPoints(endPoints);
            float[] nextStartPoints = this.tempEdgePoints;
            float nextStartY = this.corners[nextIndex].startY;
            nextStartPoints[0] = 0.0f;
            nextStartPoints[1] = nextStartY;
            this.cornerTransforms[nextIndex].mapPoints(nextStartPoints);
            float[] fromPoints = this.tempCornerPoints;
            float[] toPoints = this.tempEdgePoints;
            // Edge length is the gap between this corner's mapped end and the next corner's mapped
            // start, less 0.001 and never negative: a gap of 50 gives 49.999, and a gap of 0.0005
            // gives 0.
            float hypot = (float) Math.hypot(fromPoints[0] - toPoints[0], fromPoints[1] - toPoints[1]);
            float edgeLength = Math.max(hypot - 0.001f, 0.0f);
            float[] midPoints = this.tempCornerPoints;
            OutlinePath cornerAgain = this.corners[index];
            midPoints[0] = cornerAgain.endX;
            midPoints[1] = cornerAgain.endY;
            this.cornerTransforms[index].mapPoints(midPoints);
            if (index == 1 || index == 3) {
                Math.abs(bounds.centerX() - this.tempCornerPoints[0]);
            } else {
                Math.abs(bounds.centerY() - this.tempCornerPoints[1]);
            }
            this.edgeCurve.reset(0.0f, 270.0f, 0.0f);
            this.edgeCurve.lineTo(edgeLength, 0.0f);
            this.cornerCutPath.reset();
            // cornerCutPath receives this edge mapped into place, used only to test for overlap
            // with the neighbouring corners.
            this.edgeCurve.applyToPath(this.edgeTransforms[index], this.cornerCutPath);
            // An edge overlapping a neighbouring corner is drawn separately and merged at the end
            if (cornerIntersects(this.cornerCutPath, index) || cornerIntersects(this.cornerCutPath, nextIndex)) {
                this.cornerCutPath.op(this.cornerCutPath, this.boundsPath, Path.Op.DIFFERENCE);
                float[] edgeStartPoints = this.tempCornerPoints;
                edgeStartPoints[0] = 0.0f;
                edgeStartPoints[1] = this.edgeCurve.startY;
                this.edgeTransforms[index].mapPoints(edgeStartPoints);
                // An overlapping edge becomes its own subpath in edgePath, opened at the mapped
                // edge start.
                this.edgePath.moveTo(this.tempCornerPoints[0], this.tempCornerPoints[1]);
                this.edgeCurve.applyToPath(this.edgeTransforms[index], this.edgePath);
            } else {
                // A non-overlapping edge continues the main figure directly.
                this.edgeCurve.applyToPath(this.edgeTransforms[index], path);
            }
            if (callbackHolder != null) {
                Matrix edgeMatrix = this.edgeTransforms[index];
                OutlineDrawable drawable = (OutlineDrawable) callbackHolder.value;
                // Edge slots are offset by 4 so they follow the four corner slots.
                drawable.incompatibleShadowOps.set(index + 4, false);
                ShadowOperation[] edgeOps = drawable.edgeShadowOps;
                OutlinePath edge = this.edgeCurve;
                edge.applyEndAngle(edge.endAngle);
                edgeOps[index] = new TransformedShadowOperation(new ArrayList(edge.operations), new Matrix(edgeMatrix));
            }
        }
        // Both figures are closed before the union, and the union is skipped when no edge
        // overlapped.
        path.close();
        this.edgePath.close();
        if (!this.edgePath.isEmpty()) {
            path.op(this.edgePath, Path.Op.UNION);
        }
    }

    // Note: intersects the given path with the corner in place
    public final boolean cornerIntersects(Path path, int index) {
        // cornerBoundsPath receives the placed corner outline, which serves as the intersection
        // operand.
        this.cornerBoundsPath.reset();
        this.corners[index].applyToPath(this.cornerTransforms[index], this.cornerBoundsPath);
        boolean intersects = true;
        RectF rectF = new RectF();
        path.computeBounds(rectF, true);
        this.cornerBoundsPath.computeBounds(rectF, true);
        // After the INTERSECT, path holds only its overlap with the corner, so a caller is left
        // with a path that has been cut down.
        path.op(this.cornerBoundsPath, Path.Op.INTERSECT);
        path.computeBounds(rectF, true);
        // An empty rectangle always has a width or height of at most 1, so this reports false
        // exactly when the overlap's bounds are empty.
        if (rectF.isEmpty() && (rectF.width() <= 1.0f || rectF.height() <= 1.0f)) {
            intersects = false;
        }
        return intersects;
    }
}
