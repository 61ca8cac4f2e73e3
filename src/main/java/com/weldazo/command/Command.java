package com.weldazo.command;

import com.weldazo.cif.exception.ConnectionException;
import com.weldazo.cif.service.UTState;

/**
 * One AT command: execute sends its text for a mode, processResponse parses the terminal's reply.
 */
public interface Command {

    void execute(String mode, Object param, UTState state) throws ConnectionException;

    Response processResponse(String reply);
}
