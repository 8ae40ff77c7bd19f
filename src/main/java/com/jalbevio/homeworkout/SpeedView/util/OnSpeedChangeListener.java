/*
 * Callback receiving the Gauge and two boolean flags, isSpeedUp and percent, when a speed change
 * is reported.
 */
package com.jalbevio.homeworkout.SpeedView.util;

import com.jalbevio.homeworkout.SpeedView.Gauge;

public interface OnSpeedChangeListener {
    void onSpeedChange(Gauge gauge, boolean isSpeedUp, boolean percent);
}
