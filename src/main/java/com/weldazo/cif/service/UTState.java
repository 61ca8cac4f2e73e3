package com.weldazo.cif.service;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import com.weldazo.cif.exception.ConnectionException;

/**
 * The open link to the user terminal: commands are written to its input.
 */
public class UTState {

    private OutputStream m_toTerminal;

    public UTState(OutputStream toTerminal) {
        m_toTerminal = toTerminal;
    }

    /**
     * Writes the command and the AT line end (carriage return), then flushes.
     */
    public void sendData(String command) throws ConnectionException {
        try {
            m_toTerminal.write((command + "\r").getBytes(StandardCharsets.ISO_8859_1));
            m_toTerminal.flush();
        }
        catch (IOException e) {
            throw new ConnectionException(e.getMessage());
        }
    }
}
