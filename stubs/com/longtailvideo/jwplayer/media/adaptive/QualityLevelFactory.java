package com.longtailvideo.jwplayer.media.adaptive;

/**
 * Stand-in for the JW Player SDK's QualityLevelFactory (the SDK is not served): makes the automatic
 * level and a level for one video format, labelled by its height ("720p") or, without one, by its
 * bitrate ("800 kbps").
 */
public final class QualityLevelFactory {
    private QualityLevelFactory() {
    }

    public static QualityLevel constructAutoQualityLevel() {
        return new QualityLevel(QualityLevel.AUTO_LABEL, 0, 0, 0);
    }

    public static QualityLevel constructSimpleQualityLevel(int width, int height, int bitrate) {
        String label = height > 0 ? height + "p" : (bitrate / 1000) + " kbps";
        return new QualityLevel(label, bitrate, width, height);
    }
}
