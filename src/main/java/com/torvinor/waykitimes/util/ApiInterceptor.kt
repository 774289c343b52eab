/*
 * Adds a language header and a fixed channel code to every outgoing request, logs the request URL,
 * then logs the response body, elapsed time and headers. It also turns the HTTP status into an
 * upgrade flag: each response posts a SystemUpGradeBean on the default EventBus and sets
 * WaykiApp's need-upgrade state, which is true only for status 290.
 */
package com.torvinor.waykitimes.util

import com.orhanobut.logger.Logger
import com.torvinor.waykitimes.application.WaykiApp
import com.torvinor.waykitimes.bean.SystemUpGradeBean
import okhttp3.Interceptor
import okhttp3.Response
import org.greenrobot.eventbus.EventBus
import java.io.IOException

class ApiInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        /* 请求之前，加一些全局参数 */
        val originalRequest = chain.request()
        val builder = originalRequest.newBuilder()
        val newRequest = builder.addHeader("lang", WaykiApp.instance.getLanguage()).addHeader("channelCode", "3").build()
        val url = chain.request()
        val t1 = System.nanoTime() //请求发起的时间
        Logger.i(
            String.format(
                "请求url %s",
                url.url()
            )
        )
        val response = chain.proceed(newRequest)
        val t2 = System.nanoTime() //收到响应的时间
        // peekBody copies at most 1 MiB (1,048,576 bytes), so the log can show the body while the
        // caller still reads the full, unconsumed response.
        val responseBody = response.peekBody(1024 * 1024.toLong())
        if(response.code()==290){
            EventBus.getDefault().post(SystemUpGradeBean(290,"",true))
            WaykiApp.instance.setNeedUpgrade(true)
        }else{
            EventBus.getDefault().post(SystemUpGradeBean(response.code(),"",false))
            WaykiApp.instance.setNeedUpgrade(false
            )
        }
        // Elapsed nanoseconds become milliseconds through the %.1f format, so 12,345,678 ns is
        // logged as 12.3ms.
        Logger.i(
            String.format(
                "接收响应: [%s] %n返回json:【%s】 %.1fms%n%s",
                response.request().url(),
                responseBody.string(),
                (t2 - t1) / 1e6,
                response.headers()
            )
        )
        return response
    }

}
