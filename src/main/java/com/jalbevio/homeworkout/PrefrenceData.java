/*
 * Provides static accessors over one private SharedPreferences file named by MY_PREF, one key per
 * value. Each getter supplies its default on read, so nothing is stored until a setter runs. Each
 * setter writes through apply, which updates the in-memory value at once and saves to disk in the
 * background, so a read right after a write sees the new value. The keys cover first start,
 * purchase and ad flags, workout timings, body measurements, units, sound, and the voice language.
 */
package com.jalbevio.homeworkout;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalbevio.homeworkout.models.ModelVoiceLanguage;

import java.util.List;
import java.util.Locale;

public class PrefrenceData {

    /**
     * Package-visible so other classes can open the same preferences file.
     */
    static String MY_PREF = "myAppPref";
    private static String adsClosed = "adsClosed";
    private static String isFirstStart = "isFirstStart";
    private static String isPurchased = "isPurchased";
    private static String showAdsHome = "showAdsHome";

    /**
     * The selected voice language is stored as an index into VoiceLanguageData's list, not as a
     * language code.
     */
    private static String SELECTED_VOICE_LANG = "selected_lang_voice";
    private static String IS_DEFAULT_VLANG = "is_default_voice_language";


    static void setIsDefaultVlang(Context context, boolean value){
        SharedPreferences.Editor editor =
                context.getSharedPreferences(MY_PREF, context.MODE_PRIVATE).edit();
        editor.putBoolean(IS_DEFAULT_VLANG, value);
        editor.apply();
    }

    static void setSelectedVoicelang(Context context, int lang){
        SharedPreferences.Editor editor = context.getSharedPreferences(MY_PREF, context.MODE_PRIVATE).edit();
        editor.putInt(SELECTED_VOICE_LANG, lang);
        editor.apply();
    }

    /**
     * When no language is stored, getDefaultLang is recomputed on every read rather than saved.
     */
    public static int getSelectedVoicelang(Context context){
        return context.getSharedPreferences(MY_PREF, context.MODE_PRIVATE).getInt(SELECTED_VOICE_LANG, getDefaultLang());
    }

    /**
     * Returns the index of the first list entry whose languageCode equals the device locale's
     * language string, found by linear search, and 0 when none matches.
     */
    static int getDefaultLang(){
        Locale locale = Locale.getDefault();
        List<ModelVoiceLanguage> list = VoiceLanguageData.getVoiceLanguageList();
        for(int i=0; i< list.size(); i++){
            if(list.get(i).languageCode.equals(locale.getLanguage())){
                return i;
            }
        }
        return 0;
    }

    private static    String REST_TIME = "restTime";
    private static    String COUNT_DOWN_TIME = "coutdDownTime";
    private static    String KG = "kg";
    private static    String METER = "meter";
    private static    String ISKG = "isKgWeight";
    private static    String ISIN = "isInHeight";
    private static    String BMI = "BMI";
    private static String isMute = "isMute";
    private static String isSound = "soundOn";

    /**
     * The int default widens to 50.0f in getWeight; DEFAULT_METER is the height default of 1.524f.
     */
    private static int DEFAULT_KG = 50;
    private static float DEFAULT_METER = 1.524f;

    /**
     * Defaults are 30 for rest time and 15 for the countdown until the setters below store a
     * value.
     */
    static int getRestTime(Context context){
        return context.getSharedPreferences(MY_PREF, context.MODE_PRIVATE).getInt(REST_TIME, 30);
    }
    static int getCountDownTime(Context context){
        return context.getSharedPreferences(MY_PREF, context.MODE_PRIVATE).getInt(COUNT_DOWN_TIME, 15);
    }

    static float getWeight(Context context){
        return context.getSharedPreferences(MY_PREF, context.MODE_PRIVATE).getFloat(KG, DEFAULT_KG);
    }

    /**
     * A return of 0f means no BMI has been stored.
     */
    static float getBmi(Context context){
        return context.getSharedPreferences(MY_PREF, context.MODE_PRIVATE).getFloat(BMI, 0f);
    }

    public static float getHeight(Context context) {
        return context.getSharedPreferences(MY_PREF, context.MODE_PRIVATE).getFloat(METER, DEFAULT_METER);
    }

    /**
     * Sound and mute are separate keys, and both default to true.
     */
    static boolean getIsSOund(Context context){
        return context.getSharedPreferences(MY_PREF, context.MODE_PRIVATE).getBoolean(isSound, true);
    }
    /**
     * The weight and height unit flags both default to true.
     */
    static boolean checkIsKg(Context context){
        return context.getSharedPreferences(MY_PREF, context.MODE_PRIVATE).getBoolean(ISKG, true);
    }
    static boolean checkIsInch(Context context){
        return context.getSharedPreferences(MY_PREF, context.MODE_PRIVATE).getBoolean(ISIN, true);
    }

