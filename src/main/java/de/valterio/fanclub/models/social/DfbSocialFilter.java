package de.valterio.fanclub.models.social;

import java.util.List;

/**
 * the social filter model
 */
public class DfbSocialFilter {
  /**
   * Each list holds account ids for one network and stays null when its key is absent from the
   * data.
   */
  private List<String> facebook;
  private List<String> twitter;
  /**
   * Instagram is listed here, but DfbSocialAccounts has no Instagram accounts to look up.
   */
  private List<String> instagram;

  /**
   * get Facebook IDs filter
   *
   * @return a list of Facebook IDs
   */
  public List<String> getFacebook() {
    return facebook;
  }

  /**
   * get Twitter IDs filter
   *
   * @return a list of Twitter IDs
   */
  public List<String> getTwitter() {
    return twitter;
  }

  /**
   * get Instagram IDs filter
   *
   * @return a list of Instagram IDs
   */
  public List<String> getInstagram() {
    return instagram;
  }
}
