/*
 * Callback receiving the previous and current section numbers, each passed as a byte.
 */
package com.jalbevio.homeworkout.SpeedView.util;

public interface OnSectionChangeListener {
    void onSectionChangeListener(byte previousSection, byte currentSection);
}
