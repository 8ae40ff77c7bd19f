/*
 * Builds a fresh list of voice languages on every call, currently holding a single English entry.
 * PrefrenceData stores positions in this list, and getVoiceLangByPos reads an entry back by
 * position.
 */
package com.jalbevio.homeworkout;

import com.jalbevio.homeworkout.models.ModelVoiceLanguage;

import java.util.ArrayList;
import java.util.List;

public class VoiceLanguageData {

    static List<ModelVoiceLanguage> getVoiceLanguageList(){
        List<ModelVoiceLanguage> list = new ArrayList<>();

        ModelVoiceLanguage modelVoiceLanguage = new ModelVoiceLanguage();
        modelVoiceLanguage.languageName = "English";
        modelVoiceLanguage.countryCode = "IND";
        modelVoiceLanguage.languageCode = "en_IN";
        list.add(modelVoiceLanguage);

        return list;
    }

    /**
     * A position outside the list throws IndexOutOfBoundsException; with one entry, only 0 is
     * valid.
     */
    public static ModelVoiceLanguage getVoiceLangByPos(int pos){
        return getVoiceLanguageList().get(pos);
    }
}
