/* Stand-in for the ad SDK (com.bytedance.sdk.openadsdk); see TTAdSdk. */
package com.bytedance.sdk.openadsdk;

public class TTAdConstant {

    public enum RitScenes {
        GAME_GIFT_BONUS
    }
}
