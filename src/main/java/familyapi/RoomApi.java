/*
 * Stateless singleton that passes a paged room-list request for family fid to RoomRepository and
 * hands its page back through the callback unchanged; page and pageSize go through unchecked.
 */
package familyapi;

import com.galrenex.basic.common.entity.QuecCallback;
import com.galrenex.basic.common.entity.QuecPageResponse;
import com.galrenex.business.family.api.model.RoomModel;

import repository.RoomRepository;

/**
 * The room list of a family, for the family detail screen.
 */
public class RoomApi {
    private static final RoomApi INSTANCE = new RoomApi();

    public static RoomApi getInstance() {
        return INSTANCE;
    }

    public void getRooms(String fid, int page, int pageSize, QuecCallback<QuecPageResponse<RoomModel>> callback) {
        RoomRepository.getInstance().getRoomList(fid, page, pageSize, callback);
    }
}
