/*
 * Shows a post-workout summary (exercise count and elapsed time from the launching intent) and a
 * weight and height BMI calculator, with banner and delayed interstitial ads unless a purchase is
 * recorded. onCreate binds views through init, wires the listeners and fills the unit fields from
 * the weight and height PrefrenceData holds. Pressing the calculate button validates the visible
 * fields, saves them, and calls calculateBMI. calculateBMI drives the gauge and saves the BMI that
 * setBmiData classifies. Weight is kept in kilograms and height in metres; pounds and feet and
 * inches exist only in the fields and on the gauge.
 */
package com.jalbevio.homeworkout;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Lifecycle;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.jalbevio.homeworkout.SpeedView.Gauge;
import com.jalbevio.homeworkout.SpeedView.SpeedView;
import com.jalbevio.homeworkout.Views.CustomSeekBar;
import com.jalbevio.homeworkout.Views.ProgressItem;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

/**
 * The kg and pound buttons and the cm and inch buttons act as toggles: the field pair that is
 * visible records the current unit, and each toggle converts the visible text into the other unit.
 */
public class ActivityResult extends AppCompatActivity {

    SpeedView speedView;
    DiscreteSeekBar seekBar;
    TextView textSpeed;
    /**
     * Workout duration in milliseconds from the "duration" extra, 0 when absent.
     */
    long GetTime;
    Button ok,btnCalBmi,btnHome,btnShare;
    Toolbar toolbar;
    LinearLayout layoutMainBg;
    /****************BMI Calculation**************/
    CustomSeekBar seekbarBmi;
    EditText edtWeight,edtKg,edtCm,edtIn,edtFeet;
    TextView btnCm,btnIn,btnPound,btnKg,tvBmiType,tvExercise,tvDuration,testing;
    /**
     * Boundary labels for the BMI bar; totalSpan and the four segment widths below give each
     * coloured segment's share in initData.
     */
    public String[] stringList = {"18.5", "25", "30", "40"};
    public float totalSpan = 40, first = 18, second = 7, third = 5, fourth = 10;
    /**
     * Exercise count from the "size" extra, 8 when absent.
     */
    int getExercise;
    AdView adView;
    int getPos=0;

    private Runnable runnable;

