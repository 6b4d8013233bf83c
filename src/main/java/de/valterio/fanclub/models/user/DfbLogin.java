/*
 * Gson-mapped login reply holding an authentication flag, user hash and user.
 */
package de.valterio.fanclub.models.user;

import com.google.gson.annotations.SerializedName;

public class DfbLogin {
	@SerializedName("user_authenticated")
	private boolean successful;
	@SerializedName("idp_user_hash")
	private String userHash;

	private DfbUser user;

	/**
	 * A true flag without a user object still counts as failed, so callers may use getUser() after
	 * this returns true.
	 */
	public boolean isSuccessful() {
		return successful && user != null;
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
