/*
 * Shows a workout calendar next to a weight, height and BMI panel. onCreateView binds the views,
 * loads ads unless the app is purchased, and draws the stored BMI. It marks today's date done or
 * not done from its history count, then wires the calendar, the unit toggles and the calculate
 * button. Weight is stored in kg and height in meters through PrefrenceData, and the kg and inch
 * flags choose only how they are shown. calculateBMI reads those values and writes the BMI back,
 * and setBmiData reads it to label the result. The handler and runnable are shared with onPause
 * and onDestroy so a delayed interstitial can be cancelled.
 */
package com.jalbevio.homeworkout;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CalendarView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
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
import com.jalbevio.homeworkout.databasehelper.DataManager;
import com.jalbevio.homeworkout.models.ModelHistory;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class ActivityCalender extends Fragment {
    Toolbar toolbar;
    private DataManager manager;
    private List<ModelHistory> historyList;
    private CalendarView calender;
    private CardView card_history;
    /**
     * These TextViews act as unit toggle buttons, and tvBmiType shows the BMI category text.
     */
    private TextView tvDone, tvDate, btnKg, btnPound,btnCm,btnIn,tvBmiType;
    /**
     * edtKg holds kilograms and edtWeight holds pounds; only one of them is visible at a time.
     * edtCm holds centimeters, while edtFeet and edtIn are shown together in place of it.
     */
    private EditText edtWeight,edtKg,edtCm,edtFeet,edtIn;
    private Handler handler;
    private ImageView imgAddReminder;
    private Runnable runnable;
    /**
     * This is the start time for the 15 second interstitial delay. It is set here and reset just
     * before showInterstitial is called.
     */
    private long initialTime;
    Format  format;
    View view;
    AdView adView;
    private SpeedView speedView;
    private SeekBar seekBar;
    private Button ok,btnCalBmi;
    private CustomSeekBar seekbarBmi;
    /**
     * These are the labels for the BMI bar, passed to seekbarBmi together with the four coloured
     * segments built in initData.
     */
    private String[] stringList={"18.5","25","30","40"};

    public ActivityCalender() {
        // The no-argument Handler binds to the Looper of the thread that constructs the fragment,
        // so the posted ad runnable runs on that thread.
        handler = new Handler();
        initialTime = Calendar.getInstance().getTimeInMillis();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_calender, container, false);
        historyList = new ArrayList<>();
        // The same date pattern formats today and every day picked later, so all history lookups
        // use one key format.
        manager = DataManager.getInstance(getContext());
        Calendar cal = Calendar.getInstance();
        format=new SimpleDateFormat(Constants.DATE_FORMAT,Locale.US);
        // init must run before anything below, because every view field stays null until it is
        // bound there.
        init();

        // The adsClosed flag alternates while ads are on. If it is true, it is cleared and an
        // interstitial is requested. If it is false, it is only set, so the next creation of this
        // screen requests one.
        if (!PrefrenceData.isPurchased(Objects.requireNonNull(getContext()))) {
            setAdrequest();
            if (PrefrenceData.adsClosed(getContext())) {
                PrefrenceData.setAdsClosed(Objects.requireNonNull(getContext()), false);
                // The clock is restarted so the 15 seconds count from this request, not from when
                // the fragment was constructed.
                initialTime = Calendar.getInstance().getTimeInMillis();
                showInterstitial();
            } else {
                PrefrenceData.setAdsClosed(Objects.requireNonNull(getContext()), true);
            }
        } else {
            adView.setVisibility(View.GONE);
        }

        speedView.setMaxSpeed(400f);
        seekbarBmi.setEnabled(false);
        speedView.setUnitUnderSpeedText(false);

        // The seek bar listener is attached further down, so the setProgress call inside
        // calculateBMI does not touch the weight fields here. They are filled explicitly below.
        calculateBMI();

        setHistory( format.format(cal.getTime()));

        initData();

        // The month is zero-based in both CalendarView and Calendar.set, so it is passed straight
        // through. The time of day stays the current one, and only the date pattern decides what
        // reaches setHistory.
        calender.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
                Calendar cal =Calendar.getInstance();
                cal.set(year,month,dayOfMonth);
                Log.e("select1==", "" + format.format(cal.getTime()));
                setHistory(format.format(cal.getTime()));
            }
        });

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This only moves the gauge and saves nothing. Progress is read as kg, so in pound
                // mode a progress of 70 shows 154.35.
                speedView.setSpeedAt(PrefrenceData.checkIsKg(Objects.requireNonNull(getContext()))?seekBar.getProgress():kgToPound(seekBar.getProgress()));
            }
        });
        imgAddReminder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               Intent intent =new Intent(getContext(),ActivityReminder.class);
               startActivity(intent);
            }
        });

        // Later calls to calculateBMI also set the progress, so when the value changes this
        // listener rewrites the visible weight field with the whole-number kg value or its pound
        // equivalent. Example in pound mode: progress 80 shows 176.4.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is always kg. In pound mode it is converted to pounds for the field and
                // the gauge.
                if (PrefrenceData.checkIsKg(Objects.requireNonNull(getContext()))) {
                    edtKg.setVisibility(View.VISIBLE);
                    edtWeight.setVisibility(View.GONE);
                    edtKg.setText(String.valueOf(seekBar.getProgress()));
                    Gauge.unit = "kg";
                    SetBackground(getContext(),btnKg,btnPound);

                } else {
                    edtKg.setVisibility(View.GONE);
                    edtWeight.setVisibility(View.VISIBLE);
                    edtWeight.setText(String.valueOf(kgToPound(seekBar.getProgress())));
                    Gauge.unit = "LB";
                    SetBackground(getContext(),btnPound,btnKg);
                }
                speedView.setSpeedAt(PrefrenceData.checkIsKg(getContext())?seekBar.getProgress():kgToPound(seekBar.getProgress()));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // The initial fields follow the stored unit flag. The ".##" pattern rounds to two decimals
        // and drops trailing zeros, so 70.456 shows "70.46" and 70.0 shows "70".
        if (PrefrenceData.checkIsKg(Objects.requireNonNull(getContext()))){
            edtKg.setVisibility(View.VISIBLE);
            edtWeight.setVisibility(View.GONE);
            edtKg.setText(new DecimalFormat(".##",new DecimalFormatSymbols(Locale.ENGLISH)).format(PrefrenceData.getWeight(getContext())));
            SetBackground(getContext(),btnKg,btnPound);
        }else {
            edtWeight.setVisibility(View.VISIBLE);
            edtKg.setVisibility(View.GONE);
            float value =kgToPound(PrefrenceData.getWeight(getContext()));
            edtWeight.setText(new DecimalFormat(".##",new DecimalFormatSymbols(Locale.ENGLISH)).format(value));
            SetBackground(getContext(),btnPound,btnKg);

        }
        // Height is stored in meters. In cm mode it is shown through String.valueOf on a float, so
        // 1.75 m appears as "175.0".
        if (PrefrenceData.checkIsInch(getContext())){
            edtCm.setVisibility(View.GONE);
            edtIn.setVisibility(View.VISIBLE);
            edtFeet.setVisibility(View.VISIBLE);
            meterToInchAndFeet(PrefrenceData.getHeight(getContext()),edtFeet,edtIn);
            SetBackground(getContext(),btnIn,btnCm);
        }else {
            SetBackground(getContext(),btnCm,btnIn);
            edtIn.setVisibility(View.GONE);
            edtFeet.setVisibility(View.GONE);
            edtCm.setVisibility(View.VISIBLE);
            edtCm.setText(String.valueOf(meterToCm(PrefrenceData.getHeight(getContext()))));
        }

        // This acts only when the pound field is showing. The "###" pattern gives whole kilograms,
        // so 154 lb gives 69.84 kg and shows "70". An empty pound field falls back to the stored
        // weight.
        btnKg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (edtWeight.getVisibility()==View.VISIBLE){
                    SetBackground(Objects.requireNonNull(getContext()),btnKg,btnPound);
                    edtWeight.setVisibility(View.GONE);
                    float p=!TextUtils.isEmpty(edtWeight.getText())?poundToKg(Float.parseFloat(edtWeight.getText().toString())):PrefrenceData.getWeight(getContext());
                    edtKg.setText(new DecimalFormat("###", new DecimalFormatSymbols(Locale.ENGLISH)).format(p));
                    edtKg.setVisibility(View.VISIBLE);
                }

            }
        });

        // This acts only when the kg field is showing. For example, 70 kg becomes 154.35 lb. An
        // empty kg field converts the stored weight instead.
        btnPound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (edtKg.getVisibility()==View.VISIBLE){
                    SetBackground(Objects.requireNonNull(getContext()),btnPound,btnKg);
                    edtWeight.setVisibility(View.VISIBLE);
                    edtKg.setVisibility(View.GONE);
                    float p=!TextUtils.isEmpty(edtKg.getText())?kgToPound(Float.valueOf(edtKg.getText().toString())):kgToPound(PrefrenceData.getWeight(getContext()));
                    edtWeight.setText(new DecimalFormat(".##", new DecimalFormatSymbols(Locale.ENGLISH)).format(p));
                }
            }
        });

        btnCm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only when feet/inches are showing. An empty feet or inch field shows the
                // stored height.
                if (edtFeet.getVisibility()==View.VISIBLE){
                    SetBackground(Objects.requireNonNull(getContext()),btnCm,btnIn);
                    edtFeet.setVisibility(View.GONE);
                    edtIn.setVisibility(View.GONE);
                    edtCm.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(edtFeet.getText()) && !TextUtils.isEmpty(edtIn.getText())){
                        // Example: 5 ft 9 in gives 1.5239 + 0.2286 = 1.7525 m, which displays as
                        // "175.25".
                        float p=feetAndInchToMeter(Integer.parseInt(edtFeet.getText().toString()),Integer.parseInt(edtIn.getText().toString()));
                        edtCm.setText(new DecimalFormat(".##", new DecimalFormatSymbols(Locale.ENGLISH)).format(meterToCm(p)));
                    }else {
                        edtCm.setText(String.valueOf(meterToCm(PrefrenceData.getHeight(getContext()))));
                    }
                }
            }
        });
        btnIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (edtCm.getVisibility()==View.VISIBLE){
                    SetBackground(Objects.requireNonNull(getContext()),btnIn,btnCm);
                    edtFeet.setVisibility(View.VISIBLE);
                    edtIn.setVisibility(View.VISIBLE);
                    edtCm.setVisibility(View.GONE);
                    // Centimeters are converted to meters first, because meterToInchAndFeet works
                    // in meters. An empty cm field uses the stored height.
                    if (!TextUtils.isEmpty(edtCm.getText())){
                        float m=cmToMeter(Float.parseFloat(edtCm.getText().toString()));
                        meterToInchAndFeet(m,edtFeet,edtIn);
                    }else {
                        meterToInchAndFeet(PrefrenceData.getHeight(getContext()),edtFeet,edtIn);
                    }
                }
            }
        });


        // The visible field decides which unit is validated and saved. The weight is handled first
        // and then the height, and BMI is recomputed only from what ends up stored.
        btnCalBmi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               if (edtKg.getVisibility()==View.VISIBLE) {
                   float p;
                   try {
                       p=Float.valueOf(edtKg.getText().toString());
                   } catch (NumberFormatException e) {
                       p=0;
                   }
                   // Accepted only for 10 < kg ≤ 400; anything else (empty or unparseable text
                   // counts as 0) is ignored with no message and the old weight stays.
                   if (p>10 && p<=400){
                       PrefrenceData.setIsKg(Objects.requireNonNull(getContext()),true);
                       PrefrenceData.setWeight(getContext(), p);
                       // The gauge maximum is 400 kg here. The pound branch uses 882, which is 400
                       // × 2.205, so both units share the same upper limit.
                       speedView.setMaxSpeed(400f);
                       Gauge.unit = "kg";
                       speedView.setSpeedAt(p);
                   }
               }else {
                   float p;
                   try {
                       // Pounds are converted to kg before the range check, so the accepted input
                       // runs from just over 22.05 lb up to 882 lb.
                       p=poundToKg(Float.parseFloat(edtWeight.getText().toString()));
                   } catch (NumberFormatException e) {
                       p=0;
                   }
                   if (p>10 && p<=400){
                       PrefrenceData.setIsKg(Objects.requireNonNull(getContext()),false);
                       PrefrenceData.setWeight(getContext(), p);
                       speedView.setMaxSpeed(882f);
                       Gauge.unit = "LB";
                       speedView.setSpeedAt(kgToPound(p));
                   }
               }

                if (edtCm.getVisibility()==View.VISIBLE){
                    float p;
                    try {
                        p= Float.parseFloat(edtCm.getText().toString());
                    } catch (NumberFormatException e) {
                        p=0;
                    }
                    // Accepted only for 20 < cm < 400; other values (empty or unparseable text
                    // counts as 0) leave the stored height unchanged.
                    if (p>20 && p<400){
                        p=cmToMeter(p);
                        PrefrenceData.setIsInch(Objects.requireNonNull(getContext()),false);
                        PrefrenceData.setHeight(getContext(),p);
                    }

                }else {
                    int feet,inch;
                    try {
                        feet=Integer.parseInt(edtFeet.getText().toString());
                        inch=Integer.parseInt(edtIn.getText().toString());
                    } catch (NumberFormatException e) {
                        // If either field fails to parse, both are zeroed, so the check below
                        // rejects the input.
                        feet=inch=0;
                    }
                    // Valid heights are 1 to 13 ft with 0 to 12 in, and 13 ft only with 0 in; an
                    // empty field counts as 0 ft and is refused. On rejection the weight above is
                    // already saved but BMI is not recalculated.
                    if ((feet==13 && inch>0) || inch>12 || feet<1 || feet>13){
                        Toast.makeText(getContext(),getResources().getString(R.string.valid_height),Toast.LENGTH_SHORT).show();
                        return;
                    }
                    float p=feetAndInchToMeter(feet,inch);
                    // Rounding through a string keeps two decimals, for example 1.75252 becomes
                    // 1.75. Locale.ENGLISH guarantees a '.' separator, which Float.parseFloat
                    // needs.
                    p = Float.parseFloat(new DecimalFormat(".##", new DecimalFormatSymbols(Locale.ENGLISH)).format(p));
                    PrefrenceData.setIsInch(Objects.requireNonNull(getContext()), true);
                    PrefrenceData.setHeight(getContext(), p);
                }
                // calculateBMI reads the stored values, not the fields, so a rejected weight or cm
                // entry is replaced by the old stored numbers.
                calculateBMI();
            }
        });
        setThemeColorData();
        return view;
    }
    /**
     * 3.281 feet and 39.37 inches per meter are used as constants. Each part is computed in double
     * and then cast to float.
     */
    private static float feetAndInchToMeter(int feet, int inch) {
        return (float) (feet / 3.281) + (float) (inch / 39.37);
    }
    private static float cmToMeter(float cm) {
        return cm / 100;
    }



    /**
     * 2.205 pounds per kilogram is shared with kgToPound, so a round trip returns roughly the
     * starting value.
     */
    private static float poundToKg(float pound){
        return (float) (pound/2.205);
    }
    private static float kgToPound(float kg){
        return (float) (kg*2.205);
    }


    private static float meterToCm(float meter) {
        return meter * 100;
    }

    /**
     * Example: 1.75 m is 68.8975 in, which is 5.7415 ft. That gives 5 ft, and the remainder 0.7415
     * × 12 = 8.8975 is rounded by "##" to 9 in. A remainder above 11.5 prints as 12, which the
     * feet and inch check still accepts.
     */
    private static void meterToInchAndFeet(float m, EditText edtFeet, EditText edtIn) {
        float inches = (float) (m * 39.37);
        float feetValue = (inches) / 12;
        int feet = (int) feetValue;
        edtFeet.setText(String.format("%d",feet));
        DecimalFormat format = new DecimalFormat("##",new DecimalFormatSymbols(Locale.ENGLISH));

        String decimalString = format.format((feetValue-feet)*12);
        edtIn.setText(String.format("%s",decimalString));
    }
    /**
     * Every toggle pair calls this with the chosen unit first. The chosen one gets the gradient
     * and white text, and the other gets a border and light text.
     */
    private void SetBackground(Context context, TextView selectedTxt, TextView unselectedTxt) {
        selectedTxt.setBackgroundResource(R.drawable.gradient2);
        selectedTxt.setTextColor(context.getResources().getColor(R.color.white));
        unselectedTxt.setBackground(context.getResources().getDrawable(R.drawable.rect_layout_border));
        unselectedTxt.setTextColor(context.getResources().getColor(R.color.txt_light_color));
    }

    private void setThemeColorData(){
        toolbar.setBackgroundResource(R.drawable.gradient2);
        ok.setBackgroundResource(R.drawable.gradient2);
        btnCalBmi.setBackgroundResource(R.drawable.gradient2);
    }

    /**
     * This casts the host to AppCompatActivity to install the toolbar as its action bar, so the
     * fragment must live in such an activity. It then sets the toolbar title and binds every view
     * field used later.
     */
    private void init() {
        toolbar=view.findViewById(R.id.toolbar);
        adView=view.findViewById(R.id.adView);
        ((AppCompatActivity) Objects.requireNonNull(getActivity())).setSupportActionBar(toolbar);
        Objects.requireNonNull(((AppCompatActivity) getActivity()).getSupportActionBar()).setTitle(getResources().getString(R.string.calendar));

        calender = view.findViewById(R.id.calender);
        card_history = view.findViewById(R.id.card_history);
        tvDone = view.findViewById(R.id.tv_done);
        tvDate = view.findViewById(R.id.tv_date);
        edtWeight=view.findViewById(R.id.edt_weight);
        imgAddReminder=view.findViewById(R.id.img_add_reminder);
        edtKg=view.findViewById(R.id.edt_kg);
        tvBmiType=view.findViewById(R.id.tv_bmi_type);
        edtCm=view.findViewById(R.id.edt_cm);
        edtIn=view.findViewById(R.id.edt_in);
        edtFeet=view.findViewById(R.id.edt_feet);
        btnCm=view.findViewById(R.id.btn_cm);
        btnKg=view.findViewById(R.id.btn_kg);
        btnIn=view.findViewById(R.id.btn_in);
        btnPound=view.findViewById(R.id.btn_pound);
        seekbarBmi=view.findViewById(R.id.seekBar_bmi);
        speedView = view.findViewById(R.id.speedView);
        seekBar = view.findViewById(R.id.seekBar);
        ok=view.findViewById(R.id.ok);
        btnCalBmi=view.findViewById(R.id.btn_cal_bmi);

    }
    /**
     * This loads the banner ad only. It is called only for users who have not purchased the app.
     */
    private void setAdrequest(){
        MobileAds.initialize(getContext());
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

    }
    /**
     * Each call builds a new interstitial. The listener captures the final local, so the delayed
     * runnable can show this exact ad.
     */
    private void showInterstitial() {
        final InterstitialAd mInterstitialAd = new InterstitialAd(getContext());
        mInterstitialAd.setAdUnitId(getString(R.string.AdmobInsertialID));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // show the ad no earlier than 15 seconds after the request started
                long elapsed=Calendar.getInstance().getTimeInMillis()-initialTime;
                runnable=new Runnable() {
                    @Override
                    public void run() {
                        mInterstitialAd.show();
                    }
                };
                // Delay is 15 s minus the time since initialTime, so the ad appears 15 s after the
                // request at the earliest. Example: loaded after 4000 ms, shown 11000 ms later. If
                // loading took over 15 s the delay is negative and Handler runs it without
                // waiting. It is posted only while this screen is resumed; onPause removes it.
                if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                    handler.postDelayed(runnable,15000-elapsed);
                }
            }

            // Setting the flag back to true means the next creation of this screen requests
            // another interstitial at once rather than skipping a visit.
            @Override
            public void onAdClosed() {
                PrefrenceData.setAdsClosed(Objects.requireNonNull(getContext()), true);
                super.onAdClosed();
            }
        });
    }

    /**
     * The given date string is shown in tvDate and used as the history key. The day counts as done
     * when it has at least 10 history records. Any exception from the lookup or the checks is
     * logged, and the card keeps its previous colour and text.
     */
    private void setHistory(String  date) {
        Log.e("h_date==",""+date);
        tvDate.setText(date);
        try {
            historyList = manager.getAllHistory(date);
            Log.e("History Size==", "" + historyList.size());
            boolean  done = historyList != null && historyList.size() >= 10;
            if (done) {
                card_history.setCardBackgroundColor(getResources().getColor(R.color.colorPrimary));
                tvDone.setText(getResources().getString(R.string.done));

            } else {
                card_history.setCardBackgroundColor(getResources().getColor(R.color.incomplete));
                tvDone.setText(getResources().getString(R.string.not_done));
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("err=", "" + e.getMessage());
        }
    }



    /**
     * The four segment percentages add up to 100 (45 + 17.5 + 12.5 + 25). Each segment gets its
     * own colour and is paired with the four labels in stringList.
     */
    private void initData() {
        ArrayList<ProgressItem> mProgressItemList = new ArrayList<ProgressItem>();
        ProgressItem mProgressItem = new ProgressItem();
        mProgressItem.progressItemPercentage = 45f;
        Log.i("Progress", mProgressItem.progressItemPercentage+"");
        mProgressItem.color = R.color.color11;
        mProgressItemList.add(mProgressItem);

        mProgressItem = new ProgressItem();
        mProgressItem.progressItemPercentage = 17.5f;
        mProgressItem.color = R.color.color22;
        mProgressItemList.add(mProgressItem);

        mProgressItem = new ProgressItem();
        mProgressItem.progressItemPercentage = 12.5f;
        mProgressItem.color = R.color.color33;
        mProgressItemList.add(mProgressItem);

        mProgressItem = new ProgressItem();
        mProgressItem.progressItemPercentage = 25f;
        mProgressItem.color = R.color.color44;
        mProgressItemList.add(mProgressItem);
        seekbarBmi.initData(mProgressItemList,stringList);
        seekbarBmi.invalidate();
    }
    /**
     * BMI is weight in kg divided by height in meters squared, for example 70 / (1.75 × 1.75) =
     * 22.86. With a stored height of 0, float division gives Infinity, which is labelled obese, or
     * NaN when the weight is also 0, which is labelled underweight.
     */
    private void calculateBMI() {
        float value = PrefrenceData.getWeight(Objects.requireNonNull(getContext()));
        Log.e("geTwEIGHT===", "--" + value);
        // The seek bar takes whole kilograms, so 70.9 becomes 70.
        seekBar.setProgress((int) value);
        if (PrefrenceData.checkIsKg(getContext())) {
            Gauge.unit = "kg";
            speedView.setMaxSpeed(400f);
            speedView.speedTo(value);
        } else {
            Gauge.unit = "LB";
            speedView.setMaxSpeed(882f);
            speedView.speedTo(kgToPound(value));
        }
        float height = PrefrenceData.getHeight(getContext());
        float bmi = value / (height * height);
        Log.e("bmi==", "" + bmi);
        PrefrenceData.setBmi(getContext(), bmi);
        setBmiData();
    }

    /**
     * The category is read back from the stored BMI, and the bar position is truncated to an int,
     * so 22.86 sits at 22. The thresholds are checked from highest to lowest, so each value gets
     * exactly one label.
     */
    private void setBmiData(){
        float value = PrefrenceData.getBmi(Objects.requireNonNull(getContext()));
        Log.e("GetBmi==", "" + value);
        seekbarBmi.setProgress((int) value);
        if (value >= 30) {
            tvBmiType.setText(getResources().getString(R.string.obese));
        } else if (value >= 25) {
            tvBmiType.setText(getResources().getString(R.string.overweight));
        } else if (value >= 18.5) {
            tvBmiType.setText(getResources().getString(R.string.health_weight));
        } else {
            tvBmiType.setText(getResources().getString(R.string.under_weight));
        }

    }

    @Override
    public void onPause() {
        // This removes a pending interstitial so it cannot pop up after leaving the screen.
        // onAdLoaded posts only while the screen is resumed, so a removed ad is not posted again.
        if (runnable != null) {
            handler.removeCallbacks(runnable);
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // This also clears a runnable that might still be pending when the fragment is destroyed.
        if (runnable != null) {
            handler.removeCallbacks(runnable);
        }
        super.onDestroy();
    }
}
