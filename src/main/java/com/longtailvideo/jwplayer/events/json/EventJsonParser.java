package com.longtailvideo.jwplayer.events.json;

import com.longtailvideo.jwplayer.core.PlayerState;
import com.longtailvideo.jwplayer.utils.AdJsonUtils;
import com.longtailvideo.jwplayer.events.AdBreakEndEvent;
import com.longtailvideo.jwplayer.events.AdBreakStartEvent;
import com.longtailvideo.jwplayer.events.AdClickEvent;
import com.longtailvideo.jwplayer.events.AdCompanionsEvent;
import com.longtailvideo.jwplayer.events.AdCompleteEvent;
import com.longtailvideo.jwplayer.events.AdErrorEvent;
import com.longtailvideo.jwplayer.events.AdImpressionEvent;
import com.longtailvideo.jwplayer.events.AdPauseEvent;
import com.longtailvideo.jwplayer.events.AdPlayEvent;
import com.longtailvideo.jwplayer.events.AdRequestEvent;
import com.longtailvideo.jwplayer.events.AdScheduleEvent;
import com.longtailvideo.jwplayer.events.AdSkippedEvent;
import com.longtailvideo.jwplayer.events.AdStartedEvent;
import com.longtailvideo.jwplayer.events.AdTimeEvent;
import com.longtailvideo.jwplayer.events.AudioTrackChangedEvent;
import com.longtailvideo.jwplayer.events.AudioTracksEvent;
import com.longtailvideo.jwplayer.events.BufferChangeEvent;
import com.longtailvideo.jwplayer.events.BufferEvent;
import com.longtailvideo.jwplayer.events.CaptionsChangedEvent;
import com.longtailvideo.jwplayer.events.ControlsEvent;
import com.longtailvideo.jwplayer.events.FirstFrameEvent;
import com.longtailvideo.jwplayer.events.FullscreenEvent;
import com.longtailvideo.jwplayer.events.IdleEvent;
import com.longtailvideo.jwplayer.events.LevelsChangedEvent;
import com.longtailvideo.jwplayer.events.LevelsEvent;
import com.longtailvideo.jwplayer.events.MetaEvent;
import com.longtailvideo.jwplayer.events.MuteEvent;
import com.longtailvideo.jwplayer.events.PauseEvent;
import com.longtailvideo.jwplayer.events.PlayEvent;
import com.longtailvideo.jwplayer.events.PlaylistItemEvent;
import com.longtailvideo.jwplayer.events.ReadyEvent;
import com.longtailvideo.jwplayer.events.RelatedCloseEvent;
import com.longtailvideo.jwplayer.events.RelatedOpenEvent;
import com.longtailvideo.jwplayer.events.RelatedPlayEvent;
import com.longtailvideo.jwplayer.events.SeekEvent;
import com.longtailvideo.jwplayer.events.SetupErrorEvent;
import com.longtailvideo.jwplayer.events.SharingClickEvent;
import com.longtailvideo.jwplayer.events.TimeEvent;
import com.longtailvideo.jwplayer.events.VisualQualityEvent;
import com.longtailvideo.jwplayer.media.adaptive.QualityLevel;
import com.longtailvideo.jwplayer.media.ads.AdCompanion;
import com.longtailvideo.jwplayer.media.ads.AdPosition;
import com.longtailvideo.jwplayer.media.ads.AdSource;
import com.longtailvideo.jwplayer.media.ads.VMAPAdBreak;
import com.longtailvideo.jwplayer.media.ads.VMAPInfo;
import com.longtailvideo.jwplayer.media.audio.AudioTrack;
import com.longtailvideo.jwplayer.media.meta.Metadata;
import com.longtailvideo.jwplayer.media.playlists.MediaFile;
import com.longtailvideo.jwplayer.media.playlists.PlaylistItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static parsers that each turn one event's JSON payload into its event object. Every parser
 * returns null when the payload fails to parse or a required field is missing or has the wrong
 * type, after printing the stack trace, so callers must check for null.
 */
public final class EventJsonParser {

