/*
 * Reads the prediction-game notification settings from the text of the active, days and email
 * elements, and exposes them through getters once parsing is done. Other elements are ignored.
 */
package de.valterio.fanclub.parser.xml.tippspiel;

import android.content.Context;

import at.laola1.lib.parsing.dataprocessing.filetypes.xml.LaolaXMLParserEventHandler;

import java.util.Map;

public class DfbTippspielSettingsHandler extends LaolaXMLParserEventHandler {

    private boolean active;
    private int days;
    private String email;

    private static String active_TAG = "active";
    private static String days_TAG = "days";
    private static String email_TAG = "email";

    public DfbTippspielSettingsHandler(Context context, String url) {
        super(context, url);

    }

    @Override
    public void endDoc() {

    }

    @Override
    public void startDoc() {

    }

    @Override
    public void startElement(String element, Map<String, String> attributes) {
    }

    @Override
    public void endElement(String element, String content) {
        if (element.equals(active_TAG)) {
            // Only the exact text "1" means active; " 1" with spaces gives false.
            active = content.equals("1");
        } else if (element.equals(days_TAG)) {
            // Integer.parseInt throws NumberFormatException for blank or non-numeric text; if the
            // element is absent, days stays 0.
            days = Integer.parseInt(content);
        } else if (element.equals(email_TAG)) {
            email = content;
        }
    }

    public boolean isActive() {
        return active;
    }

    public int getDays() {
        return days;
    }

    public String getEmail() {
        return email;
    }
}
