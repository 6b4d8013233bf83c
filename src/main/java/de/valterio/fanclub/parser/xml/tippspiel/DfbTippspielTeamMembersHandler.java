/*
 * Reads a team member XML into a member list plus a team name and password. startDoc creates the
 * list, and the tippspiel start element supplies the password attribute. Each member element opens
 * a new item, and its child texts fill it until admin, which stores the admin name and appends the
 * member. The team name is taken from the member texts, so it ends as the last member's value.
 */
package de.valterio.fanclub.parser.xml.tippspiel;

import android.content.Context;

import at.laola1.lib.parsing.dataprocessing.filetypes.xml.LaolaXMLParserEventHandler;

import de.valterio.fanclub.models.tippspiel.DfbTippspielTeamMemberItem;

import java.util.ArrayList;
import java.util.Map;

public class DfbTippspielTeamMembersHandler extends LaolaXMLParserEventHandler {

	final String TIPPSPIEL_TAG = "tippspiel";

	final String PASSWORT_TAG = "password";

	final String MEMBER_TAG = "member";

	final String TEAMNAME_TAG = "teamname";

	final String RANKINTEAM_TAG = "rankInTeam";

	final String RANKCOMPLETE_TAG = "rankComplete";

	final String RANKCOMPLETELASTRANK_TAG = "rankCompleteLastRank";

	final String USER_TAG = "user";

	final String POINTS_TAG = "points";

	final String TIPS_TAG = "tips";

	final String TIPSCOUNT_TAG = "tipsCount";

	final String ADMIN_TAG = "admin";

	/**
	 * Set by every teamname element, so it holds the last one read; it is null if the document has
	 * none.
	 */
	private String teamname;
	private String passwort;

	private ArrayList<DfbTippspielTeamMemberItem> members;
	private DfbTippspielTeamMemberItem currentMember;

	public DfbTippspielTeamMembersHandler(Context context, String url) {
		super(context, url);
	}

	@Override
	public void startDoc() {
		this.members = new ArrayList<DfbTippspielTeamMemberItem>();
	}

	@Override
	public void startElement(String name, Map<String, String> attribute) {
		if (name.equals(TIPPSPIEL_TAG)) {
			// Null when the attribute is absent; getPasswort maps that to an empty string.
			this.passwort = attribute.get(PASSWORT_TAG);
		} else if (name.equals(MEMBER_TAG)) {
			this.currentMember = new DfbTippspielTeamMemberItem();
		}
	}

	public void endElement(String name, String chars) {
		if (name.equals(TEAMNAME_TAG)) {
			this.currentMember.setTeamname(chars);
			this.teamname = chars;
		} else if (name.equals(RANKINTEAM_TAG)) {
			// Numeric children are parsed untrimmed and throw NumberFormatException on blank or
			// non-numeric text.
			this.currentMember.setRankInTeam(Integer.parseInt(chars));
		} else if (name.equals(RANKCOMPLETE_TAG)) {
			this.currentMember.setRankComplete(Integer.parseInt(chars));
		} else if (name.equals(RANKCOMPLETELASTRANK_TAG)) {
			// "-" marks no previous rank; the setter is then skipped and the member keeps its
			// default value.
			if (!chars.equals("-")) {
				this.currentMember.setRankCompleteLastRank(Integer
						.parseInt(chars));
			}
		} else if (name.equals(USER_TAG)) {
			this.currentMember.setUsername(chars);
		} else if (name.equals(POINTS_TAG)) {
			this.currentMember.setPoints(Integer.parseInt(chars));
		} else if (name.equals(TIPS_TAG)) {
			this.currentMember.setTips(Integer.parseInt(chars));
		} else if (name.equals(TIPSCOUNT_TAG)) {
			this.currentMember.setTipsCount(Integer.parseInt(chars));
		} else if (name.equals(ADMIN_TAG)) {
			this.currentMember.setAdminname(chars);

			// admin closes a member, so a member without an admin element is never listed.
			this.members.add(this.currentMember);
		}
	}

	public String getTeamname() {
		return this.teamname;
	}

	public String getPasswort() {
		return this.passwort == null ? "" : this.passwort;
	}

	public ArrayList<DfbTippspielTeamMemberItem> getMembers() {
		return this.members;
	}

	public void endDoc() {
	}

}
