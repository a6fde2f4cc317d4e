package terms;

/** A version of the service terms or the privacy policy, as the cloud lists it. */
public class ServiceTerm {
    public String type;
    public String version;
    public String url;
    /** When this version was published, as the cloud writes it. */
    public String time;
}
