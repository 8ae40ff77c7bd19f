/*
 * Custom workout record; exercise holds the bracketed exercise-id list as text.
 */
package com.jalbevio.homeworkout.models;

public class ModelCustomExercise {
    public int id;
    public String title;
    public String description;
    public String exercise;
    public String duration;
}
