/*
 * Gson-mapped reply to a user data update: a success flag, a user hash and the updated user.
 */
package de.valterio.fanclub.models.user;

import com.google.gson.annotations.SerializedName;

public class DfbDataUpdate {
	@SerializedName("user_updated")
	private boolean successful;
	@SerializedName("idp_user_hash")
	private String userHash;

	private DfbUser user;

	/**
	 * Counts as successful only when the flag is set and a user object came with it.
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
