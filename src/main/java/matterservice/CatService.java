package matterservice;

import java.util.List;

import mattercat.CatItem;

/** Takes the open device's Matter CATs, for the Matter controller's sessions. */
public interface CatService {
    void setCats(List<CatItem> cats);
}
