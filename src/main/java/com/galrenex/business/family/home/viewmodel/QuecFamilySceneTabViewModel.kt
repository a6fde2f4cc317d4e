/*
 * Reads the current family's cached data from PreferenceStore, where the stored "familyId" picks
 * both a JSON family model and a JSON room list. Both are parsed with GsonUtil. getFamilyModel
 * returns its result directly, while loadRoomList publishes through the roomList LiveData, so
 * callers observe it rather than read a return value.
 */
package com.galrenex.business.family.home.viewmodel

import android.text.TextUtils

import androidx.lifecycle.MutableLiveData

import com.galrenex.basic.common.utils.GsonUtil
import com.galrenex.business.family.api.model.FamilyModel
import com.galrenex.business.family.api.model.RoomModel
import com.galrenex.sdk.mvvm.QuecBaseViewModel

import preference.PreferenceStore

class QuecFamilySceneTabViewModel : QuecBaseViewModel() {

    val roomList: MutableLiveData<List<RoomModel>> = MutableLiveData()

    /**
     * 获取家庭数据
     */
    fun getFamilyModel(): FamilyModel? {
        val familyId: String? = PreferenceStore.instance().getString("familyId",
            "")
        val familyStr: String? =
            PreferenceStore.instance().getString("family_model" + familyId, "")
        var familyModel: FamilyModel? = null
        // A missing or empty cached string skips parsing, so the method returns null.
        if (familyStr!!.isNotEmpty()) {
            familyModel = GsonUtil.instance.fromJson(familyStr, FamilyModel::class.java)
        }
        return familyModel
    }

    fun loadRoomList() {
        val familyId: String? = PreferenceStore.instance().getString("familyId",
            "")
        // With no family selected nothing is posted, so observers keep whatever list they last
        // received.
        if (familyId!!.isNotEmpty()) {
            val roomListJson: String? =
                PreferenceStore.instance().getString("cache_room_list_" + familyId, "")
            // Starting from an empty list means an absent cache still posts an empty list,
            // clearing any rooms shown before.
            var list: List<RoomModel> = mutableListOf()
            if (!TextUtils.isEmpty(roomListJson)) {
                list = GsonUtil.instance.fromJsonList(roomListJson, RoomModel::class.java)
            }
            // postValue lets this run off the main thread, and toList hands observers a read-only
            // copy rather than the parsed list.
            roomList.postValue(list.toList())
        }
    }
}
