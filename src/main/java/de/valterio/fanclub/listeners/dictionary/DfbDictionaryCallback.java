package de.valterio.fanclub.listeners.dictionary;

import de.valterio.fanclub.models.dictionary.DfbDictionaryWord;

public interface DfbDictionaryCallback {
    void onWordClick(DfbDictionaryWord word);
}
