/*
 * Describes a menu entry that can hold further entries of the same type in two lists, subitems and
 * pageritems, so a menu forms a tree. Most fields are read-only; only the icon, the selected flag
 * and the parent title can be changed after the object is created.
 */
package de.valterio.fanclub.models.team.menu;

import java.util.List;

/**
 * POJO - Eintrag des Team Menüs, mit Unterpunkten und Tabs
 *
 */
public class DfbTeamMenuItem
{
	private String					type;
	private String					title;
	private String					url;
	private String					icon;
	private String					teaser;
	private boolean					selected;
	/**
	 * Can be null rather than empty when an entry has no children, since nothing here creates the
	 * list.
	 */
	private List<DfbTeamMenuItem>	subitems;
	private List<DfbTeamMenuItem>	pageritems;
	private String					parentTitle;


	public String getType() {
		return type;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getTeaser() {
		return teaser;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public List<DfbTeamMenuItem> getSubitems() {
		return subitems;
	}

	public List<DfbTeamMenuItem> getPageritems() {
		return pageritems;
	}

	public String getParentTitle() {
		return parentTitle;
	}

	public void setParentTitle(String parentTitle) {
		this.parentTitle = parentTitle;
	}
}
