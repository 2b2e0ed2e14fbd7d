/*
 * Holds a payload class that carries a flag, a text and an extra string, plus three field-less
 * classes that differ only by type.
 */
package com.qihoo.around._public.events;

public class BridgeConstants {
	
	public static class BridgePayload {
		
		public boolean enabled = false;
		public String text;
		public String extra;
		
		public BridgePayload(boolean enabled, String text, String extra) {
			this.enabled = enabled;
			this.text = text;
			this.extra = extra;
		}
	}
	
	public static class PauseEvent {
		
	}
	
	public static class ResumeEvent {
		
	}

	public static class BridgeEvent {

	}
}
