package koin

import app.appmodules.PrimaryModule
import app.appmodules.SecondaryModule
import org.koin.android.ext.koin.androidLogger
import org.koin.core.KoinApplication
import org.koin.core.context.startKoin
import org.koin.core.logger.Level
import org.koin.dsl.KoinAppDeclaration

/** Starts Koin with the declaration that App sets (its androidContext), the logger and the game's modules. */
object KoinStarter {
    /**
     * Must be set before start, or reading it throws UninitializedPropertyAccessException.
     */
    lateinit var app: KoinAppDeclaration

    fun start(): KoinApplication = startKoin {
        // Runs first, so its context is set before the modules.
        app()
        androidLogger(Level.INFO)
        modules(PrimaryModule.module, SecondaryModule.module)
    }
}
