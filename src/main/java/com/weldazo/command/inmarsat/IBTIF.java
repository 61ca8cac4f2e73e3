package com.weldazo.command.inmarsat;

import com.weldazo.cif.bo.BTConfig;
import com.weldazo.cif.exception.ConnectionException;
import com.weldazo.util.service.StringUtilities;
import com.weldazo.cif.service.UTState;
import com.weldazo.command.Command;
import com.weldazo.command.Response;

import java.util.List;
import java.util.Vector;

/**
 * This class implements all the functionality defined by the _IBTIF command.
 */
public class IBTIF implements Command
{
	/**
	 * An instance of the <code>UTState</code> object received
	 * when the command objects are created
	 */
	UTState m_UTState;
	
	/**
	 * Calls the appropriate mode method depending on the mode passed in 
	 *
	 * @param strMode the mode of operation
	 * @param objConfig the configuration object to be used 
	 * @param utState an instance of the <code>UTState</code> object 
	 * @throws ConnectionException in case of failure executing the 
	 * appropriate mode method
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
		String strCommand = "AT_IBTIF?";
		
		m_UTState.sendData(strCommand);
	}
	
	private void test() throws ConnectionException
	{
		String strCommand = "AT_IBTIF=?";
		
		m_UTState.sendData(strCommand);
	}
	
	private void exec()
	{	
		
	}
	
	private void set(Object objConfig) throws ConnectionException
	{
		// All getters must return non-null strings, because each is compared with equals("").
		BTConfig btConfig = (BTConfig) objConfig;
		
		String strStatus = btConfig.getStatus();
		String strDiscoverMode = btConfig.getDiscoverMode();
		String strSecurityMode = btConfig.getSecurityMode();
		String strName = btConfig.getName();
		String strPasskey = btConfig.getPasskey();
		
		String strCommand = "AT_IBTIF=" + strStatus;
		
		// The short status-only form is used when discover mode, security mode and name are all
		// empty. A passkey is then not sent.
		if(strDiscoverMode.equals("") && strSecurityMode.equals("") &&
				strName.equals(""))
		{
			// Only the status is specified
			m_UTState.sendData(strCommand);
		}
		else
		{
			// Empty modes still emit a comma to keep positions. For example, status 1 with only
			// security 2 gives AT_IBTIF=1,,2.
			if(!strDiscoverMode.equals(""))
				strCommand = strCommand + "," + strDiscoverMode;
			else
				strCommand = strCommand + ",";
			
			if(!strSecurityMode.equals(""))
				strCommand = strCommand + "," + strSecurityMode;
			else
				strCommand = strCommand + ",";
			
			if(!strName.equals(""))
				strCommand = strCommand + ","+ "\"" + strName +"\"" ;
			else if(!strPasskey.equals(""))
				strCommand = strCommand + ",";
			
			// Without a name, an empty name field keeps the passkey in its own position.
			if(!strPasskey.equals(""))
				strCommand = strCommand + "," + strPasskey;
			
			m_UTState.sendData(strCommand);
		}
	}
	
	/** 
	 * Processes the received response. 
	 * @param receivedResponse the response to process
	 */
	public Response processResponse(String receivedResponse)
	{
		
		String strCommandResponse = "";
		String strStatus = "";
		String strDiscoverMode = "";
		String strSecurityMode = "";
		String strName = "";
		String strToken = "";
		int nColon = 0;
		int nOk = 0;
		int nComma = 0;
		int nQuote = 0;
		Response response = null;
		BTConfig btConfig = null;
		boolean bLastToken = false;
		List listParameters = new Vector();
		
		strCommandResponse = 
			StringUtilities.oldReplace(receivedResponse, "\r\n", "");
		strCommandResponse = strCommandResponse.trim();
		if(strCommandResponse.startsWith("+CME ERROR"))
		{
			response = new Response(null, strCommandResponse);
		}
		else if(strCommandResponse.startsWith("_IERROR"))
		{
			response = new Response(null, strCommandResponse);
		}
		else
		{
			if(strCommandResponse.startsWith("ERROR"))
			{
				strCommandResponse = "MMI_9999";
				response = new Response(null, strCommandResponse);
			}
			else
			{
				if(strCommandResponse.startsWith("_IBTIF:"))
				{
					// The +2 skips ": ". The reply must contain OK, since a missing OK gives index
					// -1 and substring throws.
					nColon = strCommandResponse.indexOf(":");
					nOk = strCommandResponse.lastIndexOf("OK");
					strCommandResponse = strCommandResponse.substring(nColon+2, nOk);
					
					while(true)
					{
						//When we get true, the next will be the last token
						//A comma inside a quoted field, such as the name, does not end it.
						nQuote = strCommandResponse.indexOf('"');
						nComma = strCommandResponse.indexOf(",", strCommandResponse.trim().startsWith("\"")
								? strCommandResponse.indexOf('"', nQuote + 1) : 0);
						if(nComma == -1)
						{
							bLastToken = true;
							strToken = strCommandResponse;
						}
						else
						{
							strToken = strCommandResponse.substring(0, nComma);
						}
						
						strToken = strToken.trim();
						listParameters.add(strToken);
						
						if(bLastToken)
						{
							// At least four fields are required. The passkey is set to "" because
							// the reply does not carry it.
							strStatus = (String)listParameters.get(0);
							strDiscoverMode = (String)listParameters.get(1);
							strSecurityMode = (String)listParameters.get(2);
							strName = ((String)listParameters.get(3));
							nQuote = strName.lastIndexOf('"');
							if(nQuote != -1)
							{
								// Drops the first character and everything from the last quote, so
								// `"N"` becomes N.
								strName = strName.substring(1, nQuote); // this removes the extra ""
							}
							btConfig = new BTConfig(strStatus, strDiscoverMode, strSecurityMode,
									strName, "");
							response =  new Response(btConfig, null);
							return response;
						}
						else
						{
							strCommandResponse = strCommandResponse.substring(nComma + 1);
						} 
					}
				}
				else if(strCommandResponse.startsWith("OK"))
				{
					response = new Response(strCommandResponse, null);
				}
			}
		}
		return response;
	}
}
