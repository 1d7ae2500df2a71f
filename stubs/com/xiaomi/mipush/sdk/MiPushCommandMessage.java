// Stand-in for the Xiaomi push SDK: the result of a command (e.g. "register": code 0, the new id).
package com.xiaomi.mipush.sdk;

import java.util.Collections;
import java.util.List;

public class MiPushCommandMessage {

    private final String mCommand;
    private final long mResultCode;
    private final List<String> mCommandArguments;

    MiPushCommandMessage(String command, long resultCode, String argument) {
        mCommand = command;
        mResultCode = resultCode;
        mCommandArguments = Collections.singletonList(argument);
    }

    public String getCommand() {
        return mCommand;
    }

    /** 0 is success. */
    public long getResultCode() {
        return mResultCode;
    }

    public List<String> getCommandArguments() {
        return mCommandArguments;
    }
}
