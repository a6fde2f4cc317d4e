package com.galrenex.business.family.api

import com.galrenex.business.family.api.model.FamilyDeviceModel
import com.galrenex.business.family.api.model.RoomModel
import java.io.Serializable

/** What the group room picker gets: the room chosen so far and, when editing, the group device. */
class GroupSetRoomBean : Serializable {
    var roomModel: RoomModel? = null
    var deviceModel: FamilyDeviceModel? = null
}
