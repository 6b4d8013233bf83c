/*
 * Maps root.team.requested_seasonplan to a DfbSchedule with Gson and stores it in
 * DfbParsingObjectData keyed by the request URL. Each level is looked up with optJSONObject, which
 * yields null for a missing or non-object value. Any gap in that path skips the store, while
 * finished() still runs.
 */
package de.valterio.fanclub.parser.json.team;

import android.content.Context;
import android.os.Bundle;

import at.laola1.lib.parsing.dataprocessing.filetypes.json.ILaolaJSONParseListener;
import at.laola1.lib.parsing.dataprocessing.filetypes.json.LaolaJSONParserEventHandler;

import com.google.gson.Gson;

import de.valterio.fanclub.models.team.DfbSchedule;
import de.valterio.fanclub.providers.DfbParsingObjectData;

import org.json.JSONObject;

public class DfbSeasonHandler extends LaolaJSONParserEventHandler
{
	public DfbSeasonHandler(Context context, ILaolaJSONParseListener parseListener, String url, Bundle args)
	{
		super(context, parseListener, url, args);
	}

	@Override
	public void readyToParse()
	{
		JSONObject root = getRootObject();

		if (root != null)
		{
			JSONObject team = root.optJSONObject("team");

			if (team != null)
			{
				JSONObject schedule = team.optJSONObject("requested_seasonplan");

				if (schedule != null)
				{
					DfbSchedule seasonSchedule = new Gson().fromJson(schedule.toString(), DfbSchedule.class);
					DfbParsingObjectData.getInstance().addSeasonSchedule(getUrl(), seasonSchedule);
				}
			}
		}

		finished();
	}
}
