/*
 * Wraps one native navigation engine instance, created by create and addressed through a stored
 * handle that most calls pass to a native method. Route planning is asynchronous: planRoute
 * returns at once, and the native layer later calls the private onRoutePlaned, which fills the
 * route-id list that activeRoute, bound queries and segment queries index into. Starting
 * simulation or navigation first switches the native route, and the simulator or guidance only
 * starts when onRouteSwitched comes back and reads the mode flags. Guide images are fetched by
 * name and cached in two slots filled by onGuideResResult. Spoken prompts arrive as PCM bytes that
 * are written to a streaming AudioTrack opened in create.
 */
package com.norbelix.mobile.lbs.navi;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import java.util.ArrayList;

/**
 * The instance passed to nativeCreateInstance is the one whose private on* methods the native
 * layer calls, so listeners must be set on that same object; mNaviHandle is 0 before create and
 * again after release.
 */
public class QHNavi {
    // turn direction
    public static final int kRightBack = 1;
    /**
     * Guide codes from the native layer, mapped by getTurnIcon onto kIcon values; the two
     * numberings differ, for example kRightTurn is 2 while kIconRightTurn is 5.
     */
    public static final int kRightTurn = 2;
    public static final int kRightForward = 3;
    public static final int kRightStraight = 4;
    public static final int kStraight = 5;
    public static final int kLeftStraight = 6;
    public static final int kLeftForward = 7;
    public static final int kLeftTurn = 8;
    public static final int kLeftBack = 9;
    public static final int kKeepLeft = 10;
    public static final int kKeepRight = 11;
    public static final int kDStraight = 12;
    public static final int kDLeft = 13;
    public static final int kDRight = 14;
    /**
     * Zero here, whereas the U-turn icon is 15 and icon 0 means no icon.
     */
    public static final int kUTurn = 0;

    /**
     * Handed to setTravelMode; mTravelMode starts at the car value without any native call, so
     * getTravelMode reports car until setTravelMode is used.
     */
    public static int kTravelByCar = 1;
    public static int kTravelByWalking = 2;

    /**
     * Passed unchanged to nativeSetPolicy by setPolicy; nothing on the Java side stores or checks
     * the chosen value.
     */
    public static int kPolicyLessTime = 0;
    public static int kPolicyShortDistance = 2;
    public static int kPolicyAvoidJam = 4;
    public static int kPolicyLessMoney = 6;
    public static int kPolicyLessJamAndMoney = 7;

    /**
     * Arguments for setSpeakerRole, which reports whether the native layer accepted the role.
     */
    public static int kSpeakerRoleXiaoYan = 3;
    public static int kSpeakerRoleXiaoFeng = 4;
    public static int kSpeakerRoleXiaoMei = 15;

    /**
     * Returned by nativeCreateInstance and passed as the first argument of every native instance
     * call; calls made before create or after release pass 0.
     */
    private long mNaviHandle = 0;
    private IQNaviListener mNaviListener = null;
    private IQRoutingListener mRoutingListener = null;
    private OnHistoryRouteListener mHistoryRouteListener = null;
    /**
     * Ids from the latest onRoutePlaned, in the order the engine gave them; the list is cleared at
     * the start of each such callback, so after a failed plan every index-based lookup finds
     * nothing.
     */
    private ArrayList<String> mRouteIds = new ArrayList<String>();
    /**
     * Set only by activeRoute; while null, startSimulation, startNavigation and segment queries do
     * nothing. A later plan or clearRoute leaves it unchanged.
     */
    private String mRouteID = null;
    /**
     * Read by onRouteSwitched to choose what to start once a route switch completes; if both this
     * and mIsNavigate are true, simulation is started.
     */
    private boolean mIsSimulate = false;
    private boolean mIsNavigate = false;
    private int mTravelMode = kTravelByCar;
    private double mDestLon = 0.0;
    private double mDestLat = 0.0;
    private double mSrcLon = 0.0;
    private double mSrcLat = 0.0;
    /**
     * Gates only the PCM write in onPlayAudioStream; the navigation listener still receives the
     * prompt text when this is false.
     */
    private boolean enableVoice = true;

    // audio track
    private AudioTrack mAudio = null;
    /**
     * Stream type, rate and buffer size are used only when create builds the AudioTrack, so
     * changing them later has no effect on an existing track.
     */
    private int mStreamType = AudioManager.STREAM_MUSIC;
    private int mSampleRate = 16000;
    /**
     * 16000 samples per second times 1 channel times 2 bytes gives 32000 bytes per second;
     * dividing by 4 gives 8000 bytes, a quarter second of audio.
     */
    private int mBuffSize = mSampleRate * 1 * 2 / 4; // 250ms

