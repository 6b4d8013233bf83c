package de.valterio.fanclub.models.social;

import java.util.ArrayList;

/**
 * the social post model
 */
public class DfbSocial {
  private String authorId;
  private String text;
  private String id;
  /**
   * The date is kept as raw text; nothing here parses it.
   */
  private String date;
  private String type;
  private DfbSocialMedia media;
  private ArrayList<String> siblings;

  private DfbSocialAccount account;

  /**
   * the authors id
   *
   * @return author id
   */
  public String getAuthorId() {
    return authorId;
  }

  /**
   * the post text
   *
   * @return the post text
   */
  public String getText() {
    // Null is replaced in the field itself, so after the first read the stored value is also
    // non-null.
    if (text == null) text = "";
    return text;
  }

  /**
   * the post id
   *
   * @return the post id
   */
  public String getId() {
    return id;
  }

  /**
   * the post date
   *
   * @return the post date
   */
  public String getDate() {
    if (date == null) date = "";
    return date;
  }

  /**
   * the post type
   *
   * @return the post type
   */
  public String getType() {
    if (type == null) type = "";
    return type;
  }

  /**
   * returns media object
   *
   * @return the media object
   */
  public DfbSocialMedia getMedia() {
    return media;
  }

  /**
   * returns the Account object
   *
   * @return the Account object
   */
  public DfbSocialAccount getAccount() {
    return account;
  }

  /**
   * This is the only setter, so the account is the one field that can be replaced after
   * construction.
   */
  public void setAccount(DfbSocialAccount account) {
    this.account = account;
  }
}
