/*
 * Holds integer span fields; only start and end feed the length and midpoint calculations.
 */
package geometry;

public class Range {
    public int end;
    public int min;
    public int max;
    public int start;
    public int step;
    public int length;
    public int count;
    public int offset;

    public int getLength() {
        return this.end - this.start;
    }

    /**
     * Integer division truncates, so start 4 and end 11 give 4 + 7/2 = 7.
     */
    public int getMidpoint() {
        return this.start + this.getLength() / 2;
    }
}
