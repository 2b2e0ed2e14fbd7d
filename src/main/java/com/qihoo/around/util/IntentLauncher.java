/*
 * Builder for starting an activity. setTargetClass and putExtra gather the target and string
 * extras, and start builds the Intent and launches it from the stored context. setTargetClass must
 * be called before start, because the Intent is created with targetClass.
 */
package com.qihoo.around.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public class IntentLauncher {

    private Context context;
    private Class<?> targetClass;
    private Map<String, String> extras;
    private int enterAnim = -1;
    private int exitAnim = -1;
    /**
     * Added to the Intent on each launch while it is non-zero; its starting value is
     * FLAG_ACTIVITY_CLEAR_TOP.
     */
    private int flags = Intent.FLAG_ACTIVITY_CLEAR_TOP;
    private int requestCode = -1;

    public IntentLauncher(Context context) {
        this.context = context;
    }

    public IntentLauncher setTargetClass(Class<?> target) {
        this.targetClass = target;
        return this;
    }

    /**
     * The map is created on first use, and a repeated key keeps only the last value.
     */
    public IntentLauncher putExtra(String key, String value) {
        if (extras == null) {
            extras = new HashMap<String, String>();
        }
        extras.put(key, value);
        return this;
    }

    private void launch() {
        Intent intent = new Intent(context, targetClass);
        if (extras != null) {
            for (String key : extras.keySet()) {
                intent.putExtra(key, extras.get(key));
            }
        }
        if (flags != 0) {
            intent.addFlags(flags);
        }
        // A positive requestCode needs the context to be an Activity for the result call. The
        // transition is applied only for an Activity context and only when both animation ids
        // differ from -1.
        if (requestCode > 0) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
        if (context instanceof Activity) {
            if (enterAnim != -1 && exitAnim != -1) {
                ((Activity) context).overridePendingTransition(enterAnim,
                        exitAnim);
            }
        }
    }

    public void start() {
        launch();
    }

}
