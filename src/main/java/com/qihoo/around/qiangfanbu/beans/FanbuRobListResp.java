/*
 * Serializable response holding an error code, a message and a data block with an array of RobBean
 * entries and a more-pages flag. Each RobBean carries a type, id, amount, time and a RobUserInfo.
 * getRobList and hasMore read the nested data so callers need no null checks of their own.
 */
package com.qihoo.around.qiangfanbu.beans;

import java.io.Serializable;

public class FanbuRobListResp implements Serializable {
    private static final long serialVersionUID = 7659676574583481524L;

    public static class RobBean implements Serializable {
        private static final long serialVersionUID = -746698740911849557L;
        public int type;
        public RobUserInfo user_info;
        public String id;
        public float amount;
        public long time;


        @Override
        public boolean equals(Object o) {
            // Equality uses only type and id, so two beans of the same type whose ids are both
            // null are equal; amount, time and user info are ignored.
            boolean result = false;
            if (o instanceof RobBean) {
                RobBean o1 = (RobBean) o;
                result = (o1.type == this.type) &&
                        (((this.id == null) && (o1.id == null))
                                || ((this.id != null) && this.id.equals(o1.id)));
            }
            return result;
        }

        @Override
        public int hashCode() {
            // Mixes the same two fields that equals compares; for example, type 2 with a null id
            // gives 17*37+2 = 631, then 631*37+0 = 23347.
            int hash = 17;
            hash = hash * 37 + this.type;
            hash = hash * 37 + (this.id == null ? 0 : this.id.hashCode());
            return hash;
        }
    }

    public static class RobUserInfo implements Serializable {
        private static final long serialVersionUID = 5342133682026236121L;
        public String avatar;
        public String tel;
        public String sex;
        public String name;
        public String qid;
    }

    public static class RobData implements Serializable {
        private static final long serialVersionUID = 5082170374723847565L;
        public RobBean[] list;
        public int hasmore;
    }

    public int errno;
    public String errmsg;
    public RobData data;

    public boolean hasMore() {
        return data != null && data.hasmore != 0;
    }

    public RobBean[] getRobList() {
        // Returns null whenever errno is nonzero, even if a list is present.
        return errno == 0 &&data != null && data.list != null ? data.list : null;
    }
}
