package de.valterio.fanclub.consts;

public class DfbUserConsts {

    /** The names are the field names of the register request and its error map. */
    public enum REGISTER_KEYS {
        first_name, last_name, sex, birthday, password, password_confirmation, email, dfb_fc_nick;

        public static String[] keys() {
            REGISTER_KEYS[] values = values();
            String[] keys = new String[values.length];
            for (int i = 0; i < values.length; i++) {
                keys[i] = values[i].toString();
            }
            return keys;
        }
    }
}
