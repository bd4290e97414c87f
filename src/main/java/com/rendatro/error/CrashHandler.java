/*
 * Uncaught-exception handler that logs the throwable and then ends the process.
 */
package com.rendatro.error;

import com.rendatro.BootApp;
import com.seldenia.logger.Logger;

/**
 * UncaughtException处理类,当程序发生Uncaught异常的时候,由该类来接管程序,并记录错误.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    public CrashHandler(){
        Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        Logger.errorWithThrowable("UncaughtException", "", e);
        // Logging runs first so the stack trace is recorded before the process goes away.
        handleCrash();
    }

    /**
     * Uses BootApp's exitProcess when an app instance exists; with no instance it kills its own
     * process id directly.
     */
    private void handleCrash() {
        BootApp app = BootApp.getInstance();
        if (app != null) {
            Logger.error("UncaughtException", "UncaughtException-->onFC");
            app.exitProcess();
        } else {
            Logger.error("UncaughtException", "UncaughtException-->killProcess");
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }
}
