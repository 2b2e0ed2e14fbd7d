/*
 * Turns a lane array of bit masks into QHLane objects. The constructor drops trailing zero
 * entries, keeps the raw value as laneType, marks zero values as bus lanes, and lights a lane when
 * its value contains every bit of lightMask. getLane and getLaneNum read the resulting array, and
 * isValid says whether lane guidance applies. A private helper maps a turn code to one lane mask
 * using the has*Lane scans, each of which checks the lane array for a given bit.
 */
package com.norbelix.mobile.lbs.navi;

public class QHLaneInfo {

    public static class QHLane {
        
        public int getLaneType() {
            return laneType;
        }
        
        public boolean isLight() {
            return isLight;
        }
        
        public boolean isBusLane() {
            return isBusLane;
        }
        
        /**
         * Package-private fields, written only by QHLaneInfo's constructor; outside code sees them
         * through the getters.
         */
        int laneType = 0;       // 车道类型
        boolean isLight = false;   // 车道是否高亮
        boolean isBusLane = false;  // 车道是否是公交车道
    }
    
    /**
     * Example: lanes {1, 0, 4, 0, 0} trims to three lanes; the middle 0 survives and becomes a bus
     * lane. An array of only zeros gives zero lanes.
     */
    public QHLaneInfo(int[] lanes, int lightMask) {
        // 去掉末尾值为0的车道
        int nLaneNum = lanes.length;
        for (int i=nLaneNum-1; i>=0; i--)
        {
            if (lanes[i] == 0)
            {
                nLaneNum--;
            }
            else
            {
                break;
            }
        }
        laneInfo = new QHLane[nLaneNum];
        
        for (int i=0; i<nLaneNum; i++)
        {
            int laneValue = lanes[i];
            laneInfo[i] = new QHLane();
            laneInfo[i].laneType = laneValue;
            laneInfo[i].isBusLane = laneValue == 0;
            // A lane is lit only if it has all bits of lightMask; with mask 0x5, lane 0x1 is not
            // lit but 0x5 and 0x7 are. A mask of 0 lights nothing.
            laneInfo[i].isLight = lightMask==0 ? false : (((laneValue&lightMask)==lightMask));
        }
    }
    
    public QHLane getLane(int nLaneIndex) {
        // An out-of-range index returns null instead of throwing.
        return (nLaneIndex>=0 && nLaneIndex<laneInfo.length) ? laneInfo[nLaneIndex] : null;
    }
    
    public int getLaneNum() {
        return laneInfo.length;
    }
    
    // 多于一条车道且至少有一条高亮车道时有效
    public boolean isValid() {
        // A single lane or no lanes is never valid, even if lit.
        boolean isValid = false;
        if (laneInfo.length > 1)
        {
            boolean hasLight = false;
            for (int i=0; i<laneInfo.length; i++)
            {
                if (!hasLight)
                {
                    // Once a lit lane is found, the guard stops later lanes from clearing the
                    // flag.
                    hasLight = laneInfo[i].isLight;
                }
            }
            isValid = hasLight;
        }
        
        return isValid;
    }
    
