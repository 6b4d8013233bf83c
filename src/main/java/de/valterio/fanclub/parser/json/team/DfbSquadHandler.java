/*
 * Groups the players of root.lineup.people by role. Each entry is mapped to a DfbPlayer with Gson
 * and the role names are collected in first-seen order. A LinkedHashMap from role to players is
 * then built and passed to DfbParsingObjectData.setSquad, without the request URL that the other
 * team handlers use as key.
 */
package de.valterio.fanclub.parser.json.team;

import android.content.Context;
import android.os.Bundle;

import at.laola1.lib.parsing.dataprocessing.filetypes.json.ILaolaJSONParseListener;
import at.laola1.lib.parsing.dataprocessing.filetypes.json.LaolaJSONParserEventHandler;

import com.google.gson.Gson;

import de.valterio.fanclub.models.team.player.DfbPlayer;
import de.valterio.fanclub.providers.DfbParsingObjectData;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DfbSquadHandler extends LaolaJSONParserEventHandler
{
	public DfbSquadHandler(Context context, ILaolaJSONParseListener parseListener, String url, Bundle args)
	{
		super(context, parseListener, url, args);
	}

	@Override
	public void readyToParse()
	{
		JSONObject root = getRootObject();

		if (root != null)
		{
			JSONObject lineup = root.optJSONObject("lineup");

			if (lineup != null)
			{
				JSONArray people = lineup.optJSONArray("people");

				if (people != null)
				{
					List<DfbPlayer> currentPlayerList = new ArrayList<>();

					// The LinkedHashSet drops duplicate roles while keeping the order in which
					// each role first appears, and that order becomes the map's key order.
					LinkedHashSet<String> roleSet = new LinkedHashSet<>();

					for (int i = 0; i < people.length(); i++)
					{
						JSONObject player = people.optJSONObject(i);

						DfbPlayer parsedPlayer = parsePlayer(player);

						if (parsedPlayer != null)
						{
							currentPlayerList.add(parsedPlayer);
							roleSet.add(parsedPlayer.getRoleName());
						}
					}

					LinkedHashMap<String, List<DfbPlayer>> sortedSquad = new LinkedHashMap<>();

					// Example: players with roles A, B, A give keys A then B, with A holding the
					// first and third players in their original order. The full player list is
					// scanned once per role.
					for (String role : roleSet)
					{
						List<DfbPlayer> players = new ArrayList<>();

						for (DfbPlayer currentPlayer : currentPlayerList)
						{
							if (currentPlayer.getRoleName().equals(role))
							{
								players.add(currentPlayer);
							}
						}

						sortedSquad.put(role, players);
					}

					DfbParsingObjectData.getInstance().setSquad(sortedSquad);
				}
			}
		}

		finished();
	}

	/**
	 * Returns null for an entry that optJSONObject turned into null because it was not an object,
	 * so the caller skips it.
	 */
	private DfbPlayer parsePlayer(JSONObject player)
	{
		DfbPlayer dfbPlayer = null;

		if (player != null)
		{
			dfbPlayer = new Gson().fromJson(player.toString(), DfbPlayer.class);
		}

		return dfbPlayer;
	}
}
