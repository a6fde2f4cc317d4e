/*
 * Checks the speech-to-text round trip. AsrService connects to the speech endpoints served by
 * AsrEndpoints, streams audio read from a shadowed AudioRecord while talking, and reports the
 * transcript set on AsrEndpoints as a partial result and then a final one. The listener appends
 * every event to lists, so the exact-list assertions also prove that no error and no extra
 * connection change occurred.
 */
package com.galrenex.business.ai.kit.asr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testing.Screens.settle;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;

import java.util.ArrayList;
import java.util.List;

import cloud.AsrEndpoints;
import testing.Screens;

/** Speech to text: the microphone's audio streamed to the stand-in speech service, its text back to the listener. */
@RunWith(RobolectricTestRunner.class)
public class AsrServiceTest {
  @BeforeClass
  public static void cloud() {
    AsrEndpoints.serve();
  }

  @Test
  public void spokenAudioComesBackAsText() throws Exception {
    // The microphone: 16 kHz 16-bit mono in real time.
    ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
      @Override
      public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
        try {
          Thread.sleep(Math.max(1, sizeInBytes / 32));
        } catch (InterruptedException e) {
          // Restores the interrupt flag for the reading thread instead of dropping it.
          Thread.currentThread().interrupt();
        }
        // Reports the whole buffer as read; the bytes themselves are left unchanged.
        return sizeInBytes;
      }
    });
    Screens.newUser("asr@example.com");
    AsrEndpoints.setTranscript("turn on the lamp");
    List<String> heard = new ArrayList<>();
    List<Boolean> connected = new ArrayList<>();
    AsrService asr = new AsrService();
    asr.init(0, "agent-1", "pk-asr", "dk-asr", ServerRegion.EUROPE);
    asr.addListener(new AsrListener() {
      @Override
      public void onConnectionChanged(boolean isConnect) {
        connected.add(isConnect);
      }

      @Override
      public void onError(String errorMsg) {
        heard.add("error: " + errorMsg);
      }

      @Override
      public void onPartialResult(String content) {
        heard.add("partial: " + content);
      }

      @Override
      public void onFinalResult(String content) {
        heard.add("final: " + content);
      }
    });
    asr.connect2();
    settle();
    // Connecting reports exactly one change, to connected.
    assertEquals(List.of(true), connected);

    asr.startTalk();
    settle();
    asr.stopTalk();
    settle();
    // The endpoint counts the audio it received between startTalk and stopTalk.
    assertTrue(AsrEndpoints.audioBytes() > 0);
    assertEquals(List.of("partial: turn", "final: turn on the lamp"), heard);
    asr.disconnect();
  }
}
