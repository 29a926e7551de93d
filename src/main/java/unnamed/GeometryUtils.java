/*
 * Computes where line AB meets line CD, treating both as infinite lines rather than segments.
 */
package unnamed;

import android.graphics.PointF;

public class GeometryUtils {
    // returns intersection of AB and CD
    public static PointF lineIntersection(PointF A, PointF B, PointF C, PointF D) {
        PointF AU = new PointF();
        AU.x = C.x - A.x;
        AU.y = C.y - A.y;

        PointF BU = new PointF();
        BU.x = B.x - A.x;
        BU.y = B.y - A.y;

        PointF CU = new PointF();
        CU.x = D.x - C.x;
        CU.y = D.y - C.y;

        // m is the crossing's position along AB: for A(0,0), B(2,2), C(0,2), D(2,0) it is -4 / -8
        // = 0.5, giving (1,1). Parallel lines make the divisor zero, so the coordinates come out
        // infinite or NaN.
        double m = (AU.x * CU.y - AU.y * CU.x) / (BU.x * CU.y - BU.y * CU.x);

        return new PointF((float)(A.x + BU.x * m), (float)(A.y + BU.y * m));
    }
}
