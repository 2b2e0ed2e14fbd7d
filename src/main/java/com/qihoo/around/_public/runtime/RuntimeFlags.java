/*
 * Two process-wide mutable static values: a flag that starts false and a counter that starts at 0.
 */
package com.qihoo.around._public.runtime;

public class RuntimeFlags {
	public static boolean enabled = false;
	
	public static int counter = 0;
}
