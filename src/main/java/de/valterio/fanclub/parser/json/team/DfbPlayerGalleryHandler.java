/*
 * Maps the entire root object onto a DfbPlayerGallery with Gson, stores it in DfbParsingObjectData
 * under the request URL and then calls finished(). No nested key is looked up and no entries are
 * filtered.
 */
package de.valterio.fanclub.parser.json.team;

import android.content.Context;
import android.os.Bundle;

import at.laola1.lib.parsing.dataprocessing.filetypes.json.ILaolaJSONParseListener;
import at.laola1.lib.parsing.dataprocessing.filetypes.json.LaolaJSONParserEventHandler;

import com.google.gson.Gson;

import de.valterio.fanclub.models.team.player.DfbPlayerGallery;
import de.valterio.fanclub.providers.DfbParsingObjectData;

public class DfbPlayerGalleryHandler extends LaolaJSONParserEventHandler
{
	public DfbPlayerGalleryHandler(Context context, ILaolaJSONParseListener parseListener, String url, Bundle args)
	{
		super(context, parseListener, url, args);
	}

	@Override
	public void readyToParse()
	{
		DfbPlayerGallery gallery = new Gson().fromJson(getRootObject().toString(), DfbPlayerGallery.class);

		DfbParsingObjectData.getInstance().addPlayerGallery(getUrl(), gallery);

		finished();
	}
}