    /**
     * Captured when the activity object is constructed, before onCreate, and used as the start of
     * the 15-second interstitial delay.
     */
    private long initialTime = Calendar.getInstance().getTimeInMillis();
    /**
     * Created on the thread that builds the activity, so the posted interstitial runnable runs on
     * that thread's looper.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);

        // The intent extras are read before init, but they are only written to views after init
        // has bound them.
        GetTime=getIntent().getLongExtra("duration" , 0);
        getExercise=getIntent().getIntExtra("size",8);
        getPos= getIntent().getIntExtra(Constants.SEND_POS,0);
        init();
        // With no purchase recorded, the banner loads and an interstitial is queued; otherwise
        // only the banner is hidden.
        if (!PrefrenceData.isPurchased(this)){

            setAdrequest();

            showInterstitial();
        }else {
            adView.setVisibility(View.GONE);
        }
        tvExercise.setText(String.valueOf(getExercise));
        tvDuration.setText(LongToTime(GetTime));

        btnHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Constants.shareApp(ActivityResult.this);
            }
        });

        // Progress is always read as kilograms. In pound mode it is converted for the field and
        // the gauge.
        seekBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
                // The unit is read from PrefrenceData on each change, not from which field is
                // visible. A pound mode that was only toggled on screen therefore still shows
                // kilograms here until it is saved by the calculate button.
                if (PrefrenceData.checkIsKg(getApplicationContext())) {
                    edtKg.setVisibility(View.VISIBLE);
                    edtWeight.setVisibility(View.GONE);
                    edtKg.setText(String.valueOf(seekBar.getProgress()));
                    // Gauge.unit is static and shared, so it is set before each gauge update to
                    // keep the label in step with the value.
                    Gauge.unit = "kg";
                    setBackground(getApplicationContext(), btnKg, btnPound);
                } else {
                    edtKg.setVisibility(View.GONE);
                    edtWeight.setVisibility(View.VISIBLE);
                    edtWeight.setText(String.valueOf(Constants.kgToPound(seekBar.getProgress())));
                    Gauge.unit = "LB";
                    setBackground(getApplicationContext(), btnPound, btnKg);
                }
                speedView.setSpeedAt(PrefrenceData.checkIsKg(getApplicationContext()) ? seekBar.getProgress() : Constants.kgToPound(seekBar.getProgress()));
            }

            @Override
            public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(DiscreteSeekBar seekBar) {

            }
        });


        // Starts on the kilogram scale; calculateBMI resets the maximum to match the saved unit
        // immediately after.
        speedView.setMaxSpeed(400);
        seekbarBmi.setEnabled(false);
        speedView.setUnitUnderSpeedText(false);
        // Runs before the fields below are filled, so the formatted stored weight written next
        // replaces any integer text the seek bar listener wrote when calculateBMI moved the
        // progress.
        calculateBMI();

        if (PrefrenceData.checkIsKg(getApplicationContext())) {
            edtKg.setVisibility(View.VISIBLE);
            edtWeight.setVisibility(View.GONE);
            // Uses English symbols so the decimal separator is always a dot that Float.parseFloat
            // can read back. ".##" keeps at most two decimals and drops a zero fraction, so 72.456
            // shows "72.46" and 72.0 shows "72".
            edtKg.setText(new DecimalFormat(".##", new DecimalFormatSymbols(Locale.ENGLISH)).format(PrefrenceData.getWeight(getApplicationContext())));
            setBackground(getApplicationContext(), btnKg, btnPound);
        } else {
            edtWeight.setVisibility(View.VISIBLE);
            edtKg.setVisibility(View.GONE);
            float val = Constants.kgToPound(PrefrenceData.getWeight(getApplicationContext()));
            edtWeight.setText(new DecimalFormat(".##", new DecimalFormatSymbols(Locale.ENGLISH)).format(val));
            setBackground(getApplicationContext(), btnPound, btnKg);
        }

        if (PrefrenceData.checkIsInch(getApplicationContext())) {
            edtCm.setVisibility(View.GONE);
            edtIn.setVisibility(View.VISIBLE);
            edtFeet.setVisibility(View.VISIBLE);
            Constants.meterToInchAndFeet(PrefrenceData.getHeight(getApplicationContext()), edtFeet, edtIn, true);
            setBackground(getApplicationContext(), btnIn, btnCm);
        } else {
            setBackground(getApplicationContext(), btnCm, btnIn);
            edtIn.setVisibility(View.GONE);
            edtFeet.setVisibility(View.GONE);
            edtCm.setVisibility(View.VISIBLE);
            edtCm.setText(String.valueOf(Constants.meterToCm(PrefrenceData.getHeight(getApplicationContext()))));
        }
        // Listeners are attached only after the fields hold their initial text.
        clickListeners();
        initData();
        setThemeColorData();
    }

    private void setThemeColorData() {
        layoutMainBg.setBackgroundResource(R.drawable.gradient2);
        ok.setBackgroundResource(R.drawable.gradient2);
        btnCalBmi.setBackgroundResource(R.drawable.gradient2);
    }

    public void clickListeners() {


        // Only moves the gauge to the seek bar value and saves nothing; the value is converted to
        // pounds when the saved unit is pounds.
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                speedView.setSpeedAt(PrefrenceData.checkIsKg(getApplicationContext()) ? seekBar.getProgress() : Constants.kgToPound(seekBar.getProgress()));
            }
        });

        // Acts only when the pound field is showing, so a second click on kg does nothing.
        btnKg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (edtWeight.getVisibility() == View.VISIBLE) {
                    setBackground(getApplicationContext(), btnKg, btnPound);
                    edtWeight.setVisibility(View.GONE);

                    // An empty field shows the stored weight.
                    float val;
                    if (!TextUtils.isEmpty(edtWeight.getText())) {
                        val = Constants.poundToKg(Float.parseFloat(edtWeight.getText().toString()));
                    } else {
                        val = PrefrenceData.getWeight(getApplicationContext());
                    }

                    // "###" rounds to a whole kilogram, so 72.6 shows "73"; the pound direction
                    // below keeps two decimals.
                    edtKg.setText(new DecimalFormat("###", new DecimalFormatSymbols(Locale.ENGLISH)).format(val));
                    edtKg.setVisibility(View.VISIBLE);

                }

            }
        });

        btnPound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mirror of the kg toggle; only acts while the kg field is visible.
                if (edtKg.getVisibility() == View.VISIBLE) {
                    setBackground(getApplicationContext(), btnPound, btnKg);
                    edtWeight.setVisibility(View.VISIBLE);
                    edtKg.setVisibility(View.GONE);

                    float val;
                    if (!TextUtils.isEmpty(edtKg.getText())) {
                        val = Constants.kgToPound(Float.parseFloat(edtKg.getText().toString()));
                    } else {
                        val = Constants.kgToPound(PrefrenceData.getWeight(getApplicationContext()));
                    }

                    edtWeight.setText(new DecimalFormat(".##", new DecimalFormatSymbols(Locale.ENGLISH)).format(val));
                }
            }
        });


        btnCm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (edtIn.getVisibility() == View.VISIBLE) {
                    setBackground(getApplicationContext(), btnCm, btnIn);
                    edtFeet.setVisibility(View.GONE);
                    edtIn.setVisibility(View.GONE);
                    edtCm.setVisibility(View.VISIBLE);

                    // Both feet and inches must be filled to convert. If either is empty, the
                    // stored height is shown in centimetres.
                    if (!TextUtils.isEmpty(edtFeet.getText()) && !TextUtils.isEmpty(edtIn.getText())) {

                        float val = Constants.meterToCm(Constants.feetAndInchToMeter(Integer.parseInt(edtFeet.getText().toString()), Integer.parseInt(edtIn.getText().toString())));
                        edtCm.setText(new DecimalFormat(".##", new DecimalFormatSymbols(Locale.ENGLISH)).format(val));

                    } else {
                        edtCm.setText(String.valueOf(Constants.meterToCm(PrefrenceData.getHeight(getApplicationContext()))));
                    }

                }
            }
        });

        btnIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (edtCm.getVisibility() == View.VISIBLE) {
                    setBackground(getApplicationContext(), btnIn, btnCm);
                    edtFeet.setVisibility(View.VISIBLE);
                    edtIn.setVisibility(View.VISIBLE);
                    edtCm.setVisibility(View.GONE);

                    // An empty centimetre field falls back to the stored height in metres, which
                    // meterToInchAndFeet writes into the feet and inch fields.
                    if (!TextUtils.isEmpty(edtCm.getText())) {
                        float val = Constants.cmToMeter(Float.parseFloat(edtCm.getText().toString()));
                        Constants.meterToInchAndFeet(val, edtFeet, edtIn, true);
                    } else {
                        Constants.meterToInchAndFeet(PrefrenceData.getHeight(getApplicationContext()), edtFeet, edtIn, true);
                    }
                }
            }
        });


        btnCalBmi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Weight is checked in kg in both branches (more than 10, up to 400). Out-of-range
                // values (empty or unparseable text counts as 0) are skipped without a message, and
                // the BMI is recalculated from the values already stored.
                if (edtKg.getVisibility() == View.VISIBLE) {

                    float val;
                    try {
                        val = Float.valueOf(edtKg.getText().toString());
                    } catch (NumberFormatException e) {
                        val = 0;
                    }

                    if (val > 10 && val <= 400) {
                        PrefrenceData.setIsKg(getApplicationContext(), true);
                        PrefrenceData.setWeight(getApplicationContext(), val);

                        // The gauge maximum is 400 in kilogram mode and 882 in pound mode, which
                        // is the 400 kg upper limit expressed in pounds.
                        speedView.setMaxSpeed(400);
                        Gauge.unit = "kg";
                        speedView.setSpeedAt(val);
                    }

                } else {
                    float val;
                    try {
                        // Pounds are converted to kilograms before the range check, so the same
                        // kilogram limits apply in both units.
                        val = Constants.poundToKg(Float.parseFloat(edtWeight.getText().toString()));
                    } catch (NumberFormatException e) {
                        val = 0;
                    }
                    if (val > 10 && val <= 400) {
                        PrefrenceData.setIsKg(getApplicationContext(), false);
                        PrefrenceData.setWeight(getApplicationContext(), val);

                        speedView.setMaxSpeed(882);
                        Gauge.unit = "LB";
                        speedView.setSpeedAt(Constants.kgToPound(val));
                    }
                }


                // Height uses the same visibility test as the weight toggle, so which unit applies
                // depends on the field shown, not on the saved flag.
                if (edtCm.getVisibility() == View.VISIBLE) {

                    float val;
                    try {
                        val = Float.parseFloat(edtCm.getText().toString());
                    } catch (NumberFormatException e) {
                        val = 0;
                    }

                    // Centimetres must lie strictly between 20 and 400 (empty or unparseable text
                    // counts as 0). The value is saved as metres.
                    if (val > 20 && val < 400) {
                        PrefrenceData.setIsInch(getApplicationContext(), false);
                        PrefrenceData.setHeight(getApplicationContext(), Constants.cmToMeter(val));
                    }

                } else {

                    int feet, inch;
                    try {
                        feet = Integer.parseInt(edtFeet.getText().toString());
                        inch = Integer.parseInt(edtIn.getText().toString());
                    } catch (NumberFormatException e) {
                        // If either field fails to parse, both become 0, and the feet check below
                        // then refuses the height.
                        feet = inch = 0;
                    }

                    // Accepts 1–13 ft with up to 12 in. 13 ft is only accepted with 0 in; an empty
                    // field counts as 0 ft and is refused. The weight has already been saved above,
                    // so a rejected height still keeps the new weight. The early return skips
                    // calculateBMI.
                    if ((feet == 13 && inch > 0) || inch > 12 || feet < 1 || feet > 13) {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.valid_height), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    float val = Constants.feetAndInchToMeter(feet, inch);
                    DecimalFormat df = new DecimalFormat(".##", new DecimalFormatSymbols(Locale.ENGLISH));
                    // Rounds to two decimals through text so the stored metres match what a ".##"
                    // field would show; a height of 1.778 m is stored as 1.78.
                    float roundedHeight = Float.parseFloat(df.format(val));

                    PrefrenceData.setIsInch(getApplicationContext(), true);
                    PrefrenceData.setHeight(getApplicationContext(), roundedHeight);

                }
                // Runs when the height is in range and also when an out-of-range centimetre value
                // was skipped. Only a rejected feet and inches entry returns before it.
                calculateBMI();
            }
        });


    }

    /**
     * Pads to two digits: 7 gives "07", 12 stays "12".
     */
    public static String PlaceZeroIFNeed(int number) {
        return (number >= 10) ? Integer.toString(number) : String.format("0%s", Integer.toString(number));
    }

