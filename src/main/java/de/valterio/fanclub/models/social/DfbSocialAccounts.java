package de.valterio.fanclub.models.social;

import java.util.ArrayList;

/**
 * the social accounts model
 */
public class DfbSocialAccounts {
  ArrayList<DfbSocialAccount> facebook;
  ArrayList<DfbSocialAccount> twitter;

  /**
   * Returns the Facebook accounts.
   *
   * @return a list of accounts
   */
  public ArrayList<DfbSocialAccount> getFacebook() {
    return facebook;
  }

  /**
   * Returns the Twitter accounts.
   *
   * @return a list of accounts
   */
  public ArrayList<DfbSocialAccount> getTwitter() {
    return twitter;
  }

  /**
   * fetches a DfbSocialAccount object by its id and network id
   *
   * @param id      the account id
   * @param network the network, identified by "twitter" or "facebook"
   * @return DfbSocialAccount Object or null if no object is found
   */
  public DfbSocialAccount getAccountById(String id, String network) {
    ArrayList<DfbSocialAccount> networkAccounts = null;

    // The network name is matched exactly and case-sensitively. Any other name leaves the list
    // null, so the lookup returns null. A null network throws, because switching on a null string
    // throws NullPointerException.
    switch (network) {
      case "twitter":
        networkAccounts = getTwitter();
        break;
      case "facebook":
        networkAccounts = getFacebook();
        break;
    }

    if (networkAccounts != null && id != null) {
      // If ids repeat, the first matching account wins; null entries are skipped.
      for (DfbSocialAccount account : networkAccounts) {
        if (account != null) {
          if (account.getId() != null) {
            if (account.getId().equals(id)) {
              return account;
            }
          }
        }
      }
    }
    return null;
  }
}
