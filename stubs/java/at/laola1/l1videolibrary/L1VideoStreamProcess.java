// Stands in for the L1 video library's stream process: resolves the media to streams and reports on the main thread.
package at.laola1.l1videolibrary;

import android.os.Handler;
import android.os.Looper;

import at.laola1.l1videolibrary.config.L1VideoSpecificDataBuilder;
import at.laola1.l1videolibrary.result.L1VideoProcessResult;

import java.util.ArrayList;
import java.util.List;

public class L1VideoStreamProcess {
    public interface OnDownloadListener {
        void onDownloadError(Exception error);

        void onDownloadFinished(List<L1VideoProcessResult> process1, List<L1VideoProcessResult> process2);
    }

    private final List<L1VideoSpecificDataBuilder> mMainMedia;
    private OnDownloadListener mListener;

    L1VideoStreamProcess(List<L1VideoSpecificDataBuilder> mainMedia) {
        mMainMedia = mainMedia;
    }

    public void setOnDownloadListener(OnDownloadListener listener) {
        mListener = listener;
    }

    /** The second result list would hold ad media; no ads are resolved. */
    public void execute(String... params) {
        new Handler(Looper.getMainLooper()).post(() -> {
            List<L1VideoProcessResult> main = new ArrayList<>();
            try {
                for (L1VideoSpecificDataBuilder media : mMainMedia) main.add(media.resolve());
            } catch (Exception e) {
                mListener.onDownloadError(e);
                return;
            }
            mListener.onDownloadFinished(main, new ArrayList<>());
        });
    }
}
