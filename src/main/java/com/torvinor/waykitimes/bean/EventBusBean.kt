package com.torvinor.waykitimes.bean

/**
 * An EventBus message for the H5 container.
 */
class EventBusBean
