// Stand-in for the host framework's ClientConfig: whether the app runs an automated test.
package com.vimedia.core.kinetic.autotest;

public class ClientConfig {
    private static final ClientConfig instance = new ClientConfig();
    private boolean automatedTest;

    public static ClientConfig getInstance() {
        return instance;
    }

    public boolean isAutomatedTest() {
        return automatedTest;
    }

    public void setAutomatedTest(boolean automatedTest) {
        this.automatedTest = automatedTest;
    }
}
