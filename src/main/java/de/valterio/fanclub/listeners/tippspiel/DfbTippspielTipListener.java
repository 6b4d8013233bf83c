package de.valterio.fanclub.listeners.tippspiel;

import de.valterio.fanclub.models.tippspiel.DfbTippspielTipItem;
import de.valterio.fanclub.ui.viewholders.tippspiel.DFBTippspielTipViewHolder;

public interface DfbTippspielTipListener {
    void onTipSelected(DfbTippspielTipItem item, DFBTippspielTipViewHolder viewHolder);
}
