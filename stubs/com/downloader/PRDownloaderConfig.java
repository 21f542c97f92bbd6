// Stand-in for the PRDownloader library's config (not served): timeouts in ms (0: none) and the user agent.
package com.downloader;

public final class PRDownloaderConfig {
    public final int readTimeout;
    public final int connectTimeout;
    public final String userAgent;

    private PRDownloaderConfig(Builder builder) {
        readTimeout = builder.readTimeout;
        connectTimeout = builder.connectTimeout;
        userAgent = builder.userAgent;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        /**
         * These start at 0 and null, whereas the library's builder starts with its own default
         * timeouts and user agent.
         */
        private int readTimeout;
        private int connectTimeout;
        private String userAgent;

        public Builder setReadTimeout(int readTimeout) {
            this.readTimeout = readTimeout;
            return this;
        }

        public Builder setConnectTimeout(int connectTimeout) {
            this.connectTimeout = connectTimeout;
            return this;
        }

        public Builder setUserAgent(String userAgent) {
            this.userAgent = userAgent;
            return this;
        }

        public PRDownloaderConfig build() {
            return new PRDownloaderConfig(this);
        }
    }
}
