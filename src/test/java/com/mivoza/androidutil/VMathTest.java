package com.mivoza.androidutil;

import static org.junit.Assert.*;

import org.junit.Test;

/**
 * The geometry rules that movement, collision, aiming and line shots rest on.
 */
public class VMathTest {

    private static final float PI = (float) Math.PI;

    @Test
    public void circleIsPushedOutOfRectByTheReturnedVector() {
        float[] corner = {42, 42};
        // Overlapping the left side, and with the centre inside near the top side.
        for (float[] center : new float[][]{{35, 60}, {60, 80}}) {
            float[] pos = center.clone();
            float[] push = VMath.circleIntersectsRect(pos, 10, corner, 42, 42);
            assertNotNull(push);
            // Unit subtracts the vector from its position.
            Vector2.subtractFrom(pos, push);
            // Radius 9.9 rather than 10 leaves room for float error, as the push leaves the circle
            // just touching the rect.
            assertNull(VMath.circleIntersectsRect(pos, 9.9f, corner, 42, 42));
        }
        // This circle's right edge, 20 + 10 = 30, stops short of the rect's left side at 42, so no
        // push.
        assertNull(VMath.circleIntersectsRect(new float[]{20, 60}, 10, corner, 42, 42));
    }

    @Test
    public void turningTakesTheShortWayRoundAndIsCapped() {
        // From just below PI to just above -PI is a small turn across the wrap, not a full circle.
        float turned = VMath.turnTowards(-PI + 0.1f, PI - 0.1f, 1f);
        // The result may come back as -PI + 0.1 or that angle plus 2 * PI; the sine of the
        // difference is 0 for both, while a long-way turn capped at 1 would miss.
        assertEquals(0f, (float) Math.sin(turned - (-PI + 0.1f)), 1e-4f);
        // Argument order is target, current, max step: from 0 toward 2 moves only 0.5.
        assertEquals(0.5f, VMath.turnTowards(2f, 0f, 0.5f), 1e-6f);
        assertEquals(-0.5f, VMath.turnTowards(-2f, 0f, 0.5f), 1e-6f);
        // Angles 0.02 apart across the wrap count as within 0.05.
        assertTrue(VMath.angleWithinPrecision(PI - 0.01f, -PI + 0.01f, 0.05f));
        assertFalse(VMath.angleWithinPrecision(0f, 0.1f, 0.05f));
    }

    @Test
    public void lineShotHitsTheNearSideOfACircleWithinTheSegment() {
        float[] hit = VMath.lineSegCircleIntersection(new float[]{0, 0}, new float[]{100, 0}, new float[]{50, 0}, 10);
        // The hit is where the segment enters the circle: centre 50 minus radius 10 gives 40.
        assertArrayEquals(new float[]{40, 0}, hit, 1e-3f);
        // The segment ends at 30, before the circle starts at 40.
        assertNull(VMath.lineSegCircleIntersection(new float[]{0, 0}, new float[]{30, 0}, new float[]{50, 0}, 10));
        // The line passes 20 from the centre, outside radius 10.
        assertNull(VMath.lineSegCircleIntersection(new float[]{0, 0}, new float[]{100, 0}, new float[]{50, 20}, 10));
    }

    @Test
    public void clampTakesValueThenMaxThenMin() {
        // Argument order is value, max, min: 1 is cut to 0.0225, 0 raised to 0.0015.
        assertEquals(0.0225f, VMath.clamp(1f, 0.0225f, 0.0015f), 0f);
        assertEquals(0.0015f, VMath.clamp(0f, 0.0225f, 0.0015f), 0f);
        assertEquals(20, VMath.clamp(25, 20, 7));
    }
}
