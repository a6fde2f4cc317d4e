package matterbase;

import java.io.Serializable;

/** The Matter protocol extension of a device's info: its Matter device type. */
public class ExtraInfo implements Serializable {
    public long deviceType;
}
