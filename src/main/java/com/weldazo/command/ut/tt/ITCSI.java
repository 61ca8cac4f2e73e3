/*
 * Sends AT_ITCSI in read or set form; test and exec send nothing. In read mode the object is
 * appended to the query, and in set mode an ITFAXInfo supplies an interface and up to four
 * codings. processResponse joins the reply lines, returns errors as error Responses, and parses
 * _ITCSI: replies by m_strMode. In test mode it gives lists of interfaces and codings, and in
 * other modes it gives one interface with its list of values. Replies with any other leading text,
 * such as OK, are passed back as data.
 */
package com.weldazo.command.ut.tt;

import com.weldazo.cif.exception.ConnectionException;
import com.weldazo.cif.service.UTState;
import com.weldazo.command.Command;
import com.weldazo.command.Response;
import com.weldazo.log.service.LogController;
import com.weldazo.telephony.bo.ITFAXInfo;
import com.weldazo.util.service.StringUtilities;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Sends AT_ITCSI and parses its reply. m_strMode, as set by execute, chooses the parse path, and
 * it is "test" until execute is first called. Test and exec send nothing.
 */
public class ITCSI implements Command {

	Response m_response;

	UTState m_UTState;

	private String m_strMode;

	StringTokenizer st = null;

	/**
	 * Holds the grouped list from the latest read-style reply that had no parentheses.
	 */
	Vector vectorListITCSI = null;
	public ITCSI()
	{
		m_strMode = "test";
	}

