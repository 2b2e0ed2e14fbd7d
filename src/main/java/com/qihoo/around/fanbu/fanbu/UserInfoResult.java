/*
 * Holds the current user's profile reply behind null-tolerant accessors. The user-field getters,
 * except getCashAccount, replace a null data with an empty one. The setters for name, avatar, sex,
 * qid, the add counts and both money values ignore null or empty input, so a partial update never
 * blanks a stored value. Money lives in the nested Account and is read and written under this
 * object's lock, with private_account also volatile. The account object, photo album array, errno
 * and errmsg are plain pass-through fields.
 */
package com.qihoo.around.fanbu.fanbu;

import android.text.TextUtils;

import com.qihoo360.accounts.QihooAccount;

public class UserInfoResult {
    private int errno;
    private String errmsg;
    /**
     * Starts non-null and setData refuses null, yet the accessors still guard against a null field
     * before use.
     */
    private Data data = new Data();
    private PhotoAlbum[] photoAlbum;

    public QihooAccount getQihooAccount() {
        return qihooAccount;
    }

    public void setQihooAccount(QihooAccount qihooAccount) {
        this.qihooAccount = qihooAccount;
    }

    private QihooAccount qihooAccount;


    public int getErrno() {
        return errno;
    }

    public void setErrno(int errno) {
        this.errno = errno;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        // Ignoring null keeps the last known data when a reply arrives without it.
        if (data != null) {
            this.data = data;
        }
    }

    public PhotoAlbum[] getPhotoAlbum() {
        return photoAlbum;
    }

    public void setPhotoAlbum(PhotoAlbum[] photoAlbum) {
        this.photoAlbum = photoAlbum;
    }

    /**
     * Synchronized with the other money accessors, so a read cannot interleave with a setter
     * creating data or account; getAccount fills in a missing account, so the result is null only
     * when private_account itself is unset.
     */
    public synchronized String getPrivateMoney() {
        if (data == null) {
            data = new Data();
        }
        return data.getAccount().private_account;
    }

    public synchronized void setCashAccount(String cashAccount) {
        if (data == null) {
            data = new Data();
        }
        data.setCash_account(cashAccount);
    }

    public String getCashAccount() {
        // Unlike the other user getters this does not create data; it returns null instead.
        if (data != null) {
            return data.cash_account;
        }
        return null;
    }

    public synchronized void setPrivateMoney(String privateMoney) {
        // An empty amount is ignored, keeping the stored one.
        if (TextUtils.isEmpty(privateMoney)) {
        } else {
            // A freshly created Data already holds a non-null account, so only an existing data
            // needs the account check.
            if (data == null) {
                data = new Data();
            } else if (data.account == null) {
                data.account = new Data.Account();
            }
            data.account.private_account = privateMoney;
        }
    }

    public synchronized String getShareMoney() {
        if (data == null) {
            data = new Data();
        }
        return data.getAccount().share_account;
    }

    public synchronized void setShareMoney(String shareMoney) {
        if (TextUtils.isEmpty(shareMoney)) {
        } else {
            if (data == null) {
                data = new Data();
            } else if (data.account == null) {
                data.account = new Data.Account();
            }
            data.account.share_account = shareMoney;
        }
    }

    public String getUserName() {
        if (data == null) {
            data = new Data();
        }
        return data.getName();
    }

    public void setUserName(String name) {
        // Null or empty names are dropped so a partial update cannot clear the stored name.
        if (TextUtils.isEmpty(name)) {
        } else {
            if (data == null) {
                data = new Data();
            }
            data.setName(name);
        }
    }

    public String getUserAvatar() {
        if (data == null) {
            data = new Data();
        }
        return data.getAvatar();
    }

    public void setUserAvatar(String avatar) {
        if (TextUtils.isEmpty(avatar)) {
        } else {
            if (data == null) {
                data = new Data();
            }
            data.setAvatar(avatar);
        }
    }

    public String getUserTel() {
        if (data == null) {
            data = new Data();
        }
        return data.getTel();
    }

    public String getUserSex() {
        if (data == null) {
            data = new Data();
        }
        return data.getSex();
    }

    public void setUserSex(String sex) {
        if (TextUtils.isEmpty(sex)) {
        } else {
            if (data == null) {
                data = new Data();
            }
            data.setSex(sex);
        }
    }

    public String getQid() {
        if (data == null) {
            data = new Data();
        }
        return data.getQid();
    }

