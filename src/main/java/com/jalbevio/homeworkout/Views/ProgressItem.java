/*
 * Plain holder pairing a percentage float with a color int, both public and mutable.
 */
package com.jalbevio.homeworkout.Views;

public class ProgressItem {
    public float progressItemPercentage;
    public int color;
}
