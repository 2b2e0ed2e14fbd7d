/*
 * Describes one route drawn as a map overlay. It is identified by the sender and routeID given to
 * the constructor, which also sets zIndex to 3. It carries an active flag, a RouteLineStyle with
 * one LineStyle per traffic state, a GuideLineStyle, a bounding box and a current segment
 * position. Setters only store their argument, except the four-number setBound, which builds a
 * LatLngBounds. Nothing here draws or checks values, so getters return null, false or -1 until
 * something is set.
 */
package com.norbelix.mobile.lbs.map;

import com.norbelix.mobile.lbs.map.Polyline.LineStyle;
import com.norbelix.mobile.lbs.model.LatLngBounds;

public final class RouteLine extends Overlay {
    
    /**
     * Groups four line styles, one each for unknown, unblocked, slow and blocked traffic; each
     * stays null until its setter is called.
     */
    public static class RouteLineStyle extends OverlayStyle {
        public RouteLineStyle() {
            
        }
        
        public LineStyle getUnknownStyle() {
            return unknownStyle;
        }
        public void setUnknownStyle(LineStyle unknownStyle) {
            this.unknownStyle = unknownStyle;
        }
        public LineStyle getUnblockedStyle() {
            return unblockedStyle;
        }
        public void setUnblockedStyle(LineStyle unblockedStyle) {
            this.unblockedStyle = unblockedStyle;
        }
        public LineStyle getSlowStyle() {
            return slowStyle;
        }
        public void setSlowStyle(LineStyle slowStyle) {
            this.slowStyle = slowStyle;
        }
        public LineStyle getBlockedStyle() {
            return blockedStyle;
        }
        public void setBlockedStyle(LineStyle blockedStyle) {
            this.blockedStyle = blockedStyle;
        }

        private LineStyle unknownStyle = null;
        private LineStyle unblockedStyle = null;
        private LineStyle slowStyle = null;
        private LineStyle blockedStyle = null;
    }
    
    /**
     * The inherited width and color describe the main stroke, while left and right each hold their
     * own width and color; the constructor always creates both side styles, so neither is null
     * after construction.
     */
    public static class HighLightLineStyle extends LineStyle {
        public LineStyle left;
        public LineStyle right;
        
        public HighLightLineStyle(int lineWidth, int lineColor, 
                int leftWidth,  int leftColor, 
                int rightWidth, int rightColor) {
            this.width = lineWidth;
            this.color = lineColor;
            left = new LineStyle();
            right = new LineStyle();
            left.width = leftWidth;
            left.color = leftColor;
            right.width = rightWidth;
            right.color = rightColor;
        }
    }
    
    /**
     * Holds a visibility flag and two endpoints; the constructor maps each x argument to a
     * longitude and each y argument to a latitude.
     */
    public static class GuideLineStyle {
        public boolean isShowGuideline = false;
        
        public double lon1;
        public double lat1;
        public double lon2;
        public double lat2;
        
        public GuideLineStyle(boolean isShow, 
                              double x1, double y1, 
                              double x2, double y2) {
            isShowGuideline = isShow;
            lon1 = x1;
            lat1 = y1;
            lon2 = x2;
            lat2 = y2;
        }
    }
    
    /**
     * zIndex is set here and nowhere else in this class, so every RouteLine starts at 3.
     */
    public RouteLine(long sender, String routeID) {
        this.sender = sender;
        this.routeID = routeID;
        zIndex = 3;
    }
    
    public long getSender() {
        return sender;
    }
    
    public String getRouteID() {
        return routeID;
    }
    
    public boolean isActive() {
        return isActive;
    }
    
    public void setActive(boolean isActive) {
        this.isActive = isActive;
    }
    
    public RouteLineStyle getStyle() {
        return style;
    }
    
    public void setStyle(RouteLineStyle style) {
        this.style = style;
    }
    
    public void setGuideLineStyle(GuideLineStyle style) {
        mGuidelineStyle = style;
    }
    
    public GuideLineStyle getGuideLineStyle() {
        return mGuidelineStyle;
    }
    
    public void setBound(LatLngBounds bound) {
        mRouteBound = bound;
    }
    
    /**
     * Arguments come in west, north, east, south order and are passed on as north, east, south,
     * west; for example setBound(116, 40, 117, 39) gives north 40, east 117, south 39, west 116,
     * and LatLngBounds swaps any min/max pair given the wrong way round.
     */
    public void setBound(double minX, double maxY, 
            double maxX, double minY) {
        mRouteBound = new LatLngBounds(maxY, maxX, minY, minX);
    }
    
    /**
     * Returns the stored instance, or null if neither setBound overload has been called.
     */
    @Override
    public LatLngBounds getBound() {
        return mRouteBound;
    }
    
    public int getCurSegPos() {
        return curSegPos;
    }
    
    public void setCurSegPos(int curSegPos) {
        this.curSegPos = curSegPos;
    }
    
    private long sender;
    private String routeID;
    
    private RouteLineStyle style;
    private boolean isActive = false;
    private GuideLineStyle mGuidelineStyle;
    private LatLngBounds mRouteBound;
    /**
     * Starts at -1 and changes only through setCurSegPos.
     */
    private int curSegPos = -1;
}
