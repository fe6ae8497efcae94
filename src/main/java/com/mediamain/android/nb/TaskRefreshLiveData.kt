/*
 * Each value set on instance goes to its active observers; the private constructor prevents a
 * second instance.
 */
package com.mediamain.android.nb

import androidx.lifecycle.MutableLiveData

/**
 * An event to the task page, which refreshes it: `instance` is the one instance.
 */
class TaskRefreshLiveData private constructor() : MutableLiveData<Boolean>() {
    companion object {
        @JvmField
        val instance = TaskRefreshLiveData()
    }
}
