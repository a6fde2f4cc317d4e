/*
 * Holds no fields or methods; the final class body is empty.
 */
package barcode;

public final class BarcodeModuleHolder {

}
