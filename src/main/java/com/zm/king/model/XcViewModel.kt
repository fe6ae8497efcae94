/*
 * Fetches the home data with one POST request and publishes it through xcHomeLiveData only when
 * the response's error code is 0; other codes leave the LiveData unchanged, and a failure is only
 * logged.
 */
package com.zm.king.model

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.mediamain.android.model.HomeData
import com.zm.common.Kue
import configs.get
import configs.getErrorCode
import configs.getHttp
import kotlinx.coroutines.launch

class XcViewModel : ViewModel() {
    //首页
    var xcHomeLiveData: MutableLiveData<HomeData> = MutableLiveData()

    fun getAllInfo() {
        viewModelScope.launch {//默认都在主线程
            configs.getHttp(Kue.getKue())
                .post {
                    url = "question/tide/allInfo"
                    then {
                        if (it.getErrorCode() == 0) {
                            // postValue delivers the value to observers on the main thread,
                            // whichever thread runs this callback.
                            xcHomeLiveData.postValue(it.get(HomeData::class.java))
                        }}
                    catch {
                        Log.d("XlybTag","e="+it)
                    }
                }
        }
    }
}
