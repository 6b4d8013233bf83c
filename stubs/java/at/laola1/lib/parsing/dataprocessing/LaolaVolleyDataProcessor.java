// Stand-in for the at.laola1.lib app framework, which no registry serves.
package at.laola1.lib.parsing.dataprocessing;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import at.laola1.lib.LaolaApp;
import at.laola1.lib.config.model.LaolaContentParsingInfo;
import at.laola1.lib.config.model.LaolaContentParsingRequest;
import at.laola1.lib.config.provider.LaolaSystemConfigData;
import at.laola1.lib.parsing.dataprocessing.configuration.ILaolaParsingFinishedListener;
import at.laola1.lib.parsing.dataprocessing.filetypes.json.ILaolaJSONParseListener;
import at.laola1.lib.parsing.dataprocessing.filetypes.json.LaolaJSONParserEventHandler;
import at.laola1.lib.parsing.dataprocessing.filetypes.xml.ILaolaXMLParseListener;
import at.laola1.lib.parsing.dataprocessing.filetypes.xml.LaolaXMLParserEventHandler;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

import java.lang.reflect.Constructor;
import java.nio.charset.StandardCharsets;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.SSLContext;

/** Loads and parses through Volley's HurlStack (HttpURLConnection, so java.net.CookieHandler sees the cookies). */
public class LaolaVolleyDataProcessor {
    /** Kept for the callers; no pins are known to this stand-in, so connections use the default trust. */
    public static boolean useCertificatePinning = true;
    private static final List<String> METHODS = Arrays.asList("GET", "POST", "PUT", "DELETE", "HEAD", "OPTIONS", "TRACE", "PATCH");
    private static RequestQueue sQueue;
    private final Context mContext;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final List<Request<?>> mPending = new ArrayList<>();

    public LaolaVolleyDataProcessor(Context context) {
        mContext = context.getApplicationContext();
        synchronized (LaolaVolleyDataProcessor.class) {
            if (sQueue == null) sQueue = Volley.newRequestQueue(mContext, new HurlStack(null, getSSLContext(mContext).getSocketFactory()));
        }
    }

    public static SSLContext getSSLContext(Context context) {
        try {
            return SSLContext.getDefault();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public void addXMLRequest(String url, LaolaXMLParserEventHandler handler, ILaolaXMLParseListener listener) {
        addXMLRequest(url, handler, listener, 30000);
    }

    /** Queued until processQueue(); the listener gets the handler back on the main thread. */
    public void addXMLRequest(String url, LaolaXMLParserEventHandler handler, ILaolaXMLParseListener listener, int timeout) {
        ParseRequest request = new ParseRequest(Request.Method.GET, url, true, 0, timeout, null, null, null, null, new ILaolaParsingFinishedListener() {
            public void parsingStarted(String u, int o) {}
            public void parsingFinished(String u, int o) { listener.onXMLParsingFinished(handler); }
            public void parsingError(Exception e, String u, int o) { listener.onXMLParsingError(e, handler); }
        });
        request.handler = handler;
        request.setTag(this);
        synchronized (mPending) { mPending.add(request); }
    }

    public void processQueue() {
        synchronized (mPending) {
            for (Request<?> request : mPending) sQueue.add(request);
            mPending.clear();
        }
    }

    public void clearQueue() {
        synchronized (mPending) { mPending.clear(); }
        sQueue.cancelAll(this);
    }

    public void clearCache() { sQueue.getCache().clear(); }

    public void parseSingleContentParsingInfo(LaolaContentParsingInfo info, Map<String, String> params, ILaolaParsingFinishedListener listener) {
        parse(info, null, null, params, listener);
    }

    public void parseSingleContentParsingInfo(LaolaContentParsingInfo info, Map<String, String> headers, Map<String, String> params, ILaolaParsingFinishedListener listener) {
        parse(info, null, headers, params, listener);
    }

    public void parseSingleContentParsingRequest(LaolaContentParsingRequest request, Map<String, String> params, ILaolaParsingFinishedListener listener) {
        parse(LaolaSystemConfigData.getInstance().getParsingInfosForItemKey(request.getRequestKey()), request, request.getHeaders(), params, listener);
    }

    /** Fills ###key### placeholders of the URL from params; params and the request's parsing extras go into the handler's Bundle. */
    private void parse(LaolaContentParsingInfo info, LaolaContentParsingRequest request, Map<String, String> headers, Map<String, String> params, ILaolaParsingFinishedListener listener) {
        int order = request != null ? request.getParsingOrder() : 0;
        String url = info != null ? info.getUrl() : null;
        Bundle extras = new Bundle();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (url != null) url = url.replace(e.getKey(), e.getValue() != null ? e.getValue() : "");
                extras.putString(e.getKey(), e.getValue());
            }
        }
        if (request != null) {
            for (Map.Entry<String, String> e : request.getParsingExtras().entrySet()) extras.putString(e.getKey(), e.getValue());
        }
        String finalUrl = url;
        try {
            if (info == null) throw new IllegalArgumentException("no parsing info for " + (request != null ? request.getRequestKey() : null));
            String body = request != null ? request.getRequestBody() : null;
            int method = info.getMethod() != null ? METHODS.indexOf(info.getMethod().toUpperCase(Locale.ROOT))
                    : body != null ? Request.Method.POST : Request.Method.GET;
            ParseRequest r = new ParseRequest(method, url, info.getFileType() == 1, order, info.getTimeout(), info.getEncoding(), headers,
                    request != null ? request.getContentType() : null, body, listener);
            r.handler = buildHandler(info.getHandlerClass(), r, url, extras);
            mMainHandler.post(() -> listener.parsingStarted(finalUrl, order));
            sQueue.add(r);
        } catch (Exception e) {
            mMainHandler.post(() -> listener.parsingError(e, finalUrl, order));
        }
    }

