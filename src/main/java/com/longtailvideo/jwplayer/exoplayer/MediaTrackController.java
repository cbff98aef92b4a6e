/*
 * Turns ExoPlayer Format lists into quality level, audio track and caption models, keeps them in
 * lists, and reports them and later selection changes to JavaScript as triggerEvent calls through
 * the bridge. Each load method first reads the host's current selection for its type, builds its
 * list, then sends it. selectTrack passes a chosen index to the host wrapper, records it in
 * selectedTrackIndexes and resends the whole list with that index. Subtitle indexes sent to
 * JavaScript are one higher than the host's. The load methods append without clearing, so a second
 * call adds the tracks again.
 */
package com.longtailvideo.jwplayer.exoplayer;

import com.google.android.exoplayer2.Format;
import com.longtailvideo.jwplayer.core.JsBridge;
import com.longtailvideo.jwplayer.json.JsonSerializable;
import com.longtailvideo.jwplayer.media.adaptive.QualityLevel;
import com.longtailvideo.jwplayer.media.adaptive.QualityLevelFactory;
import com.longtailvideo.jwplayer.media.audio.AudioTrack;
import com.longtailvideo.jwplayer.media.captions.Caption;
import com.longtailvideo.jwplayer.media.captions.CaptionType;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Handles available media tracks (quality levels, audio tracks and subtitles)
 * and reports them to the JavaScript side.
 */
public final class MediaTrackController {

    private final JsBridge bridge;
    /** Index of currently selected track in given track group.
     * The first value represents the index of the video track;
     * the second value represents the index of the audio track;
     * the third value represents the index of the caption track.
     */
    public int[] selectedTrackIndexes = {-1, -1, -1};

    public boolean ready = false;
    public LinkedList<QualityLevel> qualityLevels = new LinkedList<>();

    private LinkedList<AudioTrack> audioTracks = new LinkedList<>();

    public LinkedList<Caption> subtitleTracks = new LinkedList<>();
    public boolean subtitlesSent = false;
    /**
     * These values serve both as slots in selectedTrackIndexes and as the type argument passed to
     * the host.
     */
    public static int TYPE_QUALITY = 0;
    public static int TYPE_AUDIO = 1;
    public static int TYPE_SUBTITLES = 2;
    public ExoPlayerWrapper host;
    private final String playerId;

    public MediaTrackController(ExoPlayerWrapper player, JsBridge jsBridge, String id) {
        host = player;
        bridge = jsBridge;
        playerId = id;
    }

    /**
     * For quality, index is a position in the sorted qualityLevels list and is mapped to that
     * level's stored track index. An out-of-range quality index does nothing. Audio indexes go to
     * the host unchecked.
     */
    public final void selectTrack(int type, int index) {
        if (type == TYPE_QUALITY && qualityLevels.size() > index) {
            int trackIndex = qualityLevels.get(index).getTrackIndex();
            host.selectTrack(TYPE_QUALITY, trackIndex);
            selectedTrackIndexes[TYPE_QUALITY] = trackIndex;

            bridge.executeJavascript("triggerEvent('qualityChanged', '" + playerId + "', " + toJsonArray(qualityLevels) + ", " + index + ");");
        } else if (type == TYPE_AUDIO) {
            host.selectTrack(TYPE_AUDIO, index);
            selectedTrackIndexes[TYPE_AUDIO] = index;

            bridge.executeJavascript("triggerEvent('audioTrackChanged', '" + playerId + "', " + toJsonArray(audioTracks) + ", " + index + ");");
        } else if (type == TYPE_SUBTITLES) {
            // JavaScript counts subtitles from one. Index 1 becomes host index 0, and 0 becomes
            // -1. The event adds the one back.
            index -= 1;
            host.subtitlesSelectedByUser = true;
            host.selectSubtitlesTrack(index);
            selectedTrackIndexes[TYPE_SUBTITLES] = index;

            bridge.executeJavascript("triggerEvent('subtitlesTrackChanged', '" + playerId + "', " + toJsonArray(subtitleTracks) + ", " + (index + 1) + ");");
        }
    }

