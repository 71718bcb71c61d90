package com.dravaro.gulgram.utils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.PrintWriter;
import java.io.StringWriter;

public class LogUtils {

    private static final String TAG = "DEBUG_GULGRAM";

    /**
     * 현재는 로깅하지 않는다.
     * @param message 로깅 하고자 하는 메시지
     */
    public static void v(String message) {
    }

    /**
     * 현재는 로깅하지 않는다.
     * @param message 로깅 하고자 하는 메시지
     */
    public static void d(String message) {
    }

    /**
     * 현재는 로깅하지 않는다.
     * @param message 로깅 하고자 하는 메시지
     */
    public static void i(String message) {
    }

    /**
     * 현재는 로깅하지 않는다.
     * @param message 로깅 하고자 하는 메시지
     */
    public static void w(String message) {
    }

    /**
     * 현재는 로깅하지 않는다.
     * @param message 로깅 하고자 하는 메시지
     */
    public static void e(String message) {
    }

    /**
     * 출시후에 서버에서 로그를 확인하기 위해 로그를 남긴다.
     * @param e exception 정보
     */
    public static void e(Exception e) {
        // Only this overload sends anything out; the String overloads do nothing.
        FirebaseCrashlytics.getInstance().recordException(e);
    }

    private static String buildLogMsg(String message) {
        // Index 4 assumes a fixed number of frames between this point and the real caller. Calling
        // it from another depth picks the wrong frame.
        StackTraceElement stElement = Thread.currentThread().getStackTrace()[4];
        StringBuilder logMsg = new StringBuilder();
        logMsg.append("[");
        logMsg.append(stElement.getFileName().replace(".java",""));
        logMsg.append("::");
        logMsg.append(stElement.getMethodName());
        logMsg.append("]");
        logMsg.append(message);
        return logMsg.toString();
    }

    /**
     * Returns printStackTrace's full text, including any causes.
     */
    public static String getErrorTrace(Exception e) {
        StringWriter errors = new StringWriter();
        e.printStackTrace(new PrintWriter(errors));
        return errors.toString();
    }
}
