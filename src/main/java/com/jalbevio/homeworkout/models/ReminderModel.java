/*
 * Reminder row whose time, repeat and on flag are kept as text.
 */
package com.jalbevio.homeworkout.models;

public class ReminderModel {
    public int id;
    public String time;
    public String repeat;
    public String ison;
}
