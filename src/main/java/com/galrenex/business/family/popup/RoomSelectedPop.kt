/*
 * Shows a fixed-width popup listing rooms, with a family icon, an add-room button and a close
 * button, and forwards each action to a callback set by the caller. The constructor sizes the
 * window, inflates the layout, sets the title size by locale, attaches the list adapter and wires
 * the buttons, in that order because the later steps use binding. Callers fill the list through
 * setRooms, and no action dismisses the popup itself.
 */
package com.galrenex.business.family.popup

import response.EmptyResponse
import kotlin.jvm.functions.Function0
import android.content.Context
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.galrenex.basic.common.base.QuecBaseApp
import com.galrenex.basic.common.utils.DimenUtils
import com.galrenex.business.family.R
import com.galrenex.business.family.adapter.RoomSelectAdapter
import com.galrenex.business.family.api.model.RoomModel
import com.galrenex.business.family.databinding.QuecHomePageSelectRoomPopupBinding
import com.galrenex.oem.config.utils.QuecDarkModeUtil
import java.util.Locale
import razerdp.basepopup.BasePopupWindow

/**
 * 房间选择弹窗
 */
class RoomSelectedPop(private val context: Context) : BasePopupWindow(context) {
    private lateinit var binding: QuecHomePageSelectRoomPopupBinding
    private var adapter: RoomSelectAdapter? = null
    private var addRoomCallback: Function0<EmptyResponse?>? = null
    private var itemSelectedListener: ((RoomModel) -> EmptyResponse?)? = null
    private val rooms: MutableList<RoomModel> = ArrayList()
    private var closeCallback: Function0<EmptyResponse?>? = null

    init {
        setPopupFadeEnable(false)
        // Height is capped and width fixed using the dp_394 and dp_220 dimensions, which toInt
        // truncates to whole pixels.
        setMaxHeight(
            DimenUtils.getDimension2(
                getContext(), com.galrenex.ui.config.`R$dimen`.dp_394
            ).toInt()
        )
        setWidth(
            DimenUtils.getDimension2(
                getContext(), com.galrenex.ui.config.`R$dimen`.dp_220
            ).toInt()
        )
        // setupViews must run first, because every later step touches the lateinit binding and
        // would throw before it is assigned.
        setupViews()
        adjustTextSize()
        setupRecyclerView()
        setupListeners()
    }

    private fun setupViews() {
        binding = QuecHomePageSelectRoomPopupBinding.inflate(getContext().layoutInflater)
        setContentView(binding.getRoot())
    }

    private fun setupRecyclerView() {
        binding.rvRooms.setLayoutManager(LinearLayoutManager(getContext()))
        adapter = RoomSelectAdapter().also { binding.rvRooms.setAdapter(it) }
        // Maps the tapped position back to the adapter's item and passes it on; with no listener
        // set, the tap does nothing.
        adapter!!.setOnItemClickListener { _, _, position ->
            val room = adapter!!.data[position] as RoomModel
            itemSelectedListener?.invoke(room)
        }
    }

    private fun setupListeners() {
        // 图片适配
        if (QuecDarkModeUtil.isDarkMode(QuecBaseApp.getInstance())) {
            binding.ivFamily.setImageResource(R.mipmap.quec_home_page_icon_family_dark)
        } else {
            binding.ivFamily.setImageResource(R.mipmap.quec_home_page_icon_family)
        }
        binding.btnAddRoom.setOnClickListener(View.OnClickListener {
            // Only the callback runs; opening any add-room flow or closing the popup is left to
            // whoever set it.
            addRoomCallback?.invoke()
        })
        binding.btnClose.setOnClickListener(View.OnClickListener {
            closeCallback?.invoke()
        })
    }

    private fun adjustTextSize() {
        // Chinese and English locales get a 14sp title, and every other language gets 11sp.
        if (TextUtils.equals(Locale.getDefault().language, "zh") || TextUtils.equals(
                Locale.getDefault().language,
                "en"
            )
        ) {
            binding.tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        } else {
            binding.tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f)
        }
    }

    /**
     * Replaces the whole list rather than appending, then hands the internal list to the adapter;
     * init always creates the adapter, so the update reaches it.
     */
    fun setRooms(rooms: List<RoomModel>) {
        this.rooms.clear()
        this.rooms.addAll(rooms)
        adapter?.setList(this.rooms)
    }

    /**
     * Passing null removes the listener, after which room taps are ignored.
     */
    fun setItemSelectedListener(listener: ((RoomModel) -> EmptyResponse?)?) {
        itemSelectedListener = listener
    }

    fun setAddRoomCallback(callback: Function0<EmptyResponse?>?) {
        this.addRoomCallback = callback
    }


    fun setCloseCallback(closeCallback: Function0<EmptyResponse?>?) {
        this.closeCallback = closeCallback
    }
}
