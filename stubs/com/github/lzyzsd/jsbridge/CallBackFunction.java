// Stand-in for lzyzsd/JsBridge's CallBackFunction: carries a reply across the bridge.
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {
    void onCallBack(String data);
}
