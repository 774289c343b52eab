package com.torvinor.waykitimes.bean

/**
 * The page's notifyAppShare request; the app reads no field of it.
 */
class ShareBean
