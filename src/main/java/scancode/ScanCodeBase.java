/*
 * Empty abstract base with no members; ScanCodeNavigator extends it.
 */
package scancode;

public abstract class ScanCodeBase {
}
