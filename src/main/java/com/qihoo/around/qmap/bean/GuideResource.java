/*
 * Turns navigation-engine codes into icons for the guidance display. getTurnIconRes first asks
 * QHNavi.getTurnIcon to reduce a turn type, exit number and option to one icon code, then maps
 * that code to a drawable resource id. getLaneRes treats a lane's type as a bit set, maps it to a
 * lane-arrow drawable, and tints it white or grey depending on whether the lane is lit. Both
 * methods are static and keep no state.
 */
package com.qihoo.around.qmap.bean;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;

import com.qihoo.around.qmap.R;
import com.norbelix.mobile.lbs.navi.QHLaneInfo;
import com.norbelix.mobile.lbs.navi.QHNavi;

public class GuideResource {
	
	/**
	 * Returns 0 for code 19 and for any value not listed, so callers must treat 0 as no icon.
	 * Codes 9 and 31 share one drawable, and 32 and 33 use the overpass and underpass icons.
	 */
	public static int getTurnIconRes(int iTurnType, int iExitNum, int iOption){	
		int ret = QHNavi.getTurnIcon(iTurnType, iExitNum, iOption);
		int drawableId = 0 ;
		switch (ret) {
		case 19:
			break;
		case 20:
			drawableId = R.drawable.navi_icon_61;
			break;
		case 17:
			drawableId = R.drawable.navi_icon_60;
			break;
		case 18:
			drawableId = R.drawable.navi_icon_62;
			break;
		case 16:
			drawableId = R.drawable.navi_icon_63;
			break;
		case 21:
			drawableId = R.drawable.navi_icon_64;
			break;
		case 9:
			drawableId = R.drawable.navi_icon_1;
			break;
		case 23:
			drawableId = R.drawable.navi_icon_52;
			break;
		case 10:
			drawableId = R.drawable.navi_icon_12;
			break;
		case 27:
			drawableId = R.drawable.navi_icon_56;
			break;
		case 28:
			drawableId = R.drawable.navi_icon_57;
			break;
		case 29:
			drawableId = R.drawable.navi_icon_58;
			break;
		case 26:
			drawableId = R.drawable.navi_icon_55;
			break;
		case 25:
			drawableId = R.drawable.navi_icon_54;
			break;
		case 24:
			drawableId = R.drawable.navi_icon_53;
			break;
		case 31:
			drawableId = R.drawable.navi_icon_1;
			break;
		case 11:
			drawableId = R.drawable.navi_icon_22;
			break;
		case 12:
			drawableId = R.drawable.navi_icon_8;
			break;
		case 30:
			drawableId = R.drawable.navi_icon_59;
			break;
		case 22:
			drawableId = R.drawable.navi_icon_51;
			break;
		case 13:
			drawableId = R.drawable.navi_icon_13;
			break;
		case 14:
			drawableId = R.drawable.navi_icon_23;
			break;
		case 7:
			drawableId = R.drawable.navi_icon_40;
			break;
		case 8:
			drawableId = R.drawable.navi_icon_9r;
			break;
		case 6:
			drawableId = R.drawable.navi_icon_20;
			break;
		case 2:
			drawableId = R.drawable.navi_icon_10;
			break;
		case 5:
			drawableId = R.drawable.navi_icon_3;
			break;
		case 1:
			drawableId = R.drawable.navi_icon_2;
			break;
		case 4:
			drawableId = R.drawable.navi_icon_9l;
			break;
		case 3:
			drawableId = R.drawable.navi_icon_30;
			break;
		case 15:
			drawableId = R.drawable.navi_icon_4;
			break;
		case 32:
			drawableId = R.drawable.kicon_overpass;
			break;
		case 33:
			drawableId = R.drawable.kicon_underpass;
			break;
		}
		return drawableId;
		
	}
	

