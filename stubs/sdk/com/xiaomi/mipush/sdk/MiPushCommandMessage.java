/*
 * Stand-in for the Xiaomi push SDK (com.xiaomi.mipush.sdk.MiPushCommandMessage), which is not
 * served here. Written from this app's callers (receiver.MiPushReceiver) only.
 */
package com.xiaomi.mipush.sdk;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The result of a MiPushClient command ("register", "set-alias", "unset-alias",
 * "subscribe-topic"): resultCode 0 is success, and the arguments are those of the command
 * (the reg id for "register").
 */
public class MiPushCommandMessage implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String command;
    private final ArrayList<String> commandArguments;
    private final long resultCode;
    private final String reason;

    public MiPushCommandMessage(String command, List<String> commandArguments, long resultCode,
            String reason) {
        this.command = command;
        this.commandArguments = new ArrayList<String>(commandArguments);
        this.resultCode = resultCode;
        this.reason = reason;
    }

    public String getCommand() {
        return command;
    }

    public List<String> getCommandArguments() {
        return commandArguments;
    }

    public long getResultCode() {
        return resultCode;
    }

    public String getReason() {
        return reason;
    }

    @Override public String toString() {
        return "MiPushCommandMessage{command=" + command + ", arguments=" + commandArguments
                + ", resultCode=" + resultCode + ", reason=" + reason + "}";
    }
}
