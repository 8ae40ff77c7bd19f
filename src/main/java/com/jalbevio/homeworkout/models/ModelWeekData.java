/*
 * One plan row: week, day, exercise, time text and completion flag.
 */
package com.jalbevio.homeworkout.models;

public class ModelWeekData {
    public int id;
    public int week;
    public int day;
    public int exercise_id;
    public String time;
    public int iscomplete;
}
