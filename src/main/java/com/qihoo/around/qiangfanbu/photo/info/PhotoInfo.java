/*
 * Immutable pair of an image path and a date, with a comparator that sorts such entries by date
 * ascending and breaks ties by path, giving a total order for distinct paths.
 */
package com.qihoo.around.qiangfanbu.photo.info;

import java.util.Comparator;

public class PhotoInfo {

    private final String path;
    private final long date;

    public PhotoInfo(String path, long date) {
        this.path = path;
        this.date = date;
    }

    public String getPath() {
        return this.path;
    }

    public static class PhotoComparator implements Comparator<PhotoInfo> {
        /**
         * 按日期从旧到新排列，日期相同时按路径排序
         */
        @Override
        public int compare(final PhotoInfo lhs, final PhotoInfo rhs) {
            if (lhs.date > rhs.date) {
                return 1;
            } else if (lhs.date < rhs.date) {
                return -1;
            } else {
                // Example: two photos with date 5 and paths "b/2.jpg" and "a/1.jpg" compare by
                // path, so "a/1.jpg" comes first.
                if (lhs.path.compareTo(rhs.path) > 0) {
                    return 1;
                } else if (lhs.path.compareTo(rhs.path) < 0) {
                    return -1;
                } else {
                    return 0;
                }
            }
        }
    }
}
