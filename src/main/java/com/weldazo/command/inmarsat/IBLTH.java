/*
 * Builds the Bluetooth pairing commands sent through UTState and parses the multi-record reply
 * into a list of BluetoothDevice objects. execute keeps the UTState for the send methods and
 * dispatches on the mode: read and test send fixed queries, set builds a command from a Pairing,
 * and exec sends nothing. processResponse does not depend on execute. It flattens the reply and
 * classifies it as an error, a device listing or a plain OK. For a listing it walks each "_IBLTH:"
 * record in turn.
 */
package com.weldazo.command.inmarsat;

import com.weldazo.cif.bo.Pairing;
import com.weldazo.cif.configuration.BTDeviceTypeManager;
import com.weldazo.cif.configuration.BluetoothDevice;
import com.weldazo.cif.exception.ConnectionException;
import com.weldazo.util.service.StringUtilities;
import com.weldazo.cif.service.UTState;
import com.weldazo.command.Command;
import com.weldazo.command.Response;

import java.io.FileNotFoundException;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This class implements all the functionality defined by the _IBLTH command.
 */
public class IBLTH implements Command
{

	/**
	 * An instance of the <code>UTState</code> object received when the command
	 * objects are created
	 */
	UTState m_UTState;

	/**
	 * Calls the appropriate mode method depending on the mode passed in
	 * 
	 * @param strMode
	 *            the mode of operation
	 * @param objConfig
	 *            the configuration object to be used
	 * @param utState
	 *            an instance of the <code>UTState</code> object
	 * @throws ConnectionException
	 *             in case of failure executing the appropriate mode method
	 */
	public void execute(String strMode, Object objConfig, UTState utState)
			throws ConnectionException
	{
		m_UTState = utState;

		if (strMode.equalsIgnoreCase("read"))
		{
			read();
		}

		if (strMode.equalsIgnoreCase("test"))
		{
			test();
		}

		if (strMode.equalsIgnoreCase("set"))
		{
			set(objConfig);
		}

		if (strMode.equalsIgnoreCase("exec"))
		{
			exec();
		}

	}

	private void read() throws ConnectionException
	{
		String strCommand = "AT_IBLTH?";

		m_UTState.sendData(strCommand);
	}

	private void test() throws ConnectionException
	{
		String strCommand = "AT_IBLTH=?";

		m_UTState.sendData(strCommand);
	}

	private void exec()
	{	
		
	}

	private void set(Object objConfig) throws ConnectionException
	{
		Pairing pairing = (Pairing) objConfig;
		String address = pairing.getAddress();
		String status = pairing.getStatus();
		String passkey = pairing.getPasskey();
		String service = pairing.getService();

		// Address and status are always sent, and passkey and service are each appended only when
		// non-empty. With an empty passkey and service "5", the command is "AT_IBLTH=addr,1,5", so
		// the service takes the third position.
		String strCommand = "AT_IBLTH=" + address + "," + status;

		if (passkey != null && !passkey.equals(""))
		{
			strCommand = strCommand + "," + passkey;
		}

		if (service != null && !service.equals(""))
		{
			strCommand = strCommand + "," + service;
		}

		m_UTState.sendData(strCommand);
	}

