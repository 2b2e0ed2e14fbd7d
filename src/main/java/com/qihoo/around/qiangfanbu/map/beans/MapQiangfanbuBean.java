/*
 * Serializable bean that carries an amount as text and three integer counters: times, share_add
 * and improve_add. Each value is read and written only through its own getter and setter.
 */
package com.qihoo.around.qiangfanbu.map.beans;

import java.io.Serializable;

public class MapQiangfanbuBean implements Serializable
{
    private static final long serialVersionUID = 1L;
    /**
     * amount stays null until setAmount is called; the int fields start at 0.
     */
    private String amount;
    private int improve_add;
    private int share_add;
    private int times;
    
    public String getAmount() {
        return this.amount;
    }
    
    public int getImprove_add() {
        return this.improve_add;
    }
    
    public int getShare_add() {
        return this.share_add;
    }
    
    public int getTimes() {
        return this.times;
    }
    
    public void setAmount(final String amount) {
        this.amount = amount;
    }
    
    public void setImprove_add(final int improve_add) {
        this.improve_add = improve_add;
    }
    
    public void setShare_add(final int share_add) {
        this.share_add = share_add;
    }
    
    public void setTimes(final int times) {
        this.times = times;
    }
}
