/*
 * Maps TSL data type names to the channel's numeric type codes and back, where each code is the
 * type's 1-based position in TYPES.
 */
package devicelist;

/** TSL data type names (BOOL, INT, ...) and the channel's data type codes ("1", "2", ...). */
public final class TslDataTypes {
    private static final String[] TYPES = {"BOOL", "INT", "FLOAT", "DOUBLE", "ENUM", "TEXT", "DATE", "STRUCT", "ARRAY"};

    private TslDataTypes() {
    }

    /**
     * Matches ignoring case, so "int" gives "2"; an unknown name gives "".
     */
    public static String toDataTypeCode(String type) {
        for (int i = 0; i < TYPES.length; i++) {
            if (TYPES[i].equalsIgnoreCase(type)) return String.valueOf(i + 1);
        }
        return "";
    }

    public static String toDataType(String code) {
        for (int i = 0; i < TYPES.length; i++) {
            if (String.valueOf(i + 1).equals(code)) return TYPES[i];
        }
        // An unknown code comes back unchanged.
        return code;
    }
}
