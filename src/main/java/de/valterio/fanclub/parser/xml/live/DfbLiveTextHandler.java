/*
 * Turns a streamed live-ticker XML feed into a list of DfbLiveText entries and stores it in the
 * shared DfbParsingObjectData instance under the match id from the constructor's bundle. An event
 * tag starts a new entry, and classifier, chron and person tags fill it. Text inside p and hl2 is
 * gathered by startElementValue into tickertext. The closing tbody tag assigns the player ids and
 * appends the entry to the list.
 */
package de.valterio.fanclub.parser.xml.live;

import android.content.Context;
import android.os.Bundle;

import at.laola1.lib.parsing.dataprocessing.filetypes.xml.LaolaXMLParserEventHandler;
import at.elralix.misc.LaolaConversion;

import de.valterio.fanclub.models.live.DfbLiveText;
import de.valterio.fanclub.providers.DfbParsingObjectData;

import java.util.ArrayList;
import java.util.Map;

public class DfbLiveTextHandler extends LaolaXMLParserEventHandler {

    private static final String ID_ATTR = "id";
    private static final String UID_ATTR = "uid";
    private static final String TYPE_ATTR = "type";
    private static final String VALUE_ATTR = "value";
    private static final String PENALTY_ATTR = "penalty-level";
    private static final String NORM_ATTR = "norm";

    //tags
    private static final String CHRON_TAG = "chron";
    private static final String CLASSIFIER_TAG = "classifier";
    private static final String HL2_TAG = "hl2";
    private static final String P_TAG = "p";
    private static final String PERSON_TAG = "person";
    private static final String BIO_TAG = "bio";
    private static final String FUNCTION_TAG = "function";
    private static final String EVENT_TAG = "event";
    private static final String TBODY_TAG = "tbody";
    /**
     * Created in startDoc and grown by one entry at each closing tbody.
     */
    private ArrayList<DfbLiveText> liveTexts;
    /**
     * Entry being built. chron, classifier, p, hl2 and tbody all write to it, so an event tag must
     * open before them.
     */
    private DfbLiveText text;
    /**
     * Ids collected from the current entry's person tags; both are cleared at each closing tbody.
     */
    private String personId1 = null;
    private String personId2 = null;
    private String eventId = null;
    /**
     * Character buffer for the current p or hl2; it grows only while inText is set.
     */
    private String tickertext = "";
    private boolean inText = false;

    private String mMatchId = "";

    public DfbLiveTextHandler( Context context, String url, Bundle extras ) {
        super( context, url, extras );
        if ( extras != null ) {
            String id = extras.getString( "id" );

            if ( id != null ) {
                mMatchId = id;
            }
        }
    }

    @Override
    public void startDoc() {
        liveTexts = new ArrayList<>();
    }

    @Override
    public void startElement( String tag, Map<String, String> values ) {
        switch ( tag ) {
            case CHRON_TAG:
                text.setDate( values.get( NORM_ATTR ) );
                break;
            case EVENT_TAG:
                text = new DfbLiveText();
                text.setEventId( values.get( VALUE_ATTR ) );
                eventId = values.get( VALUE_ATTR );
                break;
            case CLASSIFIER_TAG:
                // Only one attribute is used per classifier tag, checked in the order id, uid,
                // type.
                if ( values.get( ID_ATTR ) != null ) {
                    text.setId( values.get( ID_ATTR ) );
                } else if ( values.get( UID_ATTR ) != null ) {
                    text.setuId( values.get( UID_ATTR ) );
                } else if ( values.get( TYPE_ATTR ) != null ) {
                    // A classifier type not listed here matches no case and changes nothing.
                    switch ( values.get( TYPE_ATTR ) ) {
                        case "action":
                            text.setAction( LaolaConversion.makeSafeIntegerConversion( values.get( VALUE_ATTR ) ) );
                            // penalty-level is optional; when it is absent, the entry keeps its
                            // previous penalty level.
                            if ( values.containsKey( PENALTY_ATTR ) ) {
                                text.setPenaltyLevel( values.get( PENALTY_ATTR ) );
                            }
                            break;
                        case "minutes-elapsed":
                            // Prepends the elapsed minutes to the existing minute text, so an
                            // extra-time suffix set earlier stays at the end: a minute of +2
                            // becomes 90+2 after a value of 90.
                            text.setMinute( values.get( VALUE_ATTR ) + text.getMinute() );
                            break;
                        case "period-value":
                            text.setPeriod( values.get( VALUE_ATTR ) );
                            break;
                        case "period-extra-time-elapsed":
                            // Appends a plus and the value: a minute of 90 with a value of 3
                            // becomes 90+3.
                            text.setMinute( text.getMinute() + "+" + values.get( VALUE_ATTR ) );
                            break;
                        case "update-time":
                            text.setUpdateTime( values.get( VALUE_ATTR ) );
                            break;
                        case "conference":
                            text.setConference( values.get( VALUE_ATTR ) );
                            break;
                    }
                }
                break;
            case PERSON_TAG:
                // The first person goes to personId1, and each later one overwrites personId2.
                if ( personId1 == null ) {
                    personId1 = values.get( VALUE_ATTR );
                } else {
                    personId2 = values.get( VALUE_ATTR );
                }
                break;
            case P_TAG:
                // Stays set until the p or hl2 closes, and startElementValue ignores the tag name,
                // so characters reported for child elements are collected too.
                inText = true;
                break;
            case HL2_TAG:
                inText = true;
                break;
        }
    }

    @Override
    public void endElement( String tag, String value ) {
        // Only a closing p or hl2 with non-blank content hands over the collected text; every
        // closing p or hl2 resets the buffer.
        if ( value != null && value.trim().length() > 0 ) {
            switch ( tag ) {
                case P_TAG:
                    text.setText( tickertext );
                    tickertext = "";
                    inText = false;
                    break;
                case HL2_TAG:
                    text.setHeadline( tickertext );
                    tickertext = "";
                    inText = false;
                    break;
            }
        } else if ( tag.equals( P_TAG ) || tag.equals( HL2_TAG ) ) {
            tickertext = "";
            inText = false;
        }
        if ( tag.equals( TBODY_TAG ) ) {

            // One person gives a single player id; two give player in (the first) and player out
            // (the second).
            if ( personId1 != null ) {
                if ( personId2 == null ) {
                    text.setPlayerId( personId1 );
                } else {
                    text.setPlayerInId( personId1 );
                    text.setPlayerOutId( personId2 );
                }
            }
            personId1 = null;
            personId2 = null;
            // Each closing tbody appends the current entry, whether or not any person or text was
            // seen.
            liveTexts.add( text );
        }
    }

    @Override
    public void endDoc() {
        DfbParsingObjectData.getInstance().setLiveTexts( mMatchId, liveTexts );
    }

    @Override
    public void startElementValue( String tag, String text ) {
        // zeichen sammeln
        if ( inText ) {
            if ( tickertext != null ) {
                tickertext += text;
            }
        }
    }
}
