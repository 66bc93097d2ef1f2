/*
 * Maps a progress value t to a point on a cubic Bezier curve in screen space. It also gives a path
 * width and scale that shrink as t grows, so a trail narrows toward its far end.
 */
package com.example.voyager.view.components

import kotlin.math.pow

/**
 * Trail layout. Given a normalized progress t along the trail, returns
 * the path position and size.
 *
 * The path is a cubic Bezier rising from the bottom-left of the screen
 * (the first control point lies just outside the canvas).
 */
object TrailLayout {
    // Bezier control points in normalized screen units.
    private const val p0x = -0.08f; private const val p0y = 0.98f
    private const val p1x = 0.10f; private const val p1y = 0.86f
    private const val p2x = 0.30f; private const val p2y = 0.80f
    /**
     * The curve runs from (-0.08, 0.98) at t = 0 to (0.86, 0.635) at t = 1, in fractions of width
     * and height.
     */
    private const val p3x = 0.86f; private const val p3y = 0.635f
    // Range of t over which scaleAt shrinks.
    const val EndT = 0.62f
    const val StartT = 0.50f

    /** Half width of the path at t, scaled to w. */
    fun halfWidth(t: Float, w: Float): Float = w * (0.0035f + 0.085f * (1f - t).pow(1.8f))

    /** Scale factor: 1 up to StartT, shrinking linearly to 0.85 at EndT. */
    fun scaleAt(t: Float): Float = 1f - 0.15f * ((t - StartT) / (EndT - StartT)).coerceIn(0f, 1f)

    /**
     * This is the cubic Bezier in Bernstein form, and t is not clamped.
     */
    fun pointX(t: Float, w: Float): Float {
        val u = 1f - t
        return w * (u * u * u * p0x + 3 * u * u * t * p1x + 3 * u * t * t * p2x + t * t * t * p3x)
    }

    fun pointY(t: Float, h: Float): Float {
        val u = 1f - t
        return h * (u * u * u * p0y + 3 * u * u * t * p1y + 3 * u * t * t * p2y + t * t * t * p3y)
    }
}
