/*
 * Maps the whole root object onto a DfbTeamMenu with Gson, then walks each top-level item and
 * gives every one of its subitems that item's title as parent title. Only one level of nesting is
 * handled, so deeper subitems get no parent title. The menu is stored in DfbParsingObjectData
 * under the request URL even when null.
 */
package de.valterio.fanclub.parser.json.team;

import android.content.Context;
import android.os.Bundle;

import at.laola1.lib.parsing.dataprocessing.filetypes.json.ILaolaJSONParseListener;
import at.laola1.lib.parsing.dataprocessing.filetypes.json.LaolaJSONParserEventHandler;

import com.google.gson.Gson;

import de.valterio.fanclub.models.team.menu.DfbTeamMenu;
import de.valterio.fanclub.models.team.menu.DfbTeamMenuItem;
import de.valterio.fanclub.providers.DfbParsingObjectData;

import java.util.List;

public class DfbMenuHandler extends LaolaJSONParserEventHandler
{
	public DfbMenuHandler(Context context, ILaolaJSONParseListener parseListener, String url, Bundle args)
	{
		super(context, parseListener, url, args);
	}

	@Override
	public void readyToParse()
	{
		DfbTeamMenu menu = new Gson().fromJson(getRootObject().toString(), DfbTeamMenu.class);

		if (menu != null)
		{
			List<DfbTeamMenuItem> items = menu.getItems();

			if (items != null)
			{
				for (DfbTeamMenuItem item : items)
				{
					List<DfbTeamMenuItem> subitems = item.getSubitems();

					if (subitems != null)
					{
						for (DfbTeamMenuItem subitem : subitems)
						{
							subitem.setParentTitle(item.getTitle());
						}
					}
				}
			}
		}

		DfbParsingObjectData.getInstance().addTeamMenu(getUrl(), menu);

		finished();
	}
}
