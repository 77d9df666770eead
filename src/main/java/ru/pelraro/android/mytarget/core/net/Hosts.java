package ru.pelraro.android.mytarget.core.net;

/**
 * Server addresses. Runs and tests point them at a local server.
 */
public class Hosts {
    /**
     * Ads are asked at this host followed by the slot id.
     */
    public static String adHost = "http://ads.example/mobile/";
    /**
     * When set, ads are asked at this URL instead, whatever the slot.
     */
    public static String finalAdUrl;
    /**
     * When set, error logs go to this URL instead of the logger's.
     */
    public static String debugSentryUrl;

    private static final LoggerConfig loggerConfig = new LoggerConfig("http://sentry.example/api/2/store/",
            "2", "ads-logger-public", "ads-logger-secret");

    public static String getAdHost() {
        return adHost;
    }

    public static LoggerConfig getLoggerConfig() {
        return loggerConfig;
    }

    /**
     * Where error logs go and the keys that sign them.
     */
    public static class LoggerConfig {
        private final String sentryURL;
        private final String projectId;
        private final String publicKey;
        private final String secretKey;

        LoggerConfig(String sentryURL, String projectId, String publicKey, String secretKey) {
            this.sentryURL = sentryURL;
            this.projectId = projectId;
            this.publicKey = publicKey;
            this.secretKey = secretKey;
        }

        public String getSentryURL() {
            return sentryURL;
        }

        public String getProjectId() {
            return projectId;
        }

        public String getPublicKey() {
            return publicKey;
        }

        public String getSecretKey() {
            return secretKey;
        }
    }
}
