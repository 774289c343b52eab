/*
 * Keeps a process-wide Stack of activities that callers push and remove, and finishes them from
 * the top down. finishActivity(Activity) both calls finish and drops the entry, and the other
 * finishing methods all go through it. The pop-until methods and popAll read topActivity again
 * after each finish, so every pass sees a shorter stack. Entries stay until removeActivity or a
 * finish call takes them out.
 */
package com.torvinor.waykitimes.util

import android.app.Activity
import java.util.Stack

object ActivityStack {
    private const val tag = "ActivityUtils"

    val activityStack = Stack<Activity>()

    fun popActivity() {
        finishActivity(topActivity)
    }

    /**
     * 结束Activity直到指定的Activity
     *
     * @param cls1
     */
    fun popUntilActivities(cls1: Class<*>, cls2: Class<*>) {
        // Stops at the first activity from the top whose class matches either argument, leaving it
        // and everything below; if neither class is present, the whole stack is finished.
        var activity: Activity? = topActivity
        while (activity != null) {
            if (activity.javaClass == cls1 || activity.javaClass == cls2) {
                return
            }
            finishActivity(activity)
            activity = topActivity
        }
    }

    /**
     * 将Activity从栈中移除
     *
     * @param activity 要移除的Activity
     */
    fun removeActivity(activity: Activity?) {
        if (activity != null) {
            activityStack.remove(activity)
        }
    }

    /**
     * 强制关闭特定的activity
     */
    fun finishActivity(activity: Activity?) {
        if (activity != null) {
            activity.finish()
            val simpleName = activity.javaClass.simpleName
            val message = "remove current activity:$simpleName"
            activityStack.remove(activity)
        }

    }

    /**
     * 结束指定类的全部Activity
     */
    fun finishActivities(vararg classes: Class<out Activity>) {
        // filter copies the matches into a new list first, so removing entries from activityStack
        // inside the loop does not disturb the iteration.
        for (activity in activityStack.filter { it.javaClass in classes }) {
            finishActivity(activity)
        }
    }

    fun popUntilActivity(cls: Class<*>) {
        var activity: Activity? = topActivity
        while (activity != null) {
            if (activity.javaClass == cls) {
                return
            }
            finishActivity(activity)
            activity = topActivity
        }
    }

    /**
     * 将当前Activity推入栈中
     *
     * @param activity 当前Activity
     */
    fun pushActivity(activity: Activity) {
        activityStack.add(activity)
    }

    /**
     * 移除全部
     */
    tailrec fun popAll() {
        // Finishes from the top until topActivity is null; tailrec turns the self-call into a
        // loop, so a deep stack adds no call frames.
        val activity = topActivity ?: return
        finishActivity(activity)
        popAll()
    }

    val activityCount: Int
        get() = activityStack.size

    /**
     * 获取栈顶Activity(堆栈中最后一个压入的)
     *
     * @return Activity 栈顶Activity
     */
    val topActivity: Activity?
        get() = if (activityStack.size == 0) {
            null
        } else activityStack.lastElement()


    fun finishActivity(activityClass: Class<out Activity>) {
        val topActivity = topActivity
        // Compares class names and acts only when the top activity matches; a matching activity
        // lower down is left alone.
        if (topActivity != null && topActivity.javaClass.name == activityClass.name) {
            finishActivity(topActivity)
        }
    }
}
