/*
 * Sends AT+CMUT queries and settings through a UTState and reduces the reply to one value. execute
 * stores the UTState and dispatches on the mode, compared ignoring case, to a private method that
 * builds the command text. processResponse strips line breaks and maps error replies to error
 * codes; for +CMUT: replies it returns the value of the last such line.
 */
package com.weldazo.command.at3gpp;

import com.weldazo.cif.exception.ConnectionException;
import com.weldazo.cif.service.UTState;
import com.weldazo.command.Command;
import com.weldazo.command.Response;
import com.weldazo.commonlib.MessageHandler;
import com.weldazo.log.service.LogController;
import com.weldazo.util.service.StringUtilities;

/**
 * The <code>CMUT</code> command handles the AT+CMUT mute control.
 */
public class CMUT implements Command
{
	//declare variables to store response.
	Response m_response;
	UTState m_UTState;
	
	LogController m_logController;
	//constructor
	public CMUT()
	{
		try
		{
			m_logController=LogController.getLogController();
		}
		catch(Exception createLogEx)
		{
			MessageHandler.displayMessage(createLogEx.getMessage());
		}		
	}
	
	/* (non-Javadoc)
	 * @see com.weldazo.command.Command#execute(java.lang.String, java.lang.Object, com.weldazo.cif.service.UTState)
	 */
	public void execute(String mode, Object obj, UTState state) throws ConnectionException 
	{
		m_UTState=state;
		if(mode.equalsIgnoreCase("read"))
		{
			read();
		}
		if(mode.equalsIgnoreCase("test"))
		{
			test();
		}
		if(mode.equalsIgnoreCase("set"))
		{
			set(obj);
		}
		if(mode.equalsIgnoreCase("exec"))
		{
			exec();
		}
	}
	
	/**
	 * Sends the AT command <b>AT+CMUT</b> in READ mode.
	 * @throws ConnectionException 
	 */
	private void read() throws ConnectionException 
	{
		String command = "AT+CMUT?";
		m_UTState.sendData(command);
	}

	/**
	 * Sends the AT command <b>AT+CMUT</b> in TEST mode.
	 * @throws ConnectionException 
	 */
	private void test() throws ConnectionException 
	{
		String command = "AT+CMUT=?";
		m_UTState.sendData(command);
	}
	
	private void exec()
	{
		
	}

	/**
	 * The <code>set</code> method executes the AT command <b>AT+CMUT</b> in SET mode.
	 * @param info: the value to append to <b>AT+CMUT=</b>. 
	 * @throws ConnectionException  
	 */	
	private void set(Object info) throws ConnectionException {
	    String status=(String)info;
	    // The argument is cast to String and appended untrimmed, e.g. "1" sends AT+CMUT=1.
	    String command = "AT+CMUT="+status;
	    m_UTState.sendData(command);
	}

	
	/* (non-Javadoc)
	 * @see com.weldazo.command.Command#processResponse(java.lang.String)
	 */
	public Response processResponse(String responseStr) 
	{
		m_logController.addLogMsg("default","info","response for CMUT is  "+responseStr);
		String status=null;
		boolean endFlag=false;

		String parsedStr=null;
		// Every CRLF pair is removed, so lines run together, e.g. "+CMUT: 1\r\n\r\nOK" becomes
		// "+CMUT: 1OK"; the parsing below relies on this joined form.
		responseStr= StringUtilities.oldReplace(responseStr,"\r\n","");
		responseStr=responseStr.trim();
		
		// +CME ERROR: and _IERROR replies keep their text as the code; a reply starting with ERROR
		// becomes MMI_9999.
		if(responseStr.startsWith("+CME ERROR:"))
			m_response=new Response(null,responseStr);
		else if(responseStr.startsWith("_IERROR"))
			m_response=new Response(null,responseStr);
		else if(responseStr.startsWith("ERROR"))
			m_response=new Response(null,"MMI_9999");
		else
		{

			if(responseStr.startsWith("+CMUT:"))
			{
		
				// Cuts at the last OK, e.g. "+CMUT: 1OK" becomes "+CMUT: 1".
				int okIndex=responseStr.lastIndexOf("OK");

				responseStr=responseStr.substring(0,okIndex);

				while(true)
				{
					
					// Starting the search at 6, the length of +CMUT:, skips the header the text
					// begins with and finds the next one.
					int cmutIndex=responseStr.indexOf("+CMUT:",6);

					if(cmutIndex==-1)
					{
						endFlag=true;
						parsedStr=responseStr;
					}
					else
					{
						parsedStr=responseStr.substring(0,cmutIndex);
					}	
			
					
					int colIndex=parsedStr.indexOf(":");

					// Takes the text from two characters past the colon, which assumes one space
					// after it; in "+CMUT: 1" the colon is at 5, so the value is "1".
					status=parsedStr.substring(colIndex+2);

					// Earlier segments are parsed and discarded; only the last becomes the
					// Response data, e.g. "+CMUT: 0+CMUT: 1" yields "1".
					if(endFlag)
					{
						m_response=new Response(status,null);
						break;
					}	

					responseStr=responseStr.substring(cmutIndex);
				}
			}
		else
		{
			// Any other reply, such as OK after a set, is returned whole as data.
			m_response=new Response(responseStr,null);
		}	
	}
		return m_response;
	}
	

}
