/*
 * Holds the results of login, registration, password reset, session and data update in one lazily
 * created shared instance. Each value is null until its setter runs, and clearData replaces the
 * instance with an empty one, so later getInstance calls no longer see the earlier objects.
 */
package de.valterio.fanclub.providers;

import de.valterio.fanclub.models.user.DfbDataUpdate;
import de.valterio.fanclub.models.user.DfbForgotPassword;
import de.valterio.fanclub.models.user.DfbLogin;
import de.valterio.fanclub.models.user.DfbRegister;
import de.valterio.fanclub.models.user.DfbSession;

public class DfbUserData {

	private static DfbUserData instance;

	public static DfbUserData getInstance() {
		if (instance == null) {
			instance = new DfbUserData();
		}
		return instance;
	}

	private DfbLogin login;
	private DfbRegister register;
	private DfbForgotPassword password;
	private DfbSession session;
	private DfbDataUpdate dataUpdate;

	public DfbLogin getLogin() {
		return login;
	}

	public void setLogin(DfbLogin login) {
		this.login = login;
	}

	public DfbRegister getRegister() {
		return register;
	}

	public void setRegister(DfbRegister register) {
		this.register = register;
	}

	public DfbForgotPassword getPassword() {
		return password;
	}

	public void setPassword(DfbForgotPassword password) {
		this.password = password;
	}

	public DfbSession getSession() {
		return session;
	}

	public void setSession(DfbSession session) {
		this.session = session;
	}

	public DfbDataUpdate getDataUpdate() {
		return dataUpdate;
	}

	public void setDataUpdate(DfbDataUpdate dataUpdate) {
		this.dataUpdate = dataUpdate;
	}
	
	/**
	 * A reference to the instance obtained before this call still holds the old session and login;
	 * only later getInstance calls return the new, empty instance.
	 */
	public void clearData() {
		instance = new DfbUserData();
	}
	
}
