/*
 * Describes one team on a home teaser: its code, its name and its score.
 */
package de.valterio.fanclub.models.home;

import com.google.gson.annotations.SerializedName;

public class DfbHomeTeaserTeam {
    /**
     * Gson fills the country code from the JSON key shortName.
     */
    @SerializedName("shortName")
    private String countryCode;
    private String name;
    private DfbHomeTeaserScore score;

    public String getCountryCode() {
        return countryCode;
    }

    public String getName() {
        return name;
    }

    public DfbHomeTeaserScore getScore() {
        return score;
    }
}
