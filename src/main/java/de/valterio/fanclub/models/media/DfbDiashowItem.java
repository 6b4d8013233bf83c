/*
 * Gallery media item filled from JSON by Gson through the SerializedName keys. It carries image
 * URLs in three sizes and a link to the gallery's pictures. It overrides the base teaser, category
 * and date accessors so they read its own fields, and it derives both dates from a Unix timestamp
 * in seconds.
 */
package de.valterio.fanclub.models.media;

import at.elralix.misc.LaolaDateParser;

import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DfbDiashowItem extends DfbMediaItem {
    @SerializedName("gallery_id") private String galleryId;
    @SerializedName("main_category_name") private String category;

    @SerializedName("image_large_url") private String imageLarge;
    @SerializedName("image_small_url") private String imageSmall;
    @SerializedName("image_medium_url") private String imageMedium;

    @SerializedName("gallery_show_url") private String diashowPicturesUrl;
    /**
     * Seconds since the epoch; both date methods multiply by 1000 as a long, e.g. 1500000000
     * becomes 1500000000000 ms.
     */
    @SerializedName("updated_at") private long unixTimestamp;

    public String getImageLarge() {
        return imageLarge;
    }

    public String getImageSmall() {
        return imageSmall;
    }

    public String getImageMedium() {
        return this.imageMedium;
    }

    public String getDiashowPicturesUrl() {
        return this.diashowPicturesUrl;
    }

    @Override
    public String getTeaserSmall(){
        return imageSmall;
    }

    @Override
    public String getCategory(){
        return this.category;
    }

    @Override
    public void setCategory(String category) {
        this.category = category;
    }

    public String getGalleryId() {
        return galleryId;
    }

    @Override
    public String getDateString() {
        Date resultDate = new Date(this.unixTimestamp * 1000);
        // Formats on each call with Locale.US and ignores the inherited dateString field.
        SimpleDateFormat sdf = new SimpleDateFormat(LaolaDateParser.LaolaOutputDateFormat.PATTERN_OUT_FULL_DATE_WITH_TIME.getPattern(), Locale.US);
        return sdf.format(resultDate);
    }

    @Override
    public Long getDateMillis(){
        return unixTimestamp * 1000;
    }
}
