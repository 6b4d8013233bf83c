// Stands in for the L1 video library's HTTP helper: only its certificate-pinning switch.
package at.laola1.l1videolibrary.utils;

public class L1VideoHttpHelper {
    public static boolean useCertificatePinning = true;
}