    /**
     * Parse JSON string into ReadyEvent.
     * @param data The JSON string.
     * @return The ReadyEvent.
     */
	public static ReadyEvent parseReadyEvent(String data) {
		ReadyEvent readyEvent = null;

		try {
			JSONObject eventMap = new JSONObject(data);
			// The event stays null when the payload is not valid JSON or "setupTime" is missing or
			// not numeric.
			double setupTime = eventMap.getDouble("setupTime");
			readyEvent = new ReadyEvent(setupTime);
		} catch (JSONException e) {
            e.printStackTrace();
		}

		return readyEvent;
	}

    /**
     * Parse JSON string into SetupErrorEvent.
     * @param data The JSON string.
     * @return The SetupErrorEvent.
     */
	public static SetupErrorEvent parseSetupErrorEvent(String data) {
		SetupErrorEvent setupErrorEvent = null;

		try {
			JSONObject eventMap = new JSONObject(data);
			// "message" is required here, unlike the ad error event, which has a fallback.
			String message = eventMap.getString("message");
			setupErrorEvent = new SetupErrorEvent(message);
		} catch (JSONException e) {
            e.printStackTrace();
		}

		return setupErrorEvent;
	}

    /**
     * Parse JSON string into PlaylistItemEvent.
     * @param data The JSON string.
     * @return The PlaylistItemEvent.
     */
	public static PlaylistItemEvent parsePlaylistItemEvent(String data) {
		PlaylistItemEvent playlistItemEvent = null;

		try {
			JSONObject eventMap = new JSONObject(data);
			int index = eventMap.getInt("index");
			// Both "index" and an "item" object are required; if either is missing, the method
			// returns null.
			PlaylistItem item = PlaylistItem.parseJson(eventMap.getJSONObject("item"));

			playlistItemEvent = new PlaylistItemEvent(index, item);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return playlistItemEvent;
	}

    /**
     * Parse JSON string into PlayEvent.
     * @param data The JSON string.
     * @return The PlayEvent.
     */
    public static PlayEvent parsePlayEvent(String data) {
        PlayEvent playEvent = null;

        try {
			// The event carries the value of "oldstate", not "newstate"; pause, buffer and idle
			// events are built the same way.
			playEvent = new PlayEvent(parsePlayerState(data));
		} catch (JSONException e) {
            e.printStackTrace();
		}

		return playEvent;
	}

    /**
     * Parse JSON string into PauseEvent.
     * @param data The JSON string.
     * @return The PauseEvent.
     */
	public static PauseEvent parsePauseEvent(String data) {
		PauseEvent pauseEvent = null;
		try {
			pauseEvent = new PauseEvent(parsePlayerState(data));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return pauseEvent;
	}

    /**
     * Parse JSON string into BufferEvent.
     * @param data The JSON string.
     * @return The BufferEvent.
     */
	public static BufferEvent parseBufferEvent(String data) {
		BufferEvent bufferEvent = null;
		try {
			bufferEvent = new BufferEvent(parsePlayerState(data));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bufferEvent;
	}

    /**
     * Parse JSON string into IdleEvent.
     * @param data The JSON string.
     * @return The IdleEvent.
     */
	public static IdleEvent parseIdleEvent(String data) {
		IdleEvent idleEvent = null;
		try {
			idleEvent = new IdleEvent(parsePlayerState(data));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return idleEvent;
	}

    /**
     * Parse JSON string into LevelsEvent.
     * @param data The JSON string.
     * @return The LevelsEvent.
     */
	public static LevelsEvent parseLevelsEvent(String data) {
		LevelsEvent levelsEvent = null;
		try {
			// The payload object is handed whole to QualityLevel.parseJson, so any JSONException
			// it throws also yields null.
			List<QualityLevel> levels = QualityLevel.parseJson(new JSONObject(data));
			levelsEvent = new LevelsEvent(levels);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return levelsEvent;
	}

    /**
     * Parse JSON string into LevelsChangedEvent.
     * @param data The JSON string.
     * @return The LevelsChangedEvent.
     */
	public static LevelsChangedEvent parseLevelsChangedEvent(String data) {
		LevelsChangedEvent levelsChangedEvent = null;
		try {
			// getInt truncates a fractional number, so 2.7 becomes 2.
			int currentQuality = new JSONObject(data).getInt("currentQuality");
			levelsChangedEvent = new LevelsChangedEvent(currentQuality);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return levelsChangedEvent;
	}

	/**
	 * Parse JSON string into a VisualQualityEvent.
	 * @param data The JSON string.
	 * @return The VisualQualityEvent.
	 */
	public static VisualQualityEvent parseVisualQualityEvent(String data) {
		VisualQualityEvent visualQualityEvent = null;
		try {
			JSONObject json = new JSONObject(data);

			// Parse mode
			VisualQualityEvent.Mode mode;
			// Any value other than "manual", in any letter case, maps to AUTO. That includes a
			// missing field, which optString turns into the empty string.
			String modeString = json.optString("mode", "");
			if (modeString.equalsIgnoreCase("manual")) {
				mode = VisualQualityEvent.Mode.MANUAL;
			} else {
				mode = VisualQualityEvent.Mode.AUTO;
			}

			// Parse reason
			VisualQualityEvent.Reason reason;
			// Matching ignores case. A missing or unrecognised reason becomes UNKNOWN rather than
			// failing the parse.
			String reasonString = json.optString("reason", "");
			if (reasonString.equalsIgnoreCase("initial choice")) {
				reason = VisualQualityEvent.Reason.INITIAL;
			} else if (reasonString.equalsIgnoreCase("api")) {
				reason = VisualQualityEvent.Reason.API;
			} else if (reasonString.equalsIgnoreCase("auto")) {
				reason = VisualQualityEvent.Reason.AUTO;
			} else {
				reason = VisualQualityEvent.Reason.UNKNOWN;
			}

			// Parse label
			QualityLevel label = null;
			// optJSONObject yields null when "label" is missing or is not an object, so the event
			// may carry a null label.
			JSONObject labelJson = json.optJSONObject("label");
			if (labelJson != null) {
				label = QualityLevel.fromJson(labelJson);
			}

			visualQualityEvent = new VisualQualityEvent(mode, reason, label);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return visualQualityEvent;
	}

    /**
     * Parse JSON string into AudioTracksEvent.
     * @param data The JSON string.
     * @return The AudioTracksEvent.
     */
	public static AudioTracksEvent parseAudioTracksEvent(String data) {
		AudioTracksEvent audioTracksEvent = null;
		try {
			// The payload object is handed whole to AudioTrack.parseJson, so any JSONException it
			// throws also yields null.
			List<AudioTrack> tracks = AudioTrack.parseJson(new JSONObject(data));
			audioTracksEvent = new AudioTracksEvent(tracks);
		} catch (JSONException e) {
            e.printStackTrace();
		}

		return audioTracksEvent;
	}

    /**
     * Parse JSON string into MuteEvent.
     * @param data The JSON string.
     * @return The MuteEvent.
     */
	public static MuteEvent parseMuteEvent(String data) {
		MuteEvent muteEvent = null;
		try {
			boolean mute = new JSONObject(data).getBoolean("mute");
			muteEvent = new MuteEvent(mute);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return muteEvent;
	}

    /**
     * Parse JSON string into AudioTrackChangedEvent.
     * @param data The JSON string.
     * @return The AudioTrackChangedEvent.
     */
	public static AudioTrackChangedEvent parseAudioTrackChangedEvent(String data) {
		AudioTrackChangedEvent audioTracksChangedEvent = null;
		try {
			int currentTrack = new JSONObject(data).getInt("currentTrack");
			audioTracksChangedEvent = new AudioTrackChangedEvent(currentTrack);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return audioTracksChangedEvent;
	}

    /**
     * Parse JSON string into CaptionsChangedEvent.
     * @param data The JSON string.
     * @return The CaptionsChangedEvent.
     */
	public static CaptionsChangedEvent parseCaptionsChangedEvent(String data) {
		CaptionsChangedEvent captionsChangedEvent = null;

		try {
			int track = new JSONObject(data).getInt("track");
			captionsChangedEvent = new CaptionsChangedEvent(track);
		} catch (JSONException e) {
            e.printStackTrace();
		}

		return captionsChangedEvent;
	}


	/**
	 * Parse JSON string into MetaEvent. The payload must hold a "metadata" object, otherwise null
	 * is returned.
	 */
	public static MetaEvent parseMetaEvent(String data) {
		MetaEvent metaEvent = null;

		try {
			Metadata metadata = Metadata.parseJson(new JSONObject(data).getJSONObject("metadata"));
			metaEvent = new MetaEvent(metadata);
		} catch (JSONException e) {
            e.printStackTrace();
		}

		return metaEvent;
	}

    /**
     * Parse JSON string into FirstFrameEvent.
     * @param data The JSON string.
     * @return The FirstFrameEvent.
     */
	public static FirstFrameEvent parseFirstFrameEvent(String data) {
		FirstFrameEvent frameEvent = null;
		try {
			double loadTime = new JSONObject(data).getDouble("loadTime");
			frameEvent = new FirstFrameEvent(loadTime);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return frameEvent;
	}

    /**
     * Parse JSON string into SeekEvent.
     * @param data The JSON string.
     * @return The SeekEvent.
     */
	public static SeekEvent parseSeekEvent(String data) {
		SeekEvent seekEvent = null;
		try {
			JSONObject eventMap = new JSONObject(data);
			double position = eventMap.getDouble("position");
			// Both "position" and "offset" are required. If either is missing or not numeric, the
			// result is null.
			double offset = eventMap.getDouble("offset");
			seekEvent = new SeekEvent(position, offset);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return seekEvent;
	}

    /**
     * Parse JSON string into TimeEvent.
     * @param data The JSON string.
     * @return The TimeEvent.
     */
	public static TimeEvent parseTimeEvent(String data) {
		TimeEvent timeEvent = null;
		try {
			JSONObject eventMap = new JSONObject(data);
			double position = eventMap.getDouble("position");
			// Both "position" and "duration" are required. If either is missing, the method
			// returns null.
			double duration = eventMap.getDouble("duration");
			timeEvent = new TimeEvent(position, duration);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return timeEvent;
	}

    /**
     * Parse JSON string into FullscreenEvent.
     * @param data The JSON string.
     * @return The FullscreenEvent.
     */
	public static FullscreenEvent parseFullscreenEvent(String data) {
		FullscreenEvent fullscreenEvent = null;
		try {
			boolean fullscreen = new JSONObject(data).getBoolean("fullscreen");
			fullscreenEvent = new FullscreenEvent(fullscreen);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return fullscreenEvent;
	}

    /**
     * Parse JSON string into AdErrorEvent.
     * @param data The JSON string.
     * @return The AdErrorEvent.
     */
	public static AdErrorEvent parseAdErrorEvent(String data) {
		AdErrorEvent adsErrorEvent = null;

		try {
			JSONObject eventMap = new JSONObject(data);

			String tag = eventMap.getString("tag");
			// "tag" is required. A missing message falls back to "unknown", so the event never
			// carries a null message.
			String message = eventMap.optString("message", "unknown");

			adsErrorEvent = new AdErrorEvent(tag, message);
		} catch (JSONException e) {
            e.printStackTrace();
		}

		return adsErrorEvent;
	}

    /**
     * Parse JSON string into AdStartedEvent.
     * @param data The JSON string.
     * @return The AdStartedEvent
     */
	public static AdStartedEvent parseAdStartedEvent(String data) {
		AdStartedEvent adsStartedEvent = null;
		try {
			JSONObject eventMap = new JSONObject(data);

			String tag = eventMap.getString("tag");
			String creativeType = eventMap.getString("creativetype");

			adsStartedEvent = new AdStartedEvent(tag, creativeType);
		} catch (JSONException e) {
            e.printStackTrace();
		}

		return adsStartedEvent;
	}

    /**
     * Parse JSON string into AdClickEvent.
     * @param data The JSON string.
     * @return The AdClickEvent
     */
	public static AdClickEvent parseAdClickEvent(String data) {
		AdClickEvent adClickEvent = null;

		try {
			JSONObject eventMap = new JSONObject(data);

            String tag = eventMap.getString("tag");
            // "tag" and "creativetype" are required; a missing one makes the event null.
            AdSource client = AdJsonUtils.parseAdSource(eventMap);
            String creativeType = eventMap.getString("creativetype");

            adClickEvent = new AdClickEvent(tag, client, creativeType);

		} catch (JSONException e) {
            e.printStackTrace();
		}

		return adClickEvent;
	}

    /**
     * Parse JSON string into AdCompleteEvent.
     * @param data The JSON string.
     * @return The AdCompleteEvent
     */
	public static AdCompleteEvent parseAdCompleteEvent(String data) {
		AdCompleteEvent adsCompleteEvent = null;
		try {
			JSONObject event = new JSONObject(data);

            AdSource client = AdJsonUtils.parseAdSource(event);
            String creativeType = event.getString("creativetype");
            String tag = event.getString("tag");

            adsCompleteEvent = new AdCompleteEvent(client, creativeType, tag);

		} catch (JSONException e) {
            e.printStackTrace();
		}

		return adsCompleteEvent;
	}

    /**
     * Parse JSON string into AdImpressionEvent.
     * @param data The JSON string.
     * @return The AdImpressionEvent
     */
	public static AdImpressionEvent parseAdImpressionEvent(String data) {
		AdImpressionEvent adsImpressionEvent = null;
		try {
			JSONObject eventMap = new JSONObject(data);
			AdPosition position = AdJsonUtils.parseAdPosition(eventMap);
			// Optional string fields fall back to null when absent. Only "tag" is read with
			// getString, so a missing tag alone makes the whole impression event null.
			String adSystem = eventMap.optString("adsystem", null);
			String adTitle = eventMap.optString("adtitle", null);
			String clickThroughUrl = eventMap.optString("clickThroughUrl", null);
			AdSource client = AdJsonUtils.parseAdSource(eventMap);
			String creativeType = eventMap.optString("creativetype", null);
			String linear = eventMap.optString("linear", null);
			MediaFile mediaFile = MediaFile.fromJson(eventMap.optJSONObject("mediafile"));
			String tag = eventMap.getString("tag");
			String vastVersion = eventMap.optString("vastversion", null);
			String wrapper = eventMap.optString("wrapper", null);

			VMAPInfo vmapInfo = null;
			// "vmap" is optional. If it is present but not an object, getJSONObject throws and the
			// whole impression event is lost.
			if (eventMap.has("vmap")) {
				vmapInfo = VMAPInfo.parseJson(eventMap.getJSONObject("vmap"));
			}

			String universalAdIdRegistry = eventMap.optString("universalAdIdRegistry", null);
			String universalAdIdValue = eventMap.optString("universalAdIdValue", null);

			// A boxed Boolean keeps an absent field as null, distinct from an explicit false.
			Boolean conditionalAdOptOut = null;
			if (eventMap.has("conditionalAdOptOut")) {
				conditionalAdOptOut = eventMap.getBoolean("conditionalAdOptOut");
			}

			// categories stays null when the field is absent, and a present empty array gives a
			// zero-length array. If any single element cannot be read, the whole event becomes
			// null.
			JSONArray categoriesArray = eventMap.optJSONArray("categories");
			String[] categories = null;
			if (categoriesArray != null) {
				categories = new String[categoriesArray.length()];
				for (int i = 0; i < categoriesArray.length(); i++) {
					categories[i] = categoriesArray.getString(i);
				}
			}

			// Same null-versus-false distinction as conditionalAdOptOut.
			Boolean mediaFileCompliance = null;
			if (eventMap.has("mediaFileCompliance")) {
				mediaFileCompliance = eventMap.getBoolean("mediaFileCompliance");
			}

			// Same rules as categories: null when absent, zero-length when empty, and one
			// unreadable element drops the event.
			JSONArray nonComplianceArray = eventMap.optJSONArray("nonComplianceReasons");
			String[] nonComplianceReasons = null;
			if (nonComplianceArray != null) {
				nonComplianceReasons = new String[nonComplianceArray.length()];
				for (int i = 0; i < nonComplianceArray.length(); i++) {
					nonComplianceReasons[i] = nonComplianceArray.getString(i);
				}
			}

			adsImpressionEvent =
					new AdImpressionEvent(position, adSystem, adTitle, clickThroughUrl, client,
										  creativeType, linear, mediaFile, tag, vastVersion, wrapper,
										  vmapInfo, universalAdIdRegistry, universalAdIdValue, conditionalAdOptOut,
										  categories, mediaFileCompliance, nonComplianceReasons);
		} catch (JSONException e) {
            e.printStackTrace();
		}

		return adsImpressionEvent;
	}

    /**
     * Parse JSON string into ControlsEvent.
     * @param data The JSON string.
     * @return The ControlsEvent
     */
	public static ControlsEvent parseControlsEvent(String data) {
		ControlsEvent controlsEvent = null;
		try {
			boolean controls = new JSONObject(data).getBoolean("controls");
			controlsEvent = new ControlsEvent(controls);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return controlsEvent;
	}

    /**
     * Parse JSON string into AdTimeEvent.
     * @param data The JSON string.
     * @return The AdTimeEvent.
     */
	public static AdTimeEvent parseAdTimeEvent(String data) {
		AdTimeEvent adTimeEvent = null;
		try {
			JSONObject eventMap = new JSONObject(data);

            AdSource adSource = AdJsonUtils.parseAdSource(eventMap);
            String creativeType = eventMap.optString("creativetype", null);
            double duration = eventMap.getDouble("duration");
            double position = eventMap.getDouble("position");
            // A missing "sequence" becomes -1. "creativetype" is optional here, unlike the
            // started, click, complete and skipped events, where it is required.
            int sequence = eventMap.optInt("sequence", -1);
            String tag = eventMap.getString("tag");

            adTimeEvent = new AdTimeEvent(adSource, creativeType, duration, position, sequence, tag);

		} catch (JSONException e) {
            e.printStackTrace();
		}

		return adTimeEvent;
	}

    /**
     * Parse JSON string into AdBreakStartEvent.
     * @param data The JSON string.
     * @return The AdBreakStartEvent.
     */
	public static AdBreakStartEvent parseAdBreakStartEvent(String data) {
		AdBreakStartEvent adBreakStartEvent = null;

		try {
			JSONObject eventMap = new JSONObject(data);

            // The ad break start and end events read the same fields and fail the same way.
            AdPosition position = AdJsonUtils.parseAdPosition(eventMap);
            AdSource client = AdJsonUtils.parseAdSource(eventMap);

            adBreakStartEvent = new AdBreakStartEvent(position, client);
		} catch (JSONException e) {
            e.printStackTrace();
		}

		return adBreakStartEvent;
	}

    /**
     * Parse JSON string into AdBreakEndEvent.
     * @param data The JSON string.
     * @return The AdBreakEndEvent
     */
	public static AdBreakEndEvent parseAdBreakEndEvent(String data) {
		AdBreakEndEvent adBreakEndEvent = null;
		try {
			JSONObject eventMap = new JSONObject(data);

			AdPosition position = AdJsonUtils.parseAdPosition(eventMap);
			AdSource client = AdJsonUtils.parseAdSource(eventMap);

			adBreakEndEvent = new AdBreakEndEvent(position, client);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return adBreakEndEvent;
	}

    /**
     * Parse JSON string into BufferChangeEvent.
     * @param data The JSON string.
     * @return The BufferChangeEvent
     */
	public static BufferChangeEvent parseBufferChangeEvent(String data) {
		BufferChangeEvent bufferChangeEvent = null;

		try {
			JSONObject eventMap = new JSONObject(data);
			// getInt truncates, so a bufferPercent of 45.9 becomes 45. All three fields are
			// required.
			int bufferPercent = eventMap.getInt("bufferPercent");
			double position = eventMap.getDouble("position");
			double duration = eventMap.getDouble("duration");

			bufferChangeEvent = new BufferChangeEvent(bufferPercent, position, duration);
		} catch (JSONException e) {
            e.printStackTrace();
		}

		return bufferChangeEvent;
	}

    /**
     * Parse JSON string into AdSkippedEvent.
     * @param data The JSON string.
     * @return The AdSkippedEvent
     */
    public static AdSkippedEvent parseAdSkippedEvent(String data) {
        AdSkippedEvent adSkippedEvent = null;

		try {
            JSONObject eventMap = new JSONObject(data);
            AdSource client = AdJsonUtils.parseAdSource(eventMap);
            // "creativetype" and "tag" are both required here.
            String creativeType = eventMap.getString("creativetype");
            String tag = eventMap.getString("tag");

            adSkippedEvent = new AdSkippedEvent(client, creativeType, tag);
		} catch (JSONException e) {
            e.printStackTrace();
		}

		return adSkippedEvent;
	}

    /**
     * Parse JSON string into AdRequestEvent.
     * @param data The JSON string.
     * @return The AdRequestEvent
     */
    public static AdRequestEvent parseAdRequestEvent(String data) {
        AdRequestEvent adsRequestEvent = null;

		try {
            JSONObject eventMap = new JSONObject(data);
            AdPosition adPosition = AdJsonUtils.parseAdPosition(eventMap);
            AdSource client = AdJsonUtils.parseAdSource(eventMap);
            // The offset is kept as the string received, not converted to a number.
            String offset = eventMap.getString("offset");
            String tag = eventMap.getString("tag");

            adsRequestEvent = new AdRequestEvent(adPosition, client, offset, tag);
		} catch (JSONException e) {
            e.printStackTrace();
		}

		return adsRequestEvent;
	}

    /**
     * Parse JSON string into AdPlayEvent.
     * @param data The JSON string.
     * @return The AdPlayEvent
     */
    public static AdPlayEvent parseAdPlayEvent(String data) {
        AdPlayEvent adsPlayEvent = null;

		try {
            JSONObject eventMap = new JSONObject(data);
            String creativeType = eventMap.getString("creativetype");
            // Both states use the same Locale.US upper-casing as parsePlayerState. An unknown
            // state name escapes as IllegalArgumentException rather than producing a null event.
            PlayerState newState = PlayerState.valueOf(eventMap.getString("newstate").toUpperCase(Locale.US));
            PlayerState oldState = PlayerState.valueOf(eventMap.getString("oldstate").toUpperCase(Locale.US));
            String tag = eventMap.getString("tag");

            adsPlayEvent = new AdPlayEvent(creativeType, newState, oldState, tag);
		} catch (JSONException e) {
            e.printStackTrace();
		}

		return adsPlayEvent;
	}

    /**
     * Parse JSON string into AdScheduleEvent.
     * @param data The JSON string.
     * @return The AdScheduleEvent
     */
    public static AdScheduleEvent parseAdScheduleEvent(String data) {
        AdScheduleEvent adsScheduleEvent = null;

		try {
            JSONObject eventMap = new JSONObject(data);
            String tag = eventMap.getString("tag");
            AdSource client = AdJsonUtils.parseAdSource(eventMap);
            // "adbreaks" must be an array; a missing field makes the event null.
            List<VMAPAdBreak> adBreaks = VMAPAdBreak.listFromJson(eventMap.getJSONArray("adbreaks"));

            adsScheduleEvent = new AdScheduleEvent(client, adBreaks, tag);
		} catch (JSONException e) {
            e.printStackTrace();
		}

		return adsScheduleEvent;
	}

    /**
     * Parse JSON string into AdPauseEvent.
     * @param data The JSON string.
     * @return The AdPauseEvent
     */
    public static AdPauseEvent parseAdPauseEvent(String data) {
        AdPauseEvent adsPauseEvent = null;

		try {
            JSONObject eventMap = new JSONObject(data);
            String creativeType = eventMap.getString("creativetype");
            // Same rule as the ad play event: an unknown state name throws
            // IllegalArgumentException out of this method.
            PlayerState newState = PlayerState.valueOf(eventMap.getString("newstate").toUpperCase(Locale.US));
            PlayerState oldState = PlayerState.valueOf(eventMap.getString("oldstate").toUpperCase(Locale.US));
            String tag = eventMap.getString("tag");

            adsPauseEvent = new AdPauseEvent(creativeType, newState, oldState, tag);
		} catch (JSONException e) {
            e.printStackTrace();
		}

		return adsPauseEvent;
	}

    /**
     * Parse JSON string into AdCompanionsEvent.
     * @param data The JSON string.
     * @return The AdCompanionsEvent
     */
	public static AdCompanionsEvent parseAdCompanionsEvent(String data) {
		AdCompanionsEvent adsCompanionsEvent = null;

		try {
			JSONObject eventMap = new JSONObject(data);

			String tag = eventMap.getString("tag");
			JSONArray companionsArray = eventMap.getJSONArray("companions");

			// An empty "companions" array gives an empty list. One element that fails to parse
			// drops the whole event.
			ArrayList<AdCompanion> companions = new ArrayList<AdCompanion>();
			for (int i = 0; i < companionsArray.length(); i++) {
				companions.add(AdCompanion.parseJson(companionsArray.getJSONObject(i)));
			}

			adsCompanionsEvent = new AdCompanionsEvent(tag, companions);
		} catch (JSONException e) {
            e.printStackTrace();
		}

		return adsCompanionsEvent;
	}

    /**
     * Parse JSON string into RelatedOpenEvent.
     * @param data The JSON string.
     * @return The RelatedOpenEvent
     */
	public static RelatedOpenEvent parseRelatedOpenEvent(String data) {
		RelatedOpenEvent relatedOpenEvent = null;
		try {
			JSONObject eventMap = new JSONObject(data);

			// "items", "method" and "relatedFile" are all required; if any one is missing, the
			// result is null.
			List<PlaylistItem> items = PlaylistItem.listFromJson(eventMap.getJSONArray("items"));
			String method = eventMap.getString("method");
			String relatedFile = eventMap.getString("relatedFile");

			relatedOpenEvent = new RelatedOpenEvent(method, relatedFile, items);
		} catch (JSONException e) {
            e.printStackTrace();
		}

		return relatedOpenEvent;
	}

    /**
     * Parse JSON string into RelatedCloseEvent.
     * @param data The JSON string.
     * @return The RelatedCloseEvent
     */
	public static RelatedCloseEvent parseRelatedCloseEvent(String data) {
		RelatedCloseEvent relatedCloseEvent = null;

		try {
			String method = new JSONObject(data).getString("method");
			relatedCloseEvent = new RelatedCloseEvent(method);
		} catch (JSONException e) {
            e.printStackTrace();
		}

		return relatedCloseEvent;
	}

    /**
     * Parse JSON string into RelatedPlayEvent.
     * @param data The JSON string.
     * @return The RelatedPlayEvent
     */
	public static RelatedPlayEvent parseRelatedPlayEvent(String data) {
		RelatedPlayEvent relatedPlayEvent = null;

		try {
			JSONObject eventMap = new JSONObject(data);
			
			// "item", "auto" and "position" are all required.
			PlaylistItem item = PlaylistItem.parseJson(eventMap.getJSONObject("item"));
			boolean auto = eventMap.getBoolean("auto");
			int position = eventMap.getInt("position");
			
			relatedPlayEvent = new RelatedPlayEvent(item, auto, position);
		} catch (JSONException e) {
            e.printStackTrace();
		}

		return relatedPlayEvent;
	}

    /**
     * Parse JSON string into SharingClickEvent.
     * @param data The JSON string.
     * @return The SharingClickEvent
     */
	public static SharingClickEvent parseSharingClickEvent(String data) {
		SharingClickEvent sharingClickEvent = null;
		try {
			String method = new JSONObject(data).getString("method");
			sharingClickEvent = new SharingClickEvent(method);
		} catch (JSONException e) {
            e.printStackTrace();
		}

		return sharingClickEvent;
	}

	/**
	 * Parse the playbackRate field out of the event data
	 * @param data The JSON string.
	 * @return The playback rate (or 1.0 if not found)
	 */
	public static float parsePlaybackRate(String data) {
		// This default is returned when the payload fails to parse or has no "playbackRate". It is
		// the only parser here that never returns null.
		float rate = 1.0f;

		try {
			JSONObject eventMap = new JSONObject(data);
			// The double is narrowed to float. For example, 1.25 stays exact, while 2 becomes
			// 2.0f.
			rate = (float) eventMap.getDouble("playbackRate");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return rate;
	}

    // Reads the player state from the event's "oldstate" field.
    private static PlayerState parsePlayerState(String data) throws JSONException {
        JSONObject json = new JSONObject(data);
        // Locale.US keeps the upper-casing independent of the device locale; under a Turkish
        // default locale "idle" would become "İDLE" and match no PlayerState. A name that matches
        // no constant throws IllegalArgumentException, which the callers' JSONException handlers
        // do not catch, so it leaves the parser instead of yielding null.
        return PlayerState.valueOf(json.getString("oldstate").toUpperCase(Locale.US));
    }
}
