package com.qihoo.around.service.notify.bean;

/**
 * The "msg" of an mnotify push message: what the notification bar shows.
 */
public class NotifyPushBean {

    private NotificationBarContent notificationBarContent;

    public NotificationBarContent getNotificationBarContent() {
        return notificationBarContent;
    }

    @Override
    public String toString() {
        return "NotifyPushBean{" + notificationBarContent + "}";
    }

    /** One notification: its template (1-4, 6), texts, picture and the link it opens. */
    public static class NotificationBarContent {
        private int templateid;
        private String title;
        private String snippet;
        private String picurl;
        private String link;

        public int getTemplateid() {
            return templateid;
        }

        public String getTitle() {
            return title;
        }

        public String getSnippet() {
            return snippet;
        }

        public String getPicurl() {
            return picurl;
        }

        public String getLink() {
            return link;
        }

        @Override
        public String toString() {
            return "{templateid=" + templateid + ", title=" + title + ", link=" + link + "}";
        }
    }
}
