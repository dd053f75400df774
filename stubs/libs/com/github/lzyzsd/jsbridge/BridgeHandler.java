// Stand-in for JsBridge's BridgeHandler (com.github.lzyzsd.jsbridge): app code the page can call by name.
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
