package de.valterio.fanclub.adapters.user;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Salutation choices for the registration spinner; the first entry is the prompt.
 */
public class DfbAddressAdapter extends ArrayAdapter<String> {

    public DfbAddressAdapter(Context context, List<String> objects) {
        super(context, android.R.layout.simple_spinner_item, objects);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }
}
