package com.qihoo.around._public.push;

/**
 * Header of a push message (Gson): {"id", "ver", "module", "type", "from", "time", "query",
 * "pushid", "msg": {...}}. PushResponse adds the module's own body.
 */
public class PushResponseBase {

    private String id;
    private String ver;
    private String module;
    private String type;
    private String from;
    private String time;
    private String query;
    private String pushid;

    public String getId() {
        return id;
    }

    public String getVer() {
        return ver;
    }

    public String getModule() {
        return module;
    }

    public String getType() {
        return type;
    }

    public String getFrom() {
        return from;
    }

    public String getTime() {
        return time;
    }

    public String getQuery() {
        return query;
    }

    public String getPushid() {
        return pushid;
    }

    @Override
    public String toString() {
        return "PushResponseBase{id=" + id + ", ver=" + ver + ", module=" + module + ", type=" + type
                + ", from=" + from + ", time=" + time + ", query=" + query + ", pushid=" + pushid + "}";
    }

    /** A push message with its body. */
    public static class PushResponse<T> extends PushResponseBase {
        private T msg;

        public T getMsg() {
            return msg;
        }
    }
}
