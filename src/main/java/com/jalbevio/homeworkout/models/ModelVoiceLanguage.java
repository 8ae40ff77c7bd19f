/*
 * Voice language entry: display name plus country and language codes.
 */
package com.jalbevio.homeworkout.models;

public class ModelVoiceLanguage {
    public String languageName;
    public String countryCode;
    public String languageCode;
}
