/*
 * Gson-mapped user profile with names, membership number, avatar URLs, groups and addresses.
 * Several getters replace a null field with an empty string or an empty collection on first call
 * and store it back. After that call the field is no longer null, and the returned map or list is
 * the object's own.
 */
package de.valterio.fanclub.models.user;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DfbUser {
	private String                 id;
	private String                 email;
	@SerializedName("first_name")
	private String                 firstName;
	@SerializedName("last_name")
	private String                 lastName;
	private String                 sex;
	private String                 birthday;
	@SerializedName("partner_no")
	private String                 partnerNo;
	private String                 nickname;
	@SerializedName("dfb_fc_ms_no")
	private String                 dfbFcMsNo;
	@SerializedName("origin_sp")
	private String                 originSp;
	@SerializedName("avatar_urls")
	private Map<String, String>    avatarUrls;
	private List<DfbGroup>         groups;
	private List<DfbAddress>       addresses;

	public String getId() {
		return id;
	}

	public String getEmail() {
		return email;
	}

	/**
	 * Writes "" into the field on first call, so later reads of the field directly also see a
	 * non-null value.
	 */
	public String getFirstName() {
		if (firstName == null) {
			firstName = "";
		}

		return firstName;
	}

	public String getLastName() {
		if (lastName == null) {
			lastName = "";
		}

		return lastName;
	}

	public String getSex() {
		return sex;
	}

	public String getBirthday() {
		return birthday;
	}

	public String getPartnerNo() {
		return partnerNo;
	}

	public String getNickname() {
		return nickname;
	}

	public String getDfbFcMsNo() {
		if (dfbFcMsNo == null) {
			dfbFcMsNo = "";
		}

		return dfbFcMsNo;
	}

	public String getOriginSp() {
		return originSp;
	}

	/**
	 * Creates and keeps an empty map on first call when the reply had no avatar URLs. Callers get
	 * the stored map itself.
	 */
	public Map<String, String> getAvatarUrls() {
		if (avatarUrls == null) {
			avatarUrls = new HashMap<>();
		}

		return avatarUrls;
	}

	public List<DfbGroup> getGroups() {
		if (groups == null) {
			groups = new ArrayList<>();
		}

		return groups;
	}


	/**
	 * Reads the field directly instead of through getDfbFcMsNo(), so it does not fill in the
	 * empty-string default. A null or empty number returns false at once. Otherwise it returns
	 * true as soon as any group has id 2.
	 */
	public boolean isFanclubMember() {
		if (dfbFcMsNo != null && !dfbFcMsNo.isEmpty()) {
			for (DfbGroup group : getGroups()) {
				if (group.getId() == 2)
					return true;
			}
		}
		return false;
	}

	/**
	 * Unlike the other collection getters, this may return null when the reply had no addresses.
	 */
	public List<DfbAddress> getAddresses() {
		return addresses;
	}
}
