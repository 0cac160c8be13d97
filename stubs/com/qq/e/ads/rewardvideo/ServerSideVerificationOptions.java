// Stand-in for the GDT ad SDK's ServerSideVerificationOptions: what the reward callback to the app's server carries.
package com.qq.e.ads.rewardvideo;

public class ServerSideVerificationOptions {
    public static class Builder {
        /**
         * Both setters drop their value here, unlike GDT, whose options carry it.
         */
        public Builder setUserId(String userId) {
            return this;
        }

        public Builder setCustomData(String customData) {
            return this;
        }

        public ServerSideVerificationOptions build() {
            return new ServerSideVerificationOptions();
        }
    }
}
