// Stand-in for the Matter hub (the Matter/CHIP SDK is not served): this phone is no hub, so
// Matter routing is never taken.
package services;

public class NoMatterHub implements HubService {
    @Override
    public boolean isHub() {
        return false;
    }
}