    /**
     * Minutes are not wrapped into hours: 125000 ms gives minutes 2 and seconds 125 - 120 = 5, so
     * "02:05", and 62 min 5 s gives "62:05".
     */
    public String LongToTime(long millis)
    {
        int minutes = (int) TimeUnit.MILLISECONDS.toMinutes(millis);
        int seconds = (int) (TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(minutes));
        String minutesText=PlaceZeroIFNeed(minutes);
        String secondsText=PlaceZeroIFNeed(seconds);
        return minutesText + ":" +secondsText ;
    }


    /**
     * Must run before any view field is used; every other method reads the views bound here.
     */
    private void init() {
        speedView = findViewById(R.id.speedView);
        seekBar = findViewById(R.id.seekBar);
        textSpeed = findViewById(R.id.textSpeed);
        ok = findViewById(R.id.ok);
        toolbar=findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // requireNonNull fails fast if the layout theme leaves no action bar after
        // setSupportActionBar.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.congrats));

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        seekbarBmi = findViewById(R.id.seekBar_bmi);
        edtWeight = findViewById(R.id.edt_weight);
        edtKg = findViewById(R.id.edt_kg);
        tvBmiType = findViewById(R.id.tv_bmi_type);
        edtCm = findViewById(R.id.edt_cm);
        edtIn = findViewById(R.id.edt_in);
        edtFeet = findViewById(R.id.edt_feet);
        btnCm = findViewById(R.id.btn_cm);
        btnKg = findViewById(R.id.btn_kg);
        btnIn = findViewById(R.id.btn_in);
        layoutMainBg=findViewById(R.id.layoutMainBg);
        btnPound = findViewById(R.id.btn_pound);
        btnCalBmi = findViewById(R.id.btn_cal_bmi);
        tvExercise=findViewById(R.id.tv_exercise) ;
        tvDuration=findViewById(R.id.tv_duration) ;
        btnHome=findViewById(R.id.btn_home);
        btnShare=findViewById(R.id.btn_share);
        testing=findViewById(R.id.testing);
        adView = findViewById(R.id.adView);
    }

