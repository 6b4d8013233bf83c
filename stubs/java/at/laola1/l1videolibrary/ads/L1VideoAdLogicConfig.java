// Stands in for the L1 video library's ad logic config (a Gson target; no field is read by the app).
package at.laola1.l1videolibrary.ads;

public class L1VideoAdLogicConfig {
}
