package matter;

import java.io.Serializable;

/** A Matter device's "extra" JSON as the cloud keeps it, parsed (its raw text stays in MatterInfo.extra). */
public class MatterExtra implements Serializable {
}
