/*
 * Holds one tipping team comment: username, date and time as separate strings, and the message,
 * each with a getter and setter. Date and time are not parsed or combined here, so they stay in
 * the form they were set.
 */
package de.valterio.fanclub.models.tippspiel;

/**
 * POJO - Tippspiel Team Kommentar
 *
 */
public class DfbTippspielTeamCommentItem
{
	private String	username;
	private String	date;
	private String	time;
	private String	message;


	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
