// Stands in for the L1 video library's process result: one resolved stream.
package at.laola1.l1videolibrary.result;

public class L1VideoProcessResult {
    private final String mStreamUrl;

    public L1VideoProcessResult(String streamUrl) {
        mStreamUrl = streamUrl;
    }

    public String getStreamUrl() {
        return mStreamUrl;
    }
}
