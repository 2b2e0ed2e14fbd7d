/*
 * Posts an AroundEvent, then schedules DelayedEventPostRunnable one second later, so the status
 * event follows about four seconds after the startup chain starts.
 */
package com.qihoo.around.activity;

import android.os.Handler;

import com.qihoo.around._public.eventbus.QEventBus;

/**
 * 发送事件，1秒后再发送状态事件
 *
 */
class DelayedEventRunnable implements Runnable {
    final DelayedStartupRunnable parent;

    DelayedEventRunnable(DelayedStartupRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        QEventBus.getEventBus().post(parent.activity.new AroundEvent());
        final Handler handler = new Handler();
        handler.postDelayed(new DelayedEventPostRunnable(this), 1000);
    }
}
