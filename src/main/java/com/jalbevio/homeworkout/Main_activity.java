/*
 * Hosts four tab fragments in a ViewPager and keeps it in step with the bottom navigation both
 * ways. A swipe checks the matching menu item through setNavigationItem, and a menu tap moves the
 * pager through clickHome. Pager positions 2 and 3 map to menu indexes 3 and 4, so menu index 2
 * has no page. The starting item comes from an intent extra. onCreate also schedules a repeating
 * broadcast to AlarmReceiver and opens custom workouts from the FAB.
 */
package com.jalbevio.homeworkout;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.jalbevio.homeworkout.Receiver.AlarmReceiver;
import com.jalbevio.homeworkout.Views.FabBottomNavigationView;

import java.util.Calendar;

public class Main_activity extends AppCompatActivity {
    ViewPager pagerContainer;
    FloatingActionButton fabCustomWorkout;
    FrameLayout frameContainer;
    FabBottomNavigationView bottomNav;
    /**
     * A menu item id, not a pager position; it falls back to navHome when the intent carries no
     * SEND_ID extra.
     */
    int getIds;
    private Runnable runnable;
    private long initialTime = Calendar.getInstance().getTimeInMillis();
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        getIds = getIntent().getIntExtra(Constants.SEND_ID, R.id.navHome);
        init();
        fabCustomWorkout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(getApplicationContext(), ActivityCustomWorkouts.class);
                startActivity(intent);
            }
        });

        setNotificationsReminder();


        MyPagerAdapters adapter = new MyPagerAdapters(getSupportFragmentManager());
        pagerContainer.setAdapter(adapter);
        pagerContainer.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                setNavigationItem(position);
                // Every page change marks ads as closed in PrefrenceData.
                PrefrenceData.setAdsClosed(Main_activity.this, true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Runs after the adapter is attached, so the pages for the selected item already exist.
        bottomNav.setSelectedItemId(getIds);
    }

    private void setNavigationItem(int position) {
        // Example: position 2 checks menu item 3, and position 3 checks item 4. Any other position
        // changes nothing.
        switch (position) {
            case 0:
                bottomNav.getMenu().getItem(0).setChecked(true);
                break;
            case 1:
                bottomNav.getMenu().getItem(1).setChecked(true);
                break;
            case 2:
                bottomNav.getMenu().getItem(3).setChecked(true);
                break;
            case 3:
                bottomNav.getMenu().getItem(4).setChecked(true);
                break;
        }
    }

    /**
     * Uses request code 1 with FLAG_UPDATE_CURRENT, so each onCreate reuses the same PendingIntent
     * and setRepeating replaces the earlier alarm rather than adding another.
     */
    public void setNotificationsReminder(){
        Intent intent = new Intent(getApplicationContext(), AlarmReceiver.class);
        PendingIntent pending = PendingIntent.getBroadcast(getApplicationContext(), 1, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        long startTime = System.currentTimeMillis();
        // AlarmManager reads this interval in milliseconds, and the first trigger is the current
        // time.
        long repeatInterval = 100;
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, startTime, repeatInterval, pending);
        ComponentName receiver = new ComponentName(getApplicationContext(), AlarmReceiver.class);
        PackageManager pm = getPackageManager();
        // Enables the AlarmReceiver component at runtime; DONT_KILL_APP keeps the process alive
        // while the state changes.
        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
    }

    private void init() {
        pagerContainer = findViewById(R.id.pagerContainer);
        fabCustomWorkout = findViewById(R.id.fabCustomWorkout);
        frameContainer = findViewById(R.id.frameContainer);
        bottomNav = findViewById(R.id.bottomNav);

    }

    @Override
    public void onBackPressed() {
        // Closes this activity and all activities below it in the task, rather than returning to
        // the intro screen.
        finishAffinity();
    }

    /**
     * Maps menu ids to pager positions 0 to 3 and checks the same item that setNavigationItem
     * would. Ids outside the four do nothing.
     */
    public void clickHome(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.navHome:
                pagerContainer.setCurrentItem(0);
                bottomNav.getMenu().getItem(0).setChecked(true);
                break;
            case R.id.navExercise:
                pagerContainer.setCurrentItem(1);
                bottomNav.getMenu().getItem(1).setChecked(true);
                break;
            case R.id.navReport:
                pagerContainer.setCurrentItem(2);
                bottomNav.getMenu().getItem(3).setChecked(true);
                break;
            case R.id.navSetting:
                pagerContainer.setCurrentItem(3);
                bottomNav.getMenu().getItem(4).setChecked(true);
                break;
        }
    }

    /**
     * FragmentPagerAdapter calls getItem only when it holds no fragment for a position, so each
     * tab fragment is created once and then reused. getCount of 4 limits positions to 0 to 3, and
     * getItem returns null for any other position.
     */
    public class MyPagerAdapters extends FragmentPagerAdapter {
        MyPagerAdapters(FragmentManager fm) {
            super(fm);

        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return new WeekPlanActivity();
                case 1:
                    return new ActivityAllExerciseList();
                case 2:
                    return new ActivityCalender();
                case 3:
                    return new ActivitySetting();
            }
            return null;
        }

        @Override
        public int getCount() {
            return 4;
        }
    }
}
