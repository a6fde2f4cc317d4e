package region;

import session.AccountSession;

/**
 * The user's cloud region: the user domain the login gave, and the region index panels are told
 * (0 China, 1 Europe, 2 North America). The app keeps no region choice of its own, so the index is
 * -1 and the OEM configuration's area applies.
 */
public class RegionConfig {
    private static final RegionConfig INSTANCE = new RegionConfig();

    public static RegionConfig getInstance() {
        return INSTANCE;
    }

    public String getUserDomain() {
        return AccountSession.getUserDomain();
    }

    public int getRegion() {
        return -1;
    }
}
