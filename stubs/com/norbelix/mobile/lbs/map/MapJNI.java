/*
 * Stand-in for the map renderer's JNI bridge (MapJNI of the native map library, which is not
 * rebuilt). It draws nothing: per map handle it keeps the camera (centre, zoom, rotation,
 * pitch), the viewport, the style switches and the overlays it was given, projects between
 * screen and world with the Web Mercator formulas, and reports camera changes back to the
 * MapSurfaceView as the renderer does.
 */
package com.norbelix.mobile.lbs.map;

import android.graphics.Bitmap;
import android.graphics.Point;

import com.norbelix.mobile.lbs.model.LatLng;

import java.util.HashMap;
import java.util.Map;

class MapJNI {
	static final class OverlayState {
		String kind;
		boolean visible;
		int zIndex;
		double lng;
		double lat;
		Object data;
	}

	static final class MapState {
		MapSurfaceView view;
		double lng;
		double lat;
		float zoom;
		float rotate;
		float overlook = MapCtrl.Pitch2D;
		float offsetX;
		float offsetY;
		int width;
		int height;
		int mode;
		String style = "normal";
		boolean traffic;
		boolean buildings = true;
		int compassMode;
		int skyHeight;
		int nextId = 1;
		final Map<Integer, OverlayState> overlays = new HashMap<Integer, OverlayState>();
	}

	private static final Map<Long, MapState> maps = new HashMap<Long, MapState>();
	private static long nextHandle = 1;

	private static synchronized MapState map(long handle) {
		return maps.get(handle);
	}

	static synchronized long nativeCreateMap(long factoryHandle, final MapSurfaceView view, float density,
			int densityDpi, double lng, double lat, float zoom, boolean isFrameWork) {
		MapState s = new MapState();
		s.view = view;
		s.lng = lng;
		s.lat = lat;
		s.zoom = zoom;
		long handle = nextHandle++;
		maps.put(handle, s);
		view.post(new Runnable() {
			@Override
			public void run() {
				view.onMapLoaded();
			}
		});
		return handle;
	}

	static synchronized void nativeDestroyMap(long handle) {
		maps.remove(handle);
	}

	static void initContext(long handle) {
	}

	static void nativeRenderFrame(long handle) {
	}

	static void nativeSetViewport(long handle, int x, int y, int width, int height) {
		MapState s = map(handle);
		if (s != null) {
			s.width = width;
			s.height = height;
		}
	}

	static void changeMode(long handle, int mode) {
		MapState s = map(handle);
		if (s != null) {
			s.mode = mode;
		}
	}

	static void changeStyle(long handle, String style) {
		MapState s = map(handle);
		if (s != null) {
			s.style = style;
		}
	}

	static void setCompassEnabled(long handle, boolean enabled) {
	}

	static void setOverlookingGesturesEnabled(long handle, boolean enabled) {
	}

	static void setRotateGesturesEnabled(long handle, boolean enabled) {
	}

	static void setScaleControlEnabled(long handle, boolean enabled) {
	}

	static void setScrollGesturesEnabled(long handle, boolean enabled) {
	}

	static void setZoomGesturesEnabled(long handle, boolean enabled) {
	}

	static void setSkyHeight(long handle, int height) {
		MapState s = map(handle);
		if (s != null) {
			s.skyHeight = height;
		}
	}

	static void setBuildingsEnabled(long handle, boolean enabled) {
		MapState s = map(handle);
		if (s != null) {
			s.buildings = enabled;
		}
	}

	static void setTrafficEnabled(long handle, boolean enabled) {
		MapState s = map(handle);
		if (s != null) {
			s.traffic = enabled;
		}
	}

	static void setCompassMode(long handle, int mode) {
		MapState s = map(handle);
		if (s != null) {
			s.compassMode = mode;
		}
	}

	// ---- camera ----

	private static void cameraChanged(MapState s, int reason) {
		s.zoom = Math.max(MapCtrl.MinScaleLevel, Math.min(MapCtrl.MaxScaleLevel, s.zoom));
		s.view.onCameraChanged();
		s.view.onCameraChangeFinish(reason);
		s.view.onMapDirty();
	}

