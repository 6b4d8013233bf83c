// Stand-in for the at.laola1.lib app framework, which no registry serves.
package at.laola1.lib.parsing.dataprocessing.configuration;

import at.laola1.lib.parsing.dataprocessing.LaolaVolleyDataProcessor;

public class LaolaConfigurationManager {
    private final LaolaVolleyDataProcessor mProcessor;

    public LaolaConfigurationManager(LaolaVolleyDataProcessor processor) { mProcessor = processor; }

    public LaolaVolleyDataProcessor getProcessor() { return mProcessor; }
}