	public void execute(String mode, Object obj, UTState state)
			throws ConnectionException {
		// execute matches modes without regard to case, but processResponse compares m_strMode
		// with "test" exactly, so a mode such as TEST is parsed on the non-test path.
		m_strMode = mode;
		m_UTState = state;

		if (mode.equalsIgnoreCase("read")) {
			read(obj);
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

	/**
	 * The object is appended right after the question mark, so "1" sends AT_ITCSI?1.
	 */
	private void read(Object info) throws ConnectionException {
		String ifName = (String) info;
		String command = "AT_ITCSI?";

		command += ifName;

		m_UTState.sendData(command);
	}

	private void test() {
	}

	private void exec() {

	}

	private void set(Object info) throws ConnectionException {
		String command = null;
		ITFAXInfo itfaxInfo = (ITFAXInfo) info;
		String interfce = itfaxInfo.getInterface();
		String coding = itfaxInfo.getCoding();
		String coding2 = itfaxInfo.getIncomingCoding2();
		String coding3 = itfaxInfo.getIncomingCoding3();
		String coding4 = itfaxInfo.getIncomingCoding4();
		
		// Each non-empty coding is added with a comma in order, and empty ones are skipped rather
		// than left blank. For interface 1 with codings 2, empty, empty and 4, the command is
		// AT_ITCSI=1,2,4.
		command = "AT_ITCSI=" + interfce;

		if (coding != null && !coding.equals(""))
			command += "," + coding;
		if (coding2 != null && !coding2.equals(""))
			command += "," + coding2;
		if (coding3 != null && !coding3.equals(""))
			command += "," + coding3;
		if (coding4 != null && !coding4.equals(""))
			command += "," + coding4;
		
		m_UTState.sendData(command);

	}

	public Response processResponse(String responseStr) {

		List interfacList = new ArrayList();
		String parsedStr = null;
		List codingList = new ArrayList();

		responseStr = StringUtilities.oldReplace(responseStr, "\r\n",
				"").trim();
		responseStr = responseStr.trim();
		
		if (responseStr.startsWith("+CME ERROR:")) {
			m_response = new Response(null, responseStr);
		} else if (responseStr.startsWith("_IERROR")) {
			m_response = new Response(null, responseStr);
		} else if (responseStr.startsWith("ERROR")) {
			m_response = new Response(null, responseStr);
		} else if (responseStr.startsWith("_ITCSI:")) {

			int colonIndex = 0;
			int commaIndex = 0;

			// Cuts the reply at its last OK, which the joined lines leave stuck to the data.
			int okIndex = responseStr.lastIndexOf("OK");
			responseStr = responseStr.substring(0, okIndex);

			if(m_strMode.equals("test"))
			{
				// Starting at index 7 skips the leading _ITCSI: and finds a second reply line if
				// there is one, so only the first line is parsed.
				int itcsiIndex = responseStr.indexOf("_ITCSI:", 7);

				if (itcsiIndex == -1) {
					parsedStr = responseStr;
				} else {
					parsedStr = responseStr.substring(0, itcsiIndex);
				}

				// The first bracket group gives the interfaces and the last gives the codings. For
				// example, _ITCSI: ("1","2"),("A","B") yields interfaces 1, 2 and codings A, B.
				// With only one group, both lists come from that same group.
				int leftBraceIndex = parsedStr.indexOf("(");
				int rightBraceIndex = parsedStr.indexOf(")");
				String supportedInterfaces = parsedStr.substring(
						leftBraceIndex + 1, rightBraceIndex);
				StringTokenizer st = new StringTokenizer(supportedInterfaces,
						",");

				while (st.hasMoreTokens()) {
					String str = st.nextToken();
					str = StringUtilities.removeDoubleQuotes(str);

					interfacList.add(str);
				}

				leftBraceIndex = parsedStr.lastIndexOf("(");
				rightBraceIndex = parsedStr.lastIndexOf(")");

				String supportedCodings = parsedStr.substring(
						leftBraceIndex + 1, rightBraceIndex);
				StringTokenizer stCodings = new StringTokenizer(
						supportedCodings, ",");

				while (stCodings.hasMoreTokens()) {
					String str = stCodings.nextToken();
					str = StringUtilities.removeDoubleQuotes(str);

					codingList.add(str);
				}

				m_response = new Response(new ITFAXInfo(interfacList,
						codingList), null);
			}
			else
			{
				String interfac = null;
				String status = null;

				int itcsiIndex = responseStr.indexOf("_ITCSI:", 7);

				if (itcsiIndex == -1) {
					parsedStr = responseStr;
				} else {
					parsedStr = responseStr.substring(0, itcsiIndex);
				}

				// The interface is the text from two characters after the colon up to the first
				// comma, so _ITCSI: "1",("x") gives 1.
				colonIndex = parsedStr.indexOf(":");
				commaIndex = parsedStr.indexOf(",");
				
				if (commaIndex != -1) 
				{
					interfac =  parsedStr.substring(colonIndex + 2, commaIndex);
					interfac = StringUtilities.removeDoubleQuotes(interfac);
					
					int leftBraceIndex = parsedStr.indexOf("(");
					int rightBraceIndex = parsedStr.indexOf(")");
			
								
					// When the line has parentheses, the values in the first bracket group become
					// the list.
					if(leftBraceIndex != -1 && rightBraceIndex != -1)
					{
						status = parsedStr.substring(leftBraceIndex + 1,rightBraceIndex);
						
						StringTokenizer st = new StringTokenizer(status, ",");
			
						
						while (st.hasMoreTokens()) {
							String str = st.nextToken();
							str = StringUtilities.removeDoubleQuotes(str);
			
							
							interfacList.add(str);
						}
					}
					else
					{
						String coding = "";
						vectorListITCSI = StringUtilities
								.getGroupedList(parsedStr);
						
						LogController.getLogController().addLogMsg(
								"debug", "info",
								getClass().getName()
										+ ":"
										+ "In the ITCSI command, size of the vector "+vectorListITCSI.size());
						LogController.getLogController().addLogMsg(
								"debug", "info",
								getClass().getName()
										+ ":"
										+ "In the ITCSI command, parsed string "+parsedStr);
						
						int size = vectorListITCSI.size();

						// Element 0 of the grouped list is skipped because the loop below starts
						// at 1. Elements 1 onward become the list, with blanks trimmed and quotes
						// removed.
						if (size > 0) {
							interfac = parsedStr.substring(colonIndex + 2, commaIndex);
							interfac = interfac.trim();
							interfac =  StringUtilities.removeDoubleQuotes(interfac);
							
							
							LogController.getLogController().addLogMsg(
									"debug",
									"info",
									getClass().getName()
											+ ":"
											+ "In the ITCSI command :***********"
											+ interfac);

							

							for (int i = 1; i < size; i++) {

								coding = (String) vectorListITCSI.get(i);
								coding = coding.trim();
								coding = StringUtilities.removeDoubleQuotes(coding);

								interfacList.add(coding);
								}
							}
						}
					}
					else {
						// With no comma, everything after the seven-character prefix is the
						// interface. For example, _ITCSI: "1" gives 1, and a line of seven
						// characters or fewer leaves the interface null.
						int lengthString = responseStr.length();
						if(lengthString > 7){
							interfac = responseStr.substring(7,responseStr.length());
							
							interfac =  interfac.trim();
							interfac =  StringUtilities.removeDoubleQuotes(interfac);
						}
						
					}
			
					m_response = new Response(new ITFAXInfo(interfac,
							interfacList ),null);
				}
		} else {
			// Replies such as OK, or any text without a known prefix, come back as data.
			m_response = new Response(responseStr,null);
		}

		return m_response;
	}
	
	/**
	 * The sample reply becomes OK once its line breaks are removed, so it takes the final
	 * pass-through branch.
	 */
	public static void main(String[] args) {
		ITCSI tt = new ITCSI();
		tt.processResponse("\r\nOK\r\n");
		
		
	}

}
