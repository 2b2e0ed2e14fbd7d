/*
 * Two empty classes whose type alone marks a request or a response.
 */
package com.qihoo.around._public.events;

public class BridgeEvents {

	public static class RequestEvent {
		
	}
	
	public static class ResponseEvent {
		
	}
}
