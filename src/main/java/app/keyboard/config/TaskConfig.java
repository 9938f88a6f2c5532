package app.keyboard.config;

import java.io.Serializable;

/**
 * The remote app config of /task/getAppConfig (decrypted JSON), read by TaskManager. A no-arg instance
 * holds the same defaults that TaskManager falls back to, so a config missing a section or a field
 * behaves like no config at all; numeric fields left at 0 make TaskManager use its own default.
 * There is no update section by default (no update is offered).
 */
public class TaskConfig implements Serializable {

    public AdConfig ad = new AdConfig();
    public TaskSection task = new TaskSection();
    public PluginConfig plugin = new PluginConfig();
    public UpdateConfig update;
    public String publishKey = "";

    public static class AdConfig implements Serializable {
        public boolean checkUsbConnect = false;
        public int detailInfoInterval;
        public int detailRewardInterval;
        public int homeBannerAdCircleCount;
        public boolean hotLauncherShowInteractionAd = false;
        public boolean isShowDPVideo = true;
        public boolean loadTTAndKSSplashAd = false;
        public int lowCount;
        public int lowEcpm;
        public int maxInteractionErrorCount;
        public int maxRewardErrorCount;
        public int reloadInteractionIntervalTime;
        public int reloadRewardIntervalTime;
        public int requestAdBannerTime;
        public int requestAdIntervalTime;
        public int showInteractionAdInterval;
        public int showRedRainRewardAdInterval;
        public int showRewardAdAnswerCount;
        public int showRewardAdDialogInterval;
        public boolean showRewardPermission = false;
        public boolean showStoreGoodInfoAd = true;
    }

    public static class TaskSection implements Serializable {
        public boolean isFirstInstallTip = true;
        public boolean isForce = false;
        public boolean isRefresh = true;
        public long openTreasureTime;
        public boolean showCarveUp = true;
        public boolean showHomeBottomTaskIcon = true;
        public boolean showHomeTopGold = false;
    }

    public static class PluginConfig implements Serializable {
        public int complianceTime;
        public String packageNames = "";
        public int pixelCount;
    }

    public static class UpdateConfig implements Serializable {
        public int version;
        public String subTitle;
        public String content;
        public String downUrl;
        /** MD5 of the file at downUrl, in hex; empty skips the check. */
        public String md5;
        public boolean forceEnable;
    }
}
