/*
 * Lists the user's saved custom workouts and lets the user create one, rename it, change its rest
 * time or delete it, and opens other screens to pick exercises or view a workout. onCreate loads
 * the workouts from the shared DataManager, binds them to a RecyclerView and registers itself as
 * the adapter's listener; when there are no workouts it opens the add dialog straight away.
 * Tapping a row's option button calls onOptionClick, which stores the workout id in the id field
 * before the popup menu routes to the edit or delete dialog. Those dialogs read that field and
 * call recreate(), so onCreate reloads the list. Unless the purchase flag is set, a banner loads
 * and an interstitial is scheduled through the shared handler and runnable, which onPause and
 * onDestroy cancel.
 */
package com.jalbevio.homeworkout;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.jalbevio.homeworkout.adapters.AdapterCustomWorkoutsList;
import com.jalbevio.homeworkout.databasehelper.DataManager;
import com.jalbevio.homeworkout.models.ModelCustomExercise;

import java.util.Calendar;
import java.util.List;
import java.util.Objects;

public class ActivityCustomWorkouts extends AppCompatActivity implements PopupMenu.OnMenuItemClickListener, AdapterCustomWorkoutsList.optionClick {

    AdView adView;
    FloatingActionButton btnAdd;
    RecyclerView recWorkouts;
    Toolbar toolbar;
    /**
     * Filled once in onCreate; after an edit or delete the activity is recreated rather than
     * updating this list in place.
     */
    List<ModelCustomExercise> dailyExerciseList;
    AdapterCustomWorkoutsList adapterworkoutsList;
    /**
     * Id of the workout whose option button was tapped last. onOptionClick sets it and the edit
     * and delete dialogs act on it, so it must be set before showMenu opens the popup.
     */
    int id;
    DataManager manager;
    /**
     * Holds the pending interstitial show so that onPause and onDestroy can remove it from the
     * handler; it stays null until an ad has loaded.
     */
    private Runnable runnable;
    /**
     * Set when the instance is constructed, so the ad delay counts from screen creation, not from
     * when the ad finished loading.
     */
    private long initialTime = Calendar.getInstance().getTimeInMillis();
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_workouts);
        manager = DataManager.getInstance(getApplicationContext());
        // The null check further down covers a null result here.
        dailyExerciseList = manager.getAllDailyWorkouts();
        // init must run first, because the ad and list code below use adView, btnAdd and
        // recWorkouts, which it looks up.
        init();
        if (!(PrefrenceData.isPurchased(this))) {
            setAdrequest();
            showInterstitial();
        } else {
            // Purchased users get no banner space, and no interstitial is requested for them.
            adView.setVisibility(View.GONE);
        }
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAddWorkoutDialog();
            }
        });
        // The layout manager and adapter are attached only when there is at least one workout.
        if (dailyExerciseList != null && dailyExerciseList.size() > 0) {
            adapterworkoutsList = new AdapterCustomWorkoutsList(dailyExerciseList, getApplicationContext());
            recWorkouts.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
            recWorkouts.setAdapter(adapterworkoutsList);
            adapterworkoutsList.setListeners(this);

        } else {
            // With no saved workouts, the add dialog opens at once through the button's own
            // listener.
            btnAdd.performClick();
        }
        setTitle(getResources().getString(R.string.custom_workout));
    }

    /* Show option popup menu for edit delete etc */
    public void showMenu(View view) {
        PopupMenu popup = new PopupMenu(this, view);
        popup.setOnMenuItemClickListener(this);
        popup.inflate(R.menu.menu_selected_workout);
        // The shared menu has a rest option that is hidden here, so from this screen only edit and
        // delete reach onMenuItemClick.
        popup.getMenu().findItem(R.id.iv_rest).setVisible(false);
        popup.show();
    }

    /* its display dialog and ask to add daily workouts title */
    public void showAddWorkoutDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
        // inflate the layout
        final View view = inflater.inflate(R.layout.dialog_add_workout, null);
        builder.setView(view);

        final LinearLayout layout2 = view.findViewById(R.id.layout_2);
        final EditText edtTitle = view.findViewById(R.id.edt_title);
        final EditText edtDesc = view.findViewById(R.id.edt_desc);
        // The dialog layout is shared with showEditDialog. Here layout_2 and the lnrBtn row are
        // hidden, and the builder's own buttons are used instead.
        layout2.setVisibility(View.GONE);
        view.findViewById(R.id.lnrBtn).setVisibility(View.GONE);
        builder.setPositiveButton(getResources().getString(R.string.done), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Both title and description must be non-empty; otherwise nothing is saved and a
                // toast asks for the data.
                if (!TextUtils.isEmpty(edtTitle.getText().toString()) && !TextUtils.isEmpty(edtDesc.getText().toString())) {
                    // The row id returned by addDailyWorkoutData is narrowed to int and sent to
                    // ActivitySelectExercise under SELECT_EDT_ID.
                    int workoutId = (int) manager.addDailyWorkoutData(edtTitle.getText().toString(), edtDesc.getText().toString());
                    Log.e("getids==", "" + workoutId);
                    Intent intent = new Intent(getApplicationContext(), ActivitySelectExercise.class);
                    intent.putExtra(Constants.SELECT_EDT_ID, workoutId);
                    startActivity(intent);
                } else {
                    Toast.makeText(ActivityCustomWorkouts.this, getResources().getString(R.string.fill_data), Toast.LENGTH_SHORT).show();
                }
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        builder.show();
    }

    private void init() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // requireNonNull fails fast if no action bar exists after setSupportActionBar.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        recWorkouts = findViewById(R.id.rec_workouts);
        btnAdd = findViewById(R.id.btn_add);
        adView = findViewById(R.id.adView);

    }

    private void setAdrequest() {
        // Runs each time a non-purchased user opens this screen, before the banner request is
        // built.
        MobileAds.initialize(this);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    private void showInterstitial() {
        final InterstitialAd mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.AdmobInsertialID));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

                // The delay is 15000 minus the time already spent. For example, an ad that loads
                // 4000 ms after creation is posted with an 11000 ms delay. If loading took longer
                // than 15 s, the delay is negative and the handler runs the runnable as soon as it
                // can.
                long diff = Calendar.getInstance().getTimeInMillis() - initialTime;
                runnable = new Runnable() {
                    public void run() {
                        mInterstitialAd.show();
                    }
                };

                // show the ad 15 seconds after the screen was opened
                handler.postDelayed(runnable, 15000L - diff);
            }
        });
    }

    /* handle onback press*/
    @Override
    public void onBackPressed() {
        // Back starts the main screen instead of popping this one, because super.onBackPressed is
        // never called; the toolbar's up arrow routes here too.
        Intent intent = new Intent(getApplicationContext(), Main_activity.class);
        startActivity(intent);
    }

    /* its display alert dialog for editing selected items */
    public void showEditDialog(boolean isedit_title) {
        // isedit_title chooses the mode: true keeps layout_1 for the title, and false keeps
        // layout_2 for the rest time; layout_3 is hidden in both modes.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
        // inflate the layout
        final View view = inflater.inflate(R.layout.dialog_add_workout, null);
        builder.setView(view);
        final LinearLayout layout1 = view.findViewById(R.id.layout_1);
        final LinearLayout layout2 = view.findViewById(R.id.layout_2);
        final LinearLayout layout3 = view.findViewById(R.id.layout_3);
        final EditText edtTitle = view.findViewById(R.id.edt_title);
        final EditText edtRest = view.findViewById(R.id.edt_rest);

        // The current values are loaded by the stored id and fill both fields, though only one of
        // them is visible.
        ModelCustomExercise selectedWorkout = manager.getCustomExerciseById(id);
        edtRest.setText(selectedWorkout.duration);
        edtTitle.setText(selectedWorkout.title);

        if (isedit_title) {
            layout2.setVisibility(View.GONE);
            layout3.setVisibility(View.GONE);
        } else {
            layout1.setVisibility(View.GONE);
            layout3.setVisibility(View.GONE);
        }
        view.findViewById(R.id.lnrBtn).setVisibility(View.GONE);
        builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (isedit_title) {
                    // An empty field leaves the stored value unchanged; the dialog still closes
                    // and the screen is rebuilt.
                    if (!TextUtils.isEmpty(edtTitle.getText().toString())) {
                        manager.updateTitle(id, edtTitle.getText().toString());
                    }
                } else {
                    if (!TextUtils.isEmpty(edtRest.getText().toString())) {
                        // The rest time is stored as an int parsed from the field's text.
                        manager.updateRestTime(id, Integer.parseInt(edtRest.getText().toString()));
                    }
                }
                dialog.dismiss();
                // recreate reruns onCreate, so the list shows the updated title or rest time.
                recreate();
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    public void showDeleteDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.delete_workout));
        builder.setPositiveButton(getResources().getString(R.string.delete), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Deletes the workout with the stored id and rebuilds the screen; if it was the
                // last one, onCreate then opens the add dialog.
                manager.deleteSelectedWorkout(id);
                recreate();
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();

            }
        });
        builder.show();
    }
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.iv_delete:
                showDeleteDialog();
                break;
            case R.id.iv_edit:
                showEditDialog(true);
                break;
            case R.id.iv_rest:
                showEditDialog(false);
                break;
            default:
                break;
        }
        // Returning false reports the click as not consumed, but the chosen dialog has already
        // been shown.
        return false;
    }

    @Override
    public void onOptionClick(View v, int id) {
        // Stored before the menu is shown, because the menu callback receives only the menu item
        // and not the row's id.
        this.id = id;
        showMenu(v);
    }

    @Override
    public void onRecItemClick(View view, int workoutId) {
        // Tapping a row opens that workout's exercise list rather than the edit options.
        Intent intent = new Intent(getApplicationContext(), ActivitySelectedWorkoutList.class);
        // Passes the workout id under the same key the add flow uses.
        intent.putExtra(Constants.SELECT_EDT_ID, workoutId);
        startActivity(intent);
    }

    @Override
    public void onPause() {
        // Cancels the pending interstitial when the screen leaves the foreground; runnable is
        // still null if no ad has loaded.
        if (runnable != null) {
            handler.removeCallbacks(runnable);
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // The same removal on destroy, so the handler holds no show call for this finished
        // activity.
        if (runnable != null) {
            handler.removeCallbacks(runnable);
        }
        super.onDestroy();
    }
}
