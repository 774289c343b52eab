/*
 * Returns a new IoTransformer on each call, with T inferred at the call site.
 */
package com.torvinor.waykitimes.rx

object SchedulerTransformers {
    fun <T> createIoTransformer(): IoTransformer<T> {
        return IoTransformer()
    }

}
