(function () {
    if (window.WebViewJavascriptBridge) {
        return;
    }
    var callbacks = {};
    var nextId = 1;
    window.WebViewJavascriptBridge = {
        callHandler: function (name, data, callback) {
            var id = "";
            if (typeof callback === "function") {
                id = "cb_" + (nextId++) + "_" + new Date().getTime();
                callbacks[id] = callback;
            }
            if (data !== undefined && data !== null && typeof data !== "string") {
                data = JSON.stringify(data);
            }
            window.AroundBridge.call(name, data === undefined ? null : data, id);
        },
        _handleResponse: function (id, data) {
            var cb = callbacks[id];
            if (cb) {
                delete callbacks[id];
                cb(data);
            }
        }
    };
    var ready = document.createEvent("Events");
    ready.initEvent("WebViewJavascriptBridgeReady");
    ready.bridge = window.WebViewJavascriptBridge;
    document.dispatchEvent(ready);
})();
