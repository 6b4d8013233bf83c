/*
 * Gson-mapped registration reply holding per-key error lists, a registered flag and the new user's
 * hash.
 */
package de.valterio.fanclub.models.user;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;

public class DfbRegister {
	private HashMap<String, List<String>> errors;
	@SerializedName("user_registered")
	private boolean userRegistered = false;
	@SerializedName("idp_user_hash")
	private String userHash;

	public HashMap<String, List<String>> getErrors() {
		return errors;
	}

	public boolean isUserRegistered() {
		return userRegistered;
	}

	public String getUserHash() {
		return userHash;
	}

}
