package app.scene.rx;

/**
 * Turns an upstream Stream into a StreamSource for further subscription.
 */
public interface SceneTransformer {
    StreamSource transform(Stream upstream);
}
