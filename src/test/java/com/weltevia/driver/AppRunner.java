/*
 * Test runner whose constructor calls ApiServer.trustHttpsHosts before Robolectric creates the
 * application for any test class that uses it.
 */
package com.weltevia.driver;

import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;

/**
 * Robolectric with the JVM trusting the https API hosts' certificate before the application is created,
 * as the app's OkHttp clients are built in its onCreate.
 */
public class AppRunner extends RobolectricTestRunner {
    public AppRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        ApiServer.trustHttpsHosts();
    }
}
