package de.valterio.fanclub.models.dictionary;

import java.util.List;

/**
 * A dictionary category with its name in three languages and its words, filled from JSON by Gson.
 */
public class DfbDictionaryCategory {
    private String nameDE;
    private String nameEN;
    private String nameFR;
    private List<DfbDictionaryWord> words;

    public String getNameDE() {
        return nameDE;
    }

    public String getNameEN() {
        return nameEN;
    }

    public String getNameFR() {
        return nameFR;
    }

    public List<DfbDictionaryWord> getWords() {
        return words;
    }

    public void setWords(List<DfbDictionaryWord> words) {
        this.words = words;
    }

    /**
     * A shallow copy; the copy shares the word list until setWords is called on it.
     */
    public DfbDictionaryCategory copy() {
        DfbDictionaryCategory category = new DfbDictionaryCategory();
        category.nameDE = nameDE;
        category.nameEN = nameEN;
        category.nameFR = nameFR;
        category.words = words;
        return category;
    }
}