    // JVC guide image resources
    private QGuideRes mJVCRes = new QGuideRes();
    /**
     * Last junction-view name pair sent to nativeRequestGuideRes; it stops the same pair being
     * requested again while the answer is pending, and onGuideResResult compares its background
     * name to decide which cache slot an answer fills.
     */
    private String mPrevJVCBkImg = new String();
    private String mPrevJVCArrowImg = new String();

    // signpost image resources
    private QGuideRes mSignpostRes = new QGuideRes();
    /**
     * The same pending-request record as the junction-view pair, kept for signpost images;
     * onGuideResResult checks it only when the junction-view background name does not match.
     */
    private String mPrevSignpostBkImg = new String();
    private String mPrevSignpostArrowImg = new String();

    // Icon
    public static final int kIconNone = 0;
    /**
     * getTurnIcon returns kIconNone, the value 0 above, when neither the guide code nor the guide
     * type matches a case.
     */
    public static final int kIconLeftTurn = 1;
    public static final int kIconLeftForward = 2;
    public static final int kIconLeftBack = 3;
    public static final int kIconLeftStraight = 4;
    public static final int kIconRightTurn = 5;
    public static final int kIconRightForward = 6;
    public static final int kIconRightBack = 7;
    public static final int kIconRightStraight = 8;
    public static final int kIconStraight = 9;
    public static final int kIconKeepLeft = 10;
    public static final int kIconKeepRight = 11;
    public static final int kIconDStraight = 12;
    public static final int kIconDLeft = 13;
    public static final int kIconDRight = 14;
    public static final int kIconUTurn = 15;
    public static final int kIconTunnel = 16;
    public static final int kIconSA = 17;
    public static final int kIconToll = 18;
    public static final int kIconWaypoint = 19;
    public static final int kIconDestination = 20;
    public static final int kIconFerry = 21;
    
    // Roundabout exit
    public static final int kIconRoundaboutOutlet1 = 22;
    /**
     * Outlets are consecutive from kIconRoundaboutOutlet1 at 22, so getTurnIcon adds the exit
     * number minus one: exit 3 gives 22 + 3 - 1 = 24.
     */
    public static final int kIconRoundaboutOutlet2 = 23;
    public static final int kIconRoundaboutOutlet3 = 24;
    public static final int kIconRoundaboutOutlet4 = 25;
    public static final int kIconRoundaboutOutlet5 = 26;
    public static final int kIconRoundaboutOutlet6 = 27;
    public static final int kIconRoundaboutOutlet7 = 28;
    public static final int kIconRoundaboutOutlet8 = 29;
    public static final int kIconRoundaboutOutlet9 = 30;

    public static final int kIconCrossWalk = 31;
    public static final int kIconOverpass = 32;
    public static final int kIconUnderpass = 33;
    
    // Guide
    public static final int kGuideNone = 0;
    /**
     * Guide types that arrive as the type argument of onGuideInfoChanged and getTurnIcon; only
     * some of them change the icon, and the values are not contiguous (walk and zebra crossings
     * sit at 41 and 42, cableway at 35).
     */
    public static final int kGuideNameChange = 1;
    public static final int kGuideCross = 2;
    public static final int kGuideRoundabout = 3;
    public static final int kGuideToll = 4;
    public static final int kGuideRailwayCross = 5;
    public static final int kGuideIC = 6;
    public static final int kGuideJCT = 7;
    public static final int kGuideRamp = 8;
    public static final int kGuideMainOut = 9;
    public static final int kGuideMainIn = 10;
    public static final int kGuideTunnel = 11;
    public static final int kGuideBridge = 12;
    public static final int kGuideSA = 13;
    public static final int kGuidePA = 14;
    public static final int kGuideFerry = 15;
    public static final int kGuideViaductIn = 16;
    public static final int kGuideViaductOut = 17;
    public static final int kGuideMergeing = 18;
    public static final int kGuideAdmin = 19;
    public static final int kGuideDestination = 20;
    public static final int kGuideWaypoint = 21;
    public static final int kGuideZebraCrossing = 42;
    public static final int kGuideWalkCrossing = 41;
    public static final int kGuideUnderpass = 43;
    public static final int kGuideOverpass = 44;
    public static final int kGuideCableway = 35;

    static {
        // Runs once when the class is initialised, so the library is present before any native
        // method of this class can be bound.
        System.loadLibrary("qhappnavi");
        System.out.println("native libraries loaded.");
    }

