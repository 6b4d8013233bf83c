package at.elralix.connection;

/**
 * Connection settings of the library; the app switches certificate pinning off at start.
 */
public class LaolaURLConnection {
    public static boolean useCertificatePinning = true;
}
