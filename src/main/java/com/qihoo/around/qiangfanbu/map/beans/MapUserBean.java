package com.qihoo.around.qiangfanbu.map.beans;

import com.amap.api.maps2d.model.Marker;
import com.qihoo.around.fanbu.fanbu.UserInfoResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Users near a place: one entry per user with the position as [longitude, latitude].
 */
public class MapUserBean implements Serializable {
    private static final long serialVersionUID = 1L;

    public List<UserData> data = new ArrayList<UserData>();
    /** The reply's filter flag; the map sets it when it takes the list over. */
    public boolean filter;

    /** Who brought a user in (the inviter's qid). */
    public static class SpreaderInfo implements Serializable {
        private static final long serialVersionUID = 1L;
        private String spreader_qid;

        public String getSpreader_qid() {
            return spreader_qid;
        }
    }

    public static class UserData implements Serializable {
        private static final long serialVersionUID = 1L;

        private String qid;
        private String name;
        private String avatar;
        private String sex;
        private String tel;
        private String amount;
        private List<Float> loc;
        private UserInfoResult.Data.Account account;
        private SpreaderInfo spreader_info = new SpreaderInfo();
        /** What the user has paid with the rebate, when the server tells it. */
        private Object padi_info;
        private int is_robed;
        private int times;
        private int improve_add;
        private int share_add;
        private int valid;
        private int vit;
        /** The marker showing this user on the map. */
        public transient Marker mapMarker;

        public String getQid() {
            return qid;
        }

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getSex() {
            return sex;
        }

        public String getTel() {
            return tel;
        }

        public String getAmount() {
            return amount;
        }

        public List<Float> getLoc() {
            return loc;
        }

        public UserInfoResult.Data.Account getAccount() {
            return account;
        }

        public SpreaderInfo getSpreader_info() {
            return spreader_info;
        }

        public Object getPadi_info() {
            return padi_info;
        }

        public int getIs_robed() {
            return is_robed;
        }

        public void setIs_robed(int is_robed) {
            this.is_robed = is_robed;
        }

        public int getTimes() {
            return times;
        }

        public int getImprove_add() {
            return improve_add;
        }

        public int getShare_add() {
            return share_add;
        }

        public void setShare_add(int share_add) {
            this.share_add = share_add;
        }

        public int getValid() {
            return valid;
        }

        public int getVit() {
            return vit;
        }
    }
}
