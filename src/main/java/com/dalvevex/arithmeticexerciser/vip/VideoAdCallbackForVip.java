/*
 * Callback invoked when the video ad closes; VIPActivity treats true as a completed view and false
 * as no ad.
 */
package com.dalvevex.arithmeticexerciser.vip;

public interface VideoAdCallbackForVip {

    void doAfterClose(boolean success);
}
