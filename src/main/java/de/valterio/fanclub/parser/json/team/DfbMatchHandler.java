/*
 * Turns root.season.requested_match into DfbMatchDetails via Gson and post-processes its events
 * before storing the result in DfbParsingObjectData, keyed by the request URL. Penalty-shootout
 * goals are first copied into the main event list, events of type "special" are then dropped, and
 * the season's name is attached.
 */
package de.valterio.fanclub.parser.json.team;

import android.content.Context;
import android.os.Bundle;

import at.laola1.lib.parsing.dataprocessing.filetypes.json.ILaolaJSONParseListener;
import at.laola1.lib.parsing.dataprocessing.filetypes.json.LaolaJSONParserEventHandler;

import com.google.gson.Gson;

import de.valterio.fanclub.models.team.match.DfbMatchDetails;
import de.valterio.fanclub.models.team.match.DfbMatchEvent;
import de.valterio.fanclub.providers.DfbParsingObjectData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DfbMatchHandler extends LaolaJSONParserEventHandler
{
	public DfbMatchHandler(Context context, ILaolaJSONParseListener jsonParseListener, String url, Bundle args)
	{
		super(context, jsonParseListener, url, args);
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
				// optString gives an empty string, not null, when "name" is missing.
				String seasonName = season.optString("name");

				JSONObject match = season.optJSONObject("requested_match");

				if (match != null)
				{
					DfbMatchDetails matchDetails = new Gson().fromJson(match.toString(), DfbMatchDetails.class);

					if (matchDetails != null)
					{
						// Penalty goals are added first so they pass through the same "special"
						// filter as the regular events.
						addPenaltyGoalsToEvents(matchDetails);
						removeSpecialEvents(matchDetails);
						matchDetails.setSeasonName(seasonName);
					}

					// Sits outside the matchDetails null check, so the URL gets an entry even when
					// Gson produced null.
					DfbParsingObjectData.getInstance().addMatchDetails(getUrl(), matchDetails);
				}
			}
		}

		finished();
	}

	private void removeSpecialEvents(DfbMatchDetails matchDetails)
	{
		List<DfbMatchEvent> events = matchDetails.getEvents();
		List<DfbMatchEvent> newList = new ArrayList<>();
		if (events != null)
		{
			for (DfbMatchEvent event : events)
			{
				// Keeps every event whose type is not "special". When events is null the details
				// still receive an empty list rather than null.
				if (!event.getType().equals("special"))
				{
					newList.add(event);
				}
			}
		}

		matchDetails.setEvents(newList);
	}

	private void addPenaltyGoalsToEvents(DfbMatchDetails matchDetails)
	{
		List<DfbMatchEvent> penaltyEvents = matchDetails.getEventsPenalty();

		if (penaltyEvents != null)
		{
			for (DfbMatchEvent event : penaltyEvents)
			{
				String subtype = event.getSubtype();

				if (subtype != null)
				{
					if (subtype.equals("goal"))
					{
						// Each penalty goal's minute is replaced by the label "i.E." before it
						// joins the main events. Events whose subtype is null or other than "goal"
						// are not copied.
						event.setMinute("i.E.");

						matchDetails.addEvent(event);
					}
				}
			}
		}
	}
}