    /**
     * Any existing track is released first, then a mono 16-bit PCM streaming track is built and
     * set playing before the native instance exists, so onPlayAudioStream can write to it from the
     * first callback. The same engine handle must later be given to release.
     */
    public void create(long engineHandle) {
        if (null != mAudio) {
            mAudio.release();
        }
        mAudio = new AudioTrack(mStreamType, mSampleRate,
                AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT,
                mBuffSize, AudioTrack.MODE_STREAM);
        mAudio.play();
        mNaviHandle = nativeCreateInstance(engineHandle, this);
    }
    
    /**
     * Expects the engine handle that was given to create; after this call every native instance
     * call receives a 0 handle until create runs again.
     */
    public void release(long engineHandle) {
        if(null != mAudio) {
            mAudio.stop();
            mAudio.release();
        }
        // The handle is reset to 0 after release. The audio track is stopped and released.
        nativeReleaseInstance(engineHandle, mNaviHandle);
        mNaviHandle = 0;
    }

    /**
     * Forwarded to the native instance without any Java-side state change.
     */
    public void SwitchService(boolean enable) {
        nativeSwitchService(mNaviHandle, enable);
    }

    /**
     * Each setter replaces the previous listener; null is accepted because every callback checks
     * for a null listener before calling it.
     */
    public void setNaviListener(IQNaviListener mLinstener) {
        this.mNaviListener = mLinstener;
    }

    public void setRoutingListener(
            IQRoutingListener mRoutingLinstener) {
        this.mRoutingListener = mRoutingLinstener;
    }
    
    public void setOnHistoryRouteListener(OnHistoryRouteListener mHistoryRouteListener) {
        this.mHistoryRouteListener = mHistoryRouteListener;
    }

    // set the origin location
    public void setOrigin(double lon, double lat, boolean isChinaLatlon) {
        // The cached values are the raw arguments; isChinaLatlon is only forwarded, and the
        // getters return exactly what was passed here.
        nativeSetOrigin(mNaviHandle, lon, lat, isChinaLatlon);
        mSrcLon = lon;
        mSrcLat = lat;
    }

    public double getOriginLon() {
        return mSrcLon;
    }
    
    public double getOriginLat() {
        return mSrcLat;
    }
    
    // set the destination location
    public void setDestination(double lon, double lat, boolean isChinaLatlon) {
        // As with the origin, the cache holds the arguments as passed and the flag goes only to
        // the native call.
        nativeSetDestination(mNaviHandle, lon, lat, isChinaLatlon);
        mDestLon        = lon;
        mDestLat        = lat;
    }

    public double getDestinationLon() {
        return mDestLon;
    }
    
    public double getDestinationLat() {
        return mDestLat;
    }

    // the travel mode
    public void setTravelMode(int mode) {
        // The mode is cached before the native call, and getTravelMode returns this cache without
        // asking the native layer.
        mTravelMode = mode;
        nativeSetMove(mNaviHandle, mode);
    }

    // get travel mode
    public int getTravelMode() {
        return mTravelMode;
    }

    // the travel policy
    public void setPolicy(int policy) {
        // Unlike the travel mode, the policy is not cached and has no getter.
        nativeSetPolicy(mNaviHandle, policy);
    }

    // plan the route
    public void planRoute() {
        // Takes no arguments, so it depends on the origin, destination, mode and policy given
        // earlier; the outcome arrives later through onRoutePlaned.
        nativePlanRoute(mNaviHandle);
    }
    
    // plan the route with history route
    public void planRoute(QHistoryRoute route) {
        // Replans from the endpoints and id held in a QHistoryRoute, such as one delivered by
        // onHistoryRoute; a null route throws NullPointerException before any native call.
        nativePlanRouteWithHistory(mNaviHandle, route.startLon, route.startLat, route.destLon, route.destLat, route.routeId);
    }

    // activate the route by index
    public void activeRoute(int index) {
        // An out-of-range index is ignored and mRouteID keeps its old value; with three planned
        // routes, index 3 or -1 does nothing. Valid indexes exist only after a successful
        // onRoutePlaned.
        if (index >= 0 && index < mRouteIds.size()) {
            mRouteID = mRouteIds.get(index);
            nativeActiveRoute(mNaviHandle, mRouteID);
        }
    }

    // clear the route
    public void clearRoute() {
        // Only the native state is cleared; mRouteIds and mRouteID keep their contents.
        nativeClearRoute(mNaviHandle);
    }

    // Switch the route
    private void switchRoute(String routeID) {
        // The single step shared by startSimulation and startNavigation; what actually starts is
        // decided in onRouteSwitched when the native layer reports the switch.
        nativeSwitchRoute(mNaviHandle, routeID);
    }

    // Get the required route ID for following steps
    public String getRouteID() {
        // Return the required route ID
        return mRouteID;
    }

