/*
 * Enables JavaScript and DOM storage, and records every object passed to addJavascriptInterface
 * under its name so that handleJsInterface can find it later. handleJsInterface does nothing on
 * its own: a prompt callback has to hand it the prompt's arguments, and when it returns true the
 * prompt has already been confirmed or cancelled.
 */
package com.qihoo.around.fanbu.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.WebSettings;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * The rebate pages' web view. Besides the usual JavaScript interfaces, a page can reach a
 * registered interface through prompt(): a prompt whose message is
 * {"obj":name,"func":method,"args":[...]} calls that @JavascriptInterface method with the
 * arguments as strings, and the prompt answers with its return value.
 */
public class SafeWebView extends WebView {

    private final HashMap<String, Object> jsInterfaces = new HashMap<String, Object>();

    public SafeWebView(Context context) {
        super(context);
        init();
    }

    public SafeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
    }

    @SuppressLint("JavascriptInterface")
    @Override
    public void addJavascriptInterface(Object object, String name) {
        // The map is filled before the platform registration. A second object registered under the
        // same name replaces the first in the map.
        jsInterfaces.put(name, object);
        super.addJavascriptInterface(object, name);
    }

    /** Handles a bridge prompt; returns false for a prompt that is no bridge call. */
    public boolean handleJsInterface(WebView view, String url, String message, String defaultValue,
                                     JsPromptResult result) {
        // Only a message that starts with '{' is parsed. Every other prompt is returned to the
        // caller as not handled.
        if (message == null || !message.startsWith("{")) {
            return false;
        }
        try {
            JSONObject call = new JSONObject(message);
            Object target = jsInterfaces.get(call.optString("obj"));
            if (target == null || !call.has("func")) {
                return false;
            }
            JSONArray args = call.optJSONArray("args");
            // A missing args array counts as zero arguments, so it can only match a method that
            // takes no parameters.
            int count = args == null ? 0 : args.length();
            for (Method m : target.getClass().getMethods()) {
                // The first public method that matches is called, and inherited methods count. It
                // must have the same name and parameter count, carry the annotation and take only
                // String parameters. JSON numbers are passed as their text, so [5] gives "5".
                if (m.getName().equals(call.getString("func")) && m.getParameterTypes().length == count
                        && m.isAnnotationPresent(JavascriptInterface.class) && allStrings(m)) {
                    Object[] values = new Object[count];
                    for (int i = 0; i < count; i++) {
                        values[i] = args.isNull(i) ? null : args.getString(i);
                    }
                    Object ret = m.invoke(target, values);
                    // A null return confirms the prompt with an empty string; any other return
                    // value confirms it with its String.valueOf text.
                    result.confirm(ret == null ? "" : String.valueOf(ret));
                    return true;
                }
            }
        } catch (Exception e) {
            // Any failure, including malformed JSON or a method that throws, cancels the prompt
            // and still counts as handled.
            result.cancel();
            return true;
        }
        // Reached when no method matches: the result is left untouched, so the caller must answer
        // the prompt itself.
        return false;
    }

    private static boolean allStrings(Method m) {
        for (Class<?> c : m.getParameterTypes()) {
            if (c != String.class) {
                return false;
            }
        }
        return true;
    }
}
