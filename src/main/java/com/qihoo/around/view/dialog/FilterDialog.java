package com.qihoo.around.view.dialog;

/**
 * Holder of the filter result callback. The coupon list hands its filter callback to the coupon
 * dialog's ensure button, so the callback is the coupon dialog's result callback.
 */
public class FilterDialog {

    public static class Builder {

        public interface ResultCallback extends CouponDialog.CouponBuilder.ResultCallback {
        }
    }
}
