/*
 * Stand-in for the navigation engine inside the native library qhappnavi (not rebuilt; the
 * C trampolines in stubs/native forward QHNavi's native methods here). It has no road data: a
 * car or walking route runs from the origin along the origin's latitude to the destination's
 * longitude, turns once and runs to the destination. It plans that route, lists its segments
 * and bound, simulates driving along it, follows real fixes on it (matching, leaving the route
 * and re-planning, arrival) and calls QHNavi back on the main thread as the engine does.
 * Speech is not synthesized: prompts go out as text with no audio.
 */
package com.norbelix.mobile.lbs.navi;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

class QHNaviEngine {
	private static final double EARTH_RADIUS = 6378137.0;

	static final class Route {
		String id;
		double[] lons;
		double[] lats;
		double[] lengths; // per segment, metres
		double total;
		int[] turns; // turn code at the end of each segment (QHNavi.k*), -1 for the destination
	}

	static final class State {
		QHNavi owner;
		double srcLon, srcLat, destLon, destLat;
		int mode = QHNavi.kTravelByCar;
		int policy;
		final Map<String, Route> routes = new HashMap<String, Route>();
		Route active;
		boolean simulating, navigating, paused;
		double travelled;
		double speedFactor = 1;
		int lastPrompt = -1;
		boolean arrived;
		int planCount;
		Runnable tick;
	}

	private static final Map<Long, State> states = new HashMap<Long, State>();
	private static long nextHandle = 1;
	private static final Handler main = new Handler(Looper.getMainLooper());

	private static synchronized State state(long handle) {
		return states.get(handle);
	}

