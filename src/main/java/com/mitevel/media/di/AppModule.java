/*
 * Registers ViewModelSubComponent under the root component and provides one singleton instance of
 * it, built from Dagger's generated builder.
 */
package com.mitevel.media.di;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;

@Module(subcomponents = ViewModelSubComponent.class)
class AppModule {

    @Singleton
    @Provides
    static ViewModelSubComponent provideViewModelSubComponent(ViewModelSubComponent.Builder builder) {
        return builder.build();
    }
}
