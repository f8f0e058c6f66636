package com.acrcloud.rec.sdk;

/**
 * Stand-in for ACRCloud's IACRCloudListener: a recognition answer as JSON, and the input volume.
 */
public interface IACRCloudListener {
    void onResult(String result);

    void onVolumeChanged(double volume);
}
