/*
 * Connects the app's JavaScript interface classes to a bridge web view and recognises the names
 * pages use for them. The JsNode enum lists each interface class under its page-facing name.
 * InjectAllJsNode walks that list, builds an instance for every entry, and hands each one the
 * context and then the web view, in that order. CheckIsOurInterface lets callers test whether a
 * name belongs to the list.
 */
package com.qihoo.around.jsInterface;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.around.mywebview.BridgeWebView;
import com.qihoo.haosou.msearchpublic.util.Logger;

import java.lang.reflect.Constructor;

public class InjdectJs {
    /**
     * Returns true whenever the web view is non-null, even if no entry could be built; a null web
     * view returns false and touches nothing. Every entry is declared with a null object, so each
     * call creates fresh instances, and a second call on the same web view hands it new objects
     * again.
     */
    public static boolean InjectAllJsNode(Context context, BridgeWebView webview) {
        boolean result = false;
        if (webview != null) {
            JsNode[] nodes = JsNode.values();
            for (JsNode node : nodes) {
                JsInterface jsInterface = node.GetObject();
                // Entries whose construction failed come back null and are skipped without
                // stopping the loop.
                if (jsInterface != null && jsInterface.canInject()) {
                    jsInterface.setContext(context);
                    jsInterface.setWebview(webview);
                }
            }
            result = true;
        }
        return result;
    }

    /**
     * Matches, ignoring case, against the page-facing names rather than the constant names:
     * "androidwebview" matches JS_ANDROID_WEBVIEW, while "JS_LOGIN" matches nothing. Null or empty
     * input returns false.
     */
    public static boolean CheckIsOurInterface(String name) {
        boolean result = false;
        if (!TextUtils.isEmpty(name)) {
            JsNode[] nodes = JsNode.values();
            for (JsNode node : nodes) {
                if (name.equalsIgnoreCase(node.name)) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    public enum JsNode {
        JS_LOGIN("around_login", null, JsLogin.class),
        JS_WEB_ACTION("around_web_action", null, JsWebAction.class),
        JS_SHAKE_AWARD("around_shake_award", null, JsShakeAward.class),
        JS_ANDROID_WEBVIEW("AndroidWebview", null, JsAndroidWebview.class),
        JS_MAP_PLUGIN("around_map_plugin", null, JsMapPlugin.class),
        JS_APP_INFO("around_app_info", null, JsAppInfo.class),
        JS_PHONE_STATE("around_phone_state", null, JsPhoneState.class);
        private String name;
        private JsInterface mobj = null;
        private Class<? extends JsInterface> fclass;

        JsNode(String name, JsInterface obj, Class<? extends JsInterface> fclass) {
            this.name = name;
            this.mobj = obj;
            this.fclass = fclass;
        }

        /**
         * Returns the preset object when one was given. Otherwise it builds a new instance through
         * the class's public no-argument constructor. Any reflection failure, such as no public
         * constructor or a constructor that throws, is logged and yields null.
         */
        public JsInterface GetObject() {
            JsInterface jsInterface = null;
            if (mobj != null) {
                jsInterface = mobj;
            } else if (fclass != null) {
                Constructor<? extends JsInterface> contructor = null;
                try {
                    contructor = fclass.getConstructor();
                    if (contructor != null) {
                        jsInterface = contructor.newInstance();
                    }

                } catch (Exception e) {
                    Logger.logException(e);
                }
            }
            return jsInterface;
        }
    }
}
