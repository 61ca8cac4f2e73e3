package com.weldazo.command;

import static org.junit.Assert.assertNull;

import java.io.ByteArrayOutputStream;

import com.weldazo.cif.exception.ConnectionException;
import com.weldazo.cif.service.UTState;

/**
 * Runs a command's execute on a UTState over a buffer and returns the text it sent, and hands a
 * reply to processResponse expecting a result or an error code.
 */
public final class CommandTestSupport {

    private CommandTestSupport() {
    }

    public static String sent(Command command, String mode, Object param) throws ConnectionException {
        ByteArrayOutputStream toTerminal = new ByteArrayOutputStream();
        command.execute(mode, param, new UTState(toTerminal));
        return toTerminal.toString();
    }

    public static Object result(Command command, String reply) {
        Response response = command.processResponse(reply);
        assertNull(response.getErrorCode());
        return response.getResult();
    }

    /** Hands an error reply and then the given reply to the same command; the second must give a result. */
    public static Object resultAfterError(Command command, String reply) {
        error(command, "\r\n+CME ERROR: 3\r\n");
        return result(command, reply);
    }

    public static String error(Command command, String reply) {
        Response response = command.processResponse(reply);
        assertNull(response.getResult());
        return response.getErrorCode();
    }
}
