package app.model;

import java.io.Serializable;

/**
 * The app and device facts sent (encoded) with reward requests.
 */
public class AppEnvInfo implements Serializable {
    public String apkMd5;
    public String apkPath;
    public String appId;
    public boolean isDebug;
    public boolean isEmulator;
    public boolean isRoot;
    public String signMd5;
    public int usbEnable;
    public String versionCode;
    public String versionName;
}