	/**
	 * Processes the received response.
	 * 
	 * @param receivedResponse
	 *            the response to process
	 */
	public Response processResponse(String receivedResponse)
	{

		String strCommandResponse = "";
		String strAddress = "";
		String strStatus = "";
		String strName = "";
		String strDeviceClass = "";
		String strMinorDeviceClass = "";
		String strMajorType = "";
		String strMinorType = "";
		String strService = "";
		int nColon = 0;
		int nOk = 0;
		int nIBLTH = 0;
		int nEnd = 0;
		int nStatus = 0;
		Response response = null;
		boolean bLastToken = false;
		StringTokenizer stStringTokenizer = null;
		List listInnerToken = null;
		List listDevices = null;
		BTDeviceTypeManager deviceManager = null;
		Map mapDeviceTypes = null;
		Map mapMinorDeviceTypes = null;
		BluetoothDevice device = null;

		// Removing every CRLF joins all records into one line, which is why records are later
		// split on the "_IBLTH:" marker rather than by line.
		strCommandResponse = StringUtilities.oldReplace(receivedResponse, "\r\n", "").trim();
		if (strCommandResponse.startsWith("+CME ERROR"))
		{
			response = new Response(null, strCommandResponse);
		}
		else if (strCommandResponse.startsWith("_IERROR"))
		{
			response = new Response(null, strCommandResponse);
		}
		else
		{
			// Only a reply starting with "ERROR" maps to the generic code "MMI_9999"; a reply
			// matching none of the prefixes here leaves response null.
			if (strCommandResponse.startsWith("ERROR"))
			{
				strCommandResponse = "MMI_9999";
				response = new Response(null, strCommandResponse);
			}
			else
			{
				if (strCommandResponse.startsWith("_IBLTH:"))
				{
					nOk = strCommandResponse.lastIndexOf("OK");
					if (nOk != -1)
					{
						strCommandResponse = strCommandResponse.substring(0, nOk);
					}

					listDevices = new Vector();

					while (true)
					{
						// Status and service belong to one record, so each record starts from "".
						strStatus = "";
						strService = "";
						// Searching from index 7, the length of "_IBLTH:", skips the current
						// record's own marker and finds the next one. For '_IBLTH:
						// "A1",1,"Pen"_IBLTH: "B2",0,"Cam"', the first record is the text before
						// the second marker and yields address A1, status Paired and name Pen.
						nIBLTH = strCommandResponse.indexOf("_IBLTH:", 7);

						if (nIBLTH == -1)
						{
							// This is the last token
							bLastToken = true;
							strAddress = strCommandResponse;
						}
						else
						{
							strAddress = strCommandResponse.substring(0, nIBLTH);
						}

						nColon = strAddress.indexOf(':');
						// The first colon belongs to the marker; adding 2 skips the colon and the
						// space after it.
						strAddress = strAddress.substring(nColon + 2).trim();

						stStringTokenizer = new StringTokenizer(strAddress, ",");
						listInnerToken = new Vector();

						while (stStringTokenizer.hasMoreTokens())
						{
							String strToken = stStringTokenizer.nextToken();
							listInnerToken.add(strToken);
						}

						strAddress = (String) listInnerToken.get(0);
						nEnd = strAddress.lastIndexOf('"');
						if (nEnd != -1)
						{
							// The address is expected in double quotes: the first character and
							// everything from the last quote on are dropped.
							strAddress = strAddress.substring(1, nEnd); // this removes the extra ""
						}

						try
						{
							// Only a status of 1 becomes "Paired"; any other number, or a
							// non-numeric value, leaves the status empty.
							nStatus = Integer.parseInt((String) listInnerToken.get(1));
							if (nStatus == 1)
								strStatus = "Paired";
						}
						catch (NumberFormatException numExc)
						{
						}

						strName = (String) listInnerToken.get(2);
						nEnd = strName.lastIndexOf('"');
						if (nEnd != -1)
						{
							strName = strName.substring(1, nEnd); // this removes the extra ""
						}

						deviceManager = new BTDeviceTypeManager();
						// Fields 3 and 4 are class codes looked up in resource tables. A major
						// code missing from its table gives "Not determined", and getDeviceTypes
						// throwing FileNotFoundException also gives "Not determined".
						if (listInnerToken.size() > 3)
						{
							try
							{
								mapDeviceTypes = deviceManager
										.getDeviceTypes("com/weldazo/cif/resource/major_device_class");
								// A code missing from the table is not determined.
								strMajorType = (String) mapDeviceTypes.getOrDefault(listInnerToken
										.get(3), "Not determined");

								// Only some major classes have a minor class table
								strMinorDeviceClass = null;
								if (strMajorType.equals("computers"))
								{
									strMinorDeviceClass = "minor_device_computers";
								}
								else if (strMajorType.equals("phone"))
								{
									strMinorDeviceClass = "minor_device_phone";
								}
								else if (strMajorType.equals("audio/video"))
								{
									strMinorDeviceClass = "minor_device_audio";
								}
								else
								{
									strDeviceClass = strMajorType;
								}

								// For the three major classes that have a minor table, the minor
								// name replaces the major name. If the minor code is not in that
								// table, Map.get returns null and the device class becomes null.
								if (strMinorDeviceClass != null)
								{
									mapMinorDeviceTypes = deviceManager
											.getDeviceTypes("com/weldazo/cif/resource/"
													+ strMinorDeviceClass);
									strMinorType = (String) mapMinorDeviceTypes
											.get(listInnerToken.get(4));

									strDeviceClass = strMinorType;
								}
							}
							catch (FileNotFoundException fnfExc)
							{
								strDeviceClass = "Not determined";
							}
						}
						else
						{
							strDeviceClass = "";
						}

						// The service is read only when exactly seven fields are present, from the
						// last one; otherwise it stays empty, as set at the top of the loop.
						if (listInnerToken.size() == 7)
						{
							strService = (String) listInnerToken.get(6);
						}

						device = new BluetoothDevice(strAddress, strStatus, strName, strDeviceClass,
								null, strService);
						listDevices.add(device);

						if (bLastToken)
						{
							response = new Response(listDevices, null);
							return response;
						}

						// Moves to the next record's marker; nIBLTH is at least 7 here, so the
						// loop always advances.
						strCommandResponse = strCommandResponse.substring(nIBLTH);
					}
				}
				else if (strCommandResponse.startsWith("OK"))
				{
					response = new Response(strCommandResponse, null);
				}
			}
		}
		return response;
	}
}
