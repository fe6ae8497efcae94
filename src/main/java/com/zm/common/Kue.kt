/*
 * Kue keeps one OkHttpClient for every KueHttp it makes, each bound to a base URL. post fills a
 * Post from the caller's block, runs the request on the IO dispatcher and returns to the caller's
 * context, where exactly one of the then or catch blocks runs.
 */
package com.zm.common

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

class Kue private constructor() {
    private val client = OkHttpClient()

    fun http(baseUrl: String) = KueHttp(client, baseUrl)

    companion object {
        private val kue = Kue()

        @JvmStatic
        fun getKue() = kue
    }
}

class KueHttp(private val client: OkHttpClient, private val baseUrl: String) {

    class Post {
        var url = ""
        /**
         * Both default to doing nothing, so an omitted then or catch drops that outcome.
         */
        internal var onAnswer: (JsonObject) -> Unit = {}
        internal var onFailure: (Throwable) -> Unit = {}

        fun then(block: (JsonObject) -> Unit) {
            onAnswer = block
        }

        fun catch(block: (Throwable) -> Unit) {
            onFailure = block
        }
    }

    // Posts to baseUrl + url off the main thread; then gets the JSON answer, catch a failure.
    suspend fun post(block: Post.() -> Unit) {
        val post = Post().apply(block)
        val answer = try {
            withContext(Dispatchers.IO) {
                val request = Request.Builder().url(baseUrl + post.url).post(ByteArray(0).toRequestBody()).build()
                // A body that isn't a JSON object throws here and reaches catch, like a network
                // error.
                client.newCall(request).execute().use { JsonParser.parseString(it.body!!.string()).asJsonObject }
            }
        } catch (e: Exception) {
            return post.onFailure(e)
        }
        post.onAnswer(answer)
    }
}
