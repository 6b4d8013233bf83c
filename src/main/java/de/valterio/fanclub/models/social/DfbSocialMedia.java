package de.valterio.fanclub.models.social;

import at.elralix.misc.LaolaConversion;

/**
 * entity object containing attached media to posts
 */
public class DfbSocialMedia {
  /**
   * Unlike DfbSocial, none of these text getters replace null with empty text.
   */
  private String date;
  private String source;
  /**
   * Width and height are stored as text and converted again on every read.
   */
  private String width;
  private String height;
  private String type;
  private String picture;
  private String icon;
  private String description;


  /**
   * get date
   *
   * @return date
   */
  public String getDate() {
    return date;
  }


  /**
   * get source link
   *
   * @return source
   */
  public String getSource() {
    return source;
  }


  /**
   * get width of media container
   *
   * @return width
   */
  public int getWidth() {
    // What missing or non-numeric text turns into depends on LaolaConversion; the same rule
    // applies to height.
    return LaolaConversion.makeSafeIntegerConversion(width);
  }


  /**
   * get height of media container
   *
   * @return height
   */
  public int getHeight() {
    return LaolaConversion.makeSafeIntegerConversion(height);
  }


  /**
   * get media type
   *
   * @return type
   */
  public String getType() {
    return type;
  }


  /**
   * get preview picture
   *
   * @return picture
   */
  public String getPicture() {
    return picture;
  }


  /**
   * get icon
   *
   * @return icon
   */
  public String getIcon() {
    return icon;
  }


  /**
   * get description
   *
   * @return description
   */
  public String getDescription() {
    return description;
  }
}
