/*
 * Builds the AT+CGTFT read, test and set commands and parses the terminal's reply into a Response.
 * execute picks the command by mode and stores the mode, which processResponse reads later to
 * decide whether to split the reply into entries. A non-test reply that starts with "+CGTFT:"
 * becomes a list of QOSConfig objects, one per entry. Test replies and other text come back as
 * plain text with the line breaks removed, and a reply that matches an error marker yields a
 * Response holding only an error code.
 */
package com.weldazo.command.at3gpp;

import com.weldazo.cif.exception.ConnectionException;
import com.weldazo.cif.service.UTState;
import com.weldazo.cnm.bo.TFTDownlinkBO;
import com.weldazo.cnm.service.QOSConfig;
import com.weldazo.util.service.StringUtilities;
import com.weldazo.command.Command;
import com.weldazo.command.Response;

import java.util.List;
import java.util.Vector;

public class CGTFT implements Command {
	
	Response response = null;
	String m_strTransferDelay = "";
	String m_strMaxBitRateUL = "";
	String m_strMaxBitRateDL = "";
	String m_strErrorCode="";
	String m_StrMode = "";

	public CGTFT() {}
	
	public void execute(String strMode, Object objParam, UTState state) throws ConnectionException
	{
		m_StrMode = strMode;
		if(strMode.equalsIgnoreCase("read"))
		{
			read(state);
		}
		if(strMode.equalsIgnoreCase("test"))
		{
			test(state);
		}
		if(strMode.equalsIgnoreCase("set"))
		{
			set(objParam,state);
		}
	}
	
	/**
	 * The flag is local, so no reset is needed between replies. The reply must not be null,
	 * because indexOf is called on it directly. Tagged markers are tested before the bare "ERROR"
	 * so that a tagged match keeps its full text as the code.
	 */
	private boolean findErrorPattern(String strResponse) 
	{
		boolean bSuccess=true;
		if (strResponse.indexOf("+CME ERROR:") != -1) {
			bSuccess = false;
			m_strErrorCode = strResponse;
		} else if (strResponse.indexOf("+CMS ERROR:") != -1) {
			bSuccess = false;
		   m_strErrorCode = strResponse;
		} else if (strResponse.indexOf("_IERROR:") != -1) {
			bSuccess = false;
		   m_strErrorCode = strResponse;
		} else if (strResponse.indexOf("_IAERROR:") != -1) {
			bSuccess = false;
		   m_strErrorCode = strResponse;
		} else if (strResponse.indexOf("_ITERROR:") != -1) {
			bSuccess = false;
		   m_strErrorCode = strResponse;
		} else if (strResponse.indexOf("_INERROR:") != -1) {
			bSuccess = false;
		   m_strErrorCode = strResponse;		   
		} else if (strResponse.indexOf("_IHERROR:") != -1) {
			bSuccess = false;
		   m_strErrorCode = strResponse;
		}		
		else if (strResponse.indexOf("ERROR") != -1) {
			bSuccess = false;			
			m_strErrorCode="MMI_9999";
		}else if(strResponse.indexOf("NOK") != -1)
		{
			bSuccess = false;
			m_strErrorCode="MMI_9999";
		}
		return bSuccess;	
		
	}	
	
	public Response processResponse(String strReceivedData) 
	{
		String parsedResponse = "";
		Response response=null;
		int okIndex=0;
		int startIndex=0;
		int colonIndex=0;		
		String strDataValue=" ";
		boolean notTokenFlag=false;
		List strList=new Vector();		
		List contentList=null;
		
		// The error check runs on the raw reply, before the line breaks are removed.
		if (findErrorPattern(strReceivedData))
		{
			parsedResponse = StringUtilities.oldReplace(strReceivedData,"\r\n", "").trim();
			
			if(parsedResponse.startsWith("+CGTFT:") && !m_StrMode.equalsIgnoreCase("test"))
			{
				// The reply must contain "OK". Without it, lastIndexOf gives -1 and substring
				// throws.
				okIndex=parsedResponse.lastIndexOf("OK");
				parsedResponse=parsedResponse.substring(0,okIndex);
				// one QOSConfig per "+CGTFT:" entry
				while(true)
				{	
					contentList=new Vector();
					// Searching from index 7 skips the prefix at the start, so startIndex is the
					// position of the next entry, or -1 for the last one.
					startIndex=7;
					startIndex=parsedResponse.indexOf("+CGTFT:",startIndex);
					// Dropping colonIndex+2 characters removes ": ". startIndex was found before
					// this cut, so for an entry at index 0 the next prefix moves 8 places left.
					colonIndex=parsedResponse.indexOf(":");
					parsedResponse=parsedResponse.substring(colonIndex+2);
					if(startIndex==-1)
					{
						notTokenFlag=true;						
						strDataValue=parsedResponse;
					}
					else
					{
						strDataValue=parsedResponse.substring(0,(startIndex-(colonIndex+2)));
					}
					// An empty field stays as "", so later fields keep their places.
					for(String data : strDataValue.split(",",-1))
					{
						contentList.add(data);
					}
					// Each entry needs at least 13 fields, or get throws
					// IndexOutOfBoundsException.
					QOSConfig qosConfig=new QOSConfig((String)contentList.get(0),(String)contentList.get(1),(String)contentList.get(2),(String)contentList.get(3),(String)contentList.get(4),(String)contentList.get(5),(String)contentList.get(6),(String)contentList.get(7),(String)contentList.get(8),(String)contentList.get(9),(String)contentList.get(10),(String)contentList.get(11),(String)contentList.get(12));
					strList.add(qosConfig);
					if(notTokenFlag==true)
					{
						break;
					}
					// Cutting at startIndex-9 leaves one character in front of the next prefix.
					// For example, "+CGTFT: 1,a+CGTFT: 2,b" yields the data "1,a" and leaves
					// "a+CGTFT: 2,b". On the next pass the search from 7 skips that prefix, and
					// the first colon sits at index 7, so colonIndex+2 still lands on "2,b".
					parsedResponse=parsedResponse.substring(startIndex-9);
				}
				response=new Response(strList,null);			
				return response;
			}
			else
			{
				// The test reply and replies without "+CGTFT:" come back as plain text.
				response =new Response(parsedResponse,null);
				return response;
			}		
		}
		else
		{
			response = new Response(null,m_strErrorCode);	
			return response;
		}
	}
	
	private void read(UTState state) throws ConnectionException
	{
		
		String strCommand = "AT+CGTFT?";		
		state.sendData(strCommand);
	}
	
	private void test(UTState state) throws ConnectionException
	{
		String strCommand = "AT+CGTFT=?";		
		state.sendData(strCommand);
	}
	
	private void set(Object objparam,UTState state) throws ConnectionException
	{
		String strCommand = " ";		
		String param = "";
		// Any other type throws ClassCastException. Each of the nine getter values is trimmed and
		// the values are joined with commas, without quoting.
		TFTDownlinkBO tft=(TFTDownlinkBO)objparam;		
				
		param= tft.getSecondaryPDPId().trim()+","+tft.getPacketFilterIdentifier().trim()+","
		+ tft.getEvaluationPrecedenceIndex().trim()+","+tft.getSourceAddAndSubnetMask().trim()+","
		+ tft.getProtocolNumber().trim()+","+tft.getDestinationPortRange().trim()+","
		+ tft.getSourcePortRange().trim()+","+tft.getIpsecSecurityParameterIndex().trim()+","
		+ tft.getTOSAndMask().trim();
		
		strCommand = "AT+CGTFT="+param;		
		state.sendData(strCommand);
	}
	
}
