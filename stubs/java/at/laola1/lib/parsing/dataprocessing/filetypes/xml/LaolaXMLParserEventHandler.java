// Stand-in for the at.laola1.lib app framework, which no registry serves.
package at.laola1.lib.parsing.dataprocessing.filetypes.xml;

import android.content.Context;
import android.os.Bundle;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.ByteArrayInputStream;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

/** Gets the document as events; endElement receives the element's own text ("" when it has none). */
public abstract class LaolaXMLParserEventHandler {
    private final Context mContext;
    private final String mUrl;

    public LaolaXMLParserEventHandler(Context context, String url) { this(context, url, null); }

    public LaolaXMLParserEventHandler(Context context, String url, Bundle extras) {
        mContext = context;
        mUrl = url;
    }

    public void startDoc() {}

    public void startElement(String tag, Map<String, String> attributes) {}

    public void startElementValue(String tag, String text) {}

    public void endElement(String tag, String text) {}

    public void endDoc() {}

    /** encoding null: taken from the XML declaration. */
    public void parse(byte[] data, String encoding) throws Exception {
        XmlPullParser p = Xml.newPullParser();
        p.setInput(new ByteArrayInputStream(data), encoding);
        Deque<String> tags = new ArrayDeque<>();
        Deque<StringBuilder> texts = new ArrayDeque<>();
        startDoc();
        for (int e = p.getEventType(); e != XmlPullParser.END_DOCUMENT; e = p.next()) {
            if (e == XmlPullParser.START_TAG) {
                Map<String, String> attributes = new HashMap<>();
                for (int i = 0; i < p.getAttributeCount(); i++) attributes.put(p.getAttributeName(i), p.getAttributeValue(i));
                tags.push(p.getName());
                texts.push(new StringBuilder());
                startElement(p.getName(), attributes);
            } else if (e == XmlPullParser.TEXT && !tags.isEmpty()) {
                texts.peek().append(p.getText());
                startElementValue(tags.peek(), p.getText());
            } else if (e == XmlPullParser.END_TAG) {
                tags.pop();
                endElement(p.getName(), texts.pop().toString());
            }
        }
        endDoc();
    }

    public String getUrl() { return mUrl; }

    public Context getContext() { return mContext; }
}
