package com.weldazo.command.ut.hns;

import com.weldazo.cif.bo.InitConfig;
import com.weldazo.cif.exception.ConnectionException;
import com.weldazo.util.service.StringUtilities;
import com.weldazo.cif.service.UTState;
import com.weldazo.command.Command;
import com.weldazo.command.Response;

import java.util.List;
import java.util.Vector;

/**
 * Contains all the routines for implementing the AT Command (AT_IHSET) Command
 * to define UT interface.
 */
public class IHSET implements Command {
	UTState m_UTState;

	String currentMode = "";

	private boolean m_bSuccess = true;

	private String m_strErrorCode = "";

	/**
	 * Gets called at different modes depending on which functionality is
	 * selected
	 */
	public void execute(String strMode, Object objCommand, UTState utState)
			throws ConnectionException {
		m_UTState = utState;

		currentMode = strMode;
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
	 * Inner method for reading current UT interface configuration It contains
	 * the actual command for reading currentUT interface setting. This will be
	 * send to the UTState which will then send it to the mobile terminal.
	 */
	private void read() throws ConnectionException {
		String strCommand = "AT_IHSET?";

		m_UTState.sendData(strCommand);
	}

	/**
	 * Inner method for getting possible values for UT interface configuration.
	 * Nothing is sent.
	 */
	private void test() {
	}

	/**
	 * Inner method for executing the command i.e. when click on exec button In
	 * this method no action is performed for this command.
	 */
	private void exec() {

	}

	/**
	 * Inner method for setting UT interface configuration. It contains the
	 * actual command to configure UT interface setting. This will be send to
	 * the UTState which will then send it to the mobile terminal.
	 */
	private void set(Object objCommand) throws ConnectionException {
		String strParameter = "";
		String strValue = "";
		String strCommand = "";
		InitConfig ic = (InitConfig) objCommand;

		strParameter = ic.getParameter();

		strValue = ic.getValue();

		// Both fields are quoted. Parameter p and value v give AT_IHSET="p","v".
		strCommand = "AT_IHSET=" + "\"" + strParameter + "\"" + ","
				+ "\"" + strValue + "\"";

		m_UTState.sendData(strCommand);
	}

	/**
	 * processResponse() method of IHSET checks the received response if it is
	 * positive then its converts it into the response object and sends it to
	 * UTState business object or nagative response then the same will be
	 * returned to UTState business object and that will be displayed on
	 * respective tab in control center window.
	 */
	public Response processResponse(String strRec) {
		m_bSuccess = true;
		String strResponseParsed = "";
		Response oResponse = null;

		int nOkIndex = 0;
		int nIHSETIndex = 0;
		int nColonIndex = 0;
		int nCommaIndex = 0;
		int nQuoteIndex = 0;

		String strInterface = "";
		String strParameter = "";
		String strValue = "";

		boolean boolStringEnd = false;

		List interfaces = new Vector();

		strResponseParsed = StringUtilities.oldReplace(strRec, "\r\n",
				"");

		strResponseParsed = strResponseParsed.trim();

		// findErrorPattern returns false when an error was found. It is given only the final
		// line, the result code, so a value containing ERROR or NOK is still data.
		if (findErrorPattern(strRec.trim().substring(strRec.trim().lastIndexOf("\n") + 1)) == false) {
			oResponse = new Response(null, m_strErrorCode);
		} else if (strResponseParsed.equalsIgnoreCase("ok")) {
			oResponse = new Response(oResponse, null);
		} else if (strResponseParsed.startsWith("_IHSET")) {
			if (currentMode.equalsIgnoreCase("read")) {
				nOkIndex = strResponseParsed.lastIndexOf("OK");
				if (nOkIndex != -1)
					strResponseParsed = strResponseParsed.substring(0, nOkIndex);

				// The 7 below is the length of "_IHSET:", so the search skips the current entry's
				// own prefix.
				while (true) {
					// search for the next entry after the leading "_IHSET:" prefix
					nIHSETIndex = strResponseParsed.indexOf("_IHSET:", 7);

					if (nIHSETIndex == -1) {
						boolStringEnd = true;
						strInterface = strResponseParsed;
					} else {
						strInterface = strResponseParsed.substring(0,
								nIHSETIndex);
					}

					nColonIndex = strInterface.indexOf(":");
					nCommaIndex = strInterface.indexOf(",");

					// An entry lacking a colon or comma keeps the parameter and value from the
					// previous entry, or empty strings for the first entry.
					if (nColonIndex != -1 && nCommaIndex != -1)
						strParameter = strInterface.substring(nColonIndex + 2,
								nCommaIndex);

					nQuoteIndex = strParameter.lastIndexOf('\"');

					if (nQuoteIndex != -1) {
						strParameter = strParameter.substring(1, nQuoteIndex);
					}

					if (nCommaIndex != -1) {
						strValue = strInterface.substring(nCommaIndex + 1);
						strValue = strValue.trim();
					}

					nQuoteIndex = strValue.lastIndexOf('\"');

					if (nQuoteIndex != -1) {
						strValue = strValue.substring(1, nQuoteIndex);
					}

					InitConfig initConfig = new InitConfig(strParameter,
							strValue);

					interfaces.add(initConfig);

					if (boolStringEnd) {
						oResponse = new Response(interfaces, null);
						break;
					}
					strResponseParsed = strResponseParsed
							.substring(nIHSETIndex);
				}
			}

			// For a set reply, only the text from the last OK on is kept. For example, _IHSET: xOK
			// yields OK. Without OK, the whole text is kept.
			if (currentMode.equalsIgnoreCase("set")) {
				nOkIndex = strResponseParsed.lastIndexOf("OK");

				if (nOkIndex != -1)
					strResponseParsed = strResponseParsed
							.substring(nOkIndex);

				oResponse = new Response(strResponseParsed, null);

			}
		}
		// The result is null when an _IHSET reply arrives in a mode other than read or set.
		return oResponse;
	}

	/**
	 * Checks the given string for the known error patterns (case sensitive)
	 * and records the error code.
	 * 
	 * @param strResponse
	 *            is input to this method.
	 * @return false if an error pattern was found, true otherwise
	 */
	private boolean findErrorPattern(String strResponse) {
		if (strResponse != null) {
			// The search is case-sensitive and applies anywhere in the reply. The specific
			// patterns come first, so their full reply text is kept as the error code.
			if (strResponse.indexOf("+CME ERROR:") != -1) {
				m_bSuccess = false;
				m_strErrorCode = strResponse;
			} else if (strResponse.indexOf("+CMS ERROR:") != -1) {
				m_bSuccess = false;
				m_strErrorCode = strResponse;
			} else if (strResponse.indexOf("IHERROR:") != -1) {
				m_bSuccess = false;
				m_strErrorCode = strResponse;
			} else if (strResponse.indexOf("_ITERROR:") != -1) {
				m_bSuccess = false;
				m_strErrorCode = strResponse;
			} else if (strResponse.indexOf("_INERROR:") != -1) {
				m_bSuccess = false;
				m_strErrorCode = strResponse;
			} else if (strResponse.indexOf("_IAERROR:") != -1) {
				m_bSuccess = false;
				m_strErrorCode = strResponse;
			} else if (strResponse.indexOf("_IERROR:") != -1) {
				m_bSuccess = false;
				m_strErrorCode = strResponse;
			} else if (strResponse.indexOf("ERROR") != -1) {
				m_bSuccess = false;
				m_strErrorCode = "MMI_9999";
			} else if (strResponse.indexOf("NOK") != -1) {
				m_bSuccess = false;
				m_strErrorCode = "MMI_9999";
			}
		} else {
			m_bSuccess = false;
			m_strErrorCode = "MMI_9999";
		}

		return m_bSuccess;
	}

}
