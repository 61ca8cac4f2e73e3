package com.weldazo.command.ut.hns;

import com.weldazo.cif.bo.InitConfig;
import com.weldazo.cif.exception.ConnectionException;
import com.weldazo.cif.service.ParameterExtractor;
import com.weldazo.util.service.StringUtilities;
import com.weldazo.cif.service.UTState;
import com.weldazo.command.Command;
import com.weldazo.command.Response;
import com.weldazo.log.service.LogController;

import java.util.List;
import java.util.Vector;

/**
 * Contains all the routines for implementing the AT Command (AT_IHINIT) Command
 * to query and change MT Initialization Parameters.
 */
public class IHINIT implements Command {
	private UTState m_UTState;

	/**
	 * Stored for processResponse, which compares it with equals against lowercase names, while
	 * execute ignores case.
	 */
	private String m_strMode;

	/**
	 * Gets called at different modes depending on which functionality is
	 * selected
	 */

	public void execute(String strMode, Object objCommand, UTState utState)
			throws ConnectionException {
		m_UTState = utState;
		m_strMode = strMode;

		if (strMode.equalsIgnoreCase("read")) {
			read();
		}

		if (strMode.equalsIgnoreCase("test")) {
			test();
		}

		if (strMode.equalsIgnoreCase("set")) {
			set(objCommand);
		}

		if (strMode.equalsIgnoreCase("exec")) {
			exec();
		}
	}

	/**
	 * Inner method for reading current MT startup parameter setting It contains
	 * the actual command for reading current MT startup parameter setting. This
	 * will be send to the UTState which will then send it to the mobile
	 * terminal.
	 */
	private void read() throws ConnectionException {
		String strCommand = "AT_IHINIT?";

		m_UTState.sendData(strCommand);
	}

	/**
	 * Inner method for inquiring possible values for all startup parameters.
	 */
	private void test() throws ConnectionException {
		String strCommand = "AT_IHINIT=?";

		m_UTState.sendData(strCommand);
	}

	/**
	 * Inner method for executing the command i.e. when click on exec button In
	 * this method no action is performed for this command.
	 */
	private void exec() {

	}

	/**
	 * Inner method for changing actual setting for all startup parameters It
	 * contains the actual command changing actual setting for all startup
	 * parameters. This will be send to the UTState which will then send it to
	 * the mobile terminal.
	 */
	private void set(Object objCommand) throws ConnectionException {
		String strParameter = "";
		String strValue = "";
		String strCommand = "";

		InitConfig initConfig = (InitConfig) objCommand;

		strParameter = initConfig.getParameter();

		strValue = initConfig.getValue();

		// The parameter is quoted and the value is not. Parameter p and value 1 give
		// AT_IHINIT="p",1.
		strCommand = "AT_IHINIT=" + "\"" + strParameter + "\"" + ","
				+ strValue;

		m_UTState.sendData(strCommand);
	}

	/**
	 * processResponse() method of IHINIT checks the received response if it is
	 * positive then its converts it into the response object and sends it to
	 * UTState business object or nagative response then the same will be
	 * returned to UTState business object and that will be displayed on
	 * respective tab in control center window.
	 */
	public Response processResponse(String strRec) {
		String strResponseParsed = "";
		int nOkIndex = 0;
		int nColonIndex = 0;
		int nIhinitIndex = 0;
		int nOpenBraceIndex = 0;
		int nCloseBraceIndex = 0;
		int nCommaIndex = 0;
		int nQuoteIndex = 0;
		List statusList = null;
		List startupList = new Vector();
		InitConfig initConfig = null;
		Response oResponse = null;
		boolean boolStringEnd = false;
		String strEntry = "";
		String strStartupParameter = "";
		String strStatus = "";
		ParameterExtractor oExtractor = new ParameterExtractor();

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
			// Non-error replies are parsed according to the mode of the last execute call on this
			// instance. Any other mode, such as exec, leaves the result null.
			if (m_strMode.equals("read") == true) {
				// This cut lies outside the try, so a read reply without OK throws from this
				// method.
				nOkIndex = strResponseParsed.lastIndexOf("OK");

				strResponseParsed = strResponseParsed.substring(0, nOkIndex);
				// A parse failure in the loop is only logged. The list still carries the entries
				// parsed before it and is returned as a successful response.
				try {
					// The 8 below is the length of "_IHINIT:". Each pass takes one entry up to the
					// next prefix, and then moves the text to that prefix.
					while (true) {

						// search for the next entry after the leading "_IHINIT:" prefix
						nIhinitIndex = strResponseParsed.indexOf(
								"_IHINIT:", 8);

						if (nIhinitIndex == -1) {
							boolStringEnd = true;
							strEntry = strResponseParsed;
						} else {
							strEntry = strResponseParsed.substring(
									0, nIhinitIndex);
						}

						LogController oLogController = LogController
								.getLogController();
						oLogController.addLogMsg("debug",
								"info", getClass().getName()
										+ ":"
										+ "In IHINIT: the response before parsing is "
										+ strEntry);

						nColonIndex = strEntry.indexOf(":");
						nCommaIndex = strEntry.indexOf(",");

						// The name lies between ": " and the first comma. The rest is the status,
						// trimmed, with any quotes kept. For example, _IHINIT: "p",1 yields p and
						// 1.
						strStartupParameter = strEntry.substring(
								nColonIndex + 2, nCommaIndex);

						nQuoteIndex = strStartupParameter.lastIndexOf('\"');
						if (nQuoteIndex != -1) {
							strStartupParameter = strStartupParameter
									.substring(1, nQuoteIndex);
						}

						strStatus = strEntry
								.substring(nCommaIndex + 1);
						strStatus = strStatus.trim();

						initConfig = new InitConfig(strStartupParameter,
								strStatus);

						startupList.add(initConfig);

						if (boolStringEnd == true) {
							break;
						}

						strResponseParsed = strResponseParsed
								.substring(nIhinitIndex);
					}

				} catch (Exception e) {
					e.printStackTrace();
					LogController oLogController = LogController
							.getLogController();
					oLogController
							.addLogMsg(
									"debug",
									"info",
									getClass().getName()
											+ ":"
											+ "Exception occured while parsing the IHINIT response, may not display proper UI");

				}

				oResponse = new Response(startupList, null);
			}

			if (m_strMode.equals("test") == true) {
				nOkIndex = strResponseParsed.lastIndexOf("OK");

				strResponseParsed = strResponseParsed.substring(0, nOkIndex);
				// Only the text inside the first parentheses goes to the extractor. For example,
				// _IHINIT: ("a","b")OK passes "a","b".
				nOpenBraceIndex = strResponseParsed.indexOf("(");
				nCloseBraceIndex = strResponseParsed.indexOf(")");

				strResponseParsed = strResponseParsed.substring(
						nOpenBraceIndex + 1, nCloseBraceIndex);
				statusList = oExtractor.getParameterList(strResponseParsed);

				oResponse = new Response(statusList, null);
			}

			if (m_strMode.equals("set") == true) {
				// A set reply is returned whole as data.
				oResponse = new Response(strResponseParsed, null);
			}
		}

		return oResponse;
	}
}
