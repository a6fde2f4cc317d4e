package message;

/** Posted when the automation being edited was changed elsewhere; the editor warns (100008). */
public class AutoEditMessage {
}
