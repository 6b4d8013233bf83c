/*
 * Reads the server's reply to a prediction-game request from the attributes of an acknowledgement
 * element, which is accepted in either spelling. The outcome is kept for the caller to read
 * through the getters after parsing. Element text and the document start and end are ignored.
 */
package de.valterio.fanclub.parser.xml.tippspiel;

import android.content.Context;

import at.laola1.lib.parsing.dataprocessing.filetypes.xml.LaolaXMLParserEventHandler;
import at.elralix.misc.LaolaConversion;

import java.util.Map;

public class DfbTippspielFeedbackHandler extends LaolaXMLParserEventHandler {
	
	// both spellings of the element are accepted
	private static String ACKNOWLEDGEMENT_TAG = "acknowledgement";
	private static String ACKNOWLEDGMENT_TAG = "acknowledgment";
	
	private static String ERROR_TAG = "error";
	private static String SUCCESS_TAG = "success";
	private static String EXIST_TAG = "exist";

	private String error;
	private boolean successful;
	
	private int tippgemeinschaftId = 0;

	public DfbTippspielFeedbackHandler(Context context, String url) {
		super(context, url, null);
	}

	@Override
	public void endDoc() {
	}

	@Override
	public void startDoc() {
	}

	@Override
	public void startElement(String element, Map<String, String> attributes) {
		
		if(element.equals(ACKNOWLEDGEMENT_TAG) || element.equals(ACKNOWLEDGMENT_TAG)) {
			
			if(attributes.containsKey(SUCCESS_TAG)) {
				
				String value = attributes.get(SUCCESS_TAG);
				// Any success value other than "0" counts as success, for example "1"; the error
				// attribute is read only on "0".
				this.successful = !value.equals("0");
				if(!this.successful) {
					this.error = attributes.get(ERROR_TAG);
				} else {
					this.successful = true;
				}
			}
			else
			if(attributes.containsKey(ERROR_TAG)) {
				// Without a success attribute, an error attribute is recorded, but successful
				// keeps its previous value, which is false unless it was set earlier.
				this.error = attributes.get(ERROR_TAG);
			}
			
			if(attributes.containsKey(EXIST_TAG)) {
				String value = attributes.get(EXIST_TAG);
				// An exist attribute marks the call as successful whatever the success attribute
				// said, and its converted value is stored as the group id.
				tippgemeinschaftId = LaolaConversion.makeSafeIntegerConversion(value);
				this.successful = true;
			}
		}
	}

	@Override
	public void endElement(String element, String content) {
	}

	public String getError() {
		return error;
	}

	public boolean isSuccessful() {
		return successful;
	}

	/**
	 * @return Tippgemeinschafts Id. 0, wenn keine Tippgemeinschaft eingetragen ist
	 */
	public int getTippgemeinschaftId() {
		return tippgemeinschaftId;
	}
	
	

}
