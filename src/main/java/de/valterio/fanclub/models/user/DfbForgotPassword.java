/*
 * Gson-mapped reply to a password-reset request. It reports whether the reset mail went out, which
 * address was used, and any errors.
 */
package de.valterio.fanclub.models.user;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;

public class DfbForgotPassword {
	@SerializedName("reset_mail_send")
	private boolean successful;
	@SerializedName("email_used")
	private String email;

	/**
	 * Each string key maps to a list of strings. The map stays null when the reply has no "errors"
	 * key.
	 */
	private HashMap<String, List<String>> errors;

	public boolean isSuccessful() {
		return successful;
	}

	public String getEmail() {
		return email;
	}

	public HashMap<String, List<String>> getErrors() {
		return errors;
	}
}
