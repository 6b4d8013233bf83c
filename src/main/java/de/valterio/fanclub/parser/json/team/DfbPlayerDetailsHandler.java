/*
 * Reads the "person" object from the root, maps it with Gson to DfbPlayerDetails and stores it in
 * DfbParsingObjectData keyed by the request URL. When "person" is absent or not an object nothing
 * is stored, but finished() is still called.
 */
package de.valterio.fanclub.parser.json.team;

import android.content.Context;
import android.os.Bundle;

import at.laola1.lib.parsing.dataprocessing.filetypes.json.ILaolaJSONParseListener;
import at.laola1.lib.parsing.dataprocessing.filetypes.json.LaolaJSONParserEventHandler;

import com.google.gson.Gson;

import de.valterio.fanclub.models.team.player.DfbPlayerDetails;
import de.valterio.fanclub.providers.DfbParsingObjectData;

import org.json.JSONObject;

public class DfbPlayerDetailsHandler extends LaolaJSONParserEventHandler
{
	public DfbPlayerDetailsHandler(Context context, ILaolaJSONParseListener parseListener, String url, Bundle args)
	{
		super(context, parseListener, url, args);
	}

	@Override
	public void readyToParse()
	{
		JSONObject person = getRootObject().optJSONObject("person");

		if (person != null)
		{
			DfbPlayerDetails details = new Gson().fromJson(person.toString(), DfbPlayerDetails.class);

			DfbParsingObjectData.getInstance().addPlayerDetails(getUrl(), details);
		}

		finished();
	}
}
