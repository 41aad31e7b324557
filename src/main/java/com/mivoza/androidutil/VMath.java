package com.mivoza.androidutil;

import java.util.Random;

/**
 * Static maths helpers. Angles are in radians.
 */
public final class VMath {

    private static final float TWO_PI = (float) (2 * Math.PI);
    /**
     * One shared generator with no fixed seed, so values differ on every run.
     */
    private static final Random random = new Random();

    private VMath() {
    }

    /**
     * A random value in [-1, 1].
     */
    public static float rand() {
        // nextFloat is in [0, 1), so the result is in [-1, 1) and exactly 1 is never returned.
        return random.nextFloat() * 2 - 1;
    }

    /**
     * A random value in [0, 1).
     */
    public static float randPos() {
        return random.nextFloat();
    }

    public static float sin(float x) {
        return (float) Math.sin(x);
    }

    /**
     * The angle from b to a, wrapped into [-PI, PI).
     */
    private static float angleDifference(float a, float b) {
        // Java's % keeps the sign of a - b. For a = 0.1 and b = 6.2, d is -6.1, and adding 2PI
        // gives about 0.18.
        float d = (a - b) % TWO_PI;
        if (d < -Math.PI) d += TWO_PI;
        else if (d >= Math.PI) d -= TWO_PI;
        return d;
    }

    /**
     * Turns current toward goal the shorter way round, by at most maxStep.
     */
    public static float turnTowards(float goal, float current, float maxStep) {
        float d = angleDifference(goal, current);
        // Within reach, it lands exactly on the goal. The result is not wrapped, so it can move
        // past ±PI.
        if (Math.abs(d) <= maxStep) return current + d;
        return current + Math.signum(d) * maxStep;
    }

    public static boolean angleWithinPrecision(float a, float b, float precision) {
        return Math.abs(angleDifference(a, b)) < precision;
    }

    /**
     * The vector by which the circle reaches into the rectangle (corner is its lower-left), which
     * subtracted from the centre moves the circle out; null when they don't touch.
     */
    public static float[] circleIntersectsRect(float[] center, float radius, float[] corner, int width, int height) {
        // clamp takes max before min. This finds the point of the rectangle nearest the centre.
        float nearX = clamp(center[0], corner[0] + width, corner[0]);
        float nearY = clamp(center[1], corner[1] + height, corner[1]);
        float[] toRect = new float[]{nearX - center[0], nearY - center[1]};
        float dist2 = Vector2.squaredLength(toRect);
        if (dist2 >= radius * radius) return null;
        if (dist2 > 0) {
            float dist = (float) Math.sqrt(dist2);
            // Scaled to the overlap depth: a centre 0.5 from the edge with radius 2 gives a vector
            // 1.5 long, pointing into the rectangle.
            return Vector2.scale(toRect, (radius - dist) / dist);
        }
        // The centre is inside: leave through the nearest side.
        float left = center[0] - corner[0], right = corner[0] + width - center[0];
        float bottom = center[1] - corner[1], top = corner[1] + height - center[1];
        float min = Math.min(Math.min(left, right), Math.min(bottom, top));
        // Pushes out past the nearest side by the radius. Ties prefer left, then right, bottom and
        // top.
        if (min == left) return new float[]{left + radius, 0};
        if (min == right) return new float[]{-(right + radius), 0};
        if (min == bottom) return new float[]{0, bottom + radius};
        return new float[]{0, -(top + radius)};
    }

    public static boolean circlesIntersect(float[] c1, float[] c2, float r1, float r2) {
        // Circles exactly r1 + r2 apart do not count as touching.
        return Vector2.squaredDist(c1, c2) < (r1 + r2) * (r1 + r2);
    }

    /**
     * Arguments are value, max, min. If max is less than min, min wins.
     */
    public static float clamp(float value, float max, float min) {
        return Math.max(min, Math.min(max, value));
    }

    public static int clamp(int value, int max, int min) {
        return Math.max(min, Math.min(max, value));
    }

    /**
     * Eases from 0 to 1 as t goes from 0 to 1, slowly at first.
     */
    public static float easeIn(int power, float t) {
        // t is not clamped, so outside 0..1 the result leaves 0..1 too.
        return (float) Math.pow(t, power);
    }

    /**
     * Rises from 0 to 1 over the first half of t in [0, 1] and falls back to 0 over the second.
     */
    public static float easeInEaseBack(float t) {
        // Peaks at 1 when t is 0.5.
        return sin((float) Math.PI * t);
    }

    /**
     * The first point from p1 where the segment p1-p2 meets the circle, or null.
     */
    public static float[] lineSegCircleIntersection(float[] p1, float[] p2, float[] center, float radius) {
        float[] d = Vector2.difference(p2, p1);
        float[] f = Vector2.difference(p1, center);
        float a = Vector2.squaredLength(d);
        float c = Vector2.squaredLength(f) - radius * radius;
        // A start inside or on the circle returns a copy of p1.
        if (c <= 0) return new float[]{p1[0], p1[1]}; // starts inside the circle
        // A zero-length segment outside the circle cannot hit it, and would divide by zero below.
        if (a == 0) return null;
        float b = 2 * (f[0] * d[0] + f[1] * d[1]);
        float discriminant = b * b - 4 * a * c;
        if (discriminant < 0) return null;
        // The smaller root is the entry point. A t outside 0..1 means the circle lies beyond the
        // segment's ends.
        float t = (-b - (float) Math.sqrt(discriminant)) / (2 * a);
        if (t < 0 || t > 1) return null;
        return new float[]{p1[0] + t * d[0], p1[1] + t * d[1]};
    }

    /**
     * Linear interpolation: from at t = 0, to at t = 1.
     */
    public static float weight(float from, float to, float t) {
        return from + (to - from) * t;
    }
}
