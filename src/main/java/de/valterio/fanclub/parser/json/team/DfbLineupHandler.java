package de.valterio.fanclub.parser.json.team;

import android.content.Context;
import android.os.Bundle;

import at.laola1.lib.parsing.dataprocessing.filetypes.json.ILaolaJSONParseListener;
import at.laola1.lib.parsing.dataprocessing.filetypes.json.LaolaJSONParserEventHandler;

public class DfbLineupHandler extends LaolaJSONParserEventHandler
{

	/**
	 * Passes the listener, the request URL and arguments to the base handler unchanged.
	 */
	public DfbLineupHandler(Context context, ILaolaJSONParseListener jsonParseListener, String url, Bundle args)
	{
		super(context, jsonParseListener, url, args);
	}

	@Override
	public void readyToParse()
	{

	}
}
