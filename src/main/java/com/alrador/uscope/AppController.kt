/*
 * Application subclass that starts Koin dependency injection with the app context and appModule,
 * with Koin logging turned off, and exposes the shared AppControllerBase instance.
 */
package com.alrador.uscope

import android.content.Context
import com.alrador.uscope.managers.appModule
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin
import org.koin.core.logger.Level

class AppController  : AppControllerBase() {
    override fun onCreate() {
        super.onCreate()
        startKoin {
            androidLogger(Level.NONE)
            androidContext(this@AppController)
            modules(appModule)
        }
    }

    companion object {
        /**
         * Throws a NullPointerException if AppControllerBase.getInstance() returns null.
         */
        val appControllerInstance: AppControllerBase
            get() = AppControllerBase.getInstance()!!
    }
}
