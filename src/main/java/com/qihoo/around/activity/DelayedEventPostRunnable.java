/*
 * Last step of the startup chain: posts an AroundStatusEvent, built on the AroundActivity reached
 * through parent.parent, to the event bus.
 */
package com.qihoo.around.activity;

import com.qihoo.around._public.eventbus.QEventBus;

class DelayedEventPostRunnable implements Runnable
{
    final DelayedEventRunnable parent;

    DelayedEventPostRunnable(DelayedEventRunnable parent)
    {
        this.parent = parent;
    }

    public void run()
    {
        QEventBus.getEventBus().post(parent.parent.activity.new AroundStatusEvent());
    }
}