	private static void call(final QHNavi owner, final String name, final Object... args) {
		main.post(new Runnable() {
			@Override
			public void run() {
				try {
					for (Method m : QHNavi.class.getDeclaredMethods()) {
						if (m.getName().equals(name) && m.getParameterTypes().length == args.length) {
							m.setAccessible(true);
							m.invoke(owner, args);
							return;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	static synchronized long nativeCreateInstance(long engineHandle, QHNavi inst) {
		State s = new State();
		s.owner = inst;
		long handle = nextHandle++;
		states.put(handle, s);
		return handle;
	}

	static synchronized void nativeReleaseInstance(long engineHandle, long handle) {
		State s = states.remove(handle);
		if (s != null) {
			stopTicking(s);
		}
	}

	static void nativeSetGuidePromptEnable(QHNavi self, long handle, boolean enable) {
	}

	static void nativeSetOrigin(QHNavi self, long handle, double lon, double lat, boolean isChinaLatlon) {
		State s = state(handle);
		if (s != null) {
			s.srcLon = lon;
			s.srcLat = lat;
		}
	}

	static void nativeSetDestination(QHNavi self, long handle, double lon, double lat, boolean isChinaLatlon) {
		State s = state(handle);
		if (s != null) {
			s.destLon = lon;
			s.destLat = lat;
		}
	}

	static void nativeSetMove(QHNavi self, long handle, int mode) {
		State s = state(handle);
		if (s != null) {
			s.mode = mode;
		}
	}

	static void nativeSetPolicy(QHNavi self, long handle, int policy) {
		State s = state(handle);
		if (s != null) {
			s.policy = policy;
		}
	}

	static void nativePlanRoute(QHNavi self, long handle) {
		State s = state(handle);
		if (s != null) {
			plan(handle, s, s.srcLon, s.srcLat, QHRouteInfo.kPlanTypeUser, null);
		}
	}

	static void nativePlanRouteWithHistory(QHNavi self, long handle, double startLon, double startLat,
			double destLon, double destLat, String routeId) {
		State s = state(handle);
		if (s != null) {
			s.destLon = destLon;
			s.destLat = destLat;
			plan(handle, s, startLon, startLat, QHRouteInfo.kPlanTypeUser, routeId);
		}
	}

	private static boolean valid(double lon, double lat) {
		return !(lon == 0 && lat == 0) && Math.abs(lon) <= 180 && Math.abs(lat) <= 90;
	}

	private static double speed(State s) {
		return s.mode == QHNavi.kTravelByWalking ? 1.2 : 11.0; // m/s
	}

	private static void plan(long handle, State s, double fromLon, double fromLat, int planType, String routeId) {
		int error = QHRouteErrorCode.ROUTE_SUCCESS;
		if (!valid(fromLon, fromLat)) {
			error = QHRouteErrorCode.ERROR_INVALID_START;
		} else if (!valid(s.destLon, s.destLat)) {
			error = QHRouteErrorCode.ERROR_INVALID_END;
		}
		if (error != QHRouteErrorCode.ROUTE_SUCCESS) {
			call(s.owner, "onRoutePlaned", handle, 0, planType, error, s.destLon, s.destLat, fromLon, fromLat,
					new String[0], new int[0], new int[0], new int[0]);
			return;
		}
		Route r = new Route();
		r.id = routeId != null ? routeId : "route_" + handle + "_" + (++s.planCount);
		boolean turns = fromLon != s.destLon && fromLat != s.destLat;
		if (turns) {
			r.lons = new double[] { fromLon, s.destLon, s.destLon };
			r.lats = new double[] { fromLat, fromLat, s.destLat };
		} else {
			r.lons = new double[] { fromLon, s.destLon };
			r.lats = new double[] { fromLat, s.destLat };
		}
		int n = r.lons.length - 1;
		r.lengths = new double[n];
		r.turns = new int[n];
		for (int i = 0; i < n; i++) {
			r.lengths[i] = distance(r.lons[i], r.lats[i], r.lons[i + 1], r.lats[i + 1]);
			r.total += r.lengths[i];
			r.turns[i] = -1;
		}
		if (turns) {
			// east-west first, then north-south: turning left when the cross product is positive
			double ax = r.lons[1] - r.lons[0];
			double by = r.lats[2] - r.lats[1];
			r.turns[0] = ax * by > 0 ? QHNavi.kLeftTurn : QHNavi.kRightTurn;
		}
		s.routes.clear();
		s.routes.put(r.id, r);
		s.srcLon = fromLon;
		s.srcLat = fromLat;
		call(s.owner, "onRoutePlaned", handle, 0, planType, error, s.destLon, s.destLat, fromLon, fromLat,
				new String[] { r.id }, new int[] { (int) Math.round(r.total) },
				new int[] { tenthsOfMinute(r.total / speed(s)) }, new int[] { 0 });
	}

	static void nativeActiveRoute(QHNavi self, long handle, String routeId) {
		State s = state(handle);
		if (s != null && s.routes.containsKey(routeId)) {
			s.active = s.routes.get(routeId);
			s.travelled = 0;
			s.lastPrompt = -1;
			s.arrived = false;
		}
	}

	static void nativeClearRoute(QHNavi self, long handle) {
		State s = state(handle);
		if (s != null) {
			stopTicking(s);
			s.routes.clear();
			s.active = null;
		}
	}

	static void nativeSwitchRoute(QHNavi self, long handle, String routeId) {
		State s = state(handle);
		if (s != null && s.routes.containsKey(routeId)) {
			s.active = s.routes.get(routeId);
			call(s.owner, "onRouteSwitched", routeId);
		}
	}

	static void nativeSwitchService(QHNavi self, long handle, boolean enable) {
	}

	// ---- simulation ----

	static void nativeStartSimulate(QHNavi self, final long handle) {
		final State s = state(handle);
		if (s == null || s.active == null) {
			return;
		}
		stopTicking(s);
		s.simulating = true;
		s.paused = false;
		s.travelled = 0;
		s.lastPrompt = -1;
			s.arrived = false;
		s.tick = new Runnable() {
			@Override
			public void run() {
				if (!s.simulating || s.active == null) {
					return;
				}
				if (!s.paused) {
					s.travelled = Math.min(s.active.total, s.travelled + speed(s));
					report(s, s.travelled, (int) speed(s), 5);
					if (s.travelled >= s.active.total) {
						s.simulating = false;
						return;
					}
				}
				main.postDelayed(this, (long) (1000 / s.speedFactor));
			}
		};
		main.post(s.tick);
	}

	static void nativePauseSimulate(QHNavi self, long handle) {
		State s = state(handle);
		if (s != null) {
			s.paused = true;
		}
	}

	static void nativeResumeSimulate(QHNavi self, long handle) {
		State s = state(handle);
		if (s != null) {
			s.paused = false;
		}
	}

	static void nativeStopSimulate(QHNavi self, long handle) {
		State s = state(handle);
		if (s != null) {
			s.simulating = false;
			stopTicking(s);
		}
	}

	static void nativeSimuSpeedUp(QHNavi self, long handle) {
		State s = state(handle);
		if (s != null) {
			s.speedFactor = Math.min(8, s.speedFactor * 2);
		}
	}

	static void nativeSimuSpeedDown(QHNavi self, long handle) {
		State s = state(handle);
		if (s != null) {
			s.speedFactor = Math.max(0.25, s.speedFactor / 2);
		}
	}

	private static void stopTicking(State s) {
		if (s.tick != null) {
			main.removeCallbacks(s.tick);
			s.tick = null;
		}
	}

	// ---- navigation on real fixes ----

	static void nativeStartNavi(QHNavi self, long handle) {
		State s = state(handle);
		if (s != null && s.active != null) {
			s.navigating = true;
			s.travelled = 0;
			s.lastPrompt = -1;
			s.arrived = false;
		}
	}

	static void nativeStopNavi(QHNavi self, long handle) {
		State s = state(handle);
		if (s != null) {
			s.navigating = false;
		}
	}

	static void nativeUpdateLocation(QHNavi self, long handle, int locationSystemType, double latitude,
			double longitude, int speed, int direction, int accuracy, int satellites, long locTime) {
		State s = state(handle);
		if (s == null || !s.navigating || s.active == null || !valid(longitude, latitude)) {
			return;
		}
		Route r = s.active;
		// nearest point of the route
		double best = Double.MAX_VALUE;
		double along = 0;
		double before = 0;
		for (int i = 0; i < r.lengths.length; i++) {
			double t = project(r.lons[i], r.lats[i], r.lons[i + 1], r.lats[i + 1], longitude, latitude);
			double lon = r.lons[i] + (r.lons[i + 1] - r.lons[i]) * t;
			double lat = r.lats[i] + (r.lats[i + 1] - r.lats[i]) * t;
			double d = distance(lon, lat, longitude, latitude);
			if (d < best) {
				best = d;
				along = before + r.lengths[i] * t;
			}
			before += r.lengths[i];
		}
		if (best > 50 + accuracy) {
			s.navigating = false;
			call(s.owner, "onYawed");
			prompt(s, "您已偏离路线，正在重新规划");
			s.navigating = true;
			plan(handle, s, longitude, latitude, QHRouteInfo.kPlanTypeYawn, null);
			return;
		}
		s.travelled = along;
		report(s, along, speed, accuracy);
		if (r.total - along < 20) {
			s.navigating = false;
		}
	}

	/** Tells QHNavi the matched position and the guidance at the point dist metres along. */
	private static void report(State s, double dist, int speed, int accuracy) {
		Route r = s.active;
		int seg = 0;
		double segStart = 0;
		while (seg < r.lengths.length - 1 && dist > segStart + r.lengths[seg]) {
			segStart += r.lengths[seg];
			seg++;
		}
		double t = r.lengths[seg] > 0 ? (dist - segStart) / r.lengths[seg] : 1;
		t = Math.max(0, Math.min(1, t));
		double lon = r.lons[seg] + (r.lons[seg + 1] - r.lons[seg]) * t;
		double lat = r.lats[seg] + (r.lats[seg + 1] - r.lats[seg]) * t;
		int angle = (int) Math.round(bearing(r.lons[seg], r.lats[seg], r.lons[seg + 1], r.lats[seg + 1]));
		call(s.owner, "onMatchChanged", angle, speed, lat, lon, seg, accuracy);

		double remaining = Math.max(0, r.total - dist);
		boolean last = r.turns[seg] < 0;
		int crossDist = (int) Math.round(Math.max(0, segStart + r.lengths[seg] - dist));
		int type = last ? QHNavi.kGuideDestination : QHNavi.kGuideCross;
		int turn = last ? QHNavi.kStraight : r.turns[seg];
		int curLimit = s.mode == QHNavi.kTravelByCar ? 60 : 0;
		// values in the order QHGuideInfo takes them (lanes, light mask, sign distance, sign
		// type, sign speed limit, road limit, sign longitude, sign latitude)
		call(s.owner, "onGuideInfoChanged", type, turn, 0, crossDist, (int) Math.round(remaining),
				tenthsOfMinute(remaining / speed(s)), "", false, "", "", "", "", 0, new int[0], 0,
				QHGuideInfo.QSignInfo.kSignNone, 0, curLimit, 0.0, 0.0);

		// each prompt distance is spoken once per segment
		int[] marks = { 500, 300, 100 };
		for (int i = marks.length - 1; i >= 0; i--) {
			int key = seg * marks.length + i;
			if (crossDist <= marks[i] && key > s.lastPrompt) {
				s.lastPrompt = key;
				if (last) {
					prompt(s, "前方" + marks[i] + "米到达目的地");
				} else {
					prompt(s, "前方" + marks[i] + "米" + (turn == QHNavi.kLeftTurn ? "左转" : "右转"));
				}
				break;
			}
		}
		if (!s.arrived && (remaining <= 0 || (last && crossDist < 20))) {
			s.arrived = true;
			// the app speaks the arrival itself; it is told where the destination lies, in
			// degrees clockwise from the heading
			double toDest = remaining < 1 ? angle : bearing(lon, lat, r.lons[r.lons.length - 1],
					r.lats[r.lats.length - 1]);
			call(s.owner, "onTarget", (float) ((toDest - angle + 360) % 360));
		}
	}

	/** Times go to QHNavi in tenths of a minute. */
	private static int tenthsOfMinute(double seconds) {
		return (int) Math.round(seconds / 6);
	}

	private static void prompt(State s, String text) {
		call(s.owner, "onPlayAudioStream", text, new byte[0]);
	}

	// ---- queries ----

	static boolean nativeGetNaviSegment(QHNavi self, long handle, String routeId, int index, QHRouteSegment segment) {
		State s = state(handle);
		Route r = s == null ? null : s.routes.get(routeId);
		if (r == null || index < 0 || index >= r.lengths.length) {
			return false;
		}
		segment.roadName = "";
		segment.distance = (int) Math.round(r.lengths[index]);
		segment.time = (int) Math.round(r.lengths[index] / speed(s));
		segment.turnIcon = r.turns[index] < 0 ? QHNavi.kIconDestination : QHNavi.getTurnIcon(QHNavi.kGuideCross,
				r.turns[index], 0);
		return true;
	}

	static QHNaviTrafficStatus[] nativeGetTrafficStatus(QHNavi self, long handle, String routeId) {
		return new QHNaviTrafficStatus[0];
	}

	static void nativeGetRouteBound(QHNavi self, long handle, String routeId, QHRouteBound bound) {
		State s = state(handle);
		Route r = s == null ? null : s.routes.get(routeId);
		if (r == null) {
			return;
		}
		for (int i = 0; i < r.lons.length; i++) {
			bound.minLon = Math.min(bound.minLon, r.lons[i]);
			bound.maxLon = Math.max(bound.maxLon, r.lons[i]);
			bound.minLat = Math.min(bound.minLat, r.lats[i]);
			bound.maxLat = Math.max(bound.maxLat, r.lats[i]);
		}
	}

	static void nativeRequestGuideRes(QHNavi self, long handle, String bkImg, String arrowImg) {
	}

	static boolean nativeSetSpeakerRole(QHNavi self, long handle, int role) {
		return role == QHNavi.kSpeakerRoleXiaoYan || role == QHNavi.kSpeakerRoleXiaoFeng
				|| role == QHNavi.kSpeakerRoleXiaoMei;
	}

	static void nativePlayText(QHNavi self, long handle, String text, boolean force) {
		State s = state(handle);
		if (s != null) {
			prompt(s, text);
		}
	}

	static boolean nativeSwitchRes(QHNavi self, long handle, String folder) {
		return folder != null && new File(folder).exists();
	}

	static void nativeSetEEyePromptEnable(QHNavi self, long handle, boolean enable) {
	}

	static void nativeSetTrafficPromptEnable(QHNavi self, long handle, boolean enable) {
	}

	static void nativeSetSaveGpsTrackEnable(QHNavi self, long handle, boolean enable) {
	}

	static void nativeTrackOpen(QHNavi self, long handle, String path) {
	}

	static void nativeTrackClose(QHNavi self, long handle) {
	}

	static void nativeTrackStart(QHNavi self, long handle) {
	}

	static void nativeTrackStop(QHNavi self, long handle) {
	}

	static double[] nativeGetTrackPoints(QHNavi self, long handle, String path) {
		return new double[0];
	}

	// ---- geometry ----

	static double distance(double lon1, double lat1, double lon2, double lat2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLon = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(a)));
	}

	private static double bearing(double lon1, double lat1, double lon2, double lat2) {
		double y = Math.sin(Math.toRadians(lon2 - lon1)) * Math.cos(Math.toRadians(lat2));
		double x = Math.cos(Math.toRadians(lat1)) * Math.sin(Math.toRadians(lat2)) - Math.sin(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.cos(Math.toRadians(lon2 - lon1));
		return (Math.toDegrees(Math.atan2(y, x)) + 360) % 360;
	}

	/** Fraction (0..1) of segment a-b nearest to p, on a local flat projection. */
	private static double project(double ax, double ay, double bx, double by, double px, double py) {
		double k = Math.cos(Math.toRadians(ay));
		double dx = (bx - ax) * k, dy = by - ay;
		double len = dx * dx + dy * dy;
		if (len == 0) {
			return 0;
		}
		double t = ((px - ax) * k * dx + (py - ay) * dy) / len;
		return Math.max(0, Math.min(1, t));
	}
}
