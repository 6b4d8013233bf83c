// Stands in for the L1 video library's process helper: collects the media to resolve into a stream process.
package at.laola1.l1videolibrary;

import android.content.Context;

import at.laola1.l1videolibrary.config.L1VideoSpecificDataBuilder;

import java.util.ArrayList;
import java.util.List;

public class L1VideoProcessHelper {
    private final List<L1VideoSpecificDataBuilder> mMainMedia = new ArrayList<>();

    public L1VideoProcessHelper(Context context) {
    }

    public void addMainMedia(L1VideoSpecificDataBuilder media) {
        mMainMedia.add(media);
    }

    public L1VideoStreamProcess getProcess() {
        return new L1VideoStreamProcess(mMainMedia);
    }
}
