/*
 * Plays one plan day from the rows DataManager returns for the week and day in the intent; details
 * holds each row's exercise detail at the same index. A state field (READY, EXERCISE or REST)
 * decides what the single CountDownTimer started by startTimer does on each tick and at its end.
 * The ready countdown and each rest lead to startExercise, a timed exercise leads to
 * finishExercise, and a reps exercise waits for the done button. left keeps the seconds still to
 * run, so pausing, the detail panel, the exit dialog and leaving the screen can cancel the timer,
 * and resumeTimer can start it again from there. spent and resumedAt add up on-screen time for the
 * result screen.
 */
package com.jalbevio.homeworkout;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.text.Html;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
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
import com.jalbevio.homeworkout.adapters.AdapterStepProgress;
import com.jalbevio.homeworkout.databasehelper.DataManager;
import com.jalbevio.homeworkout.models.ModelExerciseDetail;
import com.jalbevio.homeworkout.models.ModelVoiceLanguage;
import com.jalbevio.homeworkout.models.ModelWeekData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Plays one day of the plan as ActivityCustomExerciseDetail plays a custom workout: a ready
 * countdown, each exercise timed or by reps with a rest between, then ActivityResult. Every
 * finished exercise marks its row complete and writes a history row for today.
 */
public class ActivityWorkoutDetail extends AppCompatActivity implements TextToSpeech.OnInitListener {

