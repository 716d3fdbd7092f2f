package fr.ixsadex.view.Geometry;

public class Ellipse {

    private final float horizontalRadius;
    private final float verticalRadius;

    /**
     * Construct an ellipse for a given horizontal and vertical radius.
     * The center of the ellipse is (0, 0).
     */
    public Ellipse(final float horizontalRadius, final float verticalRadius) {
        this.horizontalRadius = horizontalRadius;
        this.verticalRadius = verticalRadius;
    }

    /**
     * Return the absolute value of Y (i.e. always superior or equals to 0)
     * given an absolute X (can be negative or positive). The center of the ellipse is (0, 0).
     */
    public float absoluteYForGivenX(float x) {
        // x must lie within [-horizontalRadius, horizontalRadius]. Outside that range acos gives
        // NaN, and so does the result. For example, x = 0 returns verticalRadius and x =
        // horizontalRadius returns 0.
        final float cosAngle = (float) Math.acos((x / horizontalRadius));
        return verticalRadius * (float) Math.sin(cosAngle);
    }
}