    static boolean getIsMute(Context context){
        return context.getSharedPreferences(MY_PREF, context.MODE_PRIVATE).getBoolean(isMute, true);
    }

    /**
     * Defaults to true until DemoActivity sets it to false on the first launch.
     */
    static boolean isFirstStart(Context context){
        return context.getSharedPreferences(MY_PREF, Context.MODE_PRIVATE).getBoolean(PrefrenceData.isFirstStart, true);
    }
    static void setIsFirstStart(Context context, boolean bool){
        SharedPreferences.Editor editor = context.getSharedPreferences(MY_PREF, Context.MODE_PRIVATE).edit();
        editor.putBoolean(PrefrenceData.isFirstStart, bool);
        editor.apply();
    }
    /**
     * Defaults to false; DemoActivity sets it to true once a purchase reaches the PURCHASED state.
     */
    static boolean isPurchased(Context context){
        return context.getSharedPreferences(MY_PREF, Context.MODE_PRIVATE).getBoolean(PrefrenceData.isPurchased, false);
    }
    static void setIsPurchased(Context context, boolean bool){
        SharedPreferences.Editor editor = context.getSharedPreferences(MY_PREF, Context.MODE_PRIVATE).edit();
        editor.putBoolean(PrefrenceData.isPurchased, bool);
        editor.apply();
    }
    /**
     * Both ad flags default to false. DemoActivity sets them to false when an interstitial loads,
     * and Main_activity sets adsClosed to true on every page change.
     */
    static boolean showAdsHome(Context context){
        return context.getSharedPreferences(MY_PREF, Context.MODE_PRIVATE).getBoolean(PrefrenceData.showAdsHome, false);
    }
    static void setShowAdsHome(Context context, boolean bool){
        SharedPreferences.Editor editor = context.getSharedPreferences(MY_PREF, Context.MODE_PRIVATE).edit();
        editor.putBoolean(PrefrenceData.showAdsHome, bool);
        editor.apply();
    }
    static boolean adsClosed(Context context){
        return context.getSharedPreferences(MY_PREF, Context.MODE_PRIVATE).getBoolean(PrefrenceData.adsClosed, false);
    }
    static void setAdsClosed(Context context, boolean bool){
        SharedPreferences.Editor editor = context.getSharedPreferences(MY_PREF, Context.MODE_PRIVATE).edit();
        editor.putBoolean(PrefrenceData.adsClosed, bool);
        editor.apply();
    }

    static void setSoundOn(Context context, boolean bool){
        SharedPreferences.Editor editor = context.getSharedPreferences(MY_PREF, Context.MODE_PRIVATE).edit();
        editor.putBoolean(PrefrenceData.isSound, bool);
        editor.apply();
    }
    static void setIsKg(Context context, boolean bool){
        SharedPreferences.Editor editor = context.getSharedPreferences(MY_PREF, Context.MODE_PRIVATE).edit();
        editor.putBoolean(PrefrenceData.ISKG, bool);
        editor.apply();
    }
    static void setIsInch(Context context, boolean bool){
        SharedPreferences.Editor editor = context.getSharedPreferences(MY_PREF, Context.MODE_PRIVATE).edit();
        editor.putBoolean(PrefrenceData.ISIN, bool);
        editor.apply();
    }
    static void setIsMute(Context context, boolean bool){
        SharedPreferences.Editor editor = context.getSharedPreferences(MY_PREF, Context.MODE_PRIVATE).edit();
        editor.putBoolean(PrefrenceData.isMute, bool);
        editor.apply();
    }
    static void setCountDownTime(Context context, int sec){
        SharedPreferences.Editor editor = context.getSharedPreferences(MY_PREF, Context.MODE_PRIVATE).edit();
        editor.putInt(PrefrenceData.COUNT_DOWN_TIME, sec);
        editor.apply();
    }
    /**
     * Stored under the METER key; the unit of the value depends on the caller.
     */
    static void setHeight(Context context, float height){
        SharedPreferences.Editor editor = context.getSharedPreferences(MY_PREF, Context.MODE_PRIVATE).edit();
        editor.putFloat(PrefrenceData.METER, height);
        editor.apply();
    }
    static void setBmi(Context context, float bmi){
        SharedPreferences.Editor editor = context.getSharedPreferences(MY_PREF, Context.MODE_PRIVATE).edit();
        editor.putFloat(PrefrenceData.BMI, bmi);
        editor.apply();
    }
    static void setWeight(Context context, float weight){
        SharedPreferences.Editor editor = context.getSharedPreferences(MY_PREF, Context.MODE_PRIVATE).edit();
        editor.putFloat(PrefrenceData.KG, weight);
        editor.apply();
    }
    static void setRestTime(Context context, int seconds){
        SharedPreferences.Editor editor = context.getSharedPreferences(MY_PREF, Context.MODE_PRIVATE).edit();
        editor.putInt(PrefrenceData.REST_TIME, seconds);
        editor.apply();
    }
}
