/*
 * Only elements 0 and 1 are read or written; x is index 0 and y is index 1. Angles follow atan2
 * and run counter-clockwise from +x.
 */
package com.mivoza.androidutil;

/**
 * Operations on two-element float arrays. The "To"/"From" forms and scale change their first
 * argument and return it; the others return a new array.
 */
public final class Vector2 {

    private Vector2() {
    }

    public static float[] addTo(float[] a, float[] b) {
        a[0] += b[0];
        a[1] += b[1];
        return a;
    }

    public static float[] subtractFrom(float[] a, float[] b) {
        a[0] -= b[0];
        a[1] -= b[1];
        return a;
    }

    public static float[] sum(float[] a, float[] b) {
        return new float[]{a[0] + b[0], a[1] + b[1]};
    }

    public static float[] difference(float[] a, float[] b) {
        return new float[]{a[0] - b[0], a[1] - b[1]};
    }

    /**
     * This alters v itself; use scaleResult to keep v unchanged.
     */
    public static float[] scale(float[] v, float s) {
        v[0] *= s;
        v[1] *= s;
        return v;
    }

    public static float[] scaleResult(float[] v, float s) {
        return new float[]{v[0] * s, v[1] * s};
    }

    /**
     * unit(0) is (1,0) and unit(PI/2) is about (0,1).
     */
    public static float[] unit(float angle) {
        return new float[]{(float) Math.cos(angle), (float) Math.sin(angle)};
    }

    /**
     * atan2 gives radians in [-PI, PI]; (0,1) gives PI/2 and the zero vector gives 0.
     */
    public static float angle(float[] v) {
        return (float) Math.atan2(v[1], v[0]);
    }

    public static float[] normal(float[] v) {
        // Needs a nonzero vector: for (0,0), 1/0 is infinite and 0 times infinity is NaN.
        return scaleResult(v, 1 / length(v));
    }

    public static float[] zero() {
        return new float[]{0, 0};
    }

    /**
     * The comparison is exact, so tiny nonzero components count as nonzero.
     */
    public static boolean isZero(float[] v) {
        return v[0] == 0 && v[1] == 0;
    }

    public static float length(float[] v) {
        return (float) Math.sqrt(squaredLength(v));
    }

    /**
     * The squared length.
     */
    public static float squaredLength(float[] v) {
        return v[0] * v[0] + v[1] * v[1];
    }

    public static float dist(float[] a, float[] b) {
        return (float) Math.sqrt(squaredDist(a, b));
    }

    /**
     * Saves a square root; compare the result with a squared radius, as circlesIntersect does.
     */
    public static float squaredDist(float[] a, float[] b) {
        float dx = a[0] - b[0], dy = a[1] - b[1];
        return dx * dx + dy * dy;
    }
}
