/*
 * Video entry that adds a stream URL, a share URL and two live flags to the base media fields.
 * setDate derives both the millisecond value and the display string from one raw date in a pattern
 * without a time zone. The Parcel code appends the video fields after the parent's.
 */
package de.valterio.fanclub.models.media;

import android.os.Parcel;

import at.elralix.misc.LaolaDateParser;

import java.util.Date;
import java.util.Locale;

public class DfbVideoItem extends DfbMediaItem {
    private String videoUrl;
    private boolean isLive;
    private boolean isLivestream;
    private String shareUrl;

    public DfbVideoItem() {

    }

    private DfbVideoItem(Parcel in) {
        // Parent fields come first in the Parcel, matching super.writeToParcel before the video
        // fields.
        super(in);
        videoUrl = in.readString();
        // Booleans travel as single bytes, 1 for true and 0 for false, and any nonzero byte reads
        // back as true; the order must match writeToParcel.
        isLive = in.readByte() != 0;
        isLivestream = in.readByte() != 0;
        shareUrl = in.readString();
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public boolean isLive() {
        return isLive;
    }

    public void setIsLive(boolean isLive) {
        this.isLive = isLive;
    }

    public boolean isLivestream() {
        return isLivestream;
    }

    public void setIsLivestream(boolean isLivestream) {
        this.isLivestream = isLivestream;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setDate(String dateString) {
        // Unlike the news item, the input is not trimmed before parsing; when the parser returns
        // null, dateMillis is set to 0.
        Date date = LaolaDateParser.getInstance().createDate(dateString, LaolaDateParser.LaolaInputDateFormat.PATTERN_OPTA_PUTTOGETHER_NO_TZ, Locale.UK);
        dateMillis = date != null ? date.getTime() : 0L;

        // The same input pattern is used again for the display text, passed Locale.US and the
        // device default locale; the parameter is reused to hold the result.
        dateString = LaolaDateParser.getInstance().parseDateWithTodayCheck(
                dateString, LaolaDateParser.LaolaInputDateFormat.PATTERN_OPTA_PUTTOGETHER_NO_TZ,
                LaolaDateParser.LaolaOutputDateFormat.PATTERN_OUT_FULL_DATE_WITH_TIME,
                Locale.US, Locale.getDefault());

        this.dateString = dateString;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parent fields come first, then videoUrl, the two flag bytes and shareUrl, in the order
        // the Parcel constructor reads them.
        super.writeToParcel(dest, flags);
        dest.writeString(videoUrl);
        dest.writeByte((byte) (isLive ? 1 : 0));
        dest.writeByte((byte) (isLivestream ? 1 : 0));
        dest.writeString(shareUrl);
    }

    public static final Creator<DfbVideoItem> CREATOR = new Creator<DfbVideoItem>() {
        @Override
        public DfbVideoItem createFromParcel(Parcel in) {
            return new DfbVideoItem(in);
        }

        @Override
        public DfbVideoItem[] newArray(int size) {
            return new DfbVideoItem[size];
        }
    };
}
