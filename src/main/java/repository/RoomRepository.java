/*
 * Wraps the family service's room calls behind one shared instance. Most methods pass their
 * arguments and callback straight to ApiService. Two do their own work. getRoomList rewrites the
 * answer, turning each service room item into a RoomModel that carries only the room name and
 * frid. sortRooms builds the order list it sends from the rooms it is given.
 */
package repository;

import com.galrenex.app.smart_home_sdk.bean.QuecAddDeviceEnterModel;
import com.galrenex.app.smart_home_sdk.bean.QuecFamilyAddDeviceModel;
import com.galrenex.app.smart_home_sdk.bean.QuecFamilyRoomItemModel;
import com.galrenex.app.smart_home_sdk.bean.QuecSortDeviceEnterModel;
import com.galrenex.basic.common.entity.QuecCallback;
import com.galrenex.basic.common.entity.QuecPageResponse;
import com.galrenex.basic.common.entity.QuecResult;
import com.galrenex.business.family.api.model.RoomModel;

import java.util.ArrayList;
import java.util.List;

import family.ApiService;
import kotlin.Unit;

/**
 * A family's rooms through the family service: list (as RoomModel), add, rename, delete, order,
 * and moving devices into a room.
 */
public class RoomRepository {
    /**
     * Created when the class loads. The class keeps no other fields, so every caller shares one
     * instance without any call order to respect.
     */
    private static final RoomRepository INSTANCE = new RoomRepository();

    public static RoomRepository getInstance() {
        return INSTANCE;
    }

    public void getRoomList(String fid, int page, int pageSize, QuecCallback<QuecPageResponse<RoomModel>> callback) {
        ApiService.INSTANCE.getFamilyRoomList(fid, page, pageSize, result -> {
            // A failed page goes back as the result's error instance, retyped for RoomModel, and
            // no rooms are built.
            if (!result.isSuccess()) {
                callback.onResult(result.newErrorInstance());
                return;
            }
            List<RoomModel> rooms = new ArrayList<>();
            // A null item list gives an empty room list rather than failing, so the page still
            // reaches the caller.
            if (result.getData().getList() != null) {
                for (QuecFamilyRoomItemModel item : result.getData().getList()) {
                    RoomModel room = new RoomModel(item.getRoomName());
                    room.setFrid(item.getFrid());
                    rooms.add(room);
                }
            }
            // transform keeps the service answer's page data but swaps in the converted rooms; the
            // code and message are copied from the service result.
            callback.onResult(new QuecResult<>(true, QuecPageResponse.transform(result.getData(), rooms),
                    result.getCode(), result.getMsg()));
        });
    }

    public void addRoom(String fid, String roomName, QuecCallback<Unit> callback) {
        ApiService.INSTANCE.addFamilyRoom(fid, roomName, callback);
    }

    public void renameRoom(String frid, String roomName, QuecCallback<Unit> callback) {
        ApiService.INSTANCE.setFamilyRoom(frid, roomName, callback);
    }

    public void deleteRooms(List<String> fridList, QuecCallback<Unit> callback) {
        ApiService.INSTANCE.deleteFamilyRooms(fridList, callback);
    }

    /** Sends the rooms' order: each room's place in the list is its sort number. */
    public void sortRooms(List<RoomModel> rooms, QuecCallback<Unit> callback) {
        // Sort numbers start at 1. For rooms A, B, C the list sent is A→1, B→2, C→3. An empty room
        // list sends an empty order.
        List<QuecSortDeviceEnterModel> sortList = new ArrayList<>();
        for (int i = 0; i < rooms.size(); i++) {
            sortList.add(new QuecSortDeviceEnterModel(rooms.get(i).getFrid(), i + 1));
        }
        ApiService.INSTANCE.setFamilyRoomSort(sortList, callback);
    }

    public void addDevicesToRoom(List<QuecAddDeviceEnterModel> devices, QuecCallback<QuecFamilyAddDeviceModel> callback) {
        ApiService.INSTANCE.addDevicesToFamilyRoom(devices, callback);
    }
}