    // get the route segment list
    public ArrayList<QHRouteSegment> getRouteSegList() {
        // Requests segments 0, 1, 2 and so on until the native call reports false, so the list
        // length equals the first failing index; the segment object filled on that failing call is
        // discarded. With no active route the first call fails and the list is empty.
        ArrayList<QHRouteSegment> routeSegmentList = new ArrayList<QHRouteSegment>();
        int segmentIndex = 0;
        while (true) {
            QHRouteSegment curSegment = new QHRouteSegment();
            boolean bresult = getRouteSegment(segmentIndex, curSegment);
            if (!bresult) {
                break;
            }
            segmentIndex++;
            routeSegmentList.add(curSegment);
        }
        return routeSegmentList;
    }

    // get the route segment by index
    private boolean getRouteSegment(int index, QHRouteSegment segment) {
        // Returns false without a native call while no route has been activated.
        boolean bres = false;
        if (mRouteID != null) {
            bres = nativeGetNaviSegment(mNaviHandle, mRouteID, index, segment);
        }
        return bres;
    }

    // get the traffic status
    public QHNaviTrafficStatus[] getTrafficStatus() {
        // Unlike getRouteSegment, this passes mRouteID to the native layer even when it is null
        // and returns whatever array comes back.
        QHNaviTrafficStatus[] result = null;
        result = nativeGetTrafficStatus(mNaviHandle, mRouteID);
        return result;
    }

    // get the route bound
    public QHRouteBound getRouteBound() {
        // Unions the bounds of every planned route whose box is non-empty and returns null when
        // none is, for example before any successful plan. With two routes where only the second
        // has a box, the result is that second bound object itself.
        QHRouteBound bound = null;
        for (int i = 0; i < mRouteIds.size(); i++) {
            QHRouteBound tempBound = new QHRouteBound();
            boolean bRet = getRouteBound(i, tempBound);
            if (bRet) {
                if (null == bound) {
                    bound = tempBound;
                } else {
                    bound.union(tempBound);
                }
            }
        }
        return bound;
    }

    // get the route bound by index
    public QHRouteBound getRouteBound(int index) {
        // Never returns null: for an out-of-range index the freshly constructed bound is returned
        // without any native call.
        QHRouteBound bound = new QHRouteBound();
        if (index >= 0 && index < mRouteIds.size()) {
            String routeId = mRouteIds.get(index);
            nativeGetRouteBound(mNaviHandle, routeId, bound);
        }
        return bound;
    }

    // get the route bound by index
    private boolean getRouteBound(int index, QHRouteBound bound) {
        // Success is judged only by whether the box is non-empty after the native call.
        if (index >= 0 && index < mRouteIds.size()) {
            String routeId = mRouteIds.get(index);
            nativeGetRouteBound(mNaviHandle, routeId, bound);
        }
        return !bound.isEmpty();
    }

    // start the simulator
    public void startSimulation() {
        // Only sets the flag and switches the route; the simulator starts in onRouteSwitched. With
        // no active route nothing happens and the flag keeps its old value.
        if (mRouteID != null) {
            mIsSimulate = true;
            switchRoute(mRouteID);
        }
    }
    
    /**
     * Pause and resume go straight to the native layer and leave mIsSimulate as it is.
     */
    public void pauseSimulation() {
        nativePauseSimulate(mNaviHandle);
    }
    
    public void resumeSimulation() {
        nativeResumeSimulate(mNaviHandle);
    }

    // Stop the simulator
    public void stopSimulation() {
        // The flag is cleared before the native stop, so a route switch reported afterwards does
        // not restart the simulator.
        mIsSimulate = false;
        nativeStopSimulate(mNaviHandle);
    }

    // Speed up the simulation
    public void speedUpSimulation() {
        // Speed steps are kept by the native layer; no speed value is stored on the Java side.
        nativeSimuSpeedUp(mNaviHandle);
    }

    public void slowDownSimulation() {
        nativeSimuSpeedDown(mNaviHandle);
    }

    /**
     * Track replay calls go directly to the native layer and do not touch mIsSimulate or
     * mIsNavigate, so onRouteSwitched is not involved.
     */
    public void trackSimuOpen(String filePath) {
        nativeTrackOpen(mNaviHandle, filePath);
    }

    public void trackSimuClose() {
        nativeTrackClose(mNaviHandle);
    }

    public void trackSimuStart() {
        nativeTrackStart(mNaviHandle);
    }

    public void trackSimuStop() {
        nativeTrackStop(mNaviHandle);
    }

    /**
     * Mirrors startSimulation: guidance starts only when onRouteSwitched sees mIsNavigate, and
     * only while mIsSimulate is false.
     */
    public void startNavigation() {
        if (mRouteID != null) {
            mIsNavigate = true;
            switchRoute(mRouteID);
        }
    }