	static void nativeZoomIn(long handle) {
		MapState s = map(handle);
		if (s != null) {
			s.zoom += 1;
			cameraChanged(s, MapCtrl.OnCameraChangeListener.QACTION_MAP_GRADETO);
		}
	}

	static void nativeZoomOut(long handle) {
		MapState s = map(handle);
		if (s != null) {
			s.zoom -= 1;
			cameraChanged(s, MapCtrl.OnCameraChangeListener.QACTION_MAP_GRADETO);
		}
	}

	static void scaleTo(long handle, float zoom, int duration) {
		MapState s = map(handle);
		if (s != null) {
			s.zoom = zoom;
			cameraChanged(s, MapCtrl.OnCameraChangeListener.QACTION_MAP_GRADETO);
		}
	}

	static void scale(long handle, float delta) {
		MapState s = map(handle);
		if (s != null) {
			s.zoom += delta;
			cameraChanged(s, MapCtrl.OnCameraChangeListener.QACTION_MAP_GRADETO);
		}
	}

	static void offset(long handle, int dx, int dy) {
		MapState s = map(handle);
		if (s != null) {
			double[] c = toPixels(s, s.lng, s.lat);
			double[] ll = fromPixels(s, c[0] - dx, c[1] - dy);
			s.lng = ll[0];
			s.lat = ll[1];
			cameraChanged(s, MapCtrl.OnCameraChangeListener.QACTION_MAP_MOVETO);
		}
	}

	static void rotateTo(long handle, int x, int y, float angle, int duration) {
		MapState s = map(handle);
		if (s != null) {
			s.rotate = angle;
			cameraChanged(s, MapCtrl.OnCameraChangeListener.QACTION_MAP_ROTATETO);
		}
	}

	/** Moves the map so that the point lng, lat shows at screen x, y. */
	static void anchorTo(long handle, double lng, double lat, int x, int y, int duration) {
		MapState s = map(handle);
		if (s != null) {
			double[] p = toPixels(s, lng, lat);
			double[] ll = fromPixels(s, p[0] - (x - s.width / 2.0 - s.offsetX * s.width), p[1]
					- (y - s.height / 2.0 - s.offsetY * s.height));
			s.lng = ll[0];
			s.lat = ll[1];
			cameraChanged(s, MapCtrl.OnCameraChangeListener.QACTION_MAP_MOVETO);
		}
	}

	static void locateTo(long handle, double lng, double lat, float angle, int duration, boolean keepTmc) {
		MapState s = map(handle);
		if (s != null) {
			s.lng = lng;
			s.lat = lat;
			s.rotate = angle;
			cameraChanged(s, MapCtrl.OnCameraChangeListener.QACTION_MAP_LOCATETO);
		}
	}

	static void moveTo(long handle, double lng, double lat, int duration) {
		MapState s = map(handle);
		if (s != null) {
			s.lng = lng;
			s.lat = lat;
			cameraChanged(s, MapCtrl.OnCameraChangeListener.QACTION_MAP_MOVETO);
		}
	}

	static void setCameraOffset(long handle, float percentX, float percentY, int duration) {
		MapState s = map(handle);
		if (s != null) {
			s.offsetX = percentX;
			s.offsetY = percentY;
			cameraChanged(s, MapCtrl.OnCameraChangeListener.QACTION_MAP_MOVETO);
		}
	}

	static void pitchTo(long handle, float angle, int duration) {
		MapState s = map(handle);
		if (s != null) {
			s.overlook = angle;
			cameraChanged(s, MapCtrl.OnCameraChangeListener.QACTION_MAP_PITCHTO);
		}
	}

