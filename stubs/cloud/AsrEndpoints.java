// Stand-in for the speech-to-text service (the AI chat host's WebSocket, STT only): on the stand-in cloud's server at /v1/chat, it takes the session config and the audio, and answers with the transcript set by setTranscript.
package cloud;

import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;
import okio.ByteString;

/**
 * ws://127.0.0.1:port/v1/chat?Authorization=usr-{token}&... (a token the stand-in issued, else
 * HTTP 401): sends session.created; answers session.config.update with session.config.updated;
 * counts the audio bytes sent; on session.vad.complete sends a transcript delta (the first word),
 * the completed transcript and session.conversation.completed. With no audio the transcript is
 * empty. {@link #serve()} starts the stand-in cloud and points the app's oem.ai.asrHost at it.
 */
public final class AsrEndpoints {
    private static volatile String transcript = "";
    private static final AtomicInteger audioBytes = new AtomicInteger();

    private AsrEndpoints() {
    }

    static void register() {
        CloudServer.route("/v1/chat", r -> {
            String auth = r.param("Authorization");
            if (auth == null || !auth.startsWith("usr-") || !UserEndpoints.isToken(auth.substring(4))) {
                return new MockResponse().setResponseCode(401);
            }
            return new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
                private int heard;

                @Override
                public void onOpen(WebSocket ws, Response response) {
                    ws.send("{\"eventType\":\"session.created\"}");
                }

                @Override
                public void onMessage(WebSocket ws, ByteString bytes) {
                    heard += bytes.size();
                    audioBytes.addAndGet(bytes.size());
                }

                @Override
                public void onMessage(WebSocket ws, String text) {
                    if (text.contains("\"session.config.update\"")) {
                        ws.send("{\"eventType\":\"session.config.updated\"}");
                    } else if (text.contains("\"session.vad.complete\"")) {
                        String said = heard > 0 ? transcript : "";
                        ws.send(event("session.audio_input.transcript.delta", said.split(" ")[0]));
                        ws.send(event("session.audio_input.transcript.completed", said));
                        ws.send("{\"eventType\":\"session.conversation.completed\"}");
                        heard = 0;
                    }
                }
            });
        });
    }

    private static String event(String type, String content) {
        return "{\"eventType\":\"" + type + "\",\"data\":{\"content\":" + CloudServer.GSON.toJson(content) + "}}";
    }

    /** Starts the stand-in cloud and sets oem.ai.asrHost to its host:port; returns that. */
    public static String serve() {
        String host = CloudServer.start().substring("http://".length());
        System.setProperty("oem.ai.asrHost", host);
        return host;
    }

    /** What the stand-in "hears" in any audio. */
    public static void setTranscript(String text) {
        transcript = text;
    }

    /** The audio bytes that reached the stand-in so far. */
    public static int audioBytes() {
        return audioBytes.get();
    }
}
