package com.longtailvideo.jwplayer.events;

import com.longtailvideo.jwplayer.media.ads.AdPosition;
import com.longtailvideo.jwplayer.media.ads.AdSource;
import com.longtailvideo.jwplayer.media.ads.VMAPInfo;
import com.longtailvideo.jwplayer.media.playlists.MediaFile;

/**
 * Stand-in for the JW Player SDK's AdImpressionEvent (the SDK is not served): the event of an ad
 * that was shown. It holds the position, the client, the categories and the two flags; the rest it
 * is given is not kept.
 */
public class AdImpressionEvent {
    private final AdPosition adPosition;
    private final AdSource client;
    private final Boolean conditionalAdOptOut;
    private final String[] categories;
    private final Boolean mediaFileCompliance;

    public AdImpressionEvent(AdPosition adPosition, String adSystem, String adTitle, String clickThroughUrl,
            AdSource client, String creativeType, String linear, MediaFile mediaFile, String tag,
            String vastVersion, String wrapper, VMAPInfo vmapInfo, String universalAdIdRegistry,
            String universalAdIdValue, Boolean conditionalAdOptOut, String[] categories,
            Boolean mediaFileCompliance, String[] nonComplianceReasons) {
        this.adPosition = adPosition;
        this.client = client;
        this.conditionalAdOptOut = conditionalAdOptOut;
        this.categories = categories;
        this.mediaFileCompliance = mediaFileCompliance;
    }

    public AdPosition getAdPosition() {
        return adPosition;
    }

    public AdSource getClient() {
        return client;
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
}
