/*
 * Plain holder of an order notification's title and snippet. The setters store values without
 * checks, so either one may be null.
 */
package com.qihoo.around.service.notify.bean;

/**
 * Title and text of an order notification.
 */
public class NotifyOrderBean {

    private String title;
    private String snippet;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }
}
