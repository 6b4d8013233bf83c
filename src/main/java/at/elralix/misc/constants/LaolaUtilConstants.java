package at.elralix.misc.constants;

public class LaolaUtilConstants {

    public enum DEVICE_TYPES {
        PHONE, TABLET_7, TABLET_10
    }
}