	/**
	 * Returns null when the lane is null or no branch picks a drawable. Exact types 0 to 15 map to
	 * fixed combined-arrow drawables, and several single-bit values share one arrow: 2 and 16 give
	 * right, 4 and 32 give left, and 8, 64 and 128 give the U-turn. The deprecated
	 * Resources.getDrawable is called without a theme, hence the suppression.
	 */
	@SuppressWarnings("deprecation")
	public static Drawable getLaneRes(Context context ,QHLaneInfo.QHLane mLane){
		Drawable drawableId = null;
		
		if(mLane != null){
			switch (mLane.getLaneType()) {
			case 0:
				// A type 0 bus lane returns at once with a white multiply filter and bypasses the
				// tint step below; a type 0 lane that is not a bus lane stays null.
				if(mLane.isBusLane()){
					drawableId = context.getResources().getDrawable(R.drawable.lane_buslane);
					drawableId.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.MULTIPLY));
					return drawableId;
				}
				break;
			case 1:
				drawableId = context.getResources().getDrawable(R.drawable.lane_straight);
				break;
			case 2:
			case 16:
				drawableId = context.getResources().getDrawable(R.drawable.lane_right);
				break;
			case 3:
				drawableId = context.getResources().getDrawable(R.drawable.lane_straight_right);
				break;
			case 4:
			case 32:
				drawableId = context.getResources().getDrawable(R.drawable.lane_left);
				break;
			case 5:
				drawableId = context.getResources().getDrawable(R.drawable.lane_straight_left);
				break;
			case 6:
				drawableId = context.getResources().getDrawable(R.drawable.lane_right_left);
				break;
			case 7:
				drawableId = context.getResources().getDrawable(R.drawable.lane_straight_right_left);
				break;
			case 8:
			case 64:
			case 128:
				drawableId = context.getResources().getDrawable(R.drawable.lane_uturn);
				break;
			case 9:
				drawableId = context.getResources().getDrawable(R.drawable.lane_straight_utrun);
				break;
			case 10:
				drawableId = context.getResources().getDrawable(R.drawable.lane_right_uturn);
				break;
			case 11:
				drawableId = context.getResources().getDrawable(R.drawable.lane_straight_right_uturn);
				break;
			case 12:
				drawableId = context.getResources().getDrawable(R.drawable.lane_left_uturn);
				break;
			case 13:
				drawableId = context.getResources().getDrawable(R.drawable.lane_straight_left_uturn);
				break;
			case 14:
				drawableId = context.getResources().getDrawable(R.drawable.lane_right_left_uturn);
				break;
			case 15:
				drawableId = context.getResources().getDrawable(R.drawable.lane_all);
				break;
			default:
				// Other values are combinations not listed above, and the first matching bit wins
				// in the order straight, left, right, U-turn. For example, 17 (1+16) gets the
				// straight arrow, 48 (16+32) gets the left arrow, and 192 (64+128) gets the
				// U-turn.
				if((mLane.getLaneType() & 1) == 1){
					drawableId = context.getResources().getDrawable(R.drawable.lane_straight);
				} else if ((mLane.getLaneType() & 4) == 4
						|| (mLane.getLaneType() & 32) == 32) {
					drawableId = context.getResources().getDrawable(R.drawable.lane_left);
				} else if ((mLane.getLaneType() & 2) == 2
						|| (mLane.getLaneType() & 16) == 16) {
					drawableId = context.getResources().getDrawable(R.drawable.lane_right);
				} else if ((mLane.getLaneType() & 8) == 8
						|| (mLane.getLaneType() & 128) == 128
						|| (mLane.getLaneType() & 64) == 64) {
					drawableId = context.getResources().getDrawable(R.drawable.lane_uturn);
				}
				break;
			}
			if (drawableId != null) {
				// mutate() gives this drawable its own state, so the color filter does not tint
				// other drawables loaded from the same resource.
				drawableId = drawableId.mutate();
				// Multiplying by white leaves a lit lane's arrow colors unchanged, while the grey
				// multiply darkens unlit lanes.
				if (mLane.isLight()) {
					drawableId.setColorFilter(new PorterDuffColorFilter(Color
							.parseColor("#ffffff"), PorterDuff.Mode.MULTIPLY));
				} else {
					drawableId.setColorFilter(new PorterDuffColorFilter(Color
							.parseColor("#616161"), PorterDuff.Mode.MULTIPLY));
				}
			}
		}
		
		return drawableId;
		
	}

}
