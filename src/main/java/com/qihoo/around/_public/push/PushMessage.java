package com.qihoo.around._public.push;

/**
 * Names of the push message's header fields: protocol version, module (which listener gets the
 * message) and message type. Unknown values map to the UNKNOWN constants.
 */
public class PushMessage {

    public enum version {
        VER_UNKNOWN, VER_ONE;

        public static version GetVersion(String ver) {
            if (ver == null) {
                return VER_UNKNOWN;
            }
            try {
                return GetVersion(Integer.parseInt(ver.trim()));
            } catch (NumberFormatException e) {
                return VER_UNKNOWN;
            }
        }

        public static version GetVersion(int ver) {
            return ver == 1 ? VER_ONE : VER_UNKNOWN;
        }
    }

    public enum module {
        MOD_UNKNOWN(""), MOD_MNOTIFY("mnotify");

        private final String name;

        module(String name) {
            this.name = name;
        }

        /** The module name that messages carry and listeners register under. */
        public String getName() {
            return name;
        }

        public static module GetModule(String name) {
            if (name != null) {
                for (module m : values()) {
                    if (m != MOD_UNKNOWN && m.name.equalsIgnoreCase(name.trim())) {
                        return m;
                    }
                }
            }
            return MOD_UNKNOWN;
        }
    }

    public enum SEARCH_MSG_TYPE {
        TYPE_UNKNOWN, TYPE_ONE;

        public static SEARCH_MSG_TYPE GetMsgType(String type) {
            if (type == null) {
                return TYPE_UNKNOWN;
            }
            return "1".equals(type.trim()) ? TYPE_ONE : TYPE_UNKNOWN;
        }
    }
}
