/*
 * getHttp binds the shared client to SERVER_URL; getErrorCode reads errorCode as an int, and
 * get(type) maps the data member into type with Gson.
 */
package configs

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.zm.common.Kue

// The app's server: the stub server in stubs/server.
const val SERVER_URL = "http://127.0.0.1:8917/"

// The task tab's H5 page.
const val H5_URL = "http://test-h5.example/task/index.html"

fun getHttp(kue: Kue) = kue.http(SERVER_URL)

fun JsonObject.getErrorCode(): Int = get("errorCode").asInt

fun <T> JsonObject.get(type: Class<T>): T = Gson().fromJson(get("data"), type)
