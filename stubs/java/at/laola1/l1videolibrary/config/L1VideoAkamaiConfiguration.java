// Stands in for the L1 video library's Akamai configuration: a signed stream URL for a partner's video.
package at.laola1.l1videolibrary.config;

import android.content.Context;

import at.laola1.l1videolibrary.exceptions.L1VideoErrorException;
import at.laola1.l1videolibrary.result.L1VideoProcessResult;
import at.laola1.l1videolibrary.utils.L1VideoUtils;

public class L1VideoAkamaiConfiguration {
    private static final String STREAM_HOST = "https://stream.example/";

    public static class AkamaiSpecificDataBuilder extends L1VideoSpecificDataBuilder {
        private final int mPartnerId;
        private final String mAppId;
        private final String mSecret;
        private final int mVideoId;
        private final boolean mLive;
        private final long mTimestamp;

        public AkamaiSpecificDataBuilder(Context context, int partnerId, String appId, String secret, int videoId,
                                         boolean isLiveStream, long serverTimestamp) {
            mPartnerId = partnerId;
            mAppId = appId;
            mSecret = secret;
            mVideoId = videoId;
            mLive = isLiveStream;
            mTimestamp = serverTimestamp;
        }

        @Override
        public L1VideoProcessResult resolve() throws L1VideoErrorException {
            if (mPartnerId <= 0 || mVideoId <= 0) throw new L1VideoErrorException("Video not available");
            String path = mPartnerId + "/" + (mLive ? "live" : "vod") + "/" + mVideoId + "/index.m3u8";
            String hash = L1VideoUtils.generateMD5(mAppId + path + mTimestamp + mSecret);
            return new L1VideoProcessResult(STREAM_HOST + path + "?appid=" + mAppId + "&timestamp=" + mTimestamp + "&hash=" + hash);
        }
    }
}
