package com.qihoo.around.mywebview.state;

/**
 * State of the in-app browser shared by the page handlers and the screens: the page asked to go
 * back, a page is loading, the URL requested and the URL shown, whether the browser is active
 * (in front) and whether it is enabled.
 */
public class WebStateManager {

    private static final WebStateManager INSTANCE = new WebStateManager();

    private volatile boolean goBack;
    private volatile boolean loading;
    private volatile String url;
    private volatile String currentUrl;
    private volatile boolean active;
    private volatile boolean enabled;

    public static WebStateManager getInstance() {
        return INSTANCE;
    }

    public boolean isGoBack() {
        return goBack;
    }

    public void setGoBack(boolean goBack) {
        this.goBack = goBack;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCurrentUrl() {
        return currentUrl;
    }

    public void setCurrentUrl(String currentUrl) {
        this.currentUrl = currentUrl;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
