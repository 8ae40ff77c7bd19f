/*
 * Runs one custom workout from start to finish. It takes a workout id from the launching intent,
 * reads that workout's exercise ids from a JSON list, and looks up each exercise's details and
 * duration. A ready countdown leads into the first step. A timed step runs a per-second progress
 * timer with a tick sound, a reps step waits for a tap on imgDone, and between steps a rest timer
 * runs that can be skipped or lengthened. The fields pos, pause, resumeSkip and countDownTime,
 * with the flags isCountDown, isSkipTimer and isHorizontalTimer, record which of the three timers
 * runs and how much is left, so pauseData and cancelTimer can stop them and resumeData or the play
 * button can start them again. After the last step a dialog offers to repeat or finish, while
 * speech, sound effects and ads run alongside under stored preferences.
 */
package com.jalbevio.homeworkout;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalbevio.homeworkout.adapters.AdapterStepProgress;
import com.jalbevio.homeworkout.databasehelper.DataManager;
import com.jalbevio.homeworkout.models.ModelCustomExercise;
import com.jalbevio.homeworkout.models.ModelExerciseDetail;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Implements TextToSpeech.OnInitListener so that onCreate can pass itself to the TextToSpeech
 * constructor. onInit does nothing, and speak only checks that tts is non-null.
 */
public class ActivityCustomExerciseDetail extends AppCompatActivity implements TextToSpeech.OnInitListener {

    /**
     * Being static, this millisecond count outlives finish() and is shared by every instance of
     * this screen.
     */
    public static long activity_time;
    AdView ad_view;
    Animation animation_slide_down, animation_slide_up;
    LinearLayout layout_skip_dialog, layout_horizontal_progress, layout_dialog, layout_ready, layout_main, layout_progress;
    LinearLayout layout_ready_img, layout_skip;
    Toolbar toolbar;
    Button btn_exit;
    Format format;
    SharedPreferences preferences;
    TextView tv_ready_count_down;
    RelativeLayout relProgress, layout_tv_count;
    ImageView img_skip_prev;
    ImageView img_skip_next;
    TextView tv_next, tv_add_sec, tv_skip_steps;
    ImageView imgDone;
    MediaPlayer mediaPlayer;
    Handler handler;
    String startTime;
    ArrayList<String> exerciseStateList;
    RecyclerView recStepCount;
    List<Integer> timeList;
    /**
     * Id of the custom workout, or 0 when the Constants.SELECT_EDT_ID extra is missing. It keys
     * both the workout lookup and each exercise's duration lookup.
     */
    int workoutId;
    AdapterStepProgress adapterStepProgress;
    ModelCustomExercise dailyExercise;
    Calendar calendar;
    CountDownTimer skipTimer;
    private Runnable runnable, tick;
    /**
     * Length in seconds of the ready countdown, read from preferences in onCreate.
     */
    int count_down_val = 0;
    /**
     * Length in seconds of each rest. It is read from preferences again at the start of every
     * rest, so a changed setting applies to the next rest.
     */
    int rest_val = 0;
    /**
     * Set on every tick of the ready countdown. It is cleared only by that timer's onFinish or by
     * hideReadyView, so cancelTimer and pauseData leave it set and resumeData can start the
     * countdown again.
     */
    boolean isCountDown = false;
    /**
     * Whole seconds left in the rest timer as of its latest tick. It is 0 right after setSkipTimer
     * starts a new timer.
     */
    int skip = 0;
    /**
     * Seconds left in the timed exercise. Each tick lowers it by one, and the play button resumes
     * from it.
     */
    int pause = 0;
    /**
     * Index of the current step. It indexes exerciseDetailList and exerciseIds alike and starts at
     * 0.
     */
    int pos = 0;
    /**
     * Full length in seconds of the current timed step. setProgressTimer receives it as the bar's
     * maximum.
     */
    int exerciseLength = 0;
    /**
     * Index shown in the detail dialog. It is kept separate from pos so the user can browse steps
     * without moving the workout.
     */
    int dialog_pos = 0;
    /**
     * Seconds already done in the timed step, total minus pause. This is the value drawn on
     * horizontal_progress.
     */
    int pause_length = 0;
    /**
     * True while the rest timer ticks with time left. resumeData uses it to restart the rest from
     * resumeSkip.
     */
    boolean isSkipTimer = false;
    /**
     * True while the exercise timer runs. cancelTimer uses it to decide whether to show the paused
     * screen.
     */
    boolean isHorizontalTimer = false;
    /**
     * Copy of skip that resumeData reads to restart a rest that was stopped.
     */
    int resumeSkip = 0;
    /**
     * Whole seconds left in the ready countdown. resumeData restarts the countdown from this
     * value.
     */
    int countDownTime = 0;
    /**
     * Player for the per-tick sound. It is kept apart from mediaPlayer, which plays the done and
     * whistle sounds.
     */
    MediaPlayer mediaPlayerProgress = null;
    /**
     * Time in ms when this instance was built. showInterstitial counts its 15 s delay from this
     * value.
     */
    private long initialTime = Calendar.getInstance().getTimeInMillis();
    ImageView img_dialog_main, img_ready, img_pause_horizontal;
    ImageView dialog_btn_prev, dialog_btn_next, btn_speak;
    ImageView btn_dialog_close, img_skip, img_exercise, btn_play, btn_detail;
    ProgressBar horizontal_progress, progressBar;
    Button btn_skip_timer;
    TextView btn_ready_skip;
    TextView tv_exercise, tv_ready_exercise, tv_horizontal_count;
    TextView tv_skip_name, tv_dialog_title, dialog_tv_size, tv_ready_timer;
    TextView tv_dialog_des, tv_skip_time, tv_horizontal_exercise_name;
    CountDownTimer countDownTimer;
    CountDownTimer progress_timer;
    String date;
    TextView tv_take_rest;
    TextView tv_horizontal_time, tv_exercise_count;
    DataManager manager;
    List<ModelExerciseDetail> exerciseDetailList;
    /**
     * Ids parsed from the workout's JSON. They run parallel to exerciseDetailList, so index i of
     * both lists is the same step.
     */
    List<Integer> exerciseIds;
    String getLevel;
    public TextToSpeech tts;


