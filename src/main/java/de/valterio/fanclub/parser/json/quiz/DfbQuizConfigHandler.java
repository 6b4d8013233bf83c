/*
 * Parses the quiz configuration response. The root object's "config" string is decoded by
 * DfbQuizConfigDecoder, read as JSON, and copied into a DfbQuizConfig holding the questions URL,
 * the rules, the highscore value and the named quiz lists. That config is then stored in the
 * DfbQuizData singleton. Each nested quiz array is mapped with Gson in parseQuizList, and
 * finished() runs after parsing whether it succeeded or not.
 */
package de.valterio.fanclub.parser.json.quiz;

import android.content.Context;
import android.os.Bundle;

import at.laola1.lib.parsing.dataprocessing.filetypes.json.ILaolaJSONParseListener;
import at.laola1.lib.parsing.dataprocessing.filetypes.json.LaolaJSONParserEventHandler;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.valterio.fanclub.models.quiz.DfbQuiz;
import de.valterio.fanclub.models.quiz.DfbQuizConfig;
import de.valterio.fanclub.providers.DfbQuizData;

import java.lang.reflect.Type;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class DfbQuizConfigHandler extends LaolaJSONParserEventHandler
{
	private Logger LOGGER = Logger.getLogger(DfbQuizConfigHandler.class.getName());

	private final DfbQuizConfigDecoder decoder = new DfbQuizConfigDecoder();

	public DfbQuizConfigHandler(Context context, ILaolaJSONParseListener parseListener, String url, Bundle args)
	{
		super(context, parseListener, url, args);
	}

	@Override
	public void readyToParse()
	{
		try
		{
			String config = getRootObject().optString("config");
			if (config != null)
			{
				// A null result means decoding failed and was already logged, and nothing is
				// stored in that case.
				config = decoder.decode(config);
				if (config != null)
				{
					JSONObject configObject = new JSONObject(config);

					DfbQuizConfig dfbQuizConfig = new DfbQuizConfig();
					dfbQuizConfig.setQuestionsUrl(configObject.optString("questions"));
					dfbQuizConfig.setRules(configObject.optString("rules"));
					dfbQuizConfig.setHighscore(configObject.optString("highscore"));

					// Each entry of "quiz" is an object with a "name" and its own nested "quiz"
					// array. Entries that are not objects, or whose list fails to parse, are
					// skipped, so the config can hold fewer lists than the array has entries.
					JSONArray quizList = configObject.optJSONArray("quiz");
					if (quizList != null)
					{
						for (int i = 0; i < quizList.length(); i++)
						{
							JSONObject quiz = quizList.optJSONObject(i);
							if (quiz != null)
							{
								List<DfbQuiz> quizes = parseQuizList(quiz.optJSONArray("quiz"));
								if (quizes != null)
								{
									dfbQuizConfig.addQuizList(quiz.optString("name"), quizes);
								}
							}
						}
					}

					// Reached only when decoding and JSON parsing both succeeded. After an
					// exception, setConfig is not called at all.
					DfbQuizData.getInstance().setConfig(dfbQuizConfig);
				}
			}
		}
		catch (Exception e)
		{
			LOGGER.log(Level.SEVERE, "Exception", e);
		}
		// Placed outside the try so the base handler is told parsing ended on both success and
		// failure.
		finished();
	}

	/**
	 * Returns null for a missing array or when Gson fails, which makes the caller skip that list.
	 * An empty array gives an empty list.
	 */
	private List<DfbQuiz> parseQuizList(JSONArray jsonArray)
	{
		List<DfbQuiz> quizzes = null;
		if (jsonArray != null)
		{
			try
			{
				Gson gson = new Gson();
				// The anonymous TypeToken subclass keeps the generic List<DfbQuiz> type, which a
				// plain class literal would lose to erasure.
				Type type = new TypeToken<List<DfbQuiz>>()
				{
				}.getType();
				quizzes = gson.fromJson(jsonArray.toString(), type);
			}
			catch (Exception e)
			{
				LOGGER.log(Level.SEVERE, "Exception", e);
			}
		}
		return quizzes;
	}
}
