/*
 * Collects DfbVideoItem objects from an XML video feed through the Laola XML parser callbacks.
 * Each VIDEO start tag creates an item and reads its id and live flags from attributes. endElement
 * copies the text of known child tags into the current item and appends the item when VIDEO
 * closes. endDoc stores the list under the request URL in DfbParsingObjectData, and startDoc must
 * run first because it creates the list that endElement appends to.
 */
package de.valterio.fanclub.parser.xml;

import android.content.Context;
import android.os.Bundle;

import at.laola1.lib.parsing.dataprocessing.filetypes.xml.LaolaXMLParserEventHandler;
import at.elralix.misc.LaolaConversion;

import de.valterio.fanclub.models.media.DfbVideoItem;
import de.valterio.fanclub.providers.DfbParsingObjectData;

import java.util.ArrayList;
import java.util.Map;

public class DfbVideoHandler extends LaolaXMLParserEventHandler {

    private static final String VIDEO_TAG = "VIDEO";
    private static final String ID_ATTR = "ID";
    private static final String IS_LIVE_ATTR = "ISLIVE";
    private static final String IS_LIVESTREAM_ATTR = "ISLIVESTREAM";

    private static final String TITLE_TAG = "TITLE";
    private static final String LIGA_TAG = "LIGA";
    private static final String PUBLISH_TIME_TAG = "PUBLISH_TIME";
    private static final String IMAGE_169_TAG = "IMAGE_169";
    private static final String SRC_BOOKIE_TAG = "SRC_BOOKIE";
    private static final String URL_TAG = "URL";



    private ArrayList<DfbVideoItem> videosList = null;
    /**
     * Item from the most recent VIDEO start tag; every child tag handled in endElement writes into
     * it.
     */
    private DfbVideoItem videoItem = null;

    public DfbVideoHandler(Context context, String url, Bundle requestInfo) {
        super(context, url, requestInfo);
    }

    @Override
    public void startDoc() {
        videosList = new ArrayList<DfbVideoItem>();
    }

    @Override
    public void startElement(String tagName, Map<String, String> attributes) {

        if (tagName.equals(VIDEO_TAG)) {
            videoItem = new DfbVideoItem();
            videoItem.setId(LaolaConversion.makeSafeIntegerConversion(attributes.get(ID_ATTR)));
            // Boolean.parseBoolean returns true only for "true" in any letter case. A missing
            // attribute (null) or another value such as "1" gives false.
            videoItem.setIsLive(Boolean.parseBoolean(attributes.get(IS_LIVE_ATTR)));
            videoItem.setIsLivestream(Boolean.parseBoolean(attributes.get(IS_LIVESTREAM_ATTR)));
        }
    }

    @Override
    public void endElement(String tagName, String tagData) {
        // Text is taken as is, blank or null included, with no trimming. Tag names are matched
        // case-sensitively in upper case.
        if (tagName.equals(TITLE_TAG)) {
            videoItem.setTitle(tagData);
        }
        else if(tagName.equals(LIGA_TAG)) {
            videoItem.setCategory(tagData);
        }
        else if(tagName.equals(PUBLISH_TIME_TAG)) {
            videoItem.setDate(tagData);
        }
        else if(tagName.equals(IMAGE_169_TAG)) {
            videoItem.setTeaserSmall(tagData);
        }
        else if(tagName.equals(SRC_BOOKIE_TAG)) {
            videoItem.setVideoUrl(tagData);
        }
        else if(tagName.equals(URL_TAG)) {
            videoItem.setShareUrl(tagData);
        }
        else if(tagName.equals(VIDEO_TAG)) {
            videosList.add(videoItem);
        }
    }

    @Override
    public void endDoc() {
        DfbParsingObjectData.getInstance().setVideoItemsForUrl(getUrl(), videosList);
    }
}
