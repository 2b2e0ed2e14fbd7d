/*
 * Adds a data object to the errno, time and errmsg fields inherited from SmsVerifyBeanBase.
 */
package com.qihoo.around.bean.gson;

public class SmsVerifyBean extends SmsVerifyBeanBase {
    public MData data;

    public MData getData() {
        return data;
    }

    public void setData(MData data) {
        this.data = data;
    }

    /**
     * Inner class holding a boolean phone flag, read with isPhone, and a phone_data string.
     */
    public class MData {
        public boolean phone;
        public String phone_data;

        public boolean isPhone() {
            return phone;
        }

        public void setPhone(boolean phone) {
            this.phone = phone;
        }

        public String getPhone_data() {
            return phone_data;
        }

        public void setPhone_data(String phone_data) {
            this.phone_data = phone_data;
        }
    }

}
