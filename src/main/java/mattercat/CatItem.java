package mattercat;

/** One Matter CASE authenticated tag of a device with its privilege. */
public class CatItem {
    public int privilege;
    public long cat;
}
