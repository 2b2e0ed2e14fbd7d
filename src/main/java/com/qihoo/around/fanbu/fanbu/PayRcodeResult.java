/*
 * Parsed reply to the payment QR code request, holding the code and its key.
 */
package com.qihoo.around.fanbu.fanbu;

public class PayRcodeResult {
    public int errno;
    public String errmsg;
    public Data data;

    public static class Data {
        public String qrcode;
        public String qrkey;
    }
}
