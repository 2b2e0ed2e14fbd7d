// Stand-in for the plugin framework's bridging activity com.qihoo.plugin.core.ProxyActivity (not
// in the tree). The real one hosts plugin code; in the stand-in a plugin's activities are the
// app's own classes, so this activity starts the target named by PluginUtil.makeIntent with the
// intent's action, data and extras (passing on a requested result) and closes.
package com.qihoo.plugin.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.qihoo.plugin.util.PluginUtil;

public class ProxyActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        String target = in.getStringExtra(PluginUtil.EXTRA_TARGET_ACTIVITY);
        if (savedInstanceState == null && target != null) {
            Intent out = new Intent(in);
            out.setClassName(this, target);
            out.removeExtra(PluginUtil.EXTRA_TARGET_ACTIVITY);
            out.removeExtra(PluginUtil.EXTRA_PLUGIN_TAG);
            if (getCallingActivity() != null) {
                out.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
            }
            startActivity(out);
        }
        finish();
    }

    public void startPluginActivityForResult(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }
}