    /**
     * The player's states; the branches in startTimer's onTick and onFinish, and the checks in
     * resumeTimer and onPause, all switch on them.
     */
    static final int READY = 0, EXERCISE = 1, REST = 2;
    DataManager manager;
    List<ModelWeekData> rows;
    List<ModelExerciseDetail> details = new ArrayList<>();
    /**
     * pos is the row being played or rested before, and dialog_pos is the row shown in the detail
     * panel. left is the seconds still to run in the current timer, and total is the length of the
     * current timed exercise.
     */
    int week, day, startPos, pos, dialog_pos, state = READY, left, total;
    /**
     * Set only by the pause button and cleared by play or a new exercise. While it is true,
     * onResume, closing the panel and cancelling the exit dialog all leave the timer stopped.
     */
    boolean paused;
    /**
     * spent sums earlier on-screen stretches in ms; resumedAt is the elapsedRealtime at which the
     * current stretch began.
     */
    long spent, resumedAt;
    /**
     * Today's date in Constants.DATE_FORMAT, taken once so every history row of this session
     * carries the same date.
     */
    String date;
    CountDownTimer timer;
    MediaPlayer mediaPlayer, tickPlayer;
    TextToSpeech tts;
    Handler handler = new Handler();
    private Runnable runnable;
    private long initialTime = Calendar.getInstance().getTimeInMillis();
    Animation animation_slide_up, animation_slide_down;
    Toolbar toolbar;
    AdView ad_view;
    LinearLayout layout_ready, layout_ready_img, layout_main, layout_skip, layout_progress, layout_dialog, layout_horizontal_progress;
    RelativeLayout relProgress, layout_tv_count;
    RecyclerView recStepCount;
    ProgressBar progressBar, horizontal_progress;
    ImageView img_ready, img_exercise, img_skip, img_dialog_main, imgDone, btn_play, btn_detail, btn_speak;
    ImageView btn_dialog_close, dialog_btn_prev, dialog_btn_next, img_pause_horizontal;
    TextView tv_ready_timer, tv_ready_count_down, tv_ready_exercise, btn_ready_skip, tv_exercise_count;
    TextView tv_horizontal_exercise_name, tv_horizontal_count, tv_take_rest, tv_next, tv_skip_name;
    TextView tv_skip_steps, tv_skip_time, tv_add_sec, tv_dialog_title, tv_dialog_des, dialog_tv_size;
    Button btn_skip_timer, btn_exit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exercise_detail_custom);
        week = getIntent().getIntExtra(Constants.SEND_WEEK, 1);
        day = getIntent().getIntExtra(Constants.SEND_DAY, 1);
        // SEND_POS is the first row to play; it is also passed back unchanged to the result
        // screen.
        startPos = getIntent().getIntExtra(Constants.SEND_POS, 0);
        manager = DataManager.getInstance(getApplicationContext());
        // rows and details are filled in the same order, so one index addresses both throughout.
        rows = manager.getAllWeekList(week, day);
        for (ModelWeekData row : rows) {
            details.add(manager.getExerciseDetailById(row.exercise_id));
        }
        // A day already done opens with Start and its full count as SEND_POS: it is played again.
        pos = startPos < rows.size() ? startPos : 0;
        date = new SimpleDateFormat(Constants.DATE_FORMAT, Locale.US).format(new Date());
        init();
        tts = new TextToSpeech(this, this);
        clickListeners();
        setStepDatas();
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.week) + " " + week + " - " + getString(R.string.day) + " " + day);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        if (!PrefrenceData.isPurchased(this)) {
            setAdrequest();
            showInterstitial();
        } else
            ad_view.setVisibility(View.GONE);
        tv_ready_exercise.setText(details.get(pos).exercise_name);
        showImg(img_ready, pos);
        // The countdown itself starts in onResume.
        left = PrefrenceData.getCountDownTime(this);
        // The announcement waits Constants.TTS_TIME, since the TextToSpeech engine only becomes
        // usable after onInit has run.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                speak(getString(R.string.readytogo) + details.get(pos).exercise_name);
            }
        }, Constants.TTS_TIME);
    }

    private void init() {
        animation_slide_up = AnimationUtils.loadAnimation(this, R.anim.slide_up);
        animation_slide_down = AnimationUtils.loadAnimation(this, R.anim.slide_down);
        toolbar = findViewById(R.id.toolbar);
        ad_view = findViewById(R.id.ad_view);
        layout_ready = findViewById(R.id.layout_ready);
        layout_ready_img = findViewById(R.id.layout_ready_img);
        layout_main = findViewById(R.id.layout_main);
        layout_skip = findViewById(R.id.layout_skip);
        layout_progress = findViewById(R.id.layout_progress);
        layout_dialog = findViewById(R.id.layout_dialog);
        layout_horizontal_progress = findViewById(R.id.layout_horizontal_progress);
        relProgress = findViewById(R.id.relProgress);
        layout_tv_count = findViewById(R.id.layout_tv_count);
        recStepCount = findViewById(R.id.recStepCount);
        recStepCount.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        progressBar = findViewById(R.id.progressBar);
        horizontal_progress = findViewById(R.id.horizontal_progress);
        img_ready = findViewById(R.id.img_ready);
        img_exercise = findViewById(R.id.img_exercise);
        img_skip = findViewById(R.id.img_skip);
        img_dialog_main = findViewById(R.id.img_dialog_main);
        imgDone = findViewById(R.id.imgDone);
        btn_play = findViewById(R.id.btn_play);
        // The play button gets its white oval background and primary-colour icon in code.
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.OVAL);
        gd.setColor(Color.WHITE);
        btn_play.setBackground(gd);
        btn_play.setImageResource(R.drawable.ic_play_arrow_black_24dp);
        btn_play.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary));
        btn_detail = findViewById(R.id.btn_detail);
        btn_speak = findViewById(R.id.btn_speak);
        btn_dialog_close = findViewById(R.id.btn_dialog_close);
        dialog_btn_prev = findViewById(R.id.dialog_btn_prev);
        dialog_btn_next = findViewById(R.id.dialog_btn_next);
        img_pause_horizontal = findViewById(R.id.img_pause_horizontal);
        tv_ready_timer = findViewById(R.id.tv_ready_timer);
        tv_ready_count_down = findViewById(R.id.tv_ready_count_down);
        tv_ready_exercise = findViewById(R.id.tv_ready_exercise);
        btn_ready_skip = findViewById(R.id.btn_ready_skip);
        tv_exercise_count = findViewById(R.id.tv_exercise_count);
        tv_horizontal_exercise_name = findViewById(R.id.tv_horizontal_exercise_name);
        tv_horizontal_count = findViewById(R.id.tv_horizontal_count);
        tv_take_rest = findViewById(R.id.tv_take_rest);
        tv_next = findViewById(R.id.tv_next);
        tv_skip_name = findViewById(R.id.tv_skip_name);
        tv_skip_steps = findViewById(R.id.tv_skip_steps);
        tv_skip_time = findViewById(R.id.tv_skip_time);
        tv_add_sec = findViewById(R.id.tv_add_sec);
        tv_dialog_title = findViewById(R.id.tv_dialog_title);
        tv_dialog_des = findViewById(R.id.tv_dialog_des);
        dialog_tv_size = findViewById(R.id.dialog_tv_size);
        btn_skip_timer = findViewById(R.id.skip_timer);
        btn_exit = findViewById(R.id.btn_exit);
        // The custom player's step back/forward and clock are not part of a plan day.
        for (int id : new int[]{R.id.img_skip_prev, R.id.img_skip_next, R.id.tv_horizontal_time}) {
            findViewById(id).setVisibility(View.GONE);
        }
    }

    private void clickListeners() {
        btn_ready_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skip on the ready screen ends the countdown early and goes straight into the
                // first exercise.
                startExercise();
            }
        });
        imgDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishExercise();
            }
        });
        // Skipping the rest plays the whistle that the rest's own end would have played, then
        // starts the next exercise.
        btn_skip_timer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sound(R.raw.whistle);
                startExercise();
            }
        });
        tv_add_sec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restarts the current timer with ten more seconds, e.g. 7 left gives 17; in REST
                // the progress bar's max also becomes 17.
                startTimer(left + 10);
            }
        });
        img_pause_horizontal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting paused keeps onResume, the panel close and the exit dialog's cancel from
                // restarting the timer. setSkip(true) shows the current exercise with play and
                // exit.
                paused = true;
                cancelTimer();
                setSkip(true);
            }
        });
        btn_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paused = false;
                btn_play.setVisibility(View.GONE);
                layout_skip.setVisibility(View.GONE);
                layout_main.setVisibility(View.VISIBLE);
                // Restarts from left. For a reps exercise nothing restarts, and the done button is
                // the way on.
                resumeTimer();
            }
        });
        btn_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExitDialog();
            }
        });
        View.OnClickListener detail = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the panel stops the timer and points dialog_pos at the exercise in play;
                // left is kept for when the panel closes.
                cancelTimer();
                dialog_pos = pos;
                layout_dialog.setVisibility(View.VISIBLE);
                layout_dialog.startAnimation(animation_slide_up);
                setExerciseDialogData();
            }
        };
        btn_detail.setOnClickListener(detail);
        tv_skip_name.setOnClickListener(detail);
        btn_dialog_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layout_dialog.startAnimation(animation_slide_down);
                layout_dialog.setVisibility(View.GONE);
                // Closing the panel restarts the timer only if the user had not paused; a paused
                // exercise stays on the pause screen.
                if (!paused) {
                    resumeTimer();
                }
            }
        });
        dialog_btn_prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Prev and next page within 0..details.size()-1 without touching pos, so the
                // exercise in play is unchanged.
                if (dialog_pos > 0) {
                    dialog_pos--;
                    setExerciseDialogData();
                }
            }
        });
        dialog_btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog_pos < details.size() - 1) {
                    dialog_pos++;
                    setExerciseDialogData();
                }
            }
        });
        btn_speak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityCustomExerciseDetail.showVoiceDialog(ActivityWorkoutDetail.this);
            }
        });
    }

    private void setStepDatas() {
        // A new AdapterStepProgress gets the row count and the current pos, and the list scrolls
        // so the current step is in view.
        recStepCount.setAdapter(new AdapterStepProgress(rows.size(), this, pos));
        recStepCount.scrollToPosition(pos);
    }

    private void showImg(ImageView view, int i) {
        String img = details.get(i).exercise_img;
        // A null or empty image name shows the bundled ge1 animation instead.
        if (img != null && !img.isEmpty()) {
            Glide.with(getApplicationContext()).asGif().load(Constants.ASSET_PATH + img).into(view);
        } else {
            Glide.with(getApplicationContext()).asGif().load(R.drawable.ge1).into(view);
        }
    }

    /** "12 reps" for a row timed in steps ("x12"), else "30 sec". */
    private String amount(int i) {
        String time = rows.get(i).time;
        return Constants.checkTimeInSteps(time) ? time.replace("x", "") + " " + getString(R.string.reps)
                : time + " " + getString(R.string.sec);
    }

    /** One timer at a time: the ready countdown, the running exercise or the rest, as state says. */
    private void startTimer(int seconds) {
        // Any running timer is cancelled first, so only one CountDownTimer drives the screen at a
        // time.
        cancelTimer();
        left = seconds;
        // Only the rest uses progressBar, counting down from a full bar of that many seconds.
        if (state == REST) {
            progressBar.setMax(seconds);
        }
        timer = new CountDownTimer(seconds * 1000L, 1000) {
            @Override
            public void onTick(long millis) {
                // Rounds up to whole seconds: a tick with about 29 990 ms left shows 30, and one
                // with 2 100 ms left shows 3, so the display does not drop a second early.
                left = (int) ((millis + 999) / 1000);
                if (state == READY) {
                    tv_ready_timer.setText(Constants.convertSecondsToHMmSs(left * 1000L));
                    // The last three seconds of the ready countdown are spoken and also shown in
                    // large digits.
                    if (left <= 3) {
                        speak(String.valueOf(left));
                        tv_ready_count_down.setText(String.valueOf(left));
                        layout_tv_count.setVisibility(View.VISIBLE);
                    }
                } else if (state == EXERCISE) {
                    // Shown as time left over total length, with the bar filled by the seconds
                    // done, e.g. total 30 and left 12 fills 18.
                    tv_horizontal_count.setText(Constants.convertSecondsToHMmSs(left * 1000L) + "/" + Constants.convertSecondsToHMmSs(total * 1000L));
                    horizontal_progress.setProgress(total - left);
                    sound(R.raw.td_tick);
                } else {
                    tv_skip_time.setText(String.valueOf(left));
                    progressBar.setProgress(left);
                }
            }

            @Override
            public void onFinish() {
                left = 0;
                // A timed exercise ends as a tap on done would. The ready countdown and the rest
                // both lead into startExercise, the rest with a whistle first.
                if (state == EXERCISE) {
                    horizontal_progress.setProgress(total);
                    finishExercise();
                } else {
                    if (state == REST) {
                        sound(R.raw.whistle);
                    }
                    startExercise();
                }
            }
        }.start();
    }

    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }

    /** Restarts whatever was stopped from the seconds left; a reps exercise has no timer. */
    private void resumeTimer() {
        // Outside EXERCISE the timer always resumes. In EXERCISE only a timed row has one, so a
        // row such as "x15" starts nothing.
        if (state != EXERCISE || !Constants.checkTimeInSteps(rows.get(pos).time)) {
            startTimer(left);
        }
    }

    private void startExercise() {
        cancelTimer();
        // Only the first start, coming out of READY, resets spent and resumedAt, so the reported
        // duration runs from the first exercise and leaves out the ready countdown. This step also
        // swaps the ready screen for the exercise image.
        if (state == READY) {
            spent = 0;
            resumedAt = SystemClock.elapsedRealtime();
            layout_ready.setVisibility(View.GONE);
            layout_ready_img.setVisibility(View.GONE);
            tv_ready_timer.setVisibility(View.GONE);
            img_exercise.setVisibility(View.VISIBLE);
        }
        state = EXERCISE;
        paused = false;
        layout_skip.setVisibility(View.GONE);
        layout_dialog.setVisibility(View.GONE);
        layout_main.setVisibility(View.VISIBLE);
        btn_detail.setVisibility(View.VISIBLE);
        layout_horizontal_progress.setVisibility(View.VISIBLE);
        speak(details.get(pos).exercise_name);
        tv_exercise_count.setText((pos + 1) + "/" + rows.size());
        tv_horizontal_exercise_name.setText(details.get(pos).exercise_name);
        showImg(img_exercise, pos);
        // A reps row hides the timed progress and shows the done button, so only a tap on done
        // moves on. A timed row parses its seconds, e.g. "30", into total and starts the timer.
        boolean reps = Constants.checkTimeInSteps(rows.get(pos).time);
        relProgress.setVisibility(reps ? View.GONE : View.VISIBLE);
        imgDone.setVisibility(reps ? View.VISIBLE : View.GONE);
        if (reps) {
            tv_horizontal_count.setText(amount(pos));
        } else {
            total = Integer.parseInt(rows.get(pos).time);
            horizontal_progress.setMax(total);
            startTimer(total);
        }
    }

    private void finishExercise() {
        cancelTimer();
        ModelWeekData row = rows.get(pos);
        // The row is marked complete and a history row for today's date is written before moving
        // on, so leaving part way keeps the exercises already done.
        manager.setCompleteDay(row.id);
        manager.insertHistory(date, week, day, row.exercise_id);
        sound(R.raw.done);
        // With more rows left, pos moves to the next exercise before the rest, so the rest screen
        // and step bar already show what comes next. The rest lasts for the rest time setting.
        if (pos < rows.size() - 1) {
            pos++;
            setStepDatas();
            state = REST;
            speak(getString(R.string.next) + " " + details.get(pos).exercise_name);
            setSkip(false);
            startTimer(PrefrenceData.getRestTime(this));
        } else {
            Intent intent = new Intent(getApplicationContext(), ActivityResult.class);
            // Duration in ms is spent plus the current stretch: 120 000 saved before a trip to the
            // background and 30 000 since gives 150 000. size is the row count, and SEND_POS is
            // the start position this screen was given.
            intent.putExtra("duration", spent + SystemClock.elapsedRealtime() - resumedAt);
            intent.putExtra("size", rows.size());
            intent.putExtra(Constants.SEND_POS, startPos);
            startActivity(intent);
            // Finishing here means Back from the result screen does not return to the finished
            // player.
            finish();
        }
    }

    /** true: the current exercise paused, with play and exit. false: the rest before pos. */
    private void setSkip(boolean pause) {
        layout_skip.setVisibility(View.VISIBLE);
        // The pause view hides the rest progress, the take-rest text and the skip button, and
        // shows play and exit; the rest view is the reverse. Both views name the exercise at pos
        // and its amount.
        layout_progress.setVisibility(pause ? View.GONE : View.VISIBLE);
        tv_take_rest.setVisibility(pause ? View.GONE : View.VISIBLE);
        btn_skip_timer.setVisibility(pause ? View.GONE : View.VISIBLE);
        btn_play.setVisibility(pause ? View.VISIBLE : View.GONE);
        btn_exit.setVisibility(pause ? View.VISIBLE : View.GONE);
        tv_next.setText(pause ? R.string.current_step : R.string.next);
        tv_skip_name.setText(details.get(pos).exercise_name);
        tv_skip_steps.setText(amount(pos));
        showImg(img_skip, pos);
    }

    private void setExerciseDialogData() {
        ModelExerciseDetail d = details.get(dialog_pos);
        tv_dialog_title.setText(d.exercise_name);
        tv_dialog_des.setText(Html.fromHtml(d.exercise_detail.replace("\n", "<br/>").replace("\\n", "<br/>")));
        dialog_tv_size.setText((dialog_pos + 1) + "/" + details.size());
        showImg(img_dialog_main, dialog_pos);
    }

    /**
     * The tick, done and whistle sounds, only under getIsSOund. The tick keeps a player of its
     * own, as in ActivityCustomExerciseDetail, so that it cuts off no whistle or done.
     */
    private void sound(int raw) {
        if (PrefrenceData.getIsSOund(this)) {
            if (raw == R.raw.td_tick) {
                // The tick player is created once and restarted each second. The other sounds
                // release the previous player before creating a new one, so at most one of them is
                // held.
                if (tickPlayer == null) {
                    tickPlayer = MediaPlayer.create(getApplicationContext(), raw);
                }
                tickPlayer.start();
                return;
            }
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            mediaPlayer = MediaPlayer.create(getApplicationContext(), raw);
            mediaPlayer.start();
        }
    }

    /** Speech only when getIsMute is true, as in ActivityCustomExerciseDetail. */
    private void speak(String s) {
        if (PrefrenceData.getIsMute(this)) {
            tts.speak(s, TextToSpeech.QUEUE_FLUSH, null);
        }
    }

    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            ModelVoiceLanguage lang = VoiceLanguageData.getVoiceLangByPos(PrefrenceData.getSelectedVoicelang(this));
            // languageCode has to hold a language and a country joined by an underscore, e.g.
            // en_US becomes Locale("en","US"). It is applied only when the engine started
            // successfully.
            String[] code = lang.languageCode.split("_");
            tts.setLanguage(new Locale(code[0], code[1]));
        }
    }

    private void setAdrequest() {
        MobileAds.initialize(this);
        ad_view.loadAd(new AdRequest.Builder().build());
    }

    private void showInterstitial() {
        final InterstitialAd mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.AdmobInsertialID));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Shown 15 s after the screen opened at the earliest.
                runnable = new Runnable() {
                    @Override
                    public void run() {
                        mInterstitialAd.show();
                    }
                };
                // The delay is 15 000 ms minus the time since creation; if loading took longer,
                // the negative delay lets the handler run the ad at once.
                handler.postDelayed(runnable, 15000 - (Calendar.getInstance().getTimeInMillis() - initialTime));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts a new on-screen stretch, which onPause later adds to spent.
        resumedAt = SystemClock.elapsedRealtime();
        // Skipped while paused or while the detail panel is open, because play and the panel's
        // close button restart the timer themselves.
        if (!paused && layout_dialog.getVisibility() != View.VISIBLE) {
            resumeTimer();
        }
    }

    @Override
    protected void onPause() {
        if (runnable != null)
            handler.removeCallbacks(runnable);
        super.onPause();
        // The stretch since resumedAt is added before the timer stops, so time in the background
        // is left out of the duration.
        spent += SystemClock.elapsedRealtime() - resumedAt;
        // A running exercise comes back paused, the ready countdown and the rest go on in onResume.
        if (state == EXERCISE && !paused) {
            // Goes through the pause button so that paused is set and the pause view shown, which
            // keeps onResume from restarting the exercise timer.
            img_pause_horizontal.performClick();
        }
        cancelTimer();
    }

    @Override
    protected void onDestroy() {
        // Removes the delayed voice announcement and any pending interstitial, along with other
        // posted work.
        handler.removeCallbacksAndMessages(null);
        cancelTimer();
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        if (tickPlayer != null) {
            tickPlayer.release();
        }
        // The TextToSpeech engine is shut down together with the activity.
        tts.shutdown();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back first closes the detail panel, then resumes a paused exercise, and only otherwise
        // asks whether to exit.
        if (layout_dialog.getVisibility() == View.VISIBLE) {
            btn_dialog_close.performClick();
        } else if (paused) {
            btn_play.performClick();
        } else {
            showExitDialog();
        }
    }

    private void showExitDialog() {
        // The timer stays stopped while the question is open. Yes finishes the activity and keeps
        // the completion and history rows already written.
        cancelTimer();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.exit_exercise_msg));
        builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        // Cancel, Back and a tap outside the dialog all let the clock go on.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (!paused) {
                    resumeTimer();
                }
            }
        });
        builder.show();
    }
}
