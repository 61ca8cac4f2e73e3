package com.weldazo.command.inmarsat;

import com.weldazo.cif.exception.ConnectionException;
import com.weldazo.cif.service.UTState;
import com.weldazo.cnm.bo.PDPContext;
import com.weldazo.util.service.StringUtilities;
import com.weldazo.command.Command;
import com.weldazo.command.Response;

/**
 * This class implements Set, Test and Response parsing for the ITLISTPDP 
 * command defined by Inmarsat.<br>
 * This class is used to receive all required information about the packet data
 * connections that are currently active or inactive with a given Primary PDP 
 * Context ID. This is used to manage filter templates to be used for each
 * Primary PDP Context ID.
 */
public class ITLISTPDP implements Command
{
	/**
	 * Creates a new ITLISTPDP instance.
	 */
	public ITLISTPDP()
	{
	}
	
	/**
	 * This is the entry point in the ITLISTPDP class. called by the command factory.
	 * @param  action
	 * 			the action specified for which operation
	 * @param  motData
	 * 			the data from which command string is to be formed
	 * @param  utst
	 * 			the UTState for sending the data
	 * @throws ConnectionException
	 * 			if some Connection Exception occurs
	 */
	public void execute(String action, Object motData, UTState utst) throws ConnectionException
	{
		// read sends nothing and there is no exec branch, so only "test" and "set" reach the
		// modem.
		if(action.equalsIgnoreCase("read"))
		{
			read(utst);
		}
		if(action.equalsIgnoreCase("test"))
		{
			test(utst);
		}
		if(action.equalsIgnoreCase("set"))
		{
			set(motData, utst);
		}
		
	}
	
	/**
	 * method for parsing the modem response string. It creates the Response
	 * object from the response string
	 * @param  strReceivedData
	 * 			the modem response to be parsed
	 * @return Response
	 * 			the Response object to be returned
	 */
	public Response processResponse(String strReceivedData)
	{
		String strExtractedResponse ="";
		String strErrorCode ="";
		int nColonIndex =0;
		
		strExtractedResponse = StringUtilities.oldReplace(strReceivedData,"\r\n"," ").trim();
		int nIndex = strExtractedResponse.indexOf("+CME ERROR:");
		// Only "+CME ERROR:" counts as an error here. Any other reply, including a plain "ERROR",
		// comes back as success text.
		if(nIndex == -1)
			response = new Response(strExtractedResponse,null);
		else
		{
			// Works from the first colon in the text; the +2 skips the colon and one space. "+CME
			// ERROR: 30" has its colon at 10, giving "30".
			nColonIndex = strExtractedResponse.indexOf(":");
			strErrorCode  = strExtractedResponse.substring(nColonIndex+2);
			response = new Response(null, strErrorCode);
		}
		
		return response;
	}
	
	/**
	 * Read form is not supported by this command; nothing is sent.
	 * @param utst
	 * 			UTState object
	 * @throws ConnectionException
	 * 			raised if any i/o problem occurs while sending data to UTstate object
	 */
	private void read(UTState utst)throws ConnectionException
	{
	}
		
	/**
	 * It sends request string to the UTState object.
	 * @param utst
	 * 			UTState object
	 * @throws ConnectionException
	 * 			raised if any i/o problem occurs while sending data to UTstate object
	 */
	private void test(UTState utst) throws ConnectionException
	{
		String strCommand = "AT_ITLISTPDP=?";
		utst.sendData(strCommand);
	}
	
	/**
	 * This command will send the requested primary PDP context id.
	 * @param obj
	 * 			PDPContext object
	 * @param utst
	 * 			UTState object
	 * @throws ConnectionException
	 * 			raised if any i/o problem occurs while sending data to UTstate object
	 */
	private void set(Object obj, UTState utst) throws ConnectionException
	{
		// obj must be a PDPContext. A null id is sent as "AT_ITLISTPDP=null".
		PDPContext pdpContextBO = (PDPContext) obj;
		
		String strPrimaryId = pdpContextBO.getPrimaryPDPContextID();
		
		String strCommand = "AT_ITLISTPDP=" + strPrimaryId; 
		
		utst.sendData(strCommand);
	}
	
	/**
	 * Overwritten on every processResponse call.
	 */
	Response response = null;
}
