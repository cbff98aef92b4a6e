package com.longtailvideo.jwplayer.events;

import com.longtailvideo.jwplayer.media.ads.AdPosition;
import com.longtailvideo.jwplayer.media.ads.AdSource;
import com.longtailvideo.jwplayer.media.ads.VMAPInfo;
import com.longtailvideo.jwplayer.media.playlists.MediaFile;

/**
 * Stand-in for the JW Player SDK's AdImpressionEvent (the SDK is not served): the event of an ad
 * that was shown. It holds what it is given.
 */
public class AdImpressionEvent {
    private final AdPosition adPosition;
    private final String adSystem;
    private final String adTitle;
    private final String clickThroughUrl;
    private final AdSource client;
    private final String creativeType;
    private final String linear;
    private final MediaFile mediaFile;
    private final String tag;
    private final String vastVersion;
    private final String wrapper;
    private final VMAPInfo vmapInfo;
    private final String universalAdIdRegistry;
    private final String universalAdIdValue;
    private final Boolean conditionalAdOptOut;
    private final String[] categories;
    private final Boolean mediaFileCompliance;
    private final String[] nonComplianceReasons;

    public AdImpressionEvent(AdPosition adPosition, String adSystem, String adTitle, String clickThroughUrl,
            AdSource client, String creativeType, String linear, MediaFile mediaFile, String tag,
            String vastVersion, String wrapper, VMAPInfo vmapInfo, String universalAdIdRegistry,
            String universalAdIdValue, Boolean conditionalAdOptOut, String[] categories,
            Boolean mediaFileCompliance, String[] nonComplianceReasons) {
        this.adPosition = adPosition;
        this.adSystem = adSystem;
        this.adTitle = adTitle;
        this.clickThroughUrl = clickThroughUrl;
        this.client = client;
        this.creativeType = creativeType;
        this.linear = linear;
        this.mediaFile = mediaFile;
        this.tag = tag;
        this.vastVersion = vastVersion;
        this.wrapper = wrapper;
        this.vmapInfo = vmapInfo;
        this.universalAdIdRegistry = universalAdIdRegistry;
        this.universalAdIdValue = universalAdIdValue;
        this.conditionalAdOptOut = conditionalAdOptOut;
        this.categories = categories;
        this.mediaFileCompliance = mediaFileCompliance;
        this.nonComplianceReasons = nonComplianceReasons;
    }

    public AdPosition getAdPosition() {
        return adPosition;
    }

    public String getAdSystem() {
        return adSystem;
    }

    public String getAdTitle() {
        return adTitle;
    }

    public String getClickThroughUrl() {
        return clickThroughUrl;
    }

    public AdSource getClient() {
        return client;
    }

    public String getCreativeType() {
        return creativeType;
    }

    public String getLinear() {
        return linear;
    }

    public MediaFile getMediaFile() {
        return mediaFile;
    }

    public String getTag() {
        return tag;
    }

    public String getVastVersion() {
        return vastVersion;
    }

    public String getWrapper() {
        return wrapper;
    }

    public VMAPInfo getVmapInfo() {
        return vmapInfo;
    }

    public String getUniversalAdIdRegistry() {
        return universalAdIdRegistry;
    }

    public String getUniversalAdIdValue() {
        return universalAdIdValue;
    }

    public Boolean getConditionalAdOptOut() {
        return conditionalAdOptOut;
    }

    public String[] getCategories() {
        return categories;
    }

    public Boolean getMediaFileCompliance() {
        return mediaFileCompliance;
    }

    public String[] getNonComplianceReasons() {
        return nonComplianceReasons;
    }
}
