package com.weldazo.command;

import java.io.ByteArrayOutputStream;

import com.weldazo.cif.exception.ConnectionException;
import com.weldazo.cif.service.UTState;

/**
 * Runs a command's execute on a UTState over a buffer and returns the text it sent.
 */
public final class CommandTestSupport {

    private CommandTestSupport() {
    }

    public static String sent(Command command, String mode, Object param) throws ConnectionException {
        ByteArrayOutputStream toTerminal = new ByteArrayOutputStream();
        command.execute(mode, param, new UTState(toTerminal));
        return toTerminal.toString();
    }
}
