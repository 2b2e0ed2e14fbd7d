package com.qihoo.around;

/**
 * The attribute sets the app's own views read (res/values/views.xml).
 */
public final class AppStyleables {

    public static final class BannerStyleable {
        /** 0: banner type ("banner_home" or "banner_lifeservice"). */
        public static final int[] MyBanner = R.styleable.MyBanner;
        /** 0: min, 1: max, 2: single thumb. */
        public static final int[] RangeSeekBar = R.styleable.RangeSeekBar;
        /** 0: border width, 1: border colour. */
        public static final int[] CircleImageView = R.styleable.CircleImageView;
    }
}
