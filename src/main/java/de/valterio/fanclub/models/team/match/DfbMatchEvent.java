package de.valterio.fanclub.models.team.match;

import com.google.gson.annotations.SerializedName;

/**
 * POJO - Spielereignis
 *
 */
public class DfbMatchEvent
{

	/**
	 * Welche Seite
	 */
	private String		side;

	/**
	 * Zeit, Spielminute
	 */
	private String		minute;

	/**
	 * Typ des Events
	 */
	@SerializedName("event_type")
	private String		type;

	/**
	 * Sub-Typ des Events
	 */
	@SerializedName("event_subtype")
	private String		subtype;

	/**
	 * Beschreibung
	 */
	@SerializedName("event_text")
	private String		text;



	/**
	 * Liefert die Seite.
	 *
	 * @return
	 */
	public String getSide() {
		// The only getter here without a "" fallback; it is null when the JSON has no side key.
		return side;
	}


	/**
	 * Liefert die Zeit.
	 *
	 * @return
	 */
	public String getMinute() {
		return minute == null ? "" : minute;
	}


	/**
	 * Zeit.
	 *
	 * @param minute
	 */
	public void setMinute(final String minute) {
		// The only setter in this class. A null minute still reads back as "" through getMinute.
		this.minute = minute;
	}


	/**
	 * Liefert den Typ.
	 *
	 * @return
	 */
	public String getType() {
		return type == null ? "" : type;
	}


	/**
	 * Liefert den Unter-Typ.
	 *
	 * @return
	 */
	public String getSubtype() {
		return subtype == null ? "" : subtype;
	}


	/**
	 * Liefert den Event Text.
	 *
	 * @return
	 */
	public String getText() {
		return text == null ? "" : text;
	}

}
