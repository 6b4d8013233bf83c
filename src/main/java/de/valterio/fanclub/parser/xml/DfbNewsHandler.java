/*
 * Builds a list of DfbNewsItem objects from an XML news feed using the Laola XML parser callbacks.
 * startDoc creates the list, and startElement opens an item at each item tag and takes the
 * enclosure URL. endElement copies non-blank text of known child tags into the open item and
 * appends the item when it closes. endDoc files the list under the request URL in
 * DfbParsingObjectData, and the current item is the state these callbacks share.
 */
package de.valterio.fanclub.parser.xml;

import android.content.Context;
import android.os.Bundle;

import at.laola1.lib.parsing.dataprocessing.filetypes.xml.LaolaXMLParserEventHandler;
import at.elralix.misc.LaolaConversion;

import de.valterio.fanclub.models.media.DfbNewsItem;
import de.valterio.fanclub.providers.DfbParsingObjectData;

import java.util.ArrayList;
import java.util.Map;

public class DfbNewsHandler extends LaolaXMLParserEventHandler {

	private static final String ITEM_TAG = "item";
	private static final String ENCLOSURE_TAG = "enclosure";
	private static final String URL_ATTR = "url";

	private static final String ID_TAG = "itemid";
	private static final String TITLE_TAG = "title";
	private static final String PIC_SMALL_TAG = "pic";
	private static final String PIC_BIG_TAG = "pic1";
	private static final String FULL_TEXT_TAG = "fulltext";
    private static final String DESCRIPTION_TAG = "description";
	private static final String LINK_TAG = "link";
	private static final String CATEGORY_TAG = "category";
	private static final String PUB_DATE_TAG = "pubDate";
    private static final String GUID_TAG = "guid";

	/**
	 * Created anew in startDoc, so each parsed document yields its own list.
	 */
	private ArrayList<DfbNewsItem> newsList = null;
	/**
	 * Holds the item currently being filled. It is null outside an item element, which makes
	 * endElement ignore the text of tags between items.
	 */
	private DfbNewsItem newsItem = null;

	public DfbNewsHandler(Context context, String url, Bundle requestInfo) {
		super(context, url, requestInfo);
	}

	@Override
	public void startDoc() {
		newsList = new ArrayList<DfbNewsItem>();
	}

	@Override
	public void startElement(String tagName, Map<String, String> attributes) {

		if (tagName.equals(ITEM_TAG)) {
			newsItem = new DfbNewsItem();
		} else if (tagName.equals(ENCLOSURE_TAG)) {
			// The enclosure url fills both teaser sizes. A later pic or pic1 tag in the same item
			// overwrites the matching size, because its endElement runs after this start tag.
			newsItem.setTeaserSmall(attributes.get(URL_ATTR));
            newsItem.setTeaserBig(attributes.get(URL_ATTR));
		}
	}

	@Override
	public void endElement(String tagName, String tagData) {
		// Missing or whitespace-only text is skipped so it cannot overwrite a value already set,
		// such as a teaser taken from the enclosure. The item-closing check below still runs.
		if (tagData != null && tagData.trim().length() > 0) {
			if (newsItem != null) {

				if (tagName.equals(TITLE_TAG)) {
					newsItem.setTitle(tagData);
				}
				else if (tagName.equals(PIC_SMALL_TAG)) {
					newsItem.setTeaserSmall(tagData);
				}
                else if (tagName.equals(PIC_BIG_TAG)) {
                    newsItem.setTeaserBig(tagData);
                }
                else if (tagName.equals(FULL_TEXT_TAG)) {
                    newsItem.setFullText(tagData);
                }
                else if (tagName.equals(DESCRIPTION_TAG)) {
                    // Writes the same field as fulltext, but trimmed. Whichever of the two tags
                    // closes last within an item wins.
                    newsItem.setFullText(tagData.trim());
                }
				else if (tagName.equals(LINK_TAG)) {
					newsItem.setLink(tagData);
				}
				else if (tagName.equals(CATEGORY_TAG)) {
					newsItem.setCategory(tagData);
				}
				else if (tagName.equals(PUB_DATE_TAG)) {
					newsItem.setDate(tagData);
				}
				else if (tagName.equals(ID_TAG)) {
					newsItem.setId(LaolaConversion.makeSafeIntegerConversion(tagData));
				}
                else if (tagName.equals(GUID_TAG)) {
                    newsItem.setGuid(tagData);
                }
			}
		}

		// Runs outside the text check because the closing item tag's text may be blank. Clearing
		// newsItem after the add keeps any later tags out of the finished item.
		if (tagName.equals(ITEM_TAG)) {
			if (newsItem != null) {
				newsList.add(newsItem);
				newsItem = null;
			}
		}
	}

	@Override
	public void endDoc() {
		DfbParsingObjectData.getInstance().setNewsItemsForUrl(getUrl(), newsList);
	}
}
