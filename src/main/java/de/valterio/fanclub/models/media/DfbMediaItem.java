/*
 * Base media entry shared by news, video and gallery items, and Parcelable so it can travel
 * between Android components. The Parcel constructor reads fields in exactly the order
 * writeToParcel writes them, and subclasses append their own fields after calling the base
 * versions. Getters normalise on read: the two teaser URLs fall back to each other and are
 * upgraded to https, and the title drops a leading category prefix.
 */
package de.valterio.fanclub.models.media;

import android.os.Parcel;
import android.os.Parcelable;

public class DfbMediaItem implements Parcelable {

    public String dateString;

    private int id;
    private String title;
    private String teaserSmall;
    private String teaserBig;
    private String category;

    /**
     * A boxed Long so it can stay null until a date is set; writeValue carries that null through a
     * Parcel.
     */
    public Long dateMillis;

    public DfbMediaItem() {

    }

    protected DfbMediaItem(Parcel in) {
        dateString = in.readString();
        // Must stay second, mirroring writeToParcel; reading in a different order shifts every
        // later field.
        dateMillis = (Long) in.readValue(Long.class.getClassLoader());
        id = in.readInt();
        title = in.readString();
        teaserSmall = in.readString();
        teaserBig = in.readString();
        category = in.readString();
    }

    public String getTeaserSmall() {
        String teaserSmall = this.teaserSmall;
        if (teaserSmall == null) {
            teaserSmall = teaserBig;
        }
        return teaserSmall != null ? teaserSmall.replace("http://", "https://") : teaserSmall;
    }

    public void setTeaserSmall(String teaserSmall) {
        this.teaserSmall = teaserSmall;
    }

    public String getTeaserBig() {
        String teaserBig = this.teaserBig;
        if (teaserBig == null) {
            teaserBig = teaserSmall;
        }
        return teaserBig != null ? teaserBig.replace("http://", "https://") : teaserBig;
    }

    public void setTeaserBig(String teaserBig) {
        this.teaserBig = teaserBig;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        // Writes back into the field, so after one call a null title is stored as "" and the
        // stripped form replaces the raw title, including for a later writeToParcel.
        if (title == null) {
            title = "";
        }

        if(category!=null){
            // Removes every occurrence of the category followed by ": ", e.g. category "EM" turns
            // "EM: Kader steht" into "Kader steht".
            title = title.replace(category +": ", "");
        }

        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDateString() {
        return dateString;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public Long getDateMillis() {
        return dateMillis;
    }

    public void setDateMillis(long dateMillis) {
        this.dateMillis = dateMillis;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(dateString);
        dest.writeValue(dateMillis);
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(teaserSmall);
        dest.writeString(teaserBig);
        dest.writeString(category);
    }

    public static final Creator<DfbMediaItem> CREATOR = new Creator<DfbMediaItem>() {
        @Override
        public DfbMediaItem createFromParcel(Parcel in) {
            return new DfbMediaItem(in);
        }

        @Override
        public DfbMediaItem[] newArray(int size) {
            return new DfbMediaItem[size];
        }
    };
}
