/*
 * Catalogue exercise: name, detail text, image file and duration type.
 */
package com.jalbevio.homeworkout.models;

public class ModelExerciseDetail {
    public int id;
    public String exercise_name;
    public String exercise_detail;
    public String exercise_img;
    public String duration_type;
}
