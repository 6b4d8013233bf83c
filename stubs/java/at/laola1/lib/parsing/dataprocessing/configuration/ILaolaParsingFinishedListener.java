// Stand-in for the at.laola1.lib app framework, which no registry serves.
package at.laola1.lib.parsing.dataprocessing.configuration;

/** Called on the main thread; url is the request URL after placeholder filling, order the request's parsing order. */
public interface ILaolaParsingFinishedListener {
    void parsingStarted(String url, int order);

    void parsingFinished(String url, int order);

    void parsingError(Exception e, String url, int order);
}
