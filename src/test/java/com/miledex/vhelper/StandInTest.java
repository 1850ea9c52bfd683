/*
 * Starts StandInServer once per test class, before its tests. After each test it cancels every
 * OkGo request, so no callback of one test fires during the next.
 */
package com.miledex.vhelper;

import com.lzy.okgo.OkGo;
import com.miledex.vhelper.standin.StandInServer;

import org.junit.After;
import org.junit.BeforeClass;

/** What the tests that talk to the stand-in server share: the server started, and no call of a test answering into the next. */
public abstract class StandInTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @After
    public void cancelCalls() {
        OkGo.getInstance().cancelAll();
    }
}
