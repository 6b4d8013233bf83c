/*
 * Gson-mapped session check: a logged-in flag, a user hash and the current user.
 */
package de.valterio.fanclub.models.user;

import com.google.gson.annotations.SerializedName;

public class DfbSession {
	@SerializedName("logged_in")
	private boolean loggedIn;
	@SerializedName("idp_user_hash")
	private String  userHash;

	private DfbUser user;

	/**
	 * Needs both the flag and a user object, so a true result guarantees getUser() is not null.
	 */
	public boolean isLoggedIn() {
		return loggedIn && user != null;
	}

	public String getUserHash() {
		return userHash;
	}

	public DfbUser getUser() {
		return user;
	}

	public void setUser(DfbUser user) {
		this.user = user;
	}
}