	/** Centres the box west, north, east, south and picks the largest zoom that shows it. */
	static void moveToBound(long handle, double west, double north, double east, double south, int duration) {
		MapState s = map(handle);
		if (s != null) {
			s.lng = (west + east) / 2;
			s.lat = (north + south) / 2;
			int w = s.width > 0 ? s.width : 1080;
			int h = s.height > 0 ? s.height : 1920;
			double dx = Math.abs(mercX(east) - mercX(west));
			double dy = Math.abs(mercY(north) - mercY(south));
			double zx = dx > 0 ? Math.log(w / (dx * 256)) / Math.log(2) : MapCtrl.MaxScaleLevel;
			double zy = dy > 0 ? Math.log(h / (dy * 256)) / Math.log(2) : MapCtrl.MaxScaleLevel;
			s.zoom = (float) Math.floor(Math.min(zx, zy));
			cameraChanged(s, MapCtrl.OnCameraChangeListener.QACTION_MAP_MOVETO);
		}
	}

	static void getCameraPosition(long handle, CameraPosition position) {
		MapState s = map(handle);
		if (s != null) {
			position.targetLng = s.lng;
			position.targetLat = s.lat;
			position.zoom = s.zoom;
			position.rotate = s.rotate;
			position.overlook = s.overlook;
		}
	}

	// ---- projection (Web Mercator, 256-pixel tiles) ----

	private static double mercX(double lng) {
		return (lng + 180) / 360;
	}

	private static double mercY(double lat) {
		double r = Math.toRadians(Math.max(-85.05112878, Math.min(85.05112878, lat)));
		return (1 - Math.log(Math.tan(r) + 1 / Math.cos(r)) / Math.PI) / 2;
	}

	private static double worldSize(MapState s) {
		return 256 * Math.pow(2, s.zoom);
	}

	private static int width(MapState s) {
		return s.width > 0 ? s.width : s.view.getWidth();
	}

	private static int height(MapState s) {
		return s.height > 0 ? s.height : s.view.getHeight();
	}

	private static double[] toPixels(MapState s, double lng, double lat) {
		double size = worldSize(s);
		return new double[] { mercX(lng) * size, mercY(lat) * size };
	}

	private static double[] fromPixels(MapState s, double px, double py) {
		double size = worldSize(s);
		double lng = px / size * 360 - 180;
		double n = Math.PI * (1 - 2 * py / size);
		double lat = Math.toDegrees(Math.atan(Math.sinh(n)));
		return new double[] { lng, lat };
	}

	static LatLng screenToWorld(long handle, int x, int y) {
		MapState s = map(handle);
		if (s == null) {
			return LatLng.make(0, 0);
		}
		double[] c = toPixels(s, s.lng, s.lat);
		double cx = width(s) / 2.0 + s.offsetX * width(s);
		double cy = height(s) / 2.0 + s.offsetY * height(s);
		double[] ll = fromPixels(s, c[0] + x - cx, c[1] + y - cy);
		return LatLng.make(ll[1], ll[0]);
	}

	static void worldToScreen(long handle, double lng, double lat, Point out) {
		MapState s = map(handle);
		if (s == null) {
			out.set(0, 0);
			return;
		}
		double[] c = toPixels(s, s.lng, s.lat);
		double[] p = toPixels(s, lng, lat);
		double cx = width(s) / 2.0 + s.offsetX * width(s);
		double cy = height(s) / 2.0 + s.offsetY * height(s);
		out.set((int) Math.round(cx + p[0] - c[0]), (int) Math.round(cy + p[1] - c[1]));
	}

	static boolean isPtInScreen(long handle, double lng, double lat) {
		MapState s = map(handle);
		if (s == null) {
			return false;
		}
		Point p = new Point();
		worldToScreen(handle, lng, lat, p);
		return p.x >= 0 && p.y >= 0 && p.x < width(s) && p.y < height(s);
	}

	/** The id of the topmost visible marker within 40 pixels of x, y, or 0. */
	static int hitOverlay(long handle, int x, int y) {
		MapState s = map(handle);
		if (s == null) {
			return 0;
		}
		int found = 0;
		int foundZ = Integer.MIN_VALUE;
		Point p = new Point();
		for (Map.Entry<Integer, OverlayState> e : s.overlays.entrySet()) {
			OverlayState o = e.getValue();
			if (!"marker".equals(o.kind) || !o.visible) {
				continue;
			}
			worldToScreen(handle, o.lng, o.lat, p);
			if (Math.abs(p.x - x) <= 40 && Math.abs(p.y - y) <= 40 && o.zIndex >= foundZ) {
				found = e.getKey();
				foundZ = o.zIndex;
			}
		}
		return found;
	}

