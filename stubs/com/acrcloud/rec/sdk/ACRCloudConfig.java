package com.acrcloud.rec.sdk;

import android.content.Context;

/**
 * Stand-in for ACRCloud's ACRCloudConfig: the settings of a recognition client.
 */
public class ACRCloudConfig {
    public IACRCloudListener acrcloudListener;
    public Context context;
    public String host;
    public String dbPath;
    public String accessKey;
    public String accessSecret;
    public ACRCloudNetworkProtocol protocol;
    public ACRCloudRecMode reqMode;

    public enum ACRCloudNetworkProtocol {
        PROTOCOL_HTTP, PROTOCOL_HTTPS
    }

    /**
     * Remote only here; ACRCloud's SDK also has local modes.
     */
    public enum ACRCloudRecMode {
        REC_MODE_REMOTE
    }
}
