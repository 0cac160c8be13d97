// Stand-in for the Headline ad SDK's TTAdLoadType: real-time load or preload.
package com.bytedance.sdk.openadsdk;

public enum TTAdLoadType { LOAD, PRELOAD }
