/*
 * Checks that EventJsonParser turns JSON strings into typed player event objects, and that it
 * returns null rather than a partial event when a needed field is absent. One test feeds complete
 * payloads for time, play, levels, playlist item and ad impression events and reads typed fields
 * back. The other feeds payloads with one field removed.
 */
package com.longtailvideo.jwplayer.events.json;

import com.longtailvideo.jwplayer.core.PlayerState;
import com.longtailvideo.jwplayer.events.AdImpressionEvent;
import com.longtailvideo.jwplayer.events.LevelsEvent;
import com.longtailvideo.jwplayer.events.PlaylistItemEvent;
import com.longtailvideo.jwplayer.events.TimeEvent;
import com.longtailvideo.jwplayer.media.ads.AdPosition;
import com.longtailvideo.jwplayer.media.ads.AdSource;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class EventJsonParserTest {

    @Test
    public void parsesEventPayloads() {
        TimeEvent time = EventJsonParser.parseTimeEvent("{\"position\":12.5,\"duration\":300}");
        // A delta of 0 works because 12.5 and 300 are exact in binary floating point, so any loss
        // in parsing would fail the assertion.
        assertEquals(12.5, time.getPosition(), 0);
        assertEquals(300, time.getDuration(), 0);

        // The lower-case state string "buffering" is expected to map onto the PlayerState enum
        // constant.
        assertEquals(PlayerState.BUFFERING,
                EventJsonParser.parsePlayEvent("{\"oldstate\":\"buffering\",\"newstate\":\"playing\"}").getOldState());

        LevelsEvent levels = EventJsonParser.parseLevelsEvent(
                "{\"levels\":[{\"label\":\"720p\",\"bitrate\":2500000},{\"label\":\"360p\",\"bitrate\":800000}]}");
        assertEquals("360p", levels.getLevels().get(1).getLabel());

        PlaylistItemEvent item = EventJsonParser.parsePlaylistItemEvent(
                "{\"index\":2,\"item\":{\"file\":\"http://127.0.0.1/a.mp4\",\"sources\":[{\"file\":\"http://127.0.0.1/a.m3u8\"}]}}");
        assertEquals(2, item.getIndex());
        // The URL checked comes from the nested sources array, not the item's top-level file. The
        // two URLs differ, so the assertion tells them apart.
        assertEquals("http://127.0.0.1/a.m3u8", item.getPlaylistItem().getSources().get(0).getFile());

        AdImpressionEvent ad = EventJsonParser.parseAdImpressionEvent("{\"tag\":\"http://127.0.0.1/vast.xml\","
                + "\"client\":\"googima\",\"adposition\":\"mid\",\"categories\":[\"news\"],\"mediaFileCompliance\":false}");
        // The client string "googima" is expected to map to AdSource.IMA, and "mid" to
        // AdPosition.MID.
        assertEquals(AdSource.IMA, ad.getClient());
        assertEquals(AdPosition.MID, ad.getAdPosition());
        assertArrayEquals(new String[]{"news"}, ad.getCategories());
        assertEquals(Boolean.FALSE, ad.getMediaFileCompliance());
        // The payload has no conditional opt-out key, so the getter is expected to give null, not
        // a default false.
        assertNull(ad.getConditionalAdOptOut());
    }

    @Test
    public void returnsNullWhenARequiredFieldIsMissing() {
        // Each payload lacks one field that the matching successful payload above had: duration,
        // levels, and tag.
        assertNull(EventJsonParser.parseTimeEvent("{\"position\":12.5}"));
        assertNull(EventJsonParser.parseLevelsEvent("{\"currentQuality\":0}"));
        assertNull(EventJsonParser.parseAdImpressionEvent("{\"client\":\"vast\",\"adposition\":\"pre\"}"));
    }
}
