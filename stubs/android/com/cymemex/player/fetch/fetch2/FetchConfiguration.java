/** Stand-in for the Fetch download library's FetchConfiguration and its Builder. */
package com.cymemex.player.fetch.fetch2;

import android.content.Context;

public final class FetchConfiguration {

    public final Context appContext;
    public final boolean loggingEnabled;
    public final int concurrentLimit;
    public final long progressReportingIntervalMillis;

    FetchConfiguration(Builder builder) {
        this.appContext = builder.appContext;
        this.loggingEnabled = builder.loggingEnabled;
        this.concurrentLimit = builder.concurrentLimit;
        this.progressReportingIntervalMillis = builder.progressReportingIntervalMillis;
    }

    public static final class Builder {
        private final Context appContext;
        private boolean loggingEnabled;
        private int concurrentLimit = 1;
        private long progressReportingIntervalMillis = 2000L;

        public Builder(Context context) {
            this.appContext = context.getApplicationContext();
        }

        public final Builder enableLogging(boolean enabled) {
            this.loggingEnabled = enabled;
            return this;
        }

        public final Builder setDownloadConcurrentLimit(int limit) {
            // Zero and negative limits are raised to 1 silently here, whereas Fetch's builder
            // throws on a negative limit.
            this.concurrentLimit = Math.max(1, limit);
            return this;
        }

        public final Builder setProgressReportingInterval(long millis) {
            this.progressReportingIntervalMillis = millis;
            return this;
        }

        public final FetchConfiguration build() {
            return new FetchConfiguration(this);
        }
    }
}
