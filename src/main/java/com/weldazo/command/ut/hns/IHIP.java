package com.weldazo.command.ut.hns;

import com.weldazo.cif.bo.IPConfig;
import com.weldazo.cif.exception.ConnectionException;
import com.weldazo.util.service.StringUtilities;
import com.weldazo.cif.service.UTState;
import com.weldazo.command.Command;
import com.weldazo.command.Response;

import java.util.List;
import java.util.Vector;

/**
 * Contains all the routines for implementing the AT Command (AT_IHIP) Command
 * to query and define IP parameters.
 */
public class IHIP implements Command {
	private UTState m_UTState;

	/**
	 * Gets called at different modes depending on which functionality is
	 * selected
	 */
	public void execute(String strMode, Object obj, UTState utState)
			throws ConnectionException {
		m_UTState = utState;

		if (strMode.equalsIgnoreCase("read")) {
			read();
		}

		if (strMode.equalsIgnoreCase("test")) {
			test();
		}

		if (strMode.equalsIgnoreCase("set")) {
			set(obj);
		}

		if (strMode.equalsIgnoreCase("exec")) {
			exec();
		}
	}

	/**
	 * Inner method for reading all possible IP parameters It contains the
	 * actual command for reading current IP parameter setting. This
	 * will be send to the UTState which will then send it to the mobile
	 * terminal.
	 */
	private void read() throws ConnectionException {
		String strCommand = "AT_IHIP?";

		m_UTState.sendData(strCommand);
	}

	/**
	 * Inner method for inquiring possible values for IP parameter. This will be
	 * send to the UTState which will then send it to the mobile terminal.
	 */
	private void test() throws ConnectionException {
		String strCommand = "AT_IHIP=?";

		m_UTState.sendData(strCommand);
	}

	/**
	 * Inner method for executing the command i.e. when click on exec button In
	 * this method no action is performed for this command.
	 */
	private void exec() {

	}

	/**
	 * Inner method for setting actual IP parameters It contains the actual
	 * command for setting actual IP parameters. This will be send to the
	 * UTState which will then send it to the mobile terminal.
	 */
	private void set(Object obj) throws ConnectionException {
		String strParameter = "";
		String strValue = "";
		String strCommand = "";

		IPConfig ipConfig = (IPConfig) obj;

		strParameter = ipConfig.getParameter();

		strValue = ipConfig.getValue();

		// The parameter goes unquoted and the value quoted. Parameter p and value v give
		// AT_IHIP=p,"v".
		strCommand = "AT_IHIP=" + strParameter + "," + "\"" + strValue + "\"";

		m_UTState.sendData(strCommand);
	}

	/**
	 * processResponse() method of IHIP checks the received response if it is
	 * positive then its converts it into the response object and sends it to
	 * UTState business object or nagative response then the same will be
	 * returned to UTState business object and that will be displayed on
	 * respective tab in control center window.
	 */
	public Response processResponse(String strRec) {
		String strResponseParsed = "";
		String strParameter = "";
		String strValue = "";
		String strEntry = "";

		int nOkIndex = 0;
		int nColonIndex = 0;

		int nCommaIndex = 0;
		int nQuoteIndex = 0;

		int nIndexIHIP = 0;

		Response oResponse = null;

		boolean boolStringEnd = false;
		List ipList = new Vector();
		IPConfig ipConfig = null;

		strResponseParsed = StringUtilities.oldReplace(strRec, "\r\n",
				"");
		strResponseParsed = strResponseParsed.trim();

		if (strResponseParsed.startsWith("+CME ERROR")) {
			oResponse = new Response(null, strResponseParsed);
		} else if (strResponseParsed.startsWith("ERROR")) {
			oResponse = new Response(null, strResponseParsed);
		} else if (strResponseParsed.startsWith("_IHERROR")) {
			oResponse = new Response(null, strResponseParsed);
		} else if (strResponseParsed.startsWith("_IERROR")) {
			oResponse = new Response(null, strResponseParsed);
		} else {
			// The parsing is chosen by the reply prefix, not by the mode. Any reply starting with
			// _IHIP is read as a list of entries, and anything else, such as a bare OK, is
			// returned as data.
			if (strResponseParsed.startsWith("_IHIP")) {
				nOkIndex = strResponseParsed.lastIndexOf("OK");
				strResponseParsed = strResponseParsed.substring(0, nOkIndex);

				// The 6 below is the length of "_IHIP:", so the search skips the current entry's
				// own prefix.
				while (true) {
					// search for the next entry after the leading "_IHIP:" prefix
					nIndexIHIP = strResponseParsed.indexOf("_IHIP:", 6);

					if (nIndexIHIP == -1) {
						strEntry = strResponseParsed;
						boolStringEnd = true;
					} else {
						strEntry = strResponseParsed.substring(0, nIndexIHIP);
					}

					nColonIndex = strEntry.indexOf(":");
					nCommaIndex = strEntry.indexOf(",");

					// Every entry needs a comma. Without one, substring throws, and nothing here
					// catches it.
					strParameter = strEntry.substring(nColonIndex + 2,
							nCommaIndex);
					strValue = strEntry.substring(nCommaIndex + 1);
					strValue = strValue.trim();

					// Quotes are stripped from both fields. For example, _IHIP: "p","v" gives p
					// and v.
					nQuoteIndex = strParameter.lastIndexOf('\"');

					if (nQuoteIndex != -1) {
						strParameter = strParameter
								.substring(1, nQuoteIndex);
					}

					nQuoteIndex = strValue.lastIndexOf('\"');

					if (nQuoteIndex != -1) {
						strValue = strValue.substring(1, nQuoteIndex);
					}

					ipConfig = new IPConfig(strParameter, strValue);

					ipList.add(ipConfig);

					if (boolStringEnd) {
						// The list is wrapped only once the last entry has been added.
						oResponse = new Response(ipList, null);
						break;
					}
					strResponseParsed = strResponseParsed.substring(nIndexIHIP);
				}

			} else {
				oResponse = new Response(strResponseParsed, null);
			}

		}

		return oResponse;
	}
}
