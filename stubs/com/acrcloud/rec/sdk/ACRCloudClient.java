package com.acrcloud.rec.sdk;

/**
 * Stand-in for ACRCloud's ACRCloudClient: there is no microphone and no recognition service, so
 * it only keeps its state. A recognition answer reaches the app only as JSON given to the
 * config's listener (onResult).
 */
public class ACRCloudClient {
    private ACRCloudConfig config;
    private boolean recognizing = false;

    public boolean initWithConfig(ACRCloudConfig config) {
        if (config.acrcloudListener == null || config.context == null) {
            return false;
        }
        this.config = config;
        return true;
    }

    public void startPreRecord(int recordTimeMillis) {
    }

    public boolean startRecognize() {
        if (config == null || recognizing) {
            return false;
        }
        recognizing = true;
        return true;
    }

    public void stopRecordToRecognize() {
        recognizing = false;
    }

    public void cancel() {
        recognizing = false;
    }

    public void release() {
        recognizing = false;
        config = null;
    }
}
