/*
 * Runs JavaScript in WebViews and builds calls to window.omidBridge. When callOmidBridge is called
 * off the WebView's handler thread, it posts a taskType 0 DispatchRunnable that comes back to
 * evaluateScript on that thread.
 */
package app.visibility;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebView;

public final class WebViewScriptRunner {

    public static final WebViewScriptRunner INSTANCE = new WebViewScriptRunner();

    public static void evaluateScript(WebView webView, String script) {
        // A null WebView or a null or empty script is ignored.
        if (webView == null || TextUtils.isEmpty(script)) {
            return;
        }

        // If evaluateJavascript throws IllegalStateException, the same script runs via loadUrl
        // instead.
        try {
            webView.evaluateJavascript(script, null);
        } catch (IllegalStateException e) {
            // Fall back to a javascript: URL
            webView.loadUrl("javascript: " + script);
        }
    }

    public final void callOmidBridge(WebView webView, String methodName, Object... args) {
        if (webView == null) {
            return;
        }

        StringBuilder scriptBuilder = new StringBuilder(128);
        scriptBuilder.append("if(window.omidBridge!==undefined){omidBridge.").append(methodName).append("(");
        
        if (args.length > 0) {
            // Arguments are rendered this way: null as null, a String starting with { inserted
            // as-is, any other String in double quotes, and anything else through toString.
            // Example: setState with "foregrounded" and "s1" gives
            // omidBridge.setState("foregrounded","s1").
            for (Object arg : args) {
                if (arg == null) {
                    scriptBuilder.append("null").append(",");
                } else if (arg instanceof String) {
                    String argString = arg.toString();
                    if (argString.startsWith("{")) {
                        scriptBuilder.append(argString);
                    } else {
                        scriptBuilder.append('\"').append(argString).append('\"');
                    }
                    scriptBuilder.append(",");
                } else {
                    scriptBuilder.append(arg).append(",");
                }
            }
            // Removes the trailing comma. It is skipped for zero arguments, which would otherwise
            // cut off the opening parenthesis.
            scriptBuilder.setLength(scriptBuilder.length() - 1);
        }

        scriptBuilder.append(")}");
        String script = scriptBuilder.toString();
        Handler handler = webView.getHandler();
        // Posts when the handler's looper is not the current thread's; a null handler, as for a
        // detached view, means the script runs inline.
        if (handler != null && Looper.myLooper() != handler.getLooper()) {
            handler.post(new DispatchRunnable(this, webView, script, 0));
        } else {
            evaluateScript(webView, script);
        }
    }
}
