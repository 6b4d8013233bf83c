// Stands in for Pushwoosh's TagsBundle: an immutable set of tag values built by its Builder.
package com.pushwoosh.tags;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TagsBundle {
    private final Map<String, Object> mTags;

    private TagsBundle(Map<String, Object> tags) {
        mTags = Collections.unmodifiableMap(tags);
    }

    public Map<String, Object> getMap() {
        return mTags;
    }

    public static class Builder {
        private final Map<String, Object> mTags = new LinkedHashMap<>();

        public Builder putList(String tag, List<String> values) {
            mTags.put(tag, new ArrayList<>(values));
            return this;
        }

        public TagsBundle build() {
            return new TagsBundle(new LinkedHashMap<>(mTags));
        }
    }
}