	// ---- overlays ----

	private static int put(long handle, int id, String kind, boolean visible, int zIndex, double lng, double lat,
			Object data) {
		MapState s = map(handle);
		if (s == null) {
			return 0;
		}
		if (id == 0) {
			id = s.nextId++;
		}
		OverlayState o = new OverlayState();
		o.kind = kind;
		o.visible = visible;
		o.zIndex = zIndex;
		o.lng = lng;
		o.lat = lat;
		o.data = data;
		s.overlays.put(id, o);
		return id;
	}

	static int updatePolyline(long handle, int id, boolean visible, int zIndex, float[] points, int r, int g, int b,
			int a, int width) {
		return put(handle, id, "polyline", visible, zIndex, 0, 0, points);
	}

	static int updatePolygon(long handle, int id, boolean visible, int zIndex, float[] points, int fr, int fg, int fb,
			int fa, int r, int g, int b, int a, int strokeWidth) {
		return put(handle, id, "polygon", visible, zIndex, 0, 0, points);
	}

	static int updateCircle(long handle, int id, boolean visible, int zIndex, double lng, double lat, float radius,
			int fr, int fg, int fb, int fa, int r, int g, int b, int a, int strokeWidth) {
		return put(handle, id, "circle", visible, zIndex, lng, lat, radius);
	}

	static int updateScaleRuler(long handle, int id, boolean visible, int zIndex, int x, int y, int r, int g, int b,
			int a, int fontSize, String image) {
		return put(handle, id, "scale", visible, zIndex, 0, 0, image);
	}

	static int updateMylocation(long handle, int id, boolean visible, double lng, double lat, float radius,
			float azimuth, int mode, String northImage, String carImage, boolean direction, boolean arrow,
			boolean north, boolean accuracyCircle) {
		return put(handle, id, "mylocation", visible, 10, lng, lat, carImage);
	}

	static int updateMylocationPosition(long handle, int id, double lng, double lat, float radius, float azimuth,
			int mode) {
		MapState s = map(handle);
		OverlayState o = s == null ? null : s.overlays.get(id);
		if (o == null) {
			return 0;
		}
		o.lng = lng;
		o.lat = lat;
		return id;
	}

	static int updateMylocationGuideLine(long handle, int id, boolean show, double lng, double lat) {
		MapState s = map(handle);
		return s != null && s.overlays.containsKey(id) ? id : 0;
	}

	static int updateMarkerBitmap(long handle, int id, boolean visible, int zIndex, double lng, double lat,
			Bitmap bitmap, float anchorX, float anchorY, String title) {
		return put(handle, id, "marker", visible, zIndex, lng, lat, title);
	}

	static int updateMarker(long handle, int id, boolean visible, int zIndex, double lng, double lat, String image,
			float anchorX, float anchorY, String title) {
		return put(handle, id, "marker", visible, zIndex, lng, lat, title);
	}

	static int startMarkerAnimate(long handle, int id, boolean flag, int type, int time) {
		MapState s = map(handle);
		return s != null && s.overlays.containsKey(id) ? 1 : 0;
	}

	static void setHighLightLineStyle(long handle, int id, int traffic, int width, int r, int g, int b, int a,
			int leftWidth, int lr, int lg, int lb, int la, int rightWidth, int rr, int rg, int rb, int ra) {
	}

	static void setLineStyle(long handle, int id, int traffic, int width, int r, int g, int b, int a) {
	}

	static int nativeAddOverlayRoute(long handle, long sender, String routeId) {
		return put(handle, 0, "route", true, 3, 0, 0, routeId);
	}

	static void nativeUpdateOverlayRouteGuideLine(long handle, int id, boolean show, double lon1, double lat1,
			double lon2, double lat2) {
	}

	static void nativeUpdateOverlayRoute(long handle, int id, boolean active, int curSegPos) {
	}

	static boolean removeOverlay(long handle, int id) {
		MapState s = map(handle);
		return s != null && s.overlays.remove(id) != null;
	}
}
