/*
 * Holds one tipping game entry of an overview list: id, title, text, picture, standings URL and an
 * online flag. Every field has a setter, but the online flag has no getter, so it can be written
 * yet not read through this class.
 */
package de.valterio.fanclub.models.tippspiel;

/**
 * POJO - Tippspiel einer Übersicht
 *
 */
public class DfbTippspielOverview
{
	private String	id;
	private String	title;
	private String	text;
	private boolean	online;
	private String	picture;
	private String	standingUrl;


	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setOnline(boolean online) {
		this.online = online;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public String getStandingUrl() {
		return standingUrl;
	}

	public void setStandingUrl(String standingUrl) {
		this.standingUrl = standingUrl;
	}
}
