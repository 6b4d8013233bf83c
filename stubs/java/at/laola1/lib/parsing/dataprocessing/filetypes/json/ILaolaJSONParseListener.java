// Stand-in for the at.laola1.lib app framework, which no registry serves.
package at.laola1.lib.parsing.dataprocessing.filetypes.json;

public interface ILaolaJSONParseListener {
    void onJSONParsingFinished(LaolaJSONParserEventHandler handler);
}
