/*
 * Concrete launch listener with no behavior beyond its empty base.
 */
package com.qihoo.around._public.launcher;

public class DefaultLaunchListener extends BaseLaunchListener {
}
