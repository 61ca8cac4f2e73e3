/*
 * Sends AT_INUSB in read or test form, or in set form with the mode taken from a USBConfig; exec
 * sends nothing. processResponse joins the reply lines and picks the Response by the reply's
 * leading text. Only the _INUSB: case builds a USBConfig from the mode value.
 */
package com.weldazo.command.ut.nera;

import com.weldazo.cif.bo.USBConfig;
import com.weldazo.cif.exception.ConnectionException;
import com.weldazo.util.service.StringUtilities;
import com.weldazo.cif.service.UTState;
import com.weldazo.command.Command;
import com.weldazo.command.Response;

public class INUSB implements Command {

	/**
	 * Stored on every execute call and used by the private senders.
	 */
	UTState m_UTState;

	public void execute(String mode, Object obj, UTState state)
			throws ConnectionException {

		m_UTState = state;

		// Each mode is checked on its own and case is ignored, so READ works the same as read.
		if (mode.equalsIgnoreCase("read")) {
			read();
		}

		if (mode.equalsIgnoreCase("test")) {
			test();
		}

		if (mode.equalsIgnoreCase("set")) {
			set(obj);
		}

		if (mode.equalsIgnoreCase("exec")) {
			exec();
		}
	}

	private void read() throws ConnectionException {
		String command = "AT_INUSB?";
		m_UTState.sendData(command);
	}

	private void test() throws ConnectionException {
		String command = "AT_INUSB=?";
		m_UTState.sendData(command);
	}

	private void exec() throws ConnectionException {
	}

	private void set(Object info) throws ConnectionException {

		String mode = "";
		String command = "";
		USBConfig usbConfig = (USBConfig) info;

		// The USBConfig mode goes straight after the equals sign, so mode 1 sends AT_INUSB=1.
		mode = usbConfig.getMode();
		command = "AT_INUSB=" + mode;
		m_UTState.sendData(command);
	}

	public Response processResponse(String receivedData) {

		String parsedResponse = "";
		String mode = "";
		int colonIndex = 0;
		int okIndex = 0;
		Response response = null;
		USBConfig usbConfig = null;

		// All CRLF pairs are removed, not replaced, so _INUSB: 1, an empty line and OK become
		// _INUSB: 1OK.
		parsedResponse = StringUtilities.oldReplace(receivedData, "\r\n",
				"").trim();

		if (parsedResponse.startsWith("+CME ERROR")) {

			response = new Response(null, parsedResponse);

		}
		else if (parsedResponse.startsWith("ERROR")) {

			response = new Response(null, parsedResponse);

		}
		else if (parsedResponse.startsWith("_INUSB:")) {

			// In that example, cutting at the last OK leaves _INUSB: 1, and skipping the colon and
			// one space yields 1. This relies on the reply ending in OK and having one space after
			// the colon.
			okIndex = parsedResponse.lastIndexOf("OK");
			parsedResponse = parsedResponse.substring(0, okIndex);
			colonIndex = parsedResponse.indexOf(":");
			mode = parsedResponse.substring(colonIndex + 2);
			usbConfig = new USBConfig(mode);
			response = new Response(usbConfig, null);

		}
		else if (parsedResponse.startsWith("_INERROR")) {

			response = new Response(null, parsedResponse);

		}
		else if (parsedResponse.startsWith("OK")) {

			response = new Response(parsedResponse, null);

		}
		else if (parsedResponse.startsWith("_IERROR")) {

			response = new Response(null, parsedResponse);

		}

		// A reply that matches none of the prefixes gives null.
		return response;
	}
}