    // 得到高亮车道掩码
    private int getLightLane(int[] lanes, int turnType) {
        int nLightLaneMask = 0;
        
        switch (turnType)
        {
        case 0: // 掉头
        case 1:
        case 9:
            nLightLaneMask = kLaneUTurn;
            break;
            
        case 2: // 右转
            nLightLaneMask = kLaneRTurn;
            break;
        
        case 3: // 右前方
            // For example, lanes {0x01, 0x02} have no 0x10 bit but do have 0x02, so code 3 yields
            // kLaneRTurn.
            if (hasRightForwardLane(lanes))
            {	nLightLaneMask = kLaneRForward;	}
            else if (hasRightTurnLane(lanes))
            {	nLightLaneMask = kLaneRTurn;	}
            break;
            
        case 4: // 直行
        case 5:
        case 6:
        case 12:
            nLightLaneMask = kLaneStraight;
            break;
            
        case 7: // 左前方  
            if (hasLeftForwardLane(lanes))
            {	nLightLaneMask = kLaneLForward;	}
            else if (hasLeftTurnLane(lanes))
            {	nLightLaneMask = kLaneLTurn;	}	
            break;
        
        case 8: // 左转
            nLightLaneMask = kLaneLTurn;
            break;
            
        case 10: // 偏左, 无左侧车道时按直行
        case 13:
            if (hasLeftForwardLane(lanes))
            {	nLightLaneMask = kLaneLForward;	}
            else if (hasLeftTurnLane(lanes))
            {	nLightLaneMask = kLaneLTurn;	}
            else
            {	nLightLaneMask = kLaneStraight;	}
            break;
            
        case 11: // 偏右, 无右侧车道时按直行
        case 14:
            if (hasRightForwardLane(lanes))
            {	nLightLaneMask = kLaneRForward;	}
            else if (hasRightTurnLane(lanes))
            {	nLightLaneMask = kLaneRTurn;	}
            else
            {	nLightLaneMask = kLaneStraight;	}
            break;
            
        default:
            nLightLaneMask = 0;
        }
        
        return nLightLaneMask;
    }
    
    /**
     * Returns true if any lane has the kLaneRForward bit; the guard keeps the first match, so
     * later lanes cannot reset it.
     */
    private boolean hasRightForwardLane(int[] lanes) {
        boolean isExist = false;
        for (int i=0; i<lanes.length; i++)
        {
            if (!isExist)
            {
                if (((lanes[i]&kLaneRForward)==kLaneRForward))
                    isExist = true;
                else
                    isExist = false;
            }
        }
        
        return isExist;
    }
    
    /**
     * Same scan as above, for the kLaneRTurn bit.
     */
    private boolean hasRightTurnLane(int[] lanes) {
        boolean isExist = false;
        for (int i=0; i<lanes.length; i++)
        {
            if (!isExist)
            {
                if (((lanes[i]&kLaneRTurn)==kLaneRTurn))
                    isExist = true;
                else
                    isExist = false;
            }
        }
        return isExist;
    }
    
    /**
     * Same scan, for the kLaneLForward bit.
     */
    private boolean hasLeftForwardLane(int[] lanes) {
        boolean isExist = false;
        for (int i=0; i<lanes.length; i++)
        {
            if (!isExist)
            {
                if (((lanes[i]&kLaneLForward)==kLaneLForward))
                    isExist = true;
                else
                    isExist = false;
            }
        }
        
        return isExist;
    }
    
    /**
     * Same scan, for the kLaneLTurn bit.
     */
    private boolean hasLeftTurnLane(int[] lanes) {
        boolean isExist = false;
        for (int i=0; i<lanes.length; i++)
        {
            if (!isExist)
            {
                if (((lanes[i]&kLaneLTurn)==kLaneLTurn))
                    isExist = true;
                else
                    isExist = false;
            }
        }
        
        return isExist;
    }
    
    /**
     * Always replaced by the constructor, so it is non-null once an instance exists.
     */
    private QHLane[] laneInfo = null;
    
    // 车道类型掩码
    public static final int kLaneStraight   = 0x0001;	// 直行 0x 00 00 00 01
    /**
     * Each mask is a single bit, so one lane value can combine several directions; for example
     * 0x0005 is straight plus left turn and matches both checks.
     */
    public static final int kLaneRTurn      = 0x0002;	// 右转 0x 00 00 00 02	
    public static final int kLaneLTurn      = 0x0004;	// 左转 0x 00 00 00 04
    public static final int kLaneUTurn      = 0x0008; 	// 掉头 0x 00 00 00 08
    public static final int kLaneRForward   = 0x0010; 	// 右前方 0x 00 00 00 10
    public static final int kLaneLForward   = 0x0020; 	// 左前方 0x 00 00 00 20
    public static final int kLaneRBack      = 0x0040; 	// 右后方 0x 00 00 00 40
    public static final int kLaneLBack      = 0x0080; 	// 左后方 0x 00 00 00 80
}
