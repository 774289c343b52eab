package com.torvinor.waykitimes.http.model

/**
 * EventBus event: the wallet was replaced or removed, so wallet-bound lists reload.
 */
class RefreshTabList(val refresh: Boolean)
