/*
 * Builds a read-only route summary from the launching intent. The "from" and "to" extras form the
 * title, and the segment list under EXTRA_SEGMENTS feeds both the totals line and one list row per
 * segment. distanceText, timeText and actionText turn each segment's metres, seconds and turn icon
 * into text.
 */
package com.qihoo.around.qmap;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.norbelix.mobile.lbs.navi.QHNavi;
import com.norbelix.mobile.lbs.navi.QHRouteSegment;

import java.util.ArrayList;
import java.util.List;

/**
 * Route detail: the start and end names, the totals, and one line per route segment (road,
 * length, and what to do at its end). Started from the car bottom bar's menu.
 */
public class DetailActivity extends Activity {
	public static final String EXTRA_SEGMENTS = "com.norbelix.mobile.lbs.detail";

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.route_detail);

		String from = getIntent().getStringExtra("from");
		String to = getIntent().getStringExtra("to");
		// The cast is unchecked, so a list of another element type passes here and fails only when
		// the loop reads a segment. A missing extra becomes an empty list, giving a summary of 0米
		// and 0分钟.
		ArrayList<QHRouteSegment> segments = (ArrayList<QHRouteSegment>) getIntent().getSerializableExtra(
				EXTRA_SEGMENTS);
		if (segments == null) {
			segments = new ArrayList<QHRouteSegment>();
		}

		((TextView) findViewById(R.id.tv_route_title)).setText((from == null ? "" : from) + " → "
				+ (to == null ? "" : to));

		int totalDistance = 0;
		int totalTime = 0;
		List<String> lines = new ArrayList<String>();
		for (int i = 0; i < segments.size(); i++) {
			QHRouteSegment segment = segments.get(i);
			totalDistance += segment.getDistance();
			totalTime += segment.getTime();
			// A null or empty road name falls back to a fixed placeholder, so the row still reads
			// as a full sentence.
			String road = segment.getRoadName() == null || segment.getRoadName().length() == 0 ? "无名道路" : segment
					.getRoadName();
			lines.add((i + 1) + ". 沿" + road + "行驶" + distanceText(segment.getDistance()) + "，"
					+ actionText(segment.getTurnIcon()));
		}
		((TextView) findViewById(R.id.tv_route_summary)).setText("全程" + distanceText(totalDistance) + "，约"
				+ timeText(totalTime));
		((ListView) findViewById(R.id.lv_route_segments)).setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, lines));
	}

	private static String distanceText(int metres) {
		// Switches to kilometres with one decimal at 1000 m: 999 gives 999米 and 1500 gives 1.5公里.
		return metres >= 1000 ? String.format("%.1f公里", metres / 1000f) : metres + "米";
	}

	private static String timeText(int seconds) {
		// Rounds up to whole minutes: 61 s gives 2 minutes, and 3700 s gives 62 minutes, shown as
		// 1小时2分钟.
		int minutes = (seconds + 59) / 60;
		return minutes >= 60 ? (minutes / 60) + "小时" + (minutes % 60) + "分钟" : minutes + "分钟";
	}

	private static String actionText(int icon) {
		// Any icon not listed here, unknown values included, reads as going straight on.
		switch (icon) {
		case QHNavi.kIconLeftTurn:
			return "左转";
		case QHNavi.kIconRightTurn:
			return "右转";
		case QHNavi.kIconLeftForward:
			return "向左前方行驶";
		case QHNavi.kIconRightForward:
			return "向右前方行驶";
		case QHNavi.kIconLeftBack:
			return "向左后方行驶";
		case QHNavi.kIconRightBack:
			return "向右后方行驶";
		case QHNavi.kIconUTurn:
			return "掉头";
		case QHNavi.kIconDestination:
			return "到达终点";
		default:
			return "继续直行";
		}
	}
}
