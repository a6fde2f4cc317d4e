/*
 * Backs a room picker for moving devices: loads a family's rooms one page at a time and renames
 * rooms, publishing results through LiveData. The paged response is posted whole, so the observer
 * gets the paging data along with the rooms.
 */
package com.galrenex.business.family.home.viewmodel;

import repository.RoomRepository;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.galrenex.basic.common.entity.QuecCallback;
import com.galrenex.basic.common.entity.QuecPageResponse;
import com.galrenex.basic.common.entity.QuecResult;
import com.galrenex.business.family.api.model.RoomModel;
import com.galrenex.sdk.mvvm.QuecBaseViewModel;

public class MoveDeviceRoomListViewModel extends QuecBaseViewModel {

    public MutableLiveData<QuecPageResponse<RoomModel>> roomPageLiveData = new MutableLiveData();
    public MutableLiveData<RoomModel> createdRoomLiveData = new MutableLiveData();

    public void loadRooms(String fid, int page, int pageSize, boolean showLoading) {
        // Callers pass false to load later pages without the loading indicator; the callback
        // always clears it.
        setLoading(showLoading);
        RoomRepository.getInstance().getRoomList(fid, page, pageSize, new QuecCallback<QuecPageResponse<RoomModel>>() {
            @Override
            public void onResult(@NonNull QuecResult<QuecPageResponse<RoomModel>> quecResult) {
                setLoading(false);
                if (quecResult.isSuccess()) {
                    roomPageLiveData.postValue(quecResult.getData());
                    showContent();
                } else {
                    // Unlike renameRoom, a failed page load switches the screen to its error state
                    // instead of calling handleFailure.
                    showError(quecResult.getCode(), "", true);
                }
            }
        });
    }

    public void renameRoom(String frid, String frname) {
        setLoading(true);
        RoomRepository.getInstance().renameRoom(frid, frname, quecResult -> {
            setLoading(false);
            if (quecResult.isSuccess()) {
                // The posted RoomModel is new and empty, not the renamed room, so observers get
                // only a success signal.
                createdRoomLiveData.postValue(new RoomModel());
            } else {
                handleFailure(quecResult);
            }
        });
    }
}
