/*
 * News entry that adds full text, link and guid to the base media fields. setDate turns a raw RFC
 * 1123 date string into both the millisecond value and the display string. The Parcel code extends
 * the base layout by appending these three strings after the parent's fields.
 */
package de.valterio.fanclub.models.media;

import android.os.Parcel;
import android.os.Parcelable;

import at.elralix.misc.LaolaDateParser;

import java.util.Date;
import java.util.Locale;

public class DfbNewsItem extends DfbMediaItem {

    private String fullText;
    private String link;
    private String guid;

    public DfbNewsItem() {

    }

    private DfbNewsItem(Parcel in) {
        // Base fields come first, then fullText, link and guid, matching writeToParcel; changing
        // either order breaks unparcelling.
        super(in);
        fullText = in.readString();
        link = in.readString();
        guid = in.readString();
    }

    public String getFullText() {
        return fullText;
    }

    public void setFullText(String fullText) {
        this.fullText = fullText;
    }

    public void setDate(String dateString) {
        if(dateString != null) {
            // Trims surrounding whitespace first, since both parses below use the trimmed string.
            dateString = dateString.trim();
        }
        Date date = LaolaDateParser.getInstance().createDate(dateString, LaolaDateParser.LaolaInputDateFormat.PATTERN_RFC1123, Locale.UK);
        // When the parser returns null, dateMillis is stored as 0 rather than left null.
        dateMillis = date != null ? date.getTime() : 0L;

        // The display string is parsed again with the same input pattern, given Locale.US and the
        // device's default locale. The result replaces the parameter before it is stored.
        dateString = LaolaDateParser.getInstance().parseDateWithTodayCheck(
                dateString, LaolaDateParser.LaolaInputDateFormat.PATTERN_RFC1123,
                LaolaDateParser.LaolaOutputDateFormat.PATTERN_OUT_FULL_DATE_WITH_TIME,
                Locale.US, Locale.getDefault());

        this.dateString = dateString;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(fullText);
        dest.writeString(link);
        dest.writeString(guid);
    }

    public static final Creator<DfbNewsItem> CREATOR = new Creator<DfbNewsItem>() {
        @Override
        public DfbNewsItem createFromParcel(Parcel in) {
            return new DfbNewsItem(in);
        }

        @Override
        public DfbNewsItem[] newArray(int size) {
            return new DfbNewsItem[size];
        }
    };
}
