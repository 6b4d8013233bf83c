/*
 * Collects the team comments of an XML response into a list. startDoc creates the list, each
 * comment element starts a new item, and its userId, date and time texts fill that item. message
 * stores its text and appends the item.
 */
package de.valterio.fanclub.parser.xml.tippspiel;

import android.content.Context;

import at.laola1.lib.parsing.dataprocessing.filetypes.xml.LaolaXMLParserEventHandler;

import de.valterio.fanclub.models.tippspiel.DfbTippspielTeamCommentItem;

import java.util.ArrayList;
import java.util.Map;

public class DfbTippspielTeamCommentsHandler extends LaolaXMLParserEventHandler {

	final String COMMENT_TAG = "comment";

	private ArrayList<DfbTippspielTeamCommentItem> comments;
	private DfbTippspielTeamCommentItem currentComment;

	public DfbTippspielTeamCommentsHandler(Context context, String url) {
		super(context, url);
	}

	@Override
	public void startDoc() {
		comments = new ArrayList<DfbTippspielTeamCommentItem>();
	}

	@Override
	public void startElement(String name, Map<String, String> attribute) {
		if (name.equals(COMMENT_TAG)) {
			currentComment = new DfbTippspielTeamCommentItem();
		}
	}

	public void endElement(String name, String chars) {
		// These children rely on an earlier comment element; before the first one, currentComment
		// is null.
		if (name.equals("userId")) {
			currentComment.setUsername(chars);
		} else if (name.equals("date")) {
			currentComment.setDate(chars);
		} else if (name.equals("time")) {
			currentComment.setTime(chars);
		} else if (name.equals("message")) {
			// Only message appends, so a comment without a message element is never listed.
			currentComment.setMessage(chars);
			comments.add(currentComment);
		}
	}

	public ArrayList<DfbTippspielTeamCommentItem> getComments() {
		return this.comments;
	}

	@Override
	public void endDoc() {
	}

}
