// Stand-in for the at.laola1.lib app framework, which no registry serves.
package at.laola1.lib.config.model;

import org.json.JSONObject;

public class LaolaContentParsingInfo {
    private String mUrl, mEncoding, mHandlerClass, mMethod;
    private int mFileType, mTimeout;

    public LaolaContentParsingInfo() {}

    public LaolaContentParsingInfo(JSONObject o) {
        mUrl = o.optString("url", null);
        mFileType = o.optInt("fileType", 2);
        mEncoding = o.optString("encoding", "UTF-8");
        mTimeout = o.optInt("timeout", 30000);
        mHandlerClass = o.optString("handlerClass", null);
        mMethod = o.optString("method", null);
    }

    public LaolaContentParsingInfo copy() {
        LaolaContentParsingInfo c = new LaolaContentParsingInfo();
        c.mUrl = mUrl;
        c.mEncoding = mEncoding;
        c.mHandlerClass = mHandlerClass;
        c.mMethod = mMethod;
        c.mFileType = mFileType;
        c.mTimeout = mTimeout;
        return c;
    }

    public String getUrl() { return mUrl; }

    public void setUrl(String url) { mUrl = url; }

    /** 1 = XML, 2 = JSON. */
    public int getFileType() { return mFileType; }

    public void setFileType(int fileType) { mFileType = fileType; }

    public String getEncoding() { return mEncoding; }

    public void setEncoding(String encoding) { mEncoding = encoding; }

    public int getTimeout() { return mTimeout; }

    public void setTimeout(int timeout) { mTimeout = timeout; }

    public String getHandlerClass() { return mHandlerClass; }

    public void setHandlerClass(String handlerClass) { mHandlerClass = handlerClass; }

    public String getMethod() { return mMethod; }
}
