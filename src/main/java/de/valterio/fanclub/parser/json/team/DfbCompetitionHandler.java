/*
 * Builds a DfbCompetition from a response whose root holds a "season" object. The season's
 * "filter" array becomes a list of DfbFilter and its "requested_round" becomes the schedule, both
 * mapped with Gson. The result is stored in DfbParsingObjectData keyed by the request URL, then
 * finished() is called.
 */
package de.valterio.fanclub.parser.json.team;

import android.content.Context;
import android.os.Bundle;

import at.laola1.lib.parsing.dataprocessing.filetypes.json.ILaolaJSONParseListener;
import at.laola1.lib.parsing.dataprocessing.filetypes.json.LaolaJSONParserEventHandler;

import com.google.gson.Gson;

import de.valterio.fanclub.models.team.DfbCompetition;
import de.valterio.fanclub.models.team.DfbCompetitionSchedule;
import de.valterio.fanclub.models.team.DfbFilter;
import de.valterio.fanclub.providers.DfbParsingObjectData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DfbCompetitionHandler extends LaolaJSONParserEventHandler
{
	public DfbCompetitionHandler(Context context, ILaolaJSONParseListener parseListener, String url, Bundle args)
	{
		super(context, parseListener, url, args);
	}

	@Override
	public void readyToParse()
	{
		// Created before any checks, so a competition is stored for the URL even when root or
		// season is missing. In that case it simply has no filter or schedule set.
		DfbCompetition competition = new DfbCompetition();

		JSONObject root = getRootObject();
		if (root != null)
		{
			JSONObject season = root.optJSONObject("season");

			if (season != null)
			{
				competition.setFilter(parseFilter(season.optJSONArray("filter")));

				JSONObject currentRound = season.optJSONObject("requested_round");

				if (currentRound != null)
				{
					competition.setSchedule(new Gson().fromJson(currentRound.toString(), DfbCompetitionSchedule.class));
				}
			}
		}

		DfbParsingObjectData.getInstance().addCompetition(getUrl(), competition);

		finished();
	}

	/**
	 * Always returns a list, which is empty when the array is absent, so a present season never
	 * gets a null filter from here.
	 */
	private List<DfbFilter> parseFilter(JSONArray jsonArray)
	{
		List<DfbFilter> filterList = new ArrayList<DfbFilter>();

		if (jsonArray != null)
		{
			for (int i = 0; i < jsonArray.length(); i++)
			{
				DfbFilter filter = new Gson().fromJson(jsonArray.optJSONObject(i).toString(), DfbFilter.class);
				filterList.add(filter);
			}
		}

		return filterList;
	}
}
