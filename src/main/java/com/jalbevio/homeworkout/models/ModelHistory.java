/*
 * Record of one exercise done on a date in a week/day.
 */
package com.jalbevio.homeworkout.models;

public class ModelHistory {
    public int id;
    public String date;
    public int week;
    public int day;
    public int exercise_id;
}
