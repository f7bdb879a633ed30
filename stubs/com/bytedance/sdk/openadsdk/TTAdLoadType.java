/* Stand-in for the ad SDK (com.bytedance.sdk.openadsdk); see TTAdSdk. */
package com.bytedance.sdk.openadsdk;

public enum TTAdLoadType {
    PRELOAD
}
