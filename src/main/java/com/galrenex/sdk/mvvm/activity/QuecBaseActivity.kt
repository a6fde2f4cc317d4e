/*
 * Builds each page in a fixed order. After the base setup it may relaunch the home screen when
 * state is restored, and it may finish before any view exists. Otherwise it creates the binding,
 * sets it as content, registers with EventBus when asked, then runs initView, onViewCreated and
 * initData in that order. Every resume is reported to ActivityTracker.
 */
package com.galrenex.sdk.mvvm.activity

import android.content.Intent
import android.os.Bundle
import androidx.viewbinding.ViewBinding
import com.galrenex.sdk.mvvm.ActivityTracker
import org.greenrobot.eventbus.EventBus
import app.service.MainServiceManager

/**
 * 基础 Activity，统一处理 ViewBinding 与 EventBus 注册。
 */
abstract class QuecBaseActivity<T : ViewBinding> : QuecBaseCommonActivity() {

    /**
     * Assigned in onCreate only when isContentRequired returns true; after the early finish it
     * stays uninitialized and reading it throws.
     */
    lateinit var binding: T

    abstract fun createBinding(): T

    abstract fun initView(savedInstanceState: Bundle?)

    open fun initData() {
    }

    /** Called after initView, when the views are set up. */
    open fun onViewCreated(savedInstanceState: Bundle?) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if(savedInstanceState != null){
            // 从保存的状态恢复时，以新的任务栈重新打开首页
            val intent = Intent(this, MainServiceManager.getInstance().getHomeActivityClass(this))
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
        }
        if (!isContentRequired()) {
            finish()
            return
        }
        binding = createBinding()
        setContentView(binding.root)
        if(!EventBus.getDefault().isRegistered(this) && needsEventBus()){
            EventBus.getDefault().register(this)
        }
        initView(savedInstanceState)
        onViewCreated(savedInstanceState)
        initData()
    }

    override fun onResume() {
        super.onResume()
        ActivityTracker.onActivityResumed(this)
    }
}
