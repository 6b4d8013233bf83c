/*
 * Holds a gallery title and its DfbDiashowPicture list. getPictures returns the held list itself,
 * not a copy.
 */
package de.valterio.fanclub.models.team.player;

import de.valterio.fanclub.models.media.DfbDiashowPicture;

import java.util.List;

/**
 * POJO - Bildergalerie des Spielers
 *
 */
public class DfbPlayerGallery
{
	private String					title;
	private List<DfbDiashowPicture>	pictures;


	public String getTitle() {
		return title;
	}

	public List<DfbDiashowPicture> getPictures() {
		return pictures;
	}
}
