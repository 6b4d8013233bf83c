// Stands in for the L1 video library's common media description: resolves to a playable stream.
package at.laola1.l1videolibrary.config;

import at.laola1.l1videolibrary.exceptions.L1VideoErrorException;
import at.laola1.l1videolibrary.result.L1VideoProcessResult;

public abstract class L1VideoSpecificDataBuilder {
    public abstract L1VideoProcessResult resolve() throws L1VideoErrorException;
}
