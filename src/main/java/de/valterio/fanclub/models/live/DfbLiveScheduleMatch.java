/*
 * Extends the base match with where it is played, when its round starts and ends, and the category
 * it is listed under, all kept as strings exactly as set. The venue name, city, street and the
 * category can be read back, while the site key and the round start and end have setters only.
 */
package de.valterio.fanclub.models.live;

/**
 * A match of the live schedule, with its venue, round dates and the team category it is listed
 * under.
 */
public class DfbLiveScheduleMatch extends DfbLiveBaseMatch {
    private String siteKey;
    private String siteName;
    private String siteCity;
    private String siteStreet;
    /**
     * Kept as the given text; nothing here parses these values or checks their date format.
     */
    private String roundStartDateTime;
    private String roundEndDateTime;
    private String category;

    public void setSiteKey(String siteKey) {
        this.siteKey = siteKey;
    }

    public String getSiteName() {
        return siteName;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    public String getSiteCity() {
        return siteCity;
    }

    public void setSiteCity(String siteCity) {
        this.siteCity = siteCity;
    }

    public String getSiteStreet() {
        return siteStreet;
    }

    public void setSiteStreet(String siteStreet) {
        this.siteStreet = siteStreet;
    }

    public void setRoundStartDateTime(String roundStartDateTime) {
        this.roundStartDateTime = roundStartDateTime;
    }

    public void setRoundEndDateTime(String roundEndDateTime) {
        this.roundEndDateTime = roundEndDateTime;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }
}
