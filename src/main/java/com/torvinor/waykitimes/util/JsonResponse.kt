/*
 * Serializes a single map entry with Gson, e.g. ("code", 0) gives {"code":0}.
 */
package com.torvinor.waykitimes.util

import com.google.gson.Gson

/**
 * One-pair JSON replies for the page: {"key": value}.
 */
object JsonResponse {

    fun buildJsonPair(key: String, value: Any?): String = Gson().toJson(mapOf(key to value))
}
