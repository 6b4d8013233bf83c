// Stand-in for the at.laola1.lib app framework, which no registry serves.
package at.laola1.lib.parsing.dataprocessing.filetypes.xml;

public interface ILaolaXMLParseListener {
    void onXMLParsingFinished(LaolaXMLParserEventHandler handler);

    void onXMLParsingError(Exception e, LaolaXMLParserEventHandler handler);
}
