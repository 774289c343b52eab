/*
 * Implements press-back-twice-to-exit. The first call shows a toast and sets a flag that a
 * one-shot background task clears after two seconds. A call made while the flag is set pops the
 * activity stack, sends the user to the home screen and kills the process.
 */
package com.torvinor.waykitimes.util;

import android.content.Context;
import android.content.Intent;

import com.torvinor.waykitimes.WaykiUtils;

import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ExitHelper {
    /**
     * Static and shared by all callers; it is written both from the calling thread and from the
     * reset task's thread.
     */
    private static Boolean backPressed = false;
    public static boolean exitOnDoublePress(Context context){
        if(!backPressed){
            backPressed = true;
            WaykiUtils.showToast("再按一次退出程序");
            // reset after two seconds so only a quick second press exits
            ScheduledExecutorService reset = Executors.newScheduledThreadPool(1);
            reset.schedule(new TimerTask() {
                @Override
                public void run() {
                    backPressed = false;
                }
            }, 2000, TimeUnit.MILLISECONDS);
            // the scheduled reset still runs; the pool's thread ends after it
            reset.shutdown();
        }else{
            ActivityStack.INSTANCE.popAll();
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            android.os.Process.killProcess(android.os.Process.myPid());
        }

        // Returns true after the first press, so the caller can treat the back event as handled.
        return backPressed;
    }

}