    public void stopNavigation() {
        // Clearing the flag first means a later route switch starts neither mode unless
        // mIsSimulate is set.
        mIsNavigate = false;
        nativeStopNavi(mNaviHandle);
    }
    
    /**
     * Electronic-eye and traffic prompts are switched inside the native layer, while
     * setVoicePromptEnable only changes a Java-side flag.
     */
    public void setEEyePromptEnable(boolean enable) {
        nativeSetEEyePromptEnable(mNaviHandle, enable);
    }
    
    public void setTrafficPromptEnable(boolean enable) {
        nativeSetTrafficPromptEnable(mNaviHandle, enable);
    }
    
    public void setVoicePromptEnable(boolean enable) {
        // Takes effect at the next onPlayAudioStream; audio already written to the track keeps
        // playing.
        enableVoice = enable;
    }
    
    /**
     * The same gain goes to both channels; AudioTrack clamps it to its own minimum and maximum.
     * Before create there is no track and the call does nothing.
     */
    public void setVoiceVolume(float volume){
        if(null != mAudio){
            mAudio.setStereoVolume(volume, volume);
        }
    }
    
    public double[] getTrackPoints(String file){
        return nativeGetTrackPoints(mNaviHandle, file);
    }
    
    public void setSaveGpsTrackEnable(boolean enable) {
        nativeSetSaveGpsTrackEnable(mNaviHandle, enable);
    }
    
    /**
     * Returns the native result, so false means the role was not applied; roles are the
     * kSpeakerRole values.
     */
    public boolean setSpeakerRole(int role) {
        return nativeSetSpeakerRole(mNaviHandle, role);
    }
    
    public boolean switchRes(String path){
        return nativeSwitchRes(mNaviHandle, path);
    }
    
    /**
     * Latitude comes before longitude here, the reverse of setOrigin and setDestination, which
     * take longitude first.
     */
    public void updateLocation(final int locationSystemType, final double latitude,
            final double longitude, final int speed, final int direction,
            final int accuracy, final int satellites, final long locTime){
        
        nativeUpdateLocation(mNaviHandle,
                locationSystemType, latitude, longitude, speed,
                direction, accuracy, satellites, locTime);
    }
    
    // convert the icon by original type
    public static int getTurnIcon(int type, int guideCode, int roundaboutExit) {
        // Two passes: guideCode picks a direction icon, then type may overwrite it. Codes that
        // match no case leave 0, kIconNone. For example guideCode kLeftTurn with type kGuideToll
        // gives kIconToll, not kIconLeftTurn.
        int result = 0;

        switch (guideCode) {
            case kUTurn:
                result = QHNavi.kIconUTurn;
                break;
            case kRightBack:
                result = QHNavi.kIconRightBack;
                break;
            case kRightTurn:
                result = QHNavi.kIconRightTurn;
                break;
            case kRightForward:
                result = QHNavi.kIconRightForward;
                break;
            case kRightStraight:
                result = QHNavi.kIconRightStraight;
                break;
            case kStraight:
                result = QHNavi.kIconStraight;
                break;
            case kLeftStraight:
                result = QHNavi.kIconLeftStraight;
                break;
            case kLeftForward:
                result = QHNavi.kIconLeftForward;
                break;
            case kLeftTurn:
                result = QHNavi.kIconLeftTurn;
                break;
            case kLeftBack:
                result = QHNavi.kIconLeftBack;
                break;
            case kKeepLeft:
                result = QHNavi.kIconKeepLeft;
                break;
            case kKeepRight:
                result = QHNavi.kIconKeepRight;
                break;
            case kDStraight:
                result = QHNavi.kIconDStraight;
                break;
            case kDLeft:
                result = QHNavi.kIconDLeft;
                break;
            case kDRight:
                result = QHNavi.kIconDRight;
                break;
        }

        // Applied after the direction, so these types take precedence; kGuideSA and kGuidePA both
        // give kIconSA, and other types keep the direction icon.
        switch (type) {
            case kGuideTunnel:
                result = QHNavi.kIconTunnel;
                break;
            case kGuideSA:
                result = QHNavi.kIconSA;
                break;
            case kGuidePA:
                result = QHNavi.kIconSA;
                break;
            case kGuideToll:
                result = QHNavi.kIconToll;
                break;
            case kGuideDestination:
                result = QHNavi.kIconDestination;
                break;
            case kGuideFerry:
                result = QHNavi.kIconFerry;
                break;
            case kGuideRoundabout:
                // Exit numbers start at 1: exit 2 gives 22 + 2 - 1 = 23. An exit of 0 or less
                // keeps the direction icon from the first switch.
                if (roundaboutExit > 0) {
                    result = kIconRoundaboutOutlet1 + roundaboutExit - 1;
                }
                break;
            case kGuideUnderpass:
                result = kIconUnderpass;
                break;
            case kGuideOverpass:
                result = kIconOverpass;
                break;
            default:
                break;
        }

        return result;
    }

