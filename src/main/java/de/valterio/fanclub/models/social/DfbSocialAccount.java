package de.valterio.fanclub.models.social;

/**
 * the social account model
 */
public class DfbSocialAccount {
  private String id;
  private String name;
  private String user;
  private String picture;

  /**
   * the account name
   *
   * @return account name
   */
  public String getName() {
    return name;
  }

  /**
   * the account user
   *
   * @return account user
   */
  public String getUser() {
    return user;
  }

  /**
   * the account id
   *
   * @return account id
   */
  public String getId() {
    // Id and picture return empty text when missing; name and user can return null.
    return id == null ? "" : id;
  }

  /**
   * get user picture
   *
   * @return picture url
   */
  public String getPicture() {
    return picture == null ? "" : picture;
  }
}
