package com.torvinor.waykitimes.state

/**
 * 仅保留在源码中的注解
 */
@Retention(AnnotationRetention.SOURCE)
annotation class Nullable
