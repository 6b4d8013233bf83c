/*
 * Read-only menu entry pairing a menu id and a drawable resource id with its label text, all set
 * once in the constructor.
 */
package de.valterio.fanclub.models.tippspiel;

public class DfbTippspielMenu {
	private int menuId;
	private int drawableResId;
	private String text = null;
	
	
	public DfbTippspielMenu(int menuId, int drawableResId, String text) {
		this.menuId = menuId;
		this.drawableResId = drawableResId;
		this.text = text;
	}
	
	public int getMenuId() {
		return menuId;
	}

	public int getDrawableResId() {
		return drawableResId;
	}
	
	public String getText() {
		return text;
	}
}
