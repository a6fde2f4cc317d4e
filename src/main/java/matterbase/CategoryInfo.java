package matterbase;

import java.io.Serializable;

/**
 * A Matter access category (CAT) with its privilege.
 */
public class CategoryInfo implements Serializable {
    public int privilege;
    public String cat;
}
