/*
 * Callback that returns the label text for a tick, given its position and value.
 */
package com.jalbevio.homeworkout.SpeedView.util;

public interface OnPrintTickLabel {
    CharSequence getTickLabel(int tickPosition, float tickValue);
}
