/*
 * Requests transit directions between two points from an HTTP route service and turns the JSON
 * reply into a QHTransitRouteResult for a listener. calculateTransitRoute builds a GET query and
 * starts a QHttpAsyncTask. The body is fetched in the background, and onPostExecute hands it to
 * onHttpResult, which parses it and calls the listener. Parsing walks route, transits, segments,
 * walking steps and bus lines, with one parse method per level. Each level turns JSON errors into
 * a null or partial result instead of throwing.
 */
package com.norbelix.mobile.lbs.transit;

import android.os.AsyncTask;

import com.norbelix.mobile.lbs.model.LatLng;
import com.norbelix.mobile.lbs.transit.QHTransitSegment.QHTransitItem;
import com.norbelix.mobile.lbs.transit.QHTransitSegment.QHWalkItem;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QHTransitRouteSearch {
	private OnTransitRouteListener listener = null;
	
	public QHTransitRouteSearch() {
		;
	}
	
	public void setListener(OnTransitRouteListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Coordinates are sent as longitude;latitude, the reverse of LatLng's constructor order; for
	 * example, lat 39.9 and lng 116.4 become "from=116.4;39.9". Each call starts its own task and
	 * gives its own callback.
	 */
	public void calculateTransitRoute(LatLng from, LatLng to, int strategy) {
		String urlStr = "http://203.0.113.10"
				+ "/route/v3/direction/transit/integrated?";
		//1. origin and destination
		urlStr += "from=" + from.longitude + ";" + from.latitude;
		urlStr += "&to=" + to.longitude + ";" + to.latitude;
		
		//2. strategy and markers
		urlStr += "&strategy="+strategy;
		urlStr += "&origin_mark=true";
		urlStr += "&destination_mark=true";
		
		QHttpAsyncTask task = new QHttpAsyncTask();
		task.execute(urlStr);
	}
	
	/**
	 * The listener is read when the result arrives. A failed request (null text) gives it null;
	 * otherwise it is called even when parsing failed, with an empty or partial result.
	 */
	final void onHttpResult(String result) {
		QHTransitRouteResult routeResult = result == null ? null : parseResult(result);
		if (listener != null) {
			listener.onTransitRouteResult(routeResult);
		}
	}

	/**
	 * Route fields are filled only when count is above zero; otherwise an empty result comes back.
	 * A JSON error partway through leaves whatever was already set.
	 */
	private QHTransitRouteResult parseResult(String result) {
		QHTransitRouteResult routeResult = new QHTransitRouteResult();

		try {
			JSONObject jobj = new JSONObject(result);
			int count = jobj.getInt("count");
			if (count > 0) {
				JSONObject routeObj = jobj.getJSONObject("route");
				// optDouble gives NaN for a missing key, so a missing taxi cost becomes NaN rather
				// than 0.
				routeResult.setTaxiCost((float)routeObj.optDouble("taxi_cost"));
				
				LatLng start = parseCoord(routeObj.getString("origin"));
				routeResult.setStart(start);
				LatLng end = parseCoord(routeObj.getString("destination"));
				routeResult.setEnd(end);
				
				List<QHTransitRoute> routeList = new ArrayList<QHTransitRoute>();
				JSONArray transits = routeObj.getJSONArray("transits");
				// Routes are kept only when the array length equals count; for example, count 3
				// with two transits sets an empty route list.
				if (transits.length() == count) {
					for (int i = 0; i < transits.length(); ++i) {
						QHTransitRoute tRoute = parseRoute(transits.getJSONObject(i));
						if (tRoute != null) {
							routeList.add(tRoute);
						}
					}
				}
				
				routeResult.setRouteList(routeList);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return routeResult;
	}

	/**
	 * A missing or malformed segments array turns the whole route into null, and parseResult then
	 * drops it. Segments that fail on their own are skipped.
	 */
	private QHTransitRoute parseRoute(JSONObject jobj) {
		QHTransitRoute route = null;
		
		try {
			route = new QHTransitRoute();
			
			route.setTravelTime((float)jobj.optDouble("duration"));
			route.setTransitCost((float)jobj.optDouble("cost"));
			route.setTransitDistance((float)jobj.optDouble("transit_distance"));
			route.setWalkDistance((float)jobj.optDouble("walking_distance"));
			// Total distance is derived rather than read; for example, 4200 transit plus 650
			// walking gives 4850. A missing part makes the total NaN.
			route.setDistance(route.getTransitDistance()+route.getWalkDistance());
			
			List<QHTransitSegment> segList = new ArrayList<QHTransitSegment>();
			JSONArray segments = jobj.getJSONArray("segments");
			for (int i = 0; i < segments.length(); i++) {
				QHTransitSegment seg = parseSegment(segments.getJSONObject(i));
				if (seg != null) {
					segList.add(seg);
				}
			}
			route.setSegmentList(segList);
		} catch (JSONException e) {
			route = null;
			e.printStackTrace();
		}
		
		return route;
	}

	/**
	 * Walking, entrance and exit are optional, but the bus object is required; without it the
	 * segment is dropped. A walking block that fails to parse leaves the walk null while the
	 * segment is still kept.
	 */
	private QHTransitSegment parseSegment(JSONObject jobj) {
		QHTransitSegment seg = null;
		
		try {
			seg = new QHTransitSegment();
			
			JSONObject walkingObj = jobj.optJSONObject("walking");
			if (walkingObj != null) {
				seg.setWalk(parseWalking(walkingObj));
			}
			
			JSONObject busObj = jobj.getJSONObject("bus");
			seg.setTransit(parseTransit(busObj));
			
			JSONObject enterObj = jobj.optJSONObject("entrance");
			if (enterObj != null) {
				seg.setEntraceName(enterObj.getString("name"));
				seg.setEntrancePoint(parseCoord(enterObj.getString("location")));
			}
	
			JSONObject exitObj = jobj.optJSONObject("exit");
			if (exitObj != null) {
				seg.setExitName(exitObj.getString("name"));
				seg.setExitPoint(parseCoord(exitObj.getString("location")));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			seg = null;
		}
		
		return seg;
	}

	/**
	 * A missing field in any step, or any error before that, makes the whole walk item null. The
	 * JSON "action" goes to setTurn and "assistant_action" goes to setAction.
	 */
	private QHWalkItem parseWalking(JSONObject walking) {
		QHWalkItem walkItem = null;
		
		try {
			walkItem = new QHWalkItem();
			
			walkItem.setStart(parseCoord(walking.getString("origin")));
			walkItem.setEnd(parseCoord(walking.getString("destination")));
			
			QHWalkRoute route = new QHWalkRoute();
			route.setDistance((float)walking.optDouble("distance"));
			route.setTravelTime((float)walking.optDouble("duration"));

			List<QHWalkSegment> segList = new ArrayList<QHWalkSegment>();
			JSONArray steps = walking.getJSONArray("steps");
			for (int j = 0; j < steps.length(); ++j) {
				JSONObject step = steps.getJSONObject(j);
				QHWalkSegment segment = new QHWalkSegment();
				segment.setDistance((float)step.optDouble("distance"));
				segment.setTravelTime((float)step.optDouble("duration"));
				segment.setInstruction(step.getString("instruction"));
				segment.setOrientation(step.getString("orientation"));
				segment.setTurn(step.getString("action"));
				segment.setAction(step.getString("assistant_action"));
				segment.setRoadName(step.getString("road"));
				segment.setPolyline(parsePolyline(step.getString("polyline")));
				
				segList.add(segment);
			}
			
			route.setSegmentList(segList);
			walkItem.setWalkRoute(route);
		} catch (JSONException e) {
			walkItem = null;
			e.printStackTrace();
		}
		
		return walkItem;
	}

	/**
	 * An error on bus line i returns the lines before it, so the list can be partial, or empty
	 * when "buslines" is absent.
	 */
	private List<QHTransitItem> parseTransit(JSONObject transitJson) {
		List<QHTransitItem> transits = new ArrayList<QHTransitItem>();
		
		try {
			JSONArray buslines = transitJson.getJSONArray("buslines");
			for (int i = 0; i < buslines.length(); i++) {
				JSONObject busline = buslines.getJSONObject(i);
				
				QHTransitItem trans = new QHTransitItem();
				trans.setDistance((float)busline.optDouble("distance"));
				trans.setTravelTime((float)busline.optDouble("duration"));
				trans.setTransitCost((float)busline.optDouble("cost"));
				trans.setName(busline.getString("name"));
				trans.setTransitId(busline.getString("id"));
				trans.setTransitType(busline.getString("type"));
				
				// Only hour and minute are parsed. If the start time parses and the end time
				// fails, the first time stays set and the last time stays unset, while the line is
				// still kept.
				SimpleDateFormat timeParser = new SimpleDateFormat("HH:mm");
				try {
					trans.setFirstBusTime(timeParser.parse(busline.getString("start_time")));
					trans.setLastBusTime(timeParser.parse(busline.getString("end_time")));
				} catch (ParseException e) {
					e.printStackTrace();
				}
				
				JSONObject depaStop = busline.getJSONObject("departure_stop");
				QHTransitStation station = new QHTransitStation();
				station.setStationId(depaStop.getString("id"));
				station.setStationName(depaStop.getString("name"));
				station.setStationPoint(parseCoord(depaStop.getString("location")));
				trans.setDepartureStation(station);
				
				JSONObject arriStop = busline.getJSONObject("arrival_stop");
				QHTransitStation station2 = new QHTransitStation();
				station2.setStationId(arriStop.getString("id"));
				station2.setStationName(arriStop.getString("name"));
				station2.setStationPoint(parseCoord(arriStop.getString("location")));
				trans.setArrivalStation(station2);
				
				int viaNum = busline.getInt("via_num");
				JSONArray viaStops = busline.getJSONArray("via_stops");
				// The via stops are stored only when via_num matches the array length; otherwise
				// the pass-station count and list stay unset.
				if (viaNum == viaStops.length()) {
					trans.setPassStationNum(viaNum);
					List<QHTransitStation> viaList = new ArrayList<QHTransitStation>();
					for (int j = 0; j < viaStops.length(); j++) {
						JSONObject via = viaStops.getJSONObject(j);
						QHTransitStation stat = new QHTransitStation();
						stat.setStationId(via.getString("id"));
						stat.setStationName(via.getString("name"));
						stat.setStationPoint(parseCoord(via.getString("location")));
						viaList.add(stat);
					}
					trans.setPassStations(viaList);
				}
				
				trans.setPolyline(parsePolyline(busline.getString("polyline")));
				transits.add(trans);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}		
		
		return transits;
	}

	/**
	 * Expects "lng,lat"; for example, "116.40,39.90" gives LatLng(39.90, 116.40). Fewer than two
	 * comma parts gives null. A non-numeric part throws NumberFormatException, which is not a
	 * JSONException.
	 */
	private LatLng parseCoord(String coord) {
		String[] locArr = coord.split(",");
		if (locArr.length < 2) {
			return null;
		}
		
		double lng = Double.parseDouble(locArr[0]);
		double lat = Double.parseDouble(locArr[1]);
		
		return new LatLng(lat, lng);
	}
	
	/**
	 * Points are separated by ';'; for example, "1,2;3,4" gives two points. A piece that
	 * parseCoord rejects appears as a null element instead of being left out.
	 */
	private List<LatLng>parsePolyline(String polyline) {
		String[] coords = polyline.split(";");
		List<LatLng> points = new ArrayList<LatLng>();
		for (int i = 0; i < coords.length; i++) {
			LatLng pt = parseCoord(coords[i]);
			points.add(pt);
		}
		
		return points;
	}

	/**
	 * 公交路线结果回调接口
	 *
	 */
	public interface OnTransitRouteListener {
		/**
		 * 返回公交路线结果
		 * @param result 公交路线结果，请求失败时为 null
		 */
		void onTransitRouteResult(QHTransitRouteResult result);
	}

	/**
	 * An inner class, so onPostExecute can call the enclosing search's onHttpResult. Only the
	 * first URL passed to execute is used.
	 */
	class QHttpAsyncTask extends AsyncTask<String, Void, String> {
		
		@Override
		protected String doInBackground(String... params) {
			String url = params[0];
			
			String content = getContent(url);
			
			return content;
		}
		
		@Override
		protected void onPostExecute(String result) {
			onHttpResult(result);
		}
		
		/**
		 * Null when the request fails or the status is not 200. Lines are joined without newlines.
		 */
		protected String getContent(String urlStr) {
			// Starts empty, so a 200 response with no content stream returns "" rather than null.
			// JSON parsing then fails, and parseResult returns an empty result.
			String content = "";
			HttpClient client = null;
			InputStream is = null;
			
			try {
				client = new DefaultHttpClient();
				HttpGet get = new HttpGet(urlStr);
				HttpResponse response = client.execute(get);
				// A non-200 status returns null. The finally block still runs and shuts down the
				// client.
				if (response.getStatusLine().getStatusCode() != 200) {
					return null;
				}
				HttpEntity entity = response.getEntity();
				is = entity.getContent();
				
				if (is != null) {
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(is));
					String line = null;
					while ((line = reader.readLine()) != null) {
						content += line;
					}
					is.close();
				}
			} catch ( Exception e) {
				content = null;
			} finally {
				// Runs on every path, including the early null return, so the stream is closed and
				// the connection manager is shut down. A close error here is ignored.
				if (is != null) {
					try {
						is.close();
					} catch (Exception e) {
					}
				}
				if (client != null) {
					client.getConnectionManager().shutdown();
				}
			}
			return content;
		}
	}
}