    public final void loadQualityLevels(List<Format> qualityFormats) {
        selectedTrackIndexes[TYPE_QUALITY] = host.getSelectedTrackIndex(TYPE_QUALITY);
        // Convert formats to QualityLevels
        int offset = 0;
        // Add AUTO if more than one level present
        if (qualityFormats.size() > 1) {
            QualityLevel qualityLevel = QualityLevelFactory.constructAutoQualityLevel();
            qualityLevel.setTrackIndex(0);
            qualityLevels.add(qualityLevel);
            // Shifts every format's track index up by one so AUTO holds track index 0. With three
            // formats: AUTO is 0 and the formats are 1, 2 and 3. With one format, there is no AUTO
            // and that format gets 0.
            offset = 1;
        }
        for (int i = 0; i < qualityFormats.size(); i++) {
            Format format = qualityFormats.get(i);
            QualityLevel qualityLevel = QualityLevelFactory.constructSimpleQualityLevel(format.width,
                    format.height, format.bitrate);
            qualityLevel.setTrackIndex(i + offset);
            qualityLevels.add(qualityLevel);
        }
        // Sorts by QualityLevel's own ordering and then reverses it. Stored track indexes keep the
        // mapping that selectTrack relies on after the order changes.
        Collections.sort(qualityLevels);
        // Reverse the sorted order
        Collections.reverse(qualityLevels);
        // Always reports position 0 as selected, whatever the host returned above.
        bridge.executeJavascript("triggerEvent('qualityLevels', '" + playerId + "', " + toJsonArray(qualityLevels) + ", 0" + ");");
    }

    public final void loadAudioTracks(List<Format> audioFormats) {
        selectedTrackIndexes[TYPE_AUDIO] = host.getSelectedTrackIndex(TYPE_AUDIO);

        for (int index = 0; index < audioFormats.size(); index++) {
            Format audioFormat = audioFormats.get(index);
            final AudioTrack audioTrack = new AudioTrack();
            // Marks as default the format whose position equals the host's selected audio index.
            // If that index is -1, no track is default.
            audioTrack.setDefaultTrack(index == selectedTrackIndexes[TYPE_AUDIO]);
            audioTrack.setLanguage(audioFormat.language);
            // For example, "audio/mp4a-latm" gives the group "mp4a-latm".
            audioTrack.setGroupId(audioFormat.sampleMimeType.replace("audio/", ""));
            audioTrack.setName(audioFormat.id);
            audioTrack.setAutoSelect(true);
            audioTracks.add(audioTrack);
        }
        bridge.executeJavascript("triggerEvent('audioTracks', '" + playerId + "', " + toJsonArray(audioTracks) + ", " + selectedTrackIndexes[TYPE_AUDIO] + ");");
    }

    public final void loadSubtitleTracks(List<Format> subtitleFormats) {
        selectedTrackIndexes[TYPE_SUBTITLES] = host.getSelectedTrackIndex(TYPE_SUBTITLES);

        for (int index = 0; index < subtitleFormats.size(); index++) {
            Format subtitleFormat = subtitleFormats.get(index);
            final Caption subtitles = new Caption();
            subtitles.setDefault(index == selectedTrackIndexes[TYPE_SUBTITLES]);
            subtitles.setKind(CaptionType.CAPTIONS);
            subtitles.setLabel(subtitleFormat.id);
            subtitleTracks.add(subtitles);
        }
        // Subtitles are reported only when there are at least two. Otherwise nothing is sent,
        // subtitlesSent stays false, and the host's subtitle selection is set to 0.
        if (subtitleTracks.size() > 1) {
            sendSubtitlesTracks(subtitleTracks, selectedTrackIndexes[TYPE_SUBTITLES]);
        } else {
            // Reset the subtitles track selection
            host.selectTrack(TYPE_SUBTITLES, 0);
        }
    }

    public final void sendSubtitlesTracks(List<Caption> tracks, int selectedIndex) {
        subtitlesSent = true;
        JSONArray tracksJson = toJsonArray(tracks);
        // Set ids based on index within array
        for (int i = 0; i < tracksJson.length(); i++) {
            try {
                tracksJson.getJSONObject(i).put("_id", "track" + i);
            } catch (JSONException ignored) {
            }
        }
        // Adds one to match the numbering that selectTrack expects back from JavaScript.
        bridge.executeJavascript("triggerEvent('subtitlesTracks', '" + playerId + "', " + tracksJson + ", " + (selectedIndex + 1) + ");");
    }

    /**
     * Serializes each item with its toJson in list order. An empty list gives an empty array.
     */
    private static JSONArray toJsonArray(List<? extends JsonSerializable> list) {
        JSONArray jsonArray = new JSONArray();
        for (JsonSerializable item : list) {
            jsonArray.put(item.toJson());
        }
        return jsonArray;
    }
}
