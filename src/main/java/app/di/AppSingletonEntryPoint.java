package app.di;

import com.quadevan.app.QuadevanApplication;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Hilt entry point installed in the SingletonComponent, which manages dependencies
 * that live for the entire duration of the application process.
 * It originates from the application class.
 */
@InstallIn(SingletonComponent.class)
@OriginatingElement(topLevelClass = QuadevanApplication.class)
@GeneratedEntryPoint
public interface AppSingletonEntryPoint {
}
