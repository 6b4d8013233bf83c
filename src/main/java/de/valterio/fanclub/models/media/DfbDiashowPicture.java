package de.valterio.fanclub.models.media;

import com.google.gson.annotations.SerializedName;

/**
 * Filled by Gson. id maps by its field name, the other fields by their SerializedName keys.
 */
public class DfbDiashowPicture {
    private int id;
    @SerializedName("image_large_url") private String imageLarge;
    @SerializedName("image_small_url") private String imageSmall;
    @SerializedName("image_medium_url") private String imageMedium;
    /**
     * The caption becomes the title; setTitle and setCopyright let callers replace the
     * deserialized values.
     */
    @SerializedName("image_caption") private String title;
    @SerializedName("image_copyright") private String copyright;

    public int getId() {
        return id;
    }

    public String getImageLarge() {
        return imageLarge;
    }

    public String getCopyright(){
        return copyright;
    }

    public void setCopyright(String copyright) {
        this.copyright = copyright;
    }

    public void setTitle(String title){
        this.title = title;
    }

    public String getImageSmall() {
        return imageSmall;
    }

    public String getImageMedium() {
        return imageMedium;
    }

    public String getTitle() {
        return title;
    }
}