    /**
     * Shows two switches for the sound settings and writes them back only when OK is pressed.
     * Cancel or a dismiss leaves both settings as they were.
     */
    public static void showVoiceDialog(final Activity activity) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(activity.getResources().getString(R.string.sound_opt));
            LayoutInflater inflater = LayoutInflater.from(activity.getApplicationContext());
            View dialogView = inflater.inflate(R.layout.dialog_sound_option, null);
            builder.setView(dialogView);
            final TextView tvTts = dialogView.findViewById(R.id.tv_tts);
            final TextView tvSound = dialogView.findViewById(R.id.tv_sound);
            tvTts.setText(activity.getResources().getString(R.string.tts));
            tvSound.setText(activity.getResources().getString(R.string.sound));
            final Switch switch_mute = dialogView.findViewById(R.id.switch_mute);
            final Switch switch_tts = dialogView.findViewById(R.id.switch_tts);
            // switch_mute shows getIsMute, which is the flag speak checks before it talks.
            // switch_tts shows getIsSOund, which startPlayer and playMediaPlayer check, and it is
            // saved through setSoundOn.
            switch_mute.setChecked(PrefrenceData.getIsMute(activity));
            switch_tts.setChecked(PrefrenceData.getIsSOund(activity));
            builder.setPositiveButton(activity.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    PrefrenceData.setIsMute(activity, switch_mute.isChecked());
                    PrefrenceData.setSoundOn(activity, switch_tts.isChecked());
                    dialogInterface.dismiss();
                }
            });
            builder.setNegativeButton(activity.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
            builder.create().show();
        } catch (OutOfMemoryError error) {
            error.printStackTrace();
        }
    }

    /**
     * Pads to two digits for the mm:ss display. 7 gives "07" and 12 gives "12", while a value of
     * three digits or more, such as 125, stays "125".
     */
    public static String placeZeroIfNeed(int number) {
        return (number >= 10) ? Integer.toString(number) : String.format("0%s", Integer.toString(number));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exercise_detail_custom);
        workoutId = getIntent().getIntExtra(Constants.SELECT_EDT_ID, 0);
        exerciseDetailList = new ArrayList<>();
        mediaPlayer = new MediaPlayer();
        preferences = getSharedPreferences(PrefrenceData.MY_PREF, MODE_PRIVATE);
        manager = DataManager.getInstance(getApplicationContext());
        exerciseStateList = new ArrayList<String>();
        // Must run after manager and exerciseDetailList are set, because it fills
        // exerciseDetailList from database lookups.
        setMainDataList();
        calendar = Calendar.getInstance();
        format = new SimpleDateFormat(Constants.DATE_FORMAT);
        date = format.format(calendar.getTime());
        init();
        tts = new TextToSpeech(this, this);
        clickListeners();
        // Builds the step indicator at index 0 before any exercise has started.
        setStepDatas(pos);
        startTime = new SimpleDateFormat("h:mm a").format(new Date());
        Log.e("time1==", "" + startTime);
        count_down_val = PrefrenceData.getCountDownTime(getApplicationContext());
        // Reads index 0 directly, so the workout must hold at least one exercise. An image name is
        // loaded from Constants.ASSET_PATH, and the bundled ge1 is used when the name is empty.
        if (!TextUtils.isEmpty(exerciseDetailList.get(0).exercise_img)) {
            Glide.with(getApplicationContext()).asGif().load(Constants.ASSET_PATH + exerciseDetailList.get(0).exercise_img).into(img_ready);
        } else {
            Glide.with(getApplicationContext()).asGif().load(R.drawable.ge1).into(img_ready);
        }
        tv_ready_exercise.setText(exerciseDetailList.get(0).exercise_name);
        // Starts the ready countdown. Its onFinish starts exercise pos, which is still 0 here.
        setCountDownTimer(count_down_val);
        setThemeColorData();
        setSupportActionBar(toolbar);
        // Ads are requested only when nothing was purchased. Otherwise the banner view is hidden
        // and no interstitial is loaded.
        if (!PrefrenceData.isPurchased(this)) {
            setAdrequest();
            showInterstitial();
        } else
            ad_view.setVisibility(View.GONE);
        // setSupportActionBar runs just above, so an action bar exists here. requireNonNull throws
        // if it does not.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        toolbar.setTitle(dailyExercise.title);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // TextToSpeech reports readiness asynchronously through onInit, and this greeting is
        // posted Constants.TTS_TIME ms later instead of being spoken at once.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                speak(getResources().getString(R.string.readytogo) + exerciseDetailList.get(0).exercise_name, false);
            }
        }, Constants.TTS_TIME);
    }

    /**
     * Called on every tick of the exercise timer. The first call creates the player, and later
     * calls start the same player again, but only while getIsSOund is true.
     */
    private void startPlayer() {
        if (PrefrenceData.getIsSOund(getApplicationContext())) {
            try {
                if (mediaPlayerProgress == null) {
                    mediaPlayerProgress = MediaPlayer.create(getApplicationContext(), R.raw.td_tick);
                    mediaPlayerProgress.start();
                } else {
                    mediaPlayerProgress.start();
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Called from onPause, onDestroy and the end of each timed exercise. Any exception from
     * release is logged and not passed on.
     */
    private void stopPlayer() {
        try {
            if (mediaPlayerProgress != null) {
                mediaPlayerProgress.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws the play button as a white oval and colours the skip text with colorPrimary.
     */
    private void setThemeColorData() {
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.OVAL);
        gd.setColor(Color.WHITE);
        //set play button
        Drawable img = ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_play_arrow_black_24dp);
        // SRC_IN keeps the icon's shape but fills it with colorPrimary. requireNonNull fails fast
        // if the drawable cannot be loaded.
        Objects.requireNonNull(img).setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
        btn_play.setBackground(gd);
        btn_play.setImageDrawable(img);
        //set button skip
        btn_ready_skip.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
    }

    /**
     * Initialises the ads SDK and loads the banner in ad_view.
     */
    private void setAdrequest() {
        MobileAds.initialize(this);
        AdRequest adRequest = new AdRequest.Builder().build();
        ad_view.loadAd(adRequest);
    }

    /**
     * Loads a full-screen ad and, once it loads, schedules it so that it appears about 15 s after
     * the activity was built.
     */
    private void showInterstitial() {
        final InterstitialAd mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.AdmobInsertialID));
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        mInterstitialAd.loadAd(adRequestBuilder.build());
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                long currentTime = Calendar.getInstance().getTimeInMillis();
                // Example: if the ad loads 4000 ms after initialTime, the wait is 11000 ms. If
                // loading took longer than 15 s, the delay is negative and the show is not held
                // back.
                final long requiredWaitTime = 15000 - (currentTime - initialTime);
                runnable = new Runnable() {
                    @Override
                    public void run() {
                        mInterstitialAd.show();
                    }
                };
                // handler is the one resumeData created. runnable is stored so that onPause and
                // onDestroy can take the pending show off it, and cancelTimer also clears it with
                // every other callback.
                handler.postDelayed(runnable, requiredWaitTime);
            }
        });
    }


    /**
     * Creates a new adapter on every call with the index it is given. The scroll always targets
     * the field pos, so the final call with pos + 1 still scrolls to the last real step.
     */
    private void setStepDatas(int pos) {
        adapterStepProgress = new AdapterStepProgress(exerciseDetailList.size(), this, pos);
        recStepCount.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.HORIZONTAL, false));
        recStepCount.setAdapter(adapterStepProgress);
        recStepCount.smoothScrollToPosition(ActivityCustomExerciseDetail.this.pos);
        adapterStepProgress.notifyDataSetChanged();
    }

    /**
     * Loads the workout, turns its exercise field into a list of ids, and for each id appends the
     * exercise details and parses its duration into timeList.
     */
    private void setMainDataList() {
        timeList = new ArrayList<>();
        dailyExercise = manager.getCustomExerciseById(workoutId);
        Gson gson = new Gson();
        // The stored value is a JSON array of ints. For example, [3, 7] gives two steps, with ids
        // 3 and 7.
        exerciseIds = gson.fromJson(dailyExercise.exercise, new TypeToken<List<Integer>>() {
        }.getType());
        // A null or empty list leaves both lists empty.
        if (exerciseIds != null && exerciseIds.size() > 0) {
            for (int i = 0; i < exerciseIds.size(); i++) {
                ModelExerciseDetail exerciseDetail = manager.getExerciseDetailById(exerciseIds.get(i));
                exerciseDetailList.add(exerciseDetail);
                // The duration comes from getRestByExercise as a string. A non-numeric value
                // throws NumberFormatException, which is not caught here.
                int duration = Integer.parseInt(manager.getRestByExercise(exerciseIds.get(i), workoutId).duration);
                timeList.add(duration);
            }

        }

    }

    /**
     * Each time the activity becomes visible, mediaPlayer is replaced with a fresh, unprepared
     * player. playMediaPlayer replaces it again before it plays anything.
     */
    @Override
    protected void onStart() {
        super.onStart();
        mediaPlayer.release();
        mediaPlayer = new MediaPlayer();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Loads the two dialog slide animations and looks up every view the screen uses. It must run
     * before clickListeners and before any timer touches a view.
     */
    private void init() {
        this.animation_slide_up = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
        this.animation_slide_down = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
        layout_ready = findViewById(R.id.layout_ready);
        recStepCount = findViewById(R.id.recStepCount);
        layout_ready_img = findViewById(R.id.layout_ready_img);
        toolbar = findViewById(R.id.toolbar);
        layout_skip = findViewById(R.id.layout_skip);
        layout_progress = findViewById(R.id.layout_progress);
        layout_main = findViewById(R.id.layout_main);
        layout_dialog = findViewById(R.id.layout_dialog);
        layout_skip_dialog = findViewById(R.id.layout_skip_dialog);
        layout_horizontal_progress = findViewById(R.id.layout_horizontal_progress);
        tv_ready_timer = findViewById(R.id.tv_ready_timer);
        tv_ready_count_down = findViewById(R.id.tv_ready_count_down);
        layout_tv_count = findViewById(R.id.layout_tv_count);
        tv_ready_exercise = findViewById(R.id.tv_ready_exercise);
        tv_take_rest = findViewById(R.id.tv_take_rest);
        tv_skip_name = findViewById(R.id.tv_skip_name);
        tv_dialog_title = findViewById(R.id.tv_dialog_title);
        tv_dialog_des = findViewById(R.id.tv_dialog_des);
        tv_skip_time = findViewById(R.id.tv_skip_time);
        tv_horizontal_exercise_name = findViewById(R.id.tv_horizontal_exercise_name);
        img_ready = findViewById(R.id.img_ready);
        img_dialog_main = findViewById(R.id.img_dialog_main);
        img_pause_horizontal = findViewById(R.id.img_pause_horizontal);
        btn_detail = findViewById(R.id.btn_detail);
        btn_speak = findViewById(R.id.btn_speak);
        btn_dialog_close = findViewById(R.id.btn_dialog_close);
        img_exercise = findViewById(R.id.img_exercise);
        btn_play = findViewById(R.id.btn_play);
        img_skip = findViewById(R.id.img_skip);
        btn_ready_skip = findViewById(R.id.btn_ready_skip);
        btn_skip_timer = findViewById(R.id.skip_timer);
        btn_exit = findViewById(R.id.btn_exit);
        progressBar = findViewById(R.id.progressBar);
        horizontal_progress = findViewById(R.id.horizontal_progress);
        tv_exercise = findViewById(R.id.tv_exercise);
        tv_ready_exercise = findViewById(R.id.tv_ready_exercise);
        tv_horizontal_count = findViewById(R.id.tv_horizontal_count);
        img_skip_prev = findViewById(R.id.img_skip_prev);
        img_skip_next = findViewById(R.id.img_skip_next);
        dialog_tv_size = findViewById(R.id.dialog_tv_size);
        dialog_btn_prev = findViewById(R.id.dialog_btn_prev);
        dialog_btn_next = findViewById(R.id.dialog_btn_next);
        tv_next = findViewById(R.id.tv_next);
        tv_add_sec = findViewById(R.id.tv_add_sec);
        tv_skip_steps = findViewById(R.id.tv_skip_steps);
        tv_exercise_count = findViewById(R.id.tv_exercise_count);
        imgDone = findViewById(R.id.imgDone);
        relProgress = findViewById(R.id.relProgress);
        tv_horizontal_time = findViewById(R.id.tv_horizontal_time);
        // The time text under the horizontal bar is hidden from the start. tv_horizontal_count
        // carries the left/total text instead.
        tv_horizontal_time.setVisibility(View.GONE);
        ad_view = findViewById(R.id.ad_view);
    }

    /**
     * Type 1 plays the done sound at the end of a timed step, and type 2 plays the whistle at the
     * end of a rest. The sound starts only while getIsSOund is true.
     */
    public void playMediaPlayer(int type) {
        try {
            mediaPlayer.release();
            mediaPlayer = new MediaPlayer();
            if (type == 1) {
                mediaPlayer.release();
                mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.done);
            } else if (type == 2) {
                mediaPlayer.release();
                mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.whistle);
            }
            if (PrefrenceData.getIsSOund(getApplicationContext())) {
                mediaPlayer.start();
            }
        } catch (OutOfMemoryError error) {
            error.printStackTrace();
        }
    }

    /**
     * Stops every running timer through pauseData, then slides in the detail panel for dialog_pos.
     * btn_dialog_close calls resumeData to undo the pause.
     */
    public void showDetailDialog() {
        pauseData();
        layout_dialog.setVisibility(View.VISIBLE);
        layout_dialog.startAnimation(animation_slide_up);
        setExerciseDialogData();
    }

    /**
     * Fills the detail panel from exerciseDetailList at dialog_pos.
     */
    public void setExerciseDialogData() {
        try {
            tv_dialog_title.setText(exerciseDetailList.get(dialog_pos).exercise_name);
            // Both real newlines and the two-character sequence backslash-n become <br/>.
            // Html.fromHtml treats raw newlines as plain whitespace, so without this the text
            // would lose its line breaks.
            tv_dialog_des.setText(Html.fromHtml(exerciseDetailList.get(dialog_pos).exercise_detail.replace("\n", "<br/>").replace("\\n", "<br/>")));
            // For example, dialog_pos 1 of 5 steps shows "2/5".
            dialog_tv_size.setText((dialog_pos + 1) + "/" + exerciseDetailList.size());
            if (!TextUtils.isEmpty(exerciseDetailList.get(dialog_pos).exercise_img)) {
                Glide.with(getApplicationContext()).load(Constants.ASSET_PATH + exerciseDetailList.get(dialog_pos).exercise_img).into(img_dialog_main);
            } else {
                Glide.with(getApplicationContext()).load(R.drawable.ge1).into(img_dialog_main);
            }
        } catch (OutOfMemoryError error) {
            error.printStackTrace();
        }
    }

    /**
     * Null-checked, because no exercise timer exists until the first timed step starts.
     */
    public void calcelProgressTimer() {
        if (progress_timer != null) {
            progress_timer.cancel();
        }
    }

    /**
     * Counts down time seconds on a bar whose maximum is total. A fresh start passes the full
     * length twice, and a resume passes the seconds left together with the full length.
     */
    public void setProgressTimer(final int time, final int total) {
        // A new tick player is made for every timer run, because stopPlayer releases the previous
        // one at the end of each exercise. A pause through img_pause_horizontal keeps it, so it is
        // released here first.
        if (mediaPlayerProgress != null) mediaPlayerProgress.release();
        mediaPlayerProgress = MediaPlayer.create(getApplicationContext(), R.raw.td_tick);
        horizontal_progress.setMax(total);
        relProgress.setVisibility(View.VISIBLE);
        imgDone.setVisibility(View.GONE);
        calcelProgressTimer();
        pause = time;
        progress_timer = new CountDownTimer(time * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // CountDownTimer calls onTick as soon as it starts. So a fresh 30 s run drops
                // pause to 29 and shows the bar at 1 of 30, and a resume from pause 20 with length
                // 30 first shows 11 of 30.
                ActivityCustomExerciseDetail.this.pause--;
                pause_length = (total - pause);
                String leftText = onTicks(millisUntilFinished);
                // Example: a total of 45 s shows as "00:45", so the text reads like "00:29/00:45".
                String totalText = onTicks(total * 1000);
                tv_horizontal_count.setText(leftText + "/" + totalText);
                horizontal_progress.setProgress(pause_length);
                // These flags mark the exercise timer as the one running. pauseData then uses the
                // pause button, and cancelTimer shows the paused screen.
                isHorizontalTimer = true;
                isSkipTimer = false;
                startPlayer();
            }

            @Override
            public void onFinish() {
                stopPlayer();
                // exerciseLength is the full length of the timed exercise, so the bar is left full when it
                // ends.
                horizontal_progress.setProgress(exerciseLength);
                // The timer is over before setNextData runs, so after the last step cancelTimer
                // shows no paused screen, and the done sound starts after it, so it is not released.
                isHorizontalTimer = false;
                // Moves to the next step and opens its rest screen. After the last step it shows
                // the complete dialog instead.
                setNextData(false);
                calcelProgressTimer();
                try {
                    playMediaPlayer(1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Formats a duration in ms as mm:ss. GMT keeps the time zone offset out of the epoch-based
     * Date, so 75000 gives "01:15". Only the minutes within the hour are shown, so this holds for
     * durations under one hour.
     */
    public String onTicks(long millis) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("mm:ss");
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        return dateFormat.format(new Date(millis));
    }

    public void skipVisibility() {
        layout_skip.setVisibility(View.VISIBLE);
    }

    /**
     * Restarts whichever of the ready countdown or the rest was stopped. A timed exercise stays
     * paused until the play button is pressed.
     */
    @Override
    protected void onResume() {
        super.onResume();
        resumeData();
    }

    /**
     * With status true it shows the paused screen for step pos, with a play button and an exit
     * button. With false it shows the rest screen before step pos, which setNextData has already
     * advanced to.
     */
    public void setSkip(boolean status) {
        skipVisibility();
        if (status) {
            layout_progress.setVisibility(View.GONE);
            btn_play.setVisibility(View.VISIBLE);
            tv_take_rest.setVisibility(View.GONE);
            btn_exit.setVisibility(View.VISIBLE);
            btn_skip_timer.setVisibility(View.GONE);
            tv_next.setText(getResources().getString(R.string.current_step));
            tv_skip_name.setText(exerciseDetailList.get(pos).exercise_name);

            // The step's amount is shown as duration followed by either the R.string.reps or the
            // R.string.sec text, chosen by duration_type.
            int duration = Integer.parseInt(manager.getRestByExercise(exerciseIds.get(pos), workoutId).duration);
            if (exerciseDetailList.get(pos).duration_type.equals(Constants.DURATION_REPS)) {
                tv_skip_steps.setText(duration + " " + getResources().getString(R.string.reps));
            } else {
                tv_skip_steps.setText(duration + " " + getResources().getString(R.string.sec));
            }
            if (!TextUtils.isEmpty(exerciseDetailList.get(pos).exercise_img)) {
                Glide.with(getApplicationContext()).load(Constants.ASSET_PATH + exerciseDetailList.get(pos).exercise_img).into(img_skip);
            } else {
                Glide.with(getApplicationContext()).load(R.drawable.ge1).into(img_skip);
            }
        } else {
            speak("take a rest", true);

            btn_play.setVisibility(View.GONE);
            tv_take_rest.setVisibility(View.VISIBLE);
            layout_progress.setVisibility(View.VISIBLE);
            btn_exit.setVisibility(View.GONE);
            btn_skip_timer.setVisibility(View.VISIBLE);
            // The rest length is read from preferences each time. skip is reset, and the bar's
            // maximum is set to the full rest before setSkipTimer starts the countdown.
            rest_val = PrefrenceData.getRestTime(getApplicationContext());
            skip = 0;
            tv_next.setText(getResources().getString(R.string.next));
            progressBar.setMax(rest_val);
            setSkipTimer(rest_val);
            speak("Next " + exerciseDetailList.get(pos).exercise_name, true);

            tv_skip_name.setText(exerciseDetailList.get(pos).exercise_name);

            int duration = Integer.parseInt(manager.getRestByExercise(exerciseIds.get(pos), workoutId).duration);
            if (exerciseDetailList.get(pos).duration_type.equals(Constants.DURATION_REPS)) {
                tv_skip_steps.setText(duration + " " + getResources().getString(R.string.reps));
            } else {
                tv_skip_steps.setText(duration + " " + getResources().getString(R.string.sec));
            }


            if (!TextUtils.isEmpty(exerciseDetailList.get(pos).exercise_img)) {
                Glide.with(getApplicationContext()).load(Constants.ASSET_PATH + exerciseDetailList.get(pos).exercise_img).into(img_skip);
            } else {
                Glide.with(getApplicationContext()).load(R.drawable.ge1).into(img_skip);
            }
        }


    }

    /**
     * Stops at the last step and does not wrap around.
     */
    private void setnextDialogData() {
        if (dialog_pos < (exerciseDetailList.size() - 1)) {
            dialog_pos += 1;
            setExerciseDialogData();
        }

    }

    /**
     * Stops at index 0.
     */
    public void setPrevData() {
        if (dialog_pos > 0) {
            dialog_pos--;
            setExerciseDialogData();
        }

    }

    /**
     * Example with 5 steps: from pos 3 it moves to pos 4 and starts the rest, and from pos 4 it
     * ends the workout. Every call in this class passes false, so moving forward always opens the
     * rest screen.
     */
    public void setNextData(boolean status) {
        try {
            if (pos < (exerciseDetailList.size() - 1)) {
                Log.e("in1==", "true");
                pos++;
                setStepDatas(pos);
                setSkip(status);
            } else {
                // pos itself stays at the last index. Only the indicator is given one past it.
                setStepDatas(pos + 1);
                // All timers stop before the dialog appears. The dialog cannot be cancelled, so
                // the user must pick Repeat or Finish.
                cancelTimer();
                showCompleteDialog();
            }
        } catch (OutOfMemoryError error) {
            error.printStackTrace();
        }
    }

    /**
     * Repeat starts a new instance of this screen with the same workout id and then finishes this
     * one. Finish just closes this one.
     */
    public void showCompleteDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.complete_workout));
        builder.setCancelable(false);
        builder.setMessage(getResources().getString(R.string.finish_workout));
        builder.setPositiveButton(getResources().getString(R.string.repeat), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(getApplicationContext(), ActivityCustomExerciseDetail.class);
                intent.putExtra(Constants.SELECT_EDT_ID, workoutId);
                startActivity(intent);
                dialog.dismiss();
                finish();
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.finish), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        builder.show();
    }

    /**
     * Stops the ready, rest and exercise timers and releases mediaPlayer. It also clears every
     * callback on the shared handler, including the time tick and a pending interstitial show.
     */
    public void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (skipTimer != null) {
            skipTimer.cancel();
        }
        if (isHorizontalTimer) {
            calcelProgressTimer();
            // A running exercise timer is replaced by the paused screen, so the user returns to a
            // play button.
            setSkip(true);
        }
        mediaPlayer.release();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * With the detail panel open, Back closes it. On the paused screen, Back resumes the step.
     * Otherwise it stops everything and asks whether to leave.
     */
    @Override
    public void onBackPressed() {

        if (layout_dialog.getVisibility() == View.VISIBLE) {
            btn_dialog_close.performClick();
        } else if (btn_play.getVisibility() == View.VISIBLE) {
            btn_play.performClick();
        } else {
            cancelTimer();
            showExitDialog();
        }

    }

    /**
     * Hides the skip or paused layout and shows the main layout behind the question. Yes finishes
     * the activity.
     */
    public void showExitDialog() {
        mainlayoutVisibilities();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.exit_exercise_msg));
        builder.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        // Cancel, Back and a tap outside the dialog all go on with what ran: resumeData restarts
        // the ready countdown or the rest and the tick; else the play button restarts the
        // exercise timer from pause.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                resumeData();
                if (!isCountDown && !isSkipTimer) {
                    btn_play.performClick();
                }
            }
        });
        builder.show();
    }

    /**
     * Stops all timers while the screen is not visible. The flags stay set so that onResume can
     * resume.
     */
    @Override
    protected void onStop() {
        cancelTimer();
        super.onStop();
    }

    /**
     * Takes off the interstitial show, stops every timer and player, and shuts down speech so the
     * engine is freed.
     */
    @Override
    protected void onDestroy() {
        if (runnable != null)
            handler.removeCallbacks(runnable);
        cancelTimer();
        stopPlayer();
        tts.shutdown();
        super.onDestroy();
    }

    /**
     * Wires every control. It must run after init, because it uses the views init looked up.
     */
    private void clickListeners() {
        btn_ready_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skips the rest of the ready countdown and starts the current step at once.
                hideReadyView();
                setExerciseData(pos);
            }
        });
        img_skip_prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes back one step and starts it at once without a rest. On the first step the
                // tap does nothing.
                if (pos > 0) {
                    pos--;
                    if (skipTimer != null) skipTimer.cancel();
                    setExerciseData(pos);
                }
            }
        });
        btn_dialog_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // resumeData runs first so the rest or countdown that showDetailDialog stopped
                // starts again, then the panel slides away.
                resumeData();
                layout_dialog.startAnimation(animation_slide_down);
                layout_dialog.setVisibility(View.GONE);
            }
        });
        img_skip_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skips the current step and opens the rest before the next one, or ends the
                // workout on the last step.
                setNextData(false);
            }
        });
        btn_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExitDialog();
            }
        });
        btn_skip_timer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ends the rest early, plays the whistle, and starts step pos.
                skipTimer.cancel();
                playMediaPlayer(2);
                setExerciseData(pos);
            }
        });
        btn_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainlayoutVisibilities();
                btn_play.setVisibility(View.GONE);
                // Resumes the timed exercise from the seconds left in pause. exerciseLength is still the full
                // length, so the bar keeps its place. A reps step waits for imgDone again.
                if (!exerciseDetailList.get(pos).duration_type.equals(Constants.DURATION_REPS))
                    setProgressTimer(pause, exerciseLength);
            }
        });
        // A reps step has no timer, so this tap is what moves it on.
        imgDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setNextData(false);
            }
        });
        btn_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the panel on the current step. showDetailDialog pauses the other timers.
                calcelProgressTimer();
                dialog_pos = pos;
                showDetailDialog();
            }
        });
        btn_speak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showVoiceDialog(ActivityCustomExerciseDetail.this);
            }
        });
        tv_skip_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the panel at the last dialog_pos. It does not reset the index to pos.
                showDetailDialog();
            }
        });
        dialog_btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setnextDialogData();
            }
        });
        dialog_btn_prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPrevData();
            }
        });
        // Also clicked by pauseData. It stops the exercise timer and shows the paused screen with
        // its play button.
        img_pause_horizontal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calcelProgressTimer();
                setSkip(true);
            }
        });
        tv_add_sec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restarts the rest with 10 s more than is left. With 7 s left, a 17 s timer
                // starts and the bar's maximum becomes 17.
                skipTimer.cancel();
                setSkipTimer(skip + 10);
            }
        });
    }

    /**
     * Makes a new mediaPlayer, restarts the ready countdown or the rest from the seconds saved
     * when it stopped, and starts the 1 s time tick again.
     */
    private void resumeData() {
        try {
            mediaPlayer = new MediaPlayer();
            if (isCountDown) {
                setCountDownTimer(countDownTime);
            }
            if (isSkipTimer) {
                skipVisibility();
                setSkipTimer(resumeSkip);
            }
            // A new handler is made on every resume, because cancelTimer strips all its callbacks
            // when the activity stops. The 1 s tick adds to the static activity_time, which only
            // the ready countdown's onFinish sets back to 0. Closing the detail dialog comes here
            // with the old tick still posted, so that one is taken off first.
            if (handler != null) handler.removeCallbacks(tick);
            handler = new Handler();
            handler.postDelayed(tick = new Runnable() {
                @Override
                public void run() {
                    activity_time += 1000;
                    handler.postDelayed(this, 1000);
                }
            }, 1000);

        } catch (OutOfMemoryError error) {
            error.printStackTrace();
        }
    }

    /**
     * Brings back the exercise layout and hides the skip, rest or paused layout.
     */
    private void mainlayoutVisibilities() {
        layout_skip.setVisibility(View.GONE);
        layout_main.setVisibility(View.VISIBLE);
    }

    /**
     * Counts down the ready period. Each tick saves the seconds left in countDownTime so that the
     * countdown can restart from there after a stop.
     */
    public void setCountDownTimer(final int time) {
        countDownTimer = new CountDownTimer(time * 1000, 1000) {
            @Override
            public void onTick(long millis) {
                countDownTime = (int) (millis / 1000);
                isCountDown = true;
                // Example: millis 75400 gives 75 total seconds minus 60 for one whole minute, so
                // the text reads "01:15".
                int seconds = (int) (TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));
                int mins = (int) TimeUnit.MILLISECONDS.toMinutes(millis);
                String minutesText = ActivityCustomExerciseDetail.placeZeroIfNeed(mins);
                String secondsText = ActivityCustomExerciseDetail.placeZeroIfNeed(seconds);
                tv_ready_timer.setText(minutesText + ":" + secondsText);
                int value = (int) (millis / 1000);
                // In the last three seconds the numbers 3, 2 and 1 are spoken and shown in
                // layout_tv_count. A value of 0 shows the layout but is not spoken.
                if (value <= 3) {
                    String getCountDown = String.valueOf(value);
                    if (value > 0) {
                        speak(getCountDown, false);
                        tv_ready_count_down.setText(getCountDown);
                    }
                    layout_tv_count.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFinish() {
                // The saved state is reset, then the ready view is hidden and step pos begins.
                countDownTime = 0;
                isCountDown = false;
                activity_time = 0;
                hideReadyView();
                btn_detail.setVisibility(View.VISIBLE);
                setExerciseData(pos);

            }
        }.start();
    }

    /**
     * Counts down a rest of time seconds. Any earlier rest timer and the exercise timer are
     * cancelled first, so only one timer drives the screen.
     */
    public void setSkipTimer(final int time) {
        progressBar.setMax(time);
        try {
            if (skipTimer != null) {
                skipTimer.cancel();
            }
            calcelProgressTimer();
            skip = 0;
            skipTimer = new CountDownTimer(time * 1000, 1000) {
                @Override
                public void onTick(long millis) {
                    // millis is rounded down to whole seconds, so 7400 gives 7. That value is
                    // shown as text and as the bar's progress.
                    skip = (int) (millis / 1000);// calculate the number of seconds
                    resumeSkip = skip;
                    tv_skip_time.setText("" + resumeSkip);
                    progressBar.setProgress(resumeSkip);
                    isSkipTimer = true;
                    isHorizontalTimer = false;
                    // A zero tick clears the flag, so a pause at that moment does not restart a
                    // rest that is already over.
                    if (skip == 0) {
                        isSkipTimer = false;
                    }
                }

                @Override
                public void onFinish() {
                    // When the rest runs out, the whistle plays and step pos starts.
                    isSkipTimer = false;
                    playMediaPlayer(2);
                    setExerciseData(pos);
                }
            }.start();
        } catch (OutOfMemoryError error) {
            error.printStackTrace();
        }
    }

    /**
     * Takes off a pending interstitial show, releases the tick player, then stops the timers
     * through pauseData.
     */
    @Override
    protected void onPause() {
        if (runnable != null)
            handler.removeCallbacks(runnable);
        super.onPause();
        stopPlayer();
        pauseData();
    }

    /**
     * If neither the ready countdown nor the rest is flagged, the screen is on an exercise step,
     * so the pause click shows the paused screen. All three timers are then cancelled, and the
     * flags stay as they are for resumeData.
     */
    private void pauseData() {
        try {
            if (!isSkipTimer && !isCountDown) {
                img_pause_horizontal.performClick();
            }
            if (skipTimer != null) {
                skipTimer.cancel();
            }
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            calcelProgressTimer();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels the ready countdown and swaps the ready view for the exercise image. countDownTimer
     * is set in onCreate, before any click can reach this.
     */
    public void hideReadyView() {
        countDownTimer.cancel();
        isCountDown = false;
        layout_ready.setVisibility(View.GONE);
        layout_ready_img.setVisibility(View.GONE);
        tv_ready_timer.setVisibility(View.GONE);
        img_exercise.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the main exercise layout for step pos, with the detail panel and skip layout closed,
     * then fills it through setExerciseTxtData.
     */
    public void setExerciseData(int pos) {
        try {
            layout_skip.setVisibility(View.GONE);
            if (layout_dialog.getVisibility() == View.VISIBLE) {
                layout_dialog.setVisibility(View.GONE);
            }
            if (layout_main.getVisibility() == View.GONE) {
                layout_main.setVisibility(View.VISIBLE);
            }
            btn_detail.setVisibility(View.VISIBLE);
            layout_horizontal_progress.setVisibility(View.GONE);
            layout_horizontal_progress.setVisibility(View.VISIBLE);
            setExerciseTxtData(pos);
        } catch (OutOfMemoryError error) {
            error.printStackTrace();
        }
    }

    /**
     * Speaks the step name after 1 s. A reps step then waits for imgDone, and a timed step starts
     * its progress timer.
     */
    public void setExerciseTxtData(int pos) {
        try {
            speak(exerciseDetailList.get(pos).exercise_name, true);

            int duration = Integer.parseInt(manager.getRestByExercise(exerciseIds.get(pos), workoutId).duration);
            if (exerciseDetailList.get(pos).duration_type.equals(Constants.DURATION_REPS)) {
                // No timer runs for reps, and both flags are cleared. pauseData therefore treats
                // this like an exercise step and shows the paused screen.
                relProgress.setVisibility(View.GONE);
                imgDone.setVisibility(View.VISIBLE);
                isHorizontalTimer = false;
                isSkipTimer = false;
                tv_horizontal_count.setText(duration + " " + getResources().getString(R.string.txt_r));
            } else {
                // exerciseLength keeps the full length so that a resume after a pause can still scale the bar.
                exerciseLength = duration;
                setProgressTimer(duration, exerciseLength);
            }
            // For example, the third of eight steps shows "3/8".
            tv_exercise_count.setText((pos + 1) + "/" + exerciseDetailList.size());
            if (!TextUtils.isEmpty(exerciseDetailList.get(pos).exercise_img)) {
                Glide.with(getApplicationContext()).asGif().load(Constants.ASSET_PATH + exerciseDetailList.get(pos).exercise_img).into(img_exercise);
            } else {
                Glide.with(getApplicationContext()).asGif().load(R.drawable.ge1).into(img_exercise);
            }
            tv_horizontal_exercise_name.setText(String.valueOf(exerciseDetailList.get(pos).exercise_name));
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * With delayed true, the phrase is spoken after 1 s. Otherwise it is spoken at once.
     */
    public void speak(final String s, boolean delayed) {
        try {
            // Speech runs only while getIsMute returns true. That is the value switch_mute in
            // showVoiceDialog writes.
            if (PrefrenceData.getIsMute(getApplicationContext())) {
                if (tts != null) {
                    if (delayed) {
                        // A new Handler is used here, not the shared handler, so cancelTimer's
                        // removeCallbacksAndMessages does not drop a phrase that is waiting.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // QUEUE_FLUSH drops whatever the engine is still saying, so the
                                // latest phrase wins.
                                tts.speak(s, TextToSpeech.QUEUE_FLUSH, null);
                            }
                        }, 1000);
                    } else {
                        tts.speak(s, TextToSpeech.QUEUE_FLUSH, null);
                    }
                }
            }
        } catch (NullPointerException | OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    /**
     * Required by OnInitListener. The init status is not checked.
     */
    @Override
    public void onInit(int status) {// tts init listener
    }
}
