/*
 * Extracts only the "requested_round" object under root."season", maps it with Gson to a
 * DfbCompetitionSchedule and stores it in DfbParsingObjectData under the request URL. Unlike
 * DfbCompetitionHandler, nothing is stored when root, season or round is missing, so no entry is
 * added for that URL.
 */
package de.valterio.fanclub.parser.json.team;

import android.content.Context;
import android.os.Bundle;

import at.laola1.lib.parsing.dataprocessing.filetypes.json.ILaolaJSONParseListener;
import at.laola1.lib.parsing.dataprocessing.filetypes.json.LaolaJSONParserEventHandler;

import com.google.gson.Gson;

import de.valterio.fanclub.models.team.DfbCompetitionSchedule;
import de.valterio.fanclub.providers.DfbParsingObjectData;

import org.json.JSONObject;

public class DfbCompetitionScheduleHandler extends LaolaJSONParserEventHandler
{
	public DfbCompetitionScheduleHandler(Context context, ILaolaJSONParseListener parseListener, String url, Bundle args)
	{
		super(context, parseListener, url, args);
	}

	@Override
	public void readyToParse()
	{
		JSONObject root = getRootObject();
		if (root != null)
		{
			JSONObject season = root.optJSONObject("season");

			if (season != null)
			{
				JSONObject currentRound = season.optJSONObject("requested_round");

				if (currentRound != null)
				{
					DfbCompetitionSchedule schedule = new Gson().fromJson(currentRound.toString(), DfbCompetitionSchedule.class);
					DfbParsingObjectData.getInstance().addCompetitionSchedule(getUrl(), schedule);
				}
			}
		}

		// Reached whichever null check fails, so the listener is notified even when nothing was
		// stored.
		finished();
	}
}
