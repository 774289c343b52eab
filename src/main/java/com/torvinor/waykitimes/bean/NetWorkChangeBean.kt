/*
 * Carries one read-only isConnected boolean as a single-value holder.
 */
package com.torvinor.waykitimes.bean

class NetWorkChangeBean(val isConnected: Boolean)
