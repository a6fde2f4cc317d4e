package matterbase;

import java.io.Serializable;

/**
 * Matter data of a device; isNative is 1 for a device that joined through this app's own fabric.
 */
public class BaseEntity implements Serializable {
    public int isNative;
}
