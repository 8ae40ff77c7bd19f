package com.jalbevio.homeworkout;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class Constants {

    public static final String SEND_ID = "send_id";
    public static final String SEND_WEEK = "send_week";
    public static final String SEND_DAY = "send_day";
    public static final String SEND_POS = "send_pos";
    public static final String SELECT_EDT_ID = "select_edt_id";

    public static final int TOTAL_WEEK = 4;
    public static final int TOTAL_WEEK_DAYS = 7;
    public static final int TOTAL_DAYS = TOTAL_WEEK * TOTAL_WEEK_DAYS;

    // seconds counted for a rep exercise ("x12") in a day's total time
    public static final int DEFAULT_TIME = 30;
    // duration_type of rep exercises in tbl_exercise_detail; any other value means seconds
    public static final String DURATION_REPS = "reps";
    // exercise_img names a file in assets/exercise/
    public static final String ASSET_PATH = "file:///android_asset/exercise/";
    public static final String DATE_FORMAT = "dd/MM/yyyy";
    // reminder times, stored by ActivityReminder and matched by AlarmReceiver
    public static final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
    // milliseconds to wait for the TextToSpeech engine before the first prompt
    public static final int TTS_TIME = 1000;
    public static final String SKU_7DAYS = "subscription_7days";

    public static int getPercent(int value, int total) {
        return value * 100 / total;
    }

    // plan times are seconds ("30") or reps ("x12")
    public static boolean checkTimeInSteps(String time) {
        return time.contains("x");
    }

    public static String convertSecondsToHMmSs(long millis) {
        long seconds = millis / 1000;
        long s = seconds % 60;
        long m = (seconds / 60) % 60;
        long h = seconds / 3600;
        if (h > 0) {
            return String.format(Locale.ENGLISH, "%d:%02d:%02d", h, m, s);
        }
        return String.format(Locale.ENGLISH, "%02d:%02d", m, s);
    }

    public static float kgToPound(float kg) {
        return (float) (kg * 2.205);
    }

    public static float poundToKg(float pound) {
        return (float) (pound / 2.205);
    }

    public static float meterToCm(float meter) {
        return meter * 100;
    }

    public static float cmToMeter(float cm) {
        return cm / 100;
    }

    public static float feetAndInchToMeter(int feet, int inch) {
        return (float) (feet / 3.281) + (float) (inch / 39.37);
    }

    // wholeInch: inches rounded to a whole number, else to two decimals
    public static void meterToInchAndFeet(float m, EditText edtFeet, EditText edtIn, boolean wholeInch) {
        float feetValue = (float) (m * 39.37) / 12;
        int feet = (int) feetValue;
        edtFeet.setText(String.format(Locale.ENGLISH, "%d", feet));
        DecimalFormat format = new DecimalFormat(wholeInch ? "##" : "#.##", new DecimalFormatSymbols(Locale.ENGLISH));
        edtIn.setText(format.format((feetValue - feet) * 12));
    }

    public static void shareApp(Activity activity) {
        String appName = activity.getString(R.string.app_name);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, appName);
        intent.putExtra(Intent.EXTRA_TEXT, appName);
        activity.startActivity(Intent.createChooser(intent, appName));
    }
}
