package com.cylebex;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Each test runs the app against a backend replacement of its own. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected Driver app;

    @Before
    public void startServer() throws Exception {
        // A new Driver for each test, so no server state or login carries over between tests.
        app = new Driver();
    }

    @After
    public void stopServer() {
        app.stop();
    }
}
