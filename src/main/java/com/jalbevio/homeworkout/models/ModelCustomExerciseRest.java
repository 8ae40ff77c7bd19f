/*
 * Duration row tying one exercise to one custom workout by id.
 */
package com.jalbevio.homeworkout.models;

public class ModelCustomExerciseRest {
    public int id;
    public int exercise_id;
    public String duration;
    public int workout_id;
}