    /**
     * The selected unit button gets the gradient and white text; the other returns to the
     * bordered, light-text style. Callers pass the pair in that order.
     */
    public void setBackground(Context context, TextView selected, TextView unSelected) {
        selected.setBackgroundResource(R.drawable.gradient2);
        selected.setTextColor(context.getResources().getColor(R.color.white));

        unSelected.setBackground(context.getResources().getDrawable(R.drawable.rect_layout_border));
        unSelected.setTextColor(context.getResources().getColor(R.color.txt_light_color));
    }

    /**
     * Initializes the ads SDK before loading the banner request.
     */
    private void setAdrequest() {
        MobileAds.initialize(this);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    private void showInterstitial() {
        final InterstitialAd mInterstitialAd = new InterstitialAd(this);

        mInterstitialAd.setAdUnitId(getString(R.string.AdmobInsertialID));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        // Show the ad once 15 seconds have passed since the screen was opened, if it is still in
        // the foreground
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                long spentTime = Calendar.getInstance().getTimeInMillis() - initialTime;
                // Counts down what remains of 15 seconds from construction: an ad loaded after
                // 4000 ms waits 11000 ms. After 15 seconds the delay is zero or negative, and the
                // Handler runs it as soon as possible.
                long delay = 1000 * 15 - spentTime;

                // Only the latest runnable is kept in the field, which is what onPause and
                // onDestroy remove.
                runnable = new Runnable() {
                    @Override
                    public void run() {
                        mInterstitialAd.show();
                    }
                };

                // Posted only while this screen is resumed; onPause removes a pending show.
                if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                    handler.postDelayed(runnable, delay);
                }

            }
        });
    }

    /**
     * Reads the stored kilograms and metres, moves both the seek bar and the gauge, then saves the
     * BMI for setBmiData to classify.
     */
    public void calculateBMI() {

        float weight = PrefrenceData.getWeight(getApplicationContext());
        // The cast truncates, so 72.9 kg puts the seek bar at 72.
        seekBar.setProgress((int) weight);
        if (PrefrenceData.checkIsKg(getApplicationContext())) {
            Gauge.unit = "kg";
            speedView.setMaxSpeed(400);
            speedView.speedTo(weight);
        } else {
            Gauge.unit = "LB";
            speedView.setMaxSpeed(882);
            speedView.speedTo(Constants.kgToPound(weight));

        }

        float height = PrefrenceData.getHeight(getApplicationContext());

        // BMI is kilograms over metres squared: 70 kg at 1.75 m gives 70 / 3.0625 ≈ 22.86. In
        // float arithmetic, a stored height of 0 yields Infinity (classed obese) or, with zero
        // weight, NaN (falls through to underweight).
        float bmi = weight / (height * height);
        PrefrenceData.setBmi(getApplicationContext(), bmi);

        setBmiData();
    }

    /**
     * Reads the BMI back from PrefrenceData rather than taking a parameter, so calculateBMI must
     * have saved it first.
     */
    public void setBmiData() {

        float bmi = PrefrenceData.getBmi(getApplicationContext());
        // The disabled bar shows the truncated value, so 22.86 sits at 22.
        seekbarBmi.setProgress((int) bmi);

        // Checked from the highest cut point down, so each range is half-open: 25.0 is overweight
        // and 24.99 is healthy.
        if (bmi >= 30) {
            tvBmiType.setText(getResources().getString(R.string.obese));
        }else if (bmi >= 25) {

            tvBmiType.setText(getResources().getString(R.string.overweight));

        } else if (bmi >= 18.5) {

            tvBmiType.setText(getResources().getString(R.string.health_weight));

        } else {

            tvBmiType.setText(getResources().getString(R.string.under_weight));
        }
    }

    /**
     * Segment widths as percentages of the 40-unit span: 18, 7, 5 and 10 give 45, 17.5, 12.5 and
     * 25, which sum to 100.
     */
    public void initData() {

        ArrayList<ProgressItem> progressItemList = new ArrayList<>();
        ProgressItem mProgressItem = new ProgressItem();
        mProgressItem.progressItemPercentage = (first / totalSpan) * 100;
        mProgressItem.color = R.color.color11;
        progressItemList.add(mProgressItem);
        mProgressItem = new ProgressItem();
        mProgressItem.progressItemPercentage = (second / totalSpan) * 100;
        mProgressItem.color = R.color.color22;
        progressItemList.add(mProgressItem);
        mProgressItem = new ProgressItem();
        mProgressItem.progressItemPercentage = (third / totalSpan) * 100;
        mProgressItem.color = R.color.color33;
        progressItemList.add(mProgressItem);

        mProgressItem = new ProgressItem();
        mProgressItem.progressItemPercentage = (fourth / totalSpan) * 100;
        mProgressItem.color = R.color.color44;
        progressItemList.add(mProgressItem);

        // The four labels are passed with the segments; invalidate forces the bar to redraw with
        // them.
        seekbarBmi.initData(progressItemList, stringList);
        seekbarBmi.invalidate();
    }


    /**
     * Starts the main screen without calling super or finishing, so this activity is left in the
     * back stack beneath it.
     */
    @Override
    public void onBackPressed() {

        startActivity(new Intent(getApplicationContext(), Main_activity.class));
    }

    @Override
    public void onPause() {

        // Cancels a pending interstitial so it cannot show over another screen; it is not posted
        // again on resume.
        if (runnable != null)
            handler.removeCallbacks(runnable);
        super.onPause();

    }

    @Override
    public void onDestroy() {
        // Also cleared on destroy, in case the runnable was posted after the last pause.
        if (runnable != null)
            handler.removeCallbacks(runnable);
        super.onDestroy();

    }

}
