/*
 * Vector of launch listeners tied to one SchemeUrlHandler and seeded with a single default
 * listener.
 */
package com.qihoo.around._public.launcher;

import java.util.Vector;

class LaunchListenerList extends Vector<BaseLaunchListener> {
    final SchemeUrlHandler owner;

    LaunchListenerList(SchemeUrlHandler owner) {
        super();
        this.owner = owner;
        this.add(new DefaultLaunchListener());
    }
}
