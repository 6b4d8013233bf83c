/*
 * Maps the whole root JSON object onto a DfbHighScore with the base handler's Gson instance,
 * stores it in the DfbQuizData singleton and then signals completion. Unlike the config handler,
 * nothing here catches exceptions, so finished() runs only when the mapping itself completes.
 */
package de.valterio.fanclub.parser.json.quiz;

import android.content.Context;
import android.os.Bundle;

import at.laola1.lib.parsing.dataprocessing.filetypes.json.ILaolaJSONParseListener;
import at.laola1.lib.parsing.dataprocessing.filetypes.json.LaolaJSONParserEventHandler;

import com.google.gson.Gson;

import de.valterio.fanclub.models.quiz.DfbHighScore;
import de.valterio.fanclub.providers.DfbQuizData;

public class DfbQuizHighscoresHandler extends LaolaJSONParserEventHandler
{

	public DfbQuizHighscoresHandler(Context context, ILaolaJSONParseListener parseListener, String url, Bundle args)
	{
		super(context, parseListener, url, args);
	}

	@Override
	public void readyToParse()
	{
		Gson gson = getGson();
		DfbHighScore dfbHighScore = gson.fromJson(getRootObject().toString(), DfbHighScore.class);
		DfbQuizData.getInstance().setHighScore(dfbHighScore);
		finished();
	}
}
