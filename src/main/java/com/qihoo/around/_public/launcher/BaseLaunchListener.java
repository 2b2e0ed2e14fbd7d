/*
 * Empty abstract base type for launch listeners held by SchemeUrlHandler.
 */
package com.qihoo.around._public.launcher;

public abstract class BaseLaunchListener {

}
