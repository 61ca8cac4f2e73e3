package com.weldazo.command.ut.hns;

import com.weldazo.cif.exception.ConnectionException;
import com.weldazo.util.service.StringUtilities;
import com.weldazo.cif.service.UTState;
import com.weldazo.cnm.bo.APN;
import com.weldazo.command.Command;
import com.weldazo.command.Response;

/**
 * Contains all the routines for implementing the AT Command (AT_IHDEFAPN)
 * Default Profile Settings
 * Command to get, define, or change the default profile settings.
 */

public class IHDEFAPN implements Command{
	private UTState m_UTState;
	
	/**
	 * Gets called at different modes depending on 
	 * which functionality is selected
	 */
	
	public void execute(String strMode, Object objCommand, UTState utState )
	throws ConnectionException
	{
		m_UTState = utState;
		
		// Each mode is tested with its own if and compared ignoring case. The four names differ,
		// so at most one branch runs. A mode matching none of them sends nothing.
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
			set(objCommand);
		}
		
		if (strMode.equalsIgnoreCase("exec"))
		{
			exec();
		}		
	}
	
	/**
	 * Inner method for reading the default APN settings.
	 * It contains the actual command for reading the default APN settings.
	 * This will be send to the UTState which will then send it to the
	 * mobile terminal.
	 */
	private void read() throws ConnectionException
	{
		String strCommand = "AT_IHDEFAPN?";
		
		m_UTState.sendData(strCommand);
	}
	
	/**
	 * Inner method for getting possible selections <apn> for the default APN. 
	 */
	private void test() throws ConnectionException
	{
		String strCommand = "AT_IHDEFAPN=?";
		
		m_UTState.sendData(strCommand);
	}
	
	/**
	 * Inner method for executing the command i.e. when click on exec button
	 * In this method no action is performed for this command.	 
	 */
	private void exec()
	{
		
	}
	
	/**
	 * Inner method for maintaining and updating the default profile settings
	 * It contains the actual command for maintaining and updating the default profile settings. 
	 * This will be send to the UTState which will then send it to the mobile terminal.
	 */
	private void set(Object objCommand) throws ConnectionException
	{
		String strApnName = "";
		String strUserName = "";
		String strPassword = "";
		
		String strCommand = "";
		
		int nIndex = 0;
				
		APN apn = null;
		
		apn = (APN) objCommand;
		
		strApnName = apn.getApnName();
		
		//remove (default) text from APN name while sending set command
		nIndex = strApnName.indexOf("(Default)");		
		// The name is cut at the case-sensitive marker "(Default)", and anything after it is
		// dropped too. For example, "inet(Default)" is sent as "inet".
		if(nIndex != -1)
		{
			strApnName = strApnName.substring(0,nIndex);
		}
		
		strUserName = apn.getUserName();
		strPassword = apn.getUserPassword();
		
		strCommand = "AT_IHDEFAPN=" + "\"" + strApnName + "\"";
		
		// User name and password are each added only when non-empty. With name "inet", user "" and
		// password "p", the command is AT_IHDEFAPN="inet",,"p", so the password keeps the third
		// position.
		if(!strUserName.equals(""))
		{
			strCommand = strCommand +","+ "\"" + strUserName + "\"";
		}
		else if(!strPassword.equals(""))
		{
			strCommand = strCommand +",";
		}
		
		if(!strPassword.equals(""))
		{
			strCommand = strCommand +","+ "\"" + strPassword + "\"";
		}
		
		m_UTState.sendData(strCommand);
	}

	/**
	 * processResponse() method of IHDEFAPN checks the received response if it is positive then
	 * its converts it into the response object and sends it to UTState business
	 * object or nagative response then the same will be returned to UTState business
	 * object and that will be displayed on respective tab in control center window.
	 */
	public Response processResponse(String strRec) 
	{
		String strResponseParsed = "";
		String strApnName = "";
		String strUserName = "";
		int nQuoteIndex = 0;
		int nOkIndex = 0;
		int nCommaIndex = 0;
		int nColonIndex = 0;
		APN apn = null;
		Response oResponse = null;
		
		strResponseParsed = StringUtilities.oldReplace(strRec, "\r\n", "");
		strResponseParsed = strResponseParsed.trim();
		
		if(strResponseParsed.startsWith("+CME ERROR"))
		{
			oResponse = new Response(null, strResponseParsed);
		}
		else if(strResponseParsed.startsWith("ERROR"))
		{
			oResponse = new Response(null, strResponseParsed);
		}
		else if(strResponseParsed.startsWith("_IHERROR"))
		{
			oResponse = new Response(null, strResponseParsed);
		}
		else if(strResponseParsed.startsWith("_IERROR"))
		{
			oResponse = new Response(null, strResponseParsed);
		}
		else if(strResponseParsed.startsWith("_IHDEFAPN:"))
		{
			// CRLF pairs were removed above, so a reply such as _IHDEFAPN: "inet","user"OK becomes
			// "inet","user" after the cut at the last OK and the skip past ": ". The result is APN
			// inet and user user. A reply with no OK makes substring throw.
			nOkIndex = strResponseParsed.lastIndexOf("OK");
			
			strResponseParsed = strResponseParsed.substring(0,nOkIndex);			
			nColonIndex = strResponseParsed.indexOf(":");
			strResponseParsed = strResponseParsed.substring(nColonIndex + 2);
			
			nCommaIndex = strResponseParsed.indexOf(",");
			// Everything before the first comma is the APN. Without a comma the whole text is the
			// APN and the user name is empty.
			strApnName = nCommaIndex != -1 ? strResponseParsed.substring(0,nCommaIndex) : strResponseParsed;
			
			nQuoteIndex = strApnName.lastIndexOf('\"');
			if(nQuoteIndex != -1)
			{
				// This drops the first character and everything from the last quote on, so a field
				// is expected to open with a quote.
				strApnName = strApnName.substring(1,nQuoteIndex);
			}
			
			strUserName = nCommaIndex != -1 ? strResponseParsed.substring(nCommaIndex + 1) : "";
			strUserName = strUserName.trim();
			
			nQuoteIndex = strUserName.lastIndexOf('\"');
			if(nQuoteIndex != -1)
			{
				strUserName = strUserName.substring(1,nQuoteIndex);
			}
			
			// The password is never read back from the reply, so it stays empty in the returned
			// APN.
			apn = new APN(strApnName,strUserName,"",false);
			
			oResponse = new Response(apn, null);
		}
		else if(strResponseParsed.startsWith("OK"))
		{
			// A bare OK, as after a set, is returned as data. A reply matching no prefix leaves
			// the result null.
			oResponse = new Response(strResponseParsed, null);
		}
		
		return oResponse; 
	}

}
