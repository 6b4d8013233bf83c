package de.valterio.fanclub.models.live;

/**
 * A match official (referee) with nationality and home.
 */
public class DfbLiveOfficial extends DfbLivePerson {
    private String nationality;
    private String homeCountryCode;
    private String homeCity;

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public void setHomeCountryCode(String homeCountryCode) {
        this.homeCountryCode = homeCountryCode;
    }

    public void setHomeCity(String homeCity) {
        this.homeCity = homeCity;
    }
}
