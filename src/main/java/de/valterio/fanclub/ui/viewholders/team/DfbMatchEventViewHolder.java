/*
 * Renders one entry of a match event timeline. bind hides the line for the last entry, writes the
 * event text and formats the minute. It then maps the event's type and subtype to a German title
 * and a drawable. An empty title hides the title view, and the icon is set on every bind, with 0
 * clearing the image.
 */
package de.valterio.fanclub.ui.viewholders.team;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.valterio.fanclub.R;
import de.valterio.fanclub.models.team.match.DfbMatchEvent;

public class DfbMatchEventViewHolder extends RecyclerView.ViewHolder
{
    private TextView mTitle;
    private TextView mText;
    private TextView mMinute;
    private ImageView mActionIcon;
    private View mLine;

    public DfbMatchEventViewHolder(View itemView)
    {
        super(itemView);

        mTitle = (TextView) itemView.findViewById(R.id.gameActionHeadline);
        mText = (TextView) itemView.findViewById(R.id.gameActionText);
        mMinute = (TextView) itemView.findViewById(R.id.minute);
        mActionIcon = (ImageView) itemView.findViewById(R.id.gameActionIcon);
        mLine = itemView.findViewById(R.id.line);
    }

    public void bind(DfbMatchEvent event, final boolean isLast)
    {
        // Only the last entry drops the line, using GONE so that it takes no space.
        mLine.setVisibility(isLast ? View.GONE : View.VISIBLE);

        // set the event description ...
        mText.setText(event.getText());

        // set the minute and add the ' ...
        String minute = event.getMinute();
        // "i.E." and empty minutes are shown as given. Others get an apostrophe after each part,
        // so "45+2" becomes "45'+2'" and "12" becomes "12'".
        if(!minute.equals("i.E.") && !minute.isEmpty())
            minute = event.getMinute().replace("+", "'+") + "'";
        mMinute.setText(minute);

        // generate the title according to the type of the event, also set the appropriate icon ...
        String title;
        // Every switch branch assigns both title and icon, which Java requires before they are
        // read after the switch.
        int icon;

        final String type = event.getType();
        final String subtype = event.getSubtype();

        // A String switch throws NullPointerException on a null type. The subtype must also be
        // non-null for the contains and equals checks.
        switch(type)
        {
            case "goal":
            {
                icon = R.drawable.ic_tor;
                title = "TOOOOOOOR!!!!";
                if(subtype.contains("own"))
                {
                    icon = R.drawable.ic_eigentor;
                    title = "Eigentor";
                }
                break;
            }
            case "playing":
            {
                title = "";
                icon = 0;
                if(subtype.contains("substitute") || subtype.contains("substutite"))
                {
                    icon = R.drawable.ic_wechsel;
                    title = "Spielerwechsel";
                }
                break;
            }
            case "pso":
            {
                title = "";
                icon = 0;
                if(subtype.contains("goal"))
                {
                    icon = R.drawable.ic_tor;
                    title = "TOOOOOOOR!!!!";
                }
                break;
            }
            case "card":
            {
                title = "";
                icon = 0;
                // The exact "yellow" and "red" tests come first, so a combined subtype such as
                // "yellowred" reaches the third branch only because it equals neither.
                if(subtype.equals("yellow"))
                {
                    icon = R.drawable.ic_gelbe_karte;
                    title = "Gelbe Karte";
                }
                else if(subtype.equals("red"))
                {
                    icon = R.drawable.ic_rote_karte;
                    title = "Rote Karte";
                }
                else if(subtype.contains("yellow") && subtype.contains("red"))
                {
                    icon = R.drawable.ic_gelbrote_karte;
                    title = "Gelb-Rote Karte";
                }
                break;
            }
            // Unknown types get a transparent drawable rather than 0. Known types with an
            // unmatched subtype get 0 and an empty title.
            default:
            {
                title = "";
                icon = R.drawable.transparent_drawable;
                break;
            }
        }

        if(title.isEmpty())
            mTitle.setVisibility(View.GONE);
        else
        {
            mTitle.setVisibility(View.VISIBLE);
            mTitle.setText(title);
        }

        mActionIcon.setImageResource(icon);
    }
}
