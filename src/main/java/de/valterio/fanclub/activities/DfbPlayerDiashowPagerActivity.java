/*
 * Fills the inherited diashow pager with a player's gallery pictures, looked up in the shared
 * parsed data under the given content key, then jumps to the index from the "position" extra
 * without animation.
 */
package de.valterio.fanclub.activities;

import de.valterio.fanclub.models.team.player.DfbPlayerGallery;
import de.valterio.fanclub.providers.DfbParsingObjectData;

public class DfbPlayerDiashowPagerActivity extends DfbDiashowPagerActivity {

    @Override
    protected void parseContent(String content) {
        DfbPlayerGallery gallery = DfbParsingObjectData.getInstance().getPlayerGallery(content);
        setPictures(gallery.getPictures());
        setData(gallery.getPictures());

        int startPos = this.getIntent().getExtras().getInt("position");
        mViewPager.setCurrentItem(startPos, false);

    }
}
