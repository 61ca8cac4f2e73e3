package com.weldazo.command.inmarsat;

import com.weldazo.cif.exception.ConnectionException;
import com.weldazo.cif.service.UTState;
import com.weldazo.cnm.bo.TFTUplinkBO;
import com.weldazo.util.service.StringUtilities;
import com.weldazo.command.Command;
import com.weldazo.command.Response;

/**
 * This class implements Set, Read, Test and Response parsing for the ITFT 
 * command defined by Inmarsat.<br>
 * This class is used to set the Traffic Flow Template(TFT).
 */
public class ITFT implements Command
{
	/**
	 * Creates a new ITFT instance.
	 */
	public ITFT()
	{
	}
	
	/**
	 * This is the entry point in the ITFT class. called by the command factory.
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
		// There is no exec branch, so "exec" and unknown actions send nothing.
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
	 * This method is used to check whether there is an error pattern
	 * in the given response. 
	 * @return boolean 	true if no error pattern is found, otherwise false 
	 */
	private boolean findErrorPattern(String strResponse)
	{
		// Matches anywhere in the text, not only at its start. The specific codes are tested
		// before the plain "ERROR" test, which would also match them and report them as MMI_9999.
		// On false, the reply is in m_strErrorCode; on true, that field is left untouched.
		boolean bSuccess = true;
		
		if (strResponse.indexOf("+CME ERROR:") != -1)
		{
			bSuccess = false;
			m_strErrorCode = strResponse;
		}
		else if (strResponse.indexOf("+CMS ERROR:") != -1)
		{
			bSuccess = false;
			m_strErrorCode = strResponse;
		}
		else if (strResponse.indexOf("_IERROR:") != -1)
		{
			bSuccess = false;
			m_strErrorCode = strResponse;
		}
		else if (strResponse.indexOf("_IAERROR:") != -1)
		{
			bSuccess = false;
			m_strErrorCode = strResponse;
		}
		else if (strResponse.indexOf("_ITERROR:") != -1)
		{
			bSuccess = false;
			m_strErrorCode = strResponse;
		}
		else if (strResponse.indexOf("_INERROR:") != -1)
		{
			bSuccess = false;
			m_strErrorCode = strResponse;
		}		
		else if (strResponse.indexOf("_IHERROR:") != -1)
		{
			bSuccess = false;
			m_strErrorCode = strResponse;
		}
		else if (strResponse.indexOf("ERROR") != -1)
		{
			bSuccess = false;
			// a plain ERROR is reported with the generic error code
			m_strErrorCode = "MMI_9999";
		}
		else if (strResponse.indexOf("NOK") != -1 )
		{
			bSuccess = false;
			m_strErrorCode = "MMI_9999";
		}
		
		return bSuccess;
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
		
		// CRLFs become spaces, so a multi-line reply keeps its line breaks as separators.
		strExtractedResponse = StringUtilities.oldReplace(strReceivedData,"\r\n"," ").trim();
		
		// The error check runs on the raw data. The success result carries the normalised text.
		if(findErrorPattern(strReceivedData))
		{
			response = new Response(strExtractedResponse,null);
		}
		else
		{
			response = new Response(null,m_strErrorCode);
		}
		
		return response;
	}
	
	/**
	 * It sends read request string to the UTState object.
	 * @param utst
	 * 			UTState object
	 * @throws ConnectionException
	 * 			raised if any i/o problem occurs while sending data to UTstate object
	 */
	private void read(UTState utst)throws ConnectionException
	{
		String strCommand = "AT_ITFT?";
		utst.sendData(strCommand);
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
		String strCommand = "AT_ITFT=?";
		utst.sendData(strCommand);
	}
	
	/**
	 * This command will set the parameters for a valid TFT.
	 * @param obj
	 * 			TFTUplinkBO object
	 * @param utst
	 * 			UTState object
	 * @throws ConnectionException
	 * 			raised if any i/o problem occurs while sending data to UTstate object
	 */
	private void set(Object obj, UTState utst) throws ConnectionException
	{
		// The fields are joined in this fixed order, always nine comma-separated values. A getter
		// returning null puts the text "null" into the command.
		String strCommand =" ";
		String param = "";
		
		// obj must be a TFTUplinkBO; any other type throws ClassCastException.
		TFTUplinkBO tftUplink = (TFTUplinkBO) obj;
		
		//secondary PDP context Id
		param = tftUplink.getSecondaryPDPId();
		
		//packet filter identifier
		param = param + ","+ tftUplink.getPacketFilterIdentifier();
			
		//evaluation precedence index
		param = param + "," + tftUplink.getEvaluationPrecedenceIndex();
		
		//destination address and subnet mask
		param = param + "," + tftUplink.getDestinationAddAndSubnetMask();
		
		//protocol number
		param = param + "," + tftUplink.getProtocolNumber();
		
		//destination port range
		param = param + "," + tftUplink.getDestinationPortRange();
		
		//source port range
		param = param + "," + tftUplink.getSourcePortRange();
		
		//ipsec security parameter index
		param = param + "," + tftUplink.getIpsecSecurityParameterIndex();
		
		//TOS and Mask
		param = param + "," + tftUplink.getTOSAndMask();
		
		strCommand = "AT_ITFT=" + param; 
		
		utst.sendData(strCommand);
	}
	
	/**
	 * Both fields keep the last result across calls. m_strErrorCode is only meaningful right after
	 * findErrorPattern returned false.
	 */
	Response response = null;
	String m_strErrorCode = "";
}
