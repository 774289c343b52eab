/*
 * Locked holdings with a total value. Each item gives symbol, amount and value, plus unlockHeight
 * and remainingBlocks as nullable Longs.
 */
package com.torvinor.waykitimes.http.model

class LockPositionModel(val data: Data? = null) : BaseModel(0, null) {
    class Data(val list: List<LockItem>? = null, val totalValueAmount: String? = null)

    class LockItem(
        val symbol: String? = null,
        val amount: String? = null,
        val value: String? = null,
        val unlockHeight: Long? = null,
        val remainingBlocks: Long? = null
    )
}
