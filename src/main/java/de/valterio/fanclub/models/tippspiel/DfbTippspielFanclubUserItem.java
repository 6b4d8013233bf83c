package de.valterio.fanclub.models.tippspiel;

/**
 * POJO - Tippspiel Fanclub User Item
 *
 */
public class DfbTippspielFanclubUserItem
{

	/**
	 * These fields have no access modifier, so classes in this package can read and write them
	 * without the setters.
	 */
	String	id;
	String	username;
	String	email;
	String	isFanclub;
	/**
	 * The underscore names are kept as they stand; renaming a field changes any reflective mapping
	 * that uses field names.
	 */
	String	tipp_liga;
	String	tipp_team;
	String	notify;
	String	notify_status;



	/**
	 * Id
	 *
	 */
	public String getId() {
		return id;
	}


	/**
	 * Id
	 *
	 */
	public void setId(final String id) {
		this.id = id;
	}


	/**
	 * Benutzername
	 *
	 */
	public String getUsername() {
		return username;
	}


	/**
	 * Benutzername
	 *
	 */
	public void setUsername(final String username) {
		this.username = username;
	}


	/**
	 * Email des Benutzers.
	 *
	 * @return
	 */
	public String getEmail() {
		return email;
	}


	/**
	 * E-Mail des Benutzers.
	 *
	 */
	public void setEmail(final String email) {
		this.email = email;
	}


	/**
	 * Ist es ein Fanclub?
	 *
	 * @return
	 */
	public boolean getIsFanclub() {
		// Only the exact string "1" yields true. isFanclub must be set before this call, because
		// equals is invoked on it.
		return isFanclub.equals("1");
	}


	/**
	 * Ist es ein Fanclub?
	 *
	 */
	public void setIsFanclub(final String isFanclub) {
		this.isFanclub = isFanclub;
	}


	/**
	 * Permanenter Liga Tipp
	 *
	 */
	public String getTipp_liga() {
		return tipp_liga;
	}


	/**
	 * Permanenter Liga Tipp
	 *
	 */
	public void setTipp_liga(final String tipp_liga) {
		this.tipp_liga = tipp_liga;
	}


	/**
	 * Permanenter Team Tipp
	 *
	 */
	public String getTipp_team() {
		return tipp_team;
	}


	/**
	 * Permanenter Team Tipp
	 *
	 */
	public void setTipp_team(final String tipp_team) {
		this.tipp_team = tipp_team;
	}


	/**
	 * schalter um zu unterscheiden, ob eine benachrichtigung erwÃ¼nscht ist
	 */
	public String getNotify() {
		return notify;
	}


	/**
	 * schalter um zu unterscheiden, ob eine benachrichtigung erwÃ¼nscht ist
	 */
	public void setNotify(final String notify) {
		this.notify = notify;
	}


	/**
	 * wurde der user schon 1x per mail informiert, dann enth. hier die mail id
	 *
	 */
	public String getNotify_status() {
		return notify_status;
	}


	/**
	 * wurde der user schon 1x per mail informiert, dann enth. hier die mail id
	 *
	 */
	public void setNotify_status(final String notify_status) {
		this.notify_status = notify_status;
	}

}
