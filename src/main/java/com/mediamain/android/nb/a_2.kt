package com.mediamain.android.nb

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/**
 * An event to the task page: `a` is the one instance.
 */
class a_2 private constructor() : MutableLiveData<Boolean>() {

    fun a(owner: LifecycleOwner, observer: Observer<Boolean>) = observe(owner, observer)

    companion object {
        @JvmField
        val a = a_2()
    }
}