    public void playText(String text, boolean force) {
        nativePlayText(mNaviHandle, text, force);
    }

    /**
     * Returns true only when the cache slot already holds paths for exactly this non-empty name
     * pair. Otherwise it requests the pair once and records it as pending, so a new image gives
     * false on the first guide update and true on a later one after onGuideResResult fills the
     * slot.
     */
    private boolean getJVCRes(String bkImg, String arrowImg) {
        boolean bResult = false;
        if (mJVCRes.mStrBkImg.equals(bkImg)
                && mJVCRes.mStrArrowImg.equals(arrowImg)
                && !bkImg.isEmpty()) {
            bResult = true;
        } else {
            // An empty background name means no image: nothing is requested and the pending pair
            // stays as it was. A pair equal to the pending one is not sent again.
            if (!bkImg.isEmpty()
                    && (!bkImg.equals(mPrevJVCBkImg)
                    || !arrowImg.equals(mPrevJVCArrowImg))) {
                requestGuideRes(bkImg, arrowImg);
                mPrevJVCBkImg = bkImg;
                mPrevJVCArrowImg = arrowImg;
            }
        }
        return bResult;
    }

    /**
     * Same rules as getJVCRes, using the signpost cache slot and its own pending pair.
     */
    private boolean getSignpostRes(String bkImg, String arrowImg) {
        boolean bResult = false;
        if (mSignpostRes.mStrBkImg.equals(bkImg)
                && mSignpostRes.mStrArrowImg.equals(arrowImg)
                && !bkImg.isEmpty()) {
            bResult = true;
        } else {
            if (!bkImg.isEmpty()
                    && (!bkImg.equals(mPrevSignpostBkImg)
                    || !arrowImg.equals(mPrevSignpostArrowImg))) {
                requestGuideRes(bkImg, arrowImg);
                mPrevSignpostBkImg = bkImg;
                mPrevSignpostArrowImg = arrowImg;
            }
        }
        return bResult;
    }

    // request res path with img name
    private void requestGuideRes(String bkImg, String arrowImg) {
        // The answer does not come back from this call; it arrives through onGuideResResult with
        // both names and their paths.
        nativeRequestGuideRes(mNaviHandle, bkImg, arrowImg);
    }

    // called by the native callback!!
    @SuppressWarnings("unused")
    private void onRoutePlaned(long naviHandle, int tid, int requestId,
                               int errorCode, double destLon, double destLat, double srcLon,
                               double srcLat, String[] routeIds, int[] length,
                               int[] eta, int[] tollCost) {
        // Cleared before the error check, so a failed plan leaves no selectable routes. length,
        // eta and tollCost are read at the same index as routeIds and must be at least as long.
        mRouteIds.clear();
        // A success code with zero routes takes the failure branch, so the listener receives
        // onRoutePlanFail with the success code.
        if (errorCode == QHRouteErrorCode.ROUTE_SUCCESS && routeIds.length > 0) {
            QHRouteInfo[] routeInfos = new QHRouteInfo[routeIds.length];
            for (int index = 0; index < routeIds.length; index++) {
                routeInfos[index] = new QHRouteInfo(routeIds[index],
                        length[index], eta[index], tollCost[index]);
                mRouteIds.add(routeIds[index]);
            }
            if (mRoutingListener != null) {
            	mRoutingListener.onRoutePlanSuccess(naviHandle, requestId, routeInfos);
            }
        } else {
            if (mRoutingListener != null) {
                mRoutingListener.onRoutePlanFail(requestId, errorCode);
            }
        }
    }

    // called by the native callback!!
    @SuppressWarnings("unused")
    private void onRouteSwitched(String routeID) {
        // Only the mode flags decide what starts; when neither is set, the switch starts nothing.
        if (mIsSimulate) {
            nativeStartSimulate(mNaviHandle);
        } else if (mIsNavigate) {
            nativeStartNavi(mNaviHandle);
        }
    }

    // called by the native callback!!
    @SuppressWarnings("unused")
    private void onTrafficUpdated(int type) {
        if (mRoutingListener != null) {
            mRoutingListener.onTrafficUpdated();
        }
    }

