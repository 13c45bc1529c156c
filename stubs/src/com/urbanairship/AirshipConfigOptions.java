// Stand-in for the Urban Airship SDK (com.urbanairship.AirshipConfigOptions): the app's keys and
// notification settings; build() refuses a missing key or secret for the environment in use.
package com.urbanairship;

public class AirshipConfigOptions {

    public final String developmentAppKey;
    public final String developmentAppSecret;
    public final String productionAppKey;
    public final String productionAppSecret;
    public final String gcmSender;
    public final int notificationIcon;
    public final int notificationAccentColor;
    public final boolean inProduction;
    public final boolean autoLaunchApplication;

    private AirshipConfigOptions(Builder b) {
        developmentAppKey = b.developmentAppKey;
        developmentAppSecret = b.developmentAppSecret;
        productionAppKey = b.productionAppKey;
        productionAppSecret = b.productionAppSecret;
        gcmSender = b.gcmSender;
        notificationIcon = b.notificationIcon;
        notificationAccentColor = b.notificationAccentColor;
        inProduction = b.inProduction;
        autoLaunchApplication = b.autoLaunchApplication;
    }

    public String getAppKey() {
        return inProduction ? productionAppKey : developmentAppKey;
    }

    public String getAppSecret() {
        return inProduction ? productionAppSecret : developmentAppSecret;
    }

    public static class Builder {
        private String developmentAppKey;
        private String developmentAppSecret;
        private String productionAppKey;
        private String productionAppSecret;
        private String gcmSender;
        private int notificationIcon;
        private int notificationAccentColor;
        private boolean inProduction;
        private boolean autoLaunchApplication = true;

        public Builder setDevelopmentAppKey(String key) {
            developmentAppKey = key;
            return this;
        }

        public Builder setDevelopmentAppSecret(String secret) {
            developmentAppSecret = secret;
            return this;
        }

        public Builder setProductionAppKey(String key) {
            productionAppKey = key;
            return this;
        }

        public Builder setProductionAppSecret(String secret) {
            productionAppSecret = secret;
            return this;
        }

        public Builder setGcmSender(String sender) {
            gcmSender = sender;
            return this;
        }

        public Builder setNotificationIcon(int icon) {
            notificationIcon = icon;
            return this;
        }

        public Builder setNotificationAccentColor(int color) {
            notificationAccentColor = color;
            return this;
        }

        public Builder setInProduction(boolean inProduction) {
            this.inProduction = inProduction;
            return this;
        }

        public Builder setAutoLaunchApplication(boolean autoLaunch) {
            autoLaunchApplication = autoLaunch;
            return this;
        }

        public AirshipConfigOptions build() {
            AirshipConfigOptions options = new AirshipConfigOptions(this);
            if (isBlank(options.getAppKey()) || isBlank(options.getAppSecret())) {
                throw new IllegalArgumentException("The app key and secret of the "
                        + (inProduction ? "production" : "development") + " environment must be set");
            }
            return options;
        }

        private static boolean isBlank(String s) {
            return s == null || s.trim().isEmpty() || s.contains(" ");
        }
    }
}