    public void setQid(String qid) {
        if (TextUtils.isEmpty(qid)) {
        } else {
            if (data == null) {
                data = new Data();
            }
            data.setQid(qid);
        }
    }

    public String getTodayAdd() {
        if (data == null) {
            data = new Data();
        }
        return data.getToday_add();
    }

    public void setTodayAdd(String add) {
        if (TextUtils.isEmpty(add)) {
        } else {
            if (data == null) {
                data = new Data();
            }
            data.setToday_add(add);
        }
    }

    public String getTotalAdd() {
        if (data == null) {
            data = new Data();
        }
        return data.getTotal_add();
    }

    public void setTotalAdd(String add) {
        if (TextUtils.isEmpty(add)) {
        } else {
            if (data == null) {
                data = new Data();
            }
            data.setTotal_add(add);
        }
    }

    public int getUserVit() {
        if (data == null) {
            data = new Data();
        }
        return data.getVit();
    }

    public void setUserVit(int vit) {
        // Negative vit is rejected; zero is accepted and stored.
        if (vit < 0) {
        } else {
            if (data == null) {
                data = new Data();
            }
            data.setVit(vit);
        }
    }

    static public class Data {
        /**
         * getLoc returns this two-element array until setLoc replaces it.
         */
        private double[] loc = {0, 0};
        private String avatar;
        private int vit;
        private int valid = 0;
        private String sex;
        private String tel;
        private String name;
        private String today_add;
        private String total_add;
        /**
         * Created eagerly, and getAccount recreates it whenever it is found null.
         */
        private Account account = new Account();
        private com.qihoo.around.qiangfanbu.map.beans.MapUserBean.SpreaderInfo spreader_info;
        private String cash_account;
        private int improve_add;
        private int share_add;

        public com.qihoo.around.qiangfanbu.map.beans.MapUserBean.SpreaderInfo getSpreader_info() {
            return spreader_info;
        }

        public void setSpreader_info(com.qihoo.around.qiangfanbu.map.beans.MapUserBean.SpreaderInfo spreader_info) {
            this.spreader_info = spreader_info;
        }

        public String getCash_account() {
            return cash_account;
        }

        public void setCash_account(String cash_account) {
            this.cash_account = cash_account;
        }

        public int getImprove_add() {
            return improve_add;
        }

        public void setImprove_add(int improve_add) {
            this.improve_add = improve_add;
        }

        public int getShare_add() {
            return share_add;
        }

        public void setShare_add(int share_add) {
            this.share_add = share_add;
        }

        private String qid;

        public Data() {
        }

        public String getQid() {
            return qid;
        }

        public void setQid(String qid) {
            this.qid = qid;
        }

        public double[] getLoc() {
            return loc;
        }

        public void setLoc(double[] loc) {
            this.loc = loc;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public int getVit() {
            return vit;
        }

        public void setVit(int vit) {
            this.vit = vit;
        }

        public int getValid() {
            return valid;
        }

        public void setValid(int valid) {
            this.valid = valid;
        }

        /**
         * Repairs a null account on read so callers can dereference the result without a check.
         */
        public Account getAccount() {
            if (this.account == null) {
                this.account = new Account();
            }
            return account;
        }

        public void setAccount(Account account) {
            // Null is ignored, so the account can never be cleared through this setter.
            if (account != null) {
                this.account = account;
            }
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getTel() {
            return tel;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getToday_add() {
            return today_add;
        }

        public void setToday_add(String add) {
            this.today_add = add;
        }

        public String getTotal_add() {
            return total_add;
        }

        public void setTotal_add(String total_add) {
            this.total_add = total_add;
        }

        static public class Account {
            /**
             * volatile lets the unsynchronized getter see the latest value written under the outer
             * object's lock.
             */
            private volatile String private_account;
            /** Stamina as the server sends it, a decimal string such as "7". */
            private String vit;
            /**
             * Written by UserInfoResult.setShareMoney only when the new value is non-empty.
             */
            private String share_account;

            public Account() {

            }

            public String getVit() {
                return vit;
            }

            public String getPrivate_account() {
                return private_account;
            }

            public void setPrivate_account(String private_account) {
                this.private_account = private_account;
            }

            public String getShare_account() {
                return share_account;
            }

            public void setShare_account(String share_account) {
                this.share_account = share_account;
            }
        }
    }

    /**
     * Carries only the album count.
     */
    static public class PhotoAlbum {
        public int count;
    }

}
