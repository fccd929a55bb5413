package com.obvora.internal.dagger.module

import android.app.Application
import dagger.Module
import dagger.Provides

// Gives the SDK the host application.
@Module
class PulsateAppContextModule(private val mApplication: Application) {

    @Provides
    fun provideApplication(): Application = mApplication
}