    // called by the native callback!!
    @SuppressWarnings("unused")
    private void onGuideResResult(String bkImg, String arrowImg,
            String bkImgPath, String arrowImgPath) {
        // Answers are matched by background name alone and the junction-view slot is checked
        // first, so if both pending pairs share a background name only that slot is filled. An
        // answer matching neither pending name is dropped.
        if (mPrevJVCBkImg.equals(bkImg)) {
            mJVCRes.mStrBkImg = bkImg;
            mJVCRes.mStrArrowImg = arrowImg;
            mJVCRes.mStrBkResPath = bkImgPath;
            mJVCRes.mStrArrowResPath = arrowImgPath;
        } else if (mPrevSignpostBkImg.equals(bkImg)) {
            mSignpostRes.mStrBkImg = bkImg;
            mSignpostRes.mStrArrowImg = arrowImg;
            mSignpostRes.mStrBkResPath = bkImgPath;
            mSignpostRes.mStrArrowResPath = arrowImgPath;
        }
    }

    // called by the native callback!!
    @SuppressWarnings("unused")
    private void onMatchChanged(int angle, int distance, double latitude, double longitude, int matchType, int accuracy) {
        // The location object is built even when no listener is set.
        QHNaviLocation naviLocation = new QHNaviLocation(angle, distance, latitude, longitude, matchType, accuracy);
        if (mNaviListener != null) {
            mNaviListener.onNaviLocationChanged(naviLocation);
        }
    }

    // called by the native callback!!
    @SuppressWarnings("unused")
    private void onGuideInfoChanged(int type, int iconType, int exitOrder,
                                    int distance, int tripDistance, int tripTime, String roadName,
                                    boolean showThumb, String bkImg, String arrowImg, String signPostBk,
                                    String signPostArrow, int laneCount, int[] laneInfo, int speedLimit,
                                    int tollCost, int cameraType, int cameraDistance, double latitude,
                                    double longitude) {
        // JVC
        boolean bImageReady = getJVCRes(bkImg, arrowImg);
        // The paths are read from the slot even when the pair is not ready, so they may belong to
        // an earlier image or be empty strings.
        String jvcBkRes = mJVCRes.mStrBkResPath;
        String jvcArrowRes = mJVCRes.mStrArrowResPath;

        // Signpost
        if (bImageReady == false) {
            // The signpost slot is tried only when the junction view is not ready, and its paths
            // replace the junction-view paths even if the signpost image is not ready either.
            bImageReady = getSignpostRes(signPostBk, signPostArrow);
            jvcBkRes = mSignpostRes.mStrBkResPath;
            jvcArrowRes = mSignpostRes.mStrArrowResPath;
        }

        // the image is only shown when the thumbnail is enabled
        if (bImageReady == true && showThumb == false) {
            // With thumbnails off the result is reported as not ready, but the paths are still
            // passed on.
            bImageReady = false;
        }

        // laneInfo comes before laneCount here, the reverse of their order in this callback's
        // parameters.
        QHGuideInfo guideInfo = new QHGuideInfo(type, iconType, exitOrder,
                distance, tripDistance, tripTime, roadName, bImageReady,
                jvcBkRes, jvcArrowRes, laneInfo, laneCount, speedLimit, tollCost,
                cameraType, cameraDistance, latitude, longitude);
        if (mNaviListener != null) {
            mNaviListener.onGuideInfoChanged(guideInfo);
        }
    }

    // called by the native callback!!
    @SuppressWarnings("unused")
    private void onYawed() {
        // The native yaw event is passed on as onYawn, without arguments.
        if (mNaviListener != null) {
            mNaviListener.onYawn();
        }
    }

    // called by the native callback!!
    @SuppressWarnings("unused")
    private void onTarget(float distance) {
        // The float distance is handed to the listener unchanged.
        if (mNaviListener != null) {
            mNaviListener.onArrivedDest(distance);
        }
    }
    
    @SuppressWarnings("unused")
    private void onHistoryRoute(double startLon, double startLat, double destLon, double destLat, String routeId) {
        // QHistoryRoute is an inner class, so it is created bound to this instance; the result can
        // be passed back to planRoute(QHistoryRoute).
        QHistoryRoute historyRoute = new QHistoryRoute();
        historyRoute.startLon = startLon;
        historyRoute.startLat = startLat;
        historyRoute.destLon = destLon;
        historyRoute.destLat = destLat;
        historyRoute.routeId = routeId;
        
        if (mHistoryRouteListener != null) {
            mHistoryRouteListener.onHistoryRoute(historyRoute);
        }
    }

