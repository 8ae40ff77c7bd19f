/*
 * Exercises the settings screen reached from the main activity's navigation, checking each value
 * against both the row text and the stored preference. Values are typed into the rows' input
 * dialogs. The activity is then recreated to show that the rows are rebuilt from what was stored.
 */
package com.jalbevio.homeworkout;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ActivitySettingTest {

    @Before
    public void setUp() {
        TestHost.reset();
    }

    /**
     * Shows settings through the navigation item and idles so its rows exist before they are
     * looked up.
     */
    private static Activity openSettings(Activity activity) {
        activity.findViewById(R.id.navSetting).performClick();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    /**
     * The dialog's custom view is the EditText itself, so the seconds are typed straight into it
     * before confirming.
     */
    private static void enterSeconds(Activity activity, int row, String seconds) {
        activity.findViewById(row).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(seconds);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void rowsSetRestCountdownAndSoundOptions() {
        ActivityController<Main_activity> controller = Robolectric.buildActivity(Main_activity.class,
                new Intent(RuntimeEnvironment.getApplication(), Main_activity.class)).setup();
        Activity activity = openSettings(controller.get());
        // Row texts are the number, a space and the localised seconds label.
        String sec = " " + activity.getString(R.string.sec);

        enterSeconds(activity, R.id.lnrRestTime, "20");
        enterSeconds(activity, R.id.lnrCountDown, "5");
        assertEquals("20" + sec, text(activity, R.id.tvRestTime));
        assertEquals("5" + sec, text(activity, R.id.tvCountDown));
        assertEquals(20, PrefrenceData.getRestTime(activity));
        assertEquals(5, PrefrenceData.getCountDownTime(activity));

        // Zero is refused with the valid_time toast, and the stored 20 stays.
        enterSeconds(activity, R.id.lnrRestTime, "0");
        assertEquals(activity.getString(R.string.valid_time), ShadowToast.getTextOfLatestToast());
        assertEquals(20, PrefrenceData.getRestTime(activity));

        // Recreation gives a new activity that must rebuild its rows from stored preferences;
        // nothing set the voice language, and it shows English.
        activity = openSettings(controller.recreate().get());
        assertEquals("20" + sec, text(activity, R.id.tvRestTime));
        assertEquals("5" + sec, text(activity, R.id.tvCountDown));
        assertEquals("English", text(activity, R.id.tvVoiceLang));

        // Toggling each switch once and confirming must leave both the mute and sound preferences
        // false.
        activity.findViewById(R.id.lnrSoundOption).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((Switch) dialog.findViewById(R.id.switch_mute)).toggle();
        ((Switch) dialog.findViewById(R.id.switch_tts)).toggle();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(PrefrenceData.getIsMute(activity));
        assertFalse(PrefrenceData.getIsSOund(activity));
    }
}
