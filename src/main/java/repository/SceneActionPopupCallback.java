package repository;

/** What a scene action popup may hand its work to; the popups only keep it. */
public interface SceneActionPopupCallback {
}