    /** Uses the handler's public constructor with the most parameters among Context, ILaolaJSONParseListener, String (url), Bundle (extras). */
    private Object buildHandler(String className, ILaolaJSONParseListener listener, String url, Bundle extras) throws Exception {
        Constructor<?> best = null;
        for (Constructor<?> c : Class.forName(className).getConstructors()) {
            boolean fits = true;
            for (Class<?> t : c.getParameterTypes()) fits &= t == Context.class || t == ILaolaJSONParseListener.class || t == String.class || t == Bundle.class;
            if (fits && (best == null || c.getParameterTypes().length > best.getParameterTypes().length)) best = c;
        }
        if (best == null) throw new NoSuchMethodException("no usable constructor in " + className);
        Class<?>[] types = best.getParameterTypes();
        Object[] args = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            args[i] = types[i] == Context.class ? mContext : types[i] == String.class ? url : types[i] == Bundle.class ? extras : listener;
        }
        return best.newInstance(args);
    }

    /** Parses (file type 1: XML events, else JSON) on Volley's network thread; Volley reports the result on the main thread. */
    private static class ParseRequest extends Request<Boolean> implements ILaolaJSONParseListener {
        Object handler;
        private final boolean mXml;
        private boolean mFinished;
        private final int mOrder;
        private final String mEncoding, mContentType, mBody;
        private final Map<String, String> mHeaders;
        private final ILaolaParsingFinishedListener mListener;

        ParseRequest(int method, String url, boolean xml, int order, int timeout, String encoding, Map<String, String> headers,
                String contentType, String body, ILaolaParsingFinishedListener listener) {
            super(method, url, null);
            mXml = xml;
            mOrder = order;
            mEncoding = encoding;
            mHeaders = headers;
            mContentType = contentType;
            mBody = body;
            mListener = listener;
            setShouldCache(false);
            setRetryPolicy(new DefaultRetryPolicy(timeout > 0 ? timeout : 30000, 0, 1f));
        }

        @Override
        public void onJSONParsingFinished(LaolaJSONParserEventHandler h) { mFinished = true; }

        @Override
        public Map<String, String> getHeaders() { return mHeaders != null ? mHeaders : Collections.emptyMap(); }

        @Override
        public String getBodyContentType() { return mContentType != null ? mContentType : super.getBodyContentType(); }

        @Override
        public byte[] getBody() { return mBody != null ? mBody.getBytes(StandardCharsets.UTF_8) : null; }

        @Override
        protected Response<Boolean> parseNetworkResponse(NetworkResponse response) {
            String date = response.headers != null ? response.headers.get("Date") : null;
            long serverTime = date != null ? HttpHeaderParser.parseDateAsEpoch(date) : 0;
            if (serverTime > 0) LaolaApp.setServerTime(serverTime);
            try {
                if (mXml) {
                    ((LaolaXMLParserEventHandler) handler).parse(response.data, mEncoding);
                    mFinished = true;
                } else {
                    String charset = mEncoding != null ? mEncoding : HttpHeaderParser.parseCharset(response.headers, "UTF-8");
                    ((LaolaJSONParserEventHandler) handler).parse(new String(response.data, charset));
                }
                return Response.success(mFinished, null);
            } catch (Exception e) {
                return Response.error(new ParseError(e));
            }
        }

        @Override
        protected void deliverResponse(Boolean finished) { if (finished) mListener.parsingFinished(getUrl(), mOrder); }

        @Override
        public void deliverError(VolleyError error) { mListener.parsingError(error, getUrl(), mOrder); }
    }
}
