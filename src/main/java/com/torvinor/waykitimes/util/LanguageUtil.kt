/*
 * Builds a locale from the language code alone and makes it the process default.
 */
package com.torvinor.waykitimes.util

import android.content.Context
import java.util.Locale

/**
 * Switches the app's resources to the language the page chose ("zh" or "en"); blank keeps the
 * current language.
 */
object LanguageUtil {

    fun applyLanguage(context: Context, lang: String?) {
        val locale = if (lang.isNullOrBlank()) Locale.getDefault() else Locale(lang)
        Locale.setDefault(locale)
        // Both the given context's resources and the application's resources are updated, so
        // strings read through either follow the new language.
        for (res in listOf(context.resources, context.applicationContext.resources)) {
            val config = res.configuration
            config.setLocale(locale)
            res.updateConfiguration(config, res.displayMetrics)
        }
    }
}
