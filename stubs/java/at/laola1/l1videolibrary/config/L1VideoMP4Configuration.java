// Stands in for the L1 video library's MP4 configuration: a direct stream URL.
package at.laola1.l1videolibrary.config;

import android.content.Context;

import at.laola1.l1videolibrary.exceptions.L1VideoErrorException;
import at.laola1.l1videolibrary.result.L1VideoProcessResult;

public class L1VideoMP4Configuration {
    public static class MP4SpecificDataBuilder extends L1VideoSpecificDataBuilder {
        private final String mUrl;

        public MP4SpecificDataBuilder(Context context, String url) {
            mUrl = url;
        }

        @Override
        public L1VideoProcessResult resolve() throws L1VideoErrorException {
            if (mUrl == null || mUrl.isEmpty()) throw new L1VideoErrorException("No video URL");
            return new L1VideoProcessResult(mUrl);
        }
    }
}
