/*
 * Holds one dictionary entry: an ID, its German, English and French text, an audio URL and a
 * category.
 */
package de.valterio.fanclub.models.dictionary;

import com.google.gson.annotations.SerializedName;

public class DfbDictionaryWord {
    private int id;
    private String german;
    private String english;
    private String french;
    /**
     * Gson fills this from the JSON key audio_url.
     */
    @SerializedName("audio_url")
    private String audioUrl;

    private String category;

    public int getId() {
        return id;
    }

    public String getGerman() {
        return german;
    }

    public String getEnglish() {
        return english;
    }

    public String getFrench() {
        return french;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public String getCategory() {
        return category;
    }

    /**
     * Category is the only field with a setter, so it can be assigned after the object is built.
     */
    public void setCategory(String category) {
        this.category = category;
    }
}
