/*
 * Builds the settings tab from the activity_setting layout. init binds the views and makes the
 * fragment's toolbar the host activity's action bar, setValues fills the three summary labels from
 * PrefrenceData, and the row click listeners open dialogs. Each dialog that saves a value calls
 * setValues again, so the labels show the value just stored. The sound row opens
 * ActivityCustomExerciseDetail's voice dialog rather than a dialog of its own.
 */
package com.jalbevio.homeworkout;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.jalbevio.homeworkout.models.ModelVoiceLanguage;

import java.util.List;
import java.util.Objects;

/**
 * Settings tab: rest time, ready countdown, sound options and the voice language.
 */
public class ActivitySetting extends Fragment {
    Toolbar toolbar;
    private LinearLayout lnrRestTime, lnrCountDown, lnrSoundOption, lnrVoiceLang;
    private TextView tvRestTime, tvCountDown, tvVoiceLang;
    View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in a field because init looks up every child through it.
        view = inflater.inflate(R.layout.activity_setting, container, false);
        // init has to run before setValues, because setValues writes into the TextViews that init
        // finds.
        init();
        setValues();
        lnrRestTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimeDialog(true);
            }
        });
        lnrCountDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimeDialog(false);
            }
        });
        lnrSoundOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityCustomExerciseDetail.showVoiceDialog(getActivity());
            }
        });
        lnrVoiceLang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showVoiceLangDialog();
            }
        });
        return view;
    }

    private void setValues() {
        // Each label shows the stored number followed by a space and R.string.sec.
        String sec = " " + getResources().getString(R.string.sec);
        tvRestTime.setText(PrefrenceData.getRestTime(getContext()) + sec);
        tvCountDown.setText(PrefrenceData.getCountDownTime(getContext()) + sec);
        // The stored preference is a position in VoiceLanguageData's list; the label shows that
        // entry's languageName.
        tvVoiceLang.setText(VoiceLanguageData.getVoiceLangByPos(PrefrenceData.getSelectedVoicelang(getContext())).languageName);
    }

    /* asks the seconds of the rest (isRest) or of the ready countdown */
    private void showTimeDialog(final boolean isRest) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getResources().getString(isRest ? R.string.rest_time : R.string.countdown_time));
        final EditText edtTime = new EditText(getActivity());
        // Number input allows digits only, so the check below just has to exclude empty text and
        // zero.
        edtTime.setInputType(InputType.TYPE_CLASS_NUMBER);
        edtTime.setHint(getResources().getString(R.string.sec));
        // Prefilled with the current value of whichever setting isRest selects.
        edtTime.setText(String.valueOf(isRest ? PrefrenceData.getRestTime(getContext()) : PrefrenceData.getCountDownTime(getContext())));
        builder.setView(edtTime);
        builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                String time = edtTime.getText().toString();
                // Empty text or 0 shows the valid_time toast and keeps the old value. Input such
                // as "20" saves 20 seconds and refreshes the labels.
                if (!TextUtils.isEmpty(time) && Integer.parseInt(time) > 0) {
                    if (isRest) {
                        PrefrenceData.setRestTime(getContext(), Integer.parseInt(time));
                    } else {
                        PrefrenceData.setCountDownTime(getContext(), Integer.parseInt(time));
                    }
                    setValues();
                } else {
                    Toast.makeText(getContext(), getResources().getString(R.string.valid_time), Toast.LENGTH_SHORT).show();
                }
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

    private void showVoiceLangDialog() {
        List<ModelVoiceLanguage> list = VoiceLanguageData.getVoiceLanguageList();
        // Names are built in list order, so the index the dialog returns is the same position that
        // getVoiceLangByPos reads back.
        String[] names = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            names[i] = list.get(i).languageName;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getResources().getString(R.string.voice_language));
        // The current preference index is passed in as the pre-checked item.
        builder.setSingleChoiceItems(names, PrefrenceData.getSelectedVoicelang(getContext()), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                PrefrenceData.setSelectedVoicelang(getContext(), which);
                // A user's choice marks the language as no longer the default one before the label
                // is refreshed and the dialog closes.
                PrefrenceData.setIsDefaultVlang(getContext(), false);
                setValues();
                dialog.dismiss();
            }
        });
        builder.show();
    }

    private void init() {
        // The fragment's own toolbar replaces the activity's action bar each time the view is
        // created.
        toolbar = view.findViewById(R.id.toolbar);
        ((AppCompatActivity) Objects.requireNonNull(getActivity())).setSupportActionBar(toolbar);
        Objects.requireNonNull(((AppCompatActivity) getActivity()).getSupportActionBar()).setTitle(getResources().getString(R.string.settings));
        lnrRestTime = view.findViewById(R.id.lnrRestTime);
        lnrCountDown = view.findViewById(R.id.lnrCountDown);
        lnrSoundOption = view.findViewById(R.id.lnrSoundOption);
        lnrVoiceLang = view.findViewById(R.id.lnrVoiceLang);
        tvRestTime = view.findViewById(R.id.tvRestTime);
        tvCountDown = view.findViewById(R.id.tvCountDown);
        tvVoiceLang = view.findViewById(R.id.tvVoiceLang);
    }
}
