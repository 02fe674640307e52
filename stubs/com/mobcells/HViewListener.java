// Stand-in for the mobcells ad SDK's result listener (an ad service is not rebuilt).
package com.mobcells;

public interface HViewListener {
    void onFinish(int code);
}
