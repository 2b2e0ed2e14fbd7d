/*
 * Immutable snapshot of one navigation guidance step, built only inside its package. The
 * constructor takes a flat list of values and splits it three ways: plain fields for turn,
 * distance, time and image names, a QHLaneInfo built from the lane array and light mask, and a
 * QSignInfo for the next sign. Getters hand back the stored values and objects directly. Two speed
 * values are kept apart: nSpeedLimit is the sign's limit and lives in QSignInfo, while nCurLimit
 * becomes the road limit returned by getMaxRoadVelocity.
 */
package com.norbelix.mobile.lbs.navi;

public class QHGuideInfo {
    
    /**
     * Describes the next roadside sign: its distance, type code, speed limit and position. Only
     * QHGuideInfo's constructor creates one, passing itself as the owner.
     */
    public static class QSignInfo {
        /**
         * Codes that signType can take; they are listed out of numeric order and 5 has no constant
         * here.
         */
        public static final int kSignNone           = 0;
        public static final int kMonitorViolation   = 3;
        public static final int kMonitorNormal      = 4;
        
        public static final int kSpeedLimit         = 1;
        public static final int kTrafficLight       = 2;
        public static final int kWarnSchool         = 6;
        public static final int kWarnRailway        = 7;
        public static final int kWarnMergeLeft      = 8;
        public static final int kWarnMergeRight     = 9;
        public static final int kWarnVillage        = 10;
        public static final int kWarnRiskRoad       = 11;
        public static final int kWarnAccident       = 12;
        
        /**
         * Package-private, so code outside the package only reads these objects through
         * getSignInfo.
         */
        QSignInfo(QHGuideInfo aGuideInfo, 
                   int distance, 
                   int type, 
                   int limit, 
                   double lon, 
                   double lat)
        {
            guideInfo   = aGuideInfo;
            this.signDist   = distance;
            this.signType   = type;
            this.speedLimit = limit;
            this.lon = lon;
            this.lat = lat;
        }
        
        public double lon;
        public double lat;
        public int signDist;        // 距前面标志距离
        public int signType;
        public int speedLimit;      // 前面的标志限速
        
        /**
         * Reference back to the QHGuideInfo that created this sign; final, and set only in the
         * constructor.
         */
        final QHGuideInfo guideInfo;
    }
    
    public int getGuideType() {
        return guideType;
    }
    
    public int getTurnType() {
        return turnType;
    }
    
    public int getRoundaboutOutlet() {
        return roundaboutOutlet;
    }
    
    public int getCrossDist() {
        return crossDist;
    }
    
    public int getTargetDist() {
        return targetDist;
    }
    
    public int getArrivalTime() {
        return arrivalTime;
    }
    
    public String getNextRoadName() {
        return nextRoadName;
    }
    
    /**
     * Reports the flag from the constructor; the two image-name getters below return their strings
     * whether or not this is true.
     */
    public boolean hasGuideImg() {
        return hasGuideImg;
    }
    
    /**
     * Returns the strCrossRes argument as given.
     */
    public String getCrossImgName() {
        return strCrossRes;
    }
    
    public String getArrowImgName() {
        return strArrowRes;
    }
    
    public QHLaneInfo getLaneInfo() {
        return laneInfo;
    }
    
    public QSignInfo getSignInfo() {
        return sign;
    }
    
    /**
     * Returns the nCurLimit constructor argument, not the sign's speedLimit.
     */
    public int getMaxRoadVelocity() {
        return maxRoadSpeed;
    }
    
    /**
     * Package-private; the sign position arrives as dSignX (longitude) and dSignY (latitude) and
     * is stored as QSignInfo's lon and lat.
     */
    QHGuideInfo(int nGuideType,             // 引导类型
            int nTurnType,              // 转向类型
            int nRoundaboutOutlet,
            int nCrossDist,             // 路口距离
            int nTargetDist,            // 目标距离
            int nArrivalTime,           // 预计到达时间
            String strNextRoadName ,      // 下一条路名称
            boolean bHasGuideImg ,        // 是否有导航缩略图
            String strCrossRes ,          // 路口缩略图名
            String strArrowRes ,          // 箭头图名称
            int[] laneInfo,             // 车道信息
            int nLightMask,
            int nDistToSign,            // 标志距离
            int nSignType,              // 标志信息
            int nSpeedLimit,            // 限速
            final int nCurLimit,       // 当前限速
            final double dSignX,   // 标志x位置(经度)
            final double dSignY)  { // 标志y位置(纬度)
            
            this.guideType = nGuideType;
            this.turnType = nTurnType;
            this.roundaboutOutlet = nRoundaboutOutlet;
            this.crossDist = nCrossDist;
            this.targetDist = nTargetDist;
            this.arrivalTime = nArrivalTime;
            this.nextRoadName = strNextRoadName;
            this.hasGuideImg = bHasGuideImg;
            this.strCrossRes = strCrossRes;
            this.strArrowRes = strArrowRes;
            // The lane array and light mask go straight to QHLaneInfo, which trims trailing zero
            // lanes and works out which lanes are lit.
            this.laneInfo = new QHLaneInfo(laneInfo, nLightMask);
            // Passing this gives the sign a link back to its guide info before the constructor has
            // finished setting maxRoadSpeed.
            this.sign = new QSignInfo(this, 
                                    nDistToSign, 
                                    nSignType, 
                                    nSpeedLimit, 
                                    dSignX, 
                                    dSignY);
            this.maxRoadSpeed = nCurLimit;
    }
    
    private int guideType;
    private int turnType;
    private int roundaboutOutlet;
    private int crossDist;
    private int targetDist;
    private int arrivalTime;
    private String nextRoadName;
    private boolean hasGuideImg;
    private String strCrossRes;
    private String strArrowRes;
    private QHLaneInfo laneInfo = null;
    private QSignInfo sign = null;
    private int maxRoadSpeed;  // 道路限速 
}