    // called by the native callback!!
    @SuppressWarnings("unused")
    private void onPlayAudioStream(String text, byte[] data) {
        // The text reaches the listener before the voice check, so it is delivered even when voice
        // prompts are off.
        if (mNaviListener != null) {
            mNaviListener.onPlayText(text);
        }
        // Relies on create having built the track; the write only happens while the track is
        // initialised.
        if (enableVoice && mAudio.getState() == AudioTrack.STATE_INITIALIZED) {
            try {
                // In streaming mode a write blocks until the data is queued, so the calling native
                // thread may wait while the quarter-second buffer drains; exceptions are swallowed
                // so they do not propagate back into the native callback.
                mAudio.write(data, 0, data.length);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Receives this object so the native layer can call the private on* methods on it.
     */
    private static native long nativeCreateInstance(long handle, QHNavi inst);

    private static native void nativeReleaseInstance(long engineHandle,
            long HNaviHandle);

    private native void nativeSetGuidePromptEnable(long handle, boolean enable);

    private native void nativeSetOrigin(long handle, double longitude,
            double latitude, boolean isChinaLatlon);

    private native void nativeSetDestination(long handle, double longitude,
                                             double latitude, boolean isChinaLatlon);

    private native void nativeSetMove(long handle, int mode);

    private native void nativeSetPolicy(long handle, int policy);

    private native void nativePlanRoute(long handle);
    
    private native void nativePlanRouteWithHistory(long handle, double startLon, double startLat, double destLon, double destLat, String routeId);

    private native void nativeActiveRoute(long handle, String routeId);

    private native void nativeClearRoute(long handle);

    private native void nativeStartSimulate(long handle);
    
    private native void nativePauseSimulate(long handle);

    private native void nativeResumeSimulate(long handle);

    private native void nativeStopSimulate(long handle);

    private native void nativeSimuSpeedUp(long handle);

    private native void nativeSimuSpeedDown(long handle);

    private native void nativeStartNavi(long handle);

    private native void nativeStopNavi(long handle);

    private native void nativeRequestGuideRes(long handle, String bkImg,
            String arrowImg);

    private native void nativeSwitchRoute(long handle, String routeId);

    private native void nativeSwitchService(long handle, boolean enable);

    private native void nativeTrackOpen(long handle, String path);

    private native void nativeTrackClose(long handle);

    private native void nativeTrackStart(long handle);

    private native void nativeTrackStop(long handle);

    private native boolean nativeGetNaviSegment(long handle, String routeId,
            int index, QHRouteSegment segment);

    private native QHNaviTrafficStatus[] nativeGetTrafficStatus(long handle,
            String routeId);
    
    private native boolean nativeSetSpeakerRole(long handle, int speakerRole);
    
    private native void nativeUpdateLocation(long handle, int locationSystemType, double latitude, double longitude, int speed, int direction,
            int accuracy,
            int satellites,
            long locTime);
    
    private native void nativeGetRouteBound(long handle, String routeId,
            QHRouteBound bound);

    private native void nativePlayText(long handle, String text, boolean force);
    
    private native void nativeSetEEyePromptEnable(long handle, boolean enable);
    
    private native void nativeSetTrafficPromptEnable(long handle, boolean enable);
    
    private native void nativeSetSaveGpsTrackEnable(long handle, boolean enable);
    
    private native double[] nativeGetTrackPoints(long handle, String path);
    
    private native boolean nativeSwitchRes(long handle,String folder);

    /**
     * Called from onHistoryRoute, only while a listener is set.
     */
    public interface OnHistoryRouteListener {
        public void onHistoryRoute(QHistoryRoute historyRoute);
    }

    /**
     * One cache slot: the image names it holds answer for, plus the resource paths that
     * onGuideResResult reported for them.
     */
    class QGuideRes {
        // 图片名字
        public String mStrBkImg;
        /**
         * Compared with equals in getJVCRes and getSignpostRes, so these fields must never be
         * null.
         */
        public String mStrArrowImg;

        // 路径
        public String mStrBkResPath;
        public String mStrArrowResPath;

        /**
         * Every field starts as an empty string, so equals comparisons never meet null, and the
         * non-empty check in the lookups keeps an unfilled slot from counting as ready.
         */
        QGuideRes() {
            mStrBkImg = new String();
            mStrArrowImg = new String();
            mStrBkResPath = new String();
            mStrArrowResPath = new String();
        }
    }

    /**
     * A public inner class that is not static, so code outside this class needs a QHNavi instance
     * to create one, written as navi.new QHistoryRoute().
     */
    public class QHistoryRoute {
        /**
         * 起点经度
         */
        public double startLon;
        
        /**
         * 起点纬度
         */
        public double startLat;

        /**
         * 终点经度
         */
        public double destLon;
        
        /**
         * 终点纬度
         */
        public double destLat;
        
        /**
         * 路线ID
         */
        public String routeId;
    }
}
