/*
 * Reads, tests and sets the first-PIN status through AT_ITPIN commands, and parses a "_ITPIN:"
 * reply into a FirstPIN that holds only the status. processResponse works from the reply alone and
 * checks error prefixes before data. The only stored state is the UTState used for sending.
 */
package com.weldazo.command.ut.tt;

import com.weldazo.cif.bo.FirstPIN;
import com.weldazo.cif.exception.ConnectionException;
import com.weldazo.util.service.StringUtilities;
import com.weldazo.cif.service.UTState;
import com.weldazo.command.Command;
import com.weldazo.command.Response;

public class ITPIN implements Command {
	
	UTState m_UTState;
	public void execute(String mode, Object obj, UTState state) throws ConnectionException {
		
		m_UTState=state;
		if(mode.equalsIgnoreCase("read"))
			read();
		
		if(mode.equalsIgnoreCase("test"))
			test();

		if(mode.equalsIgnoreCase("set"))
			set(obj);
		
		if(mode.equalsIgnoreCase("exec"))
			exec();
		
	}
	private void read() throws ConnectionException {
		String command = "AT_ITPIN?";
		m_UTState.sendData(command);
		
	}
	private void test() throws ConnectionException {
		String command="AT_ITPIN=?";
		m_UTState.sendData(command);
		
	}
	
	private void exec(){
		
	}
	private void set(Object info) throws ConnectionException {
		FirstPIN firstPIN =(FirstPIN)info;
		String status=firstPIN.getStatus();
		String oldPIN=firstPIN.getOldPIN();
		String newPIN=firstPIN.getNewPIN();
		// The new PIN is appended only when it is non-empty. Old PIN 1234, status 1 and new PIN
		// 5678 give "AT_ITPIN=1234,1,5678".
		String command = "AT_ITPIN="+oldPIN+","+status;
		if (newPIN!=null && !newPIN.equals(""))
			command=command+","+newPIN;
		m_UTState.sendData(command);
		
	}

	public Response processResponse(String receivedData) {
		String parsedResponse = "";
		String status = "";
		FirstPIN firstPIN = null;
		int colonIndex=0;
		int okIndex=0;

		Response response =null;
		// Errors are found by prefix only, and a bare ERROR keeps its full text rather than
		// mapping to MMI_9999. A reply that matches none of the prefixes returns null.
		parsedResponse = StringUtilities.oldReplace(receivedData,"\r\n","").trim();
		if (parsedResponse.startsWith("+CME ERROR"))
			response = new Response(null,parsedResponse);
		else if(parsedResponse.startsWith("ERROR")){
			response = new Response(null,parsedResponse);
		}
		else if(parsedResponse.startsWith("_IERROR")){
			response = new Response(null,parsedResponse);
		}
		else if(parsedResponse.startsWith("_ITPIN:")){
			// The reply must contain OK, or substring throws. For example, "_ITPIN: 1" plus CR LF
			// plus "OK" cleans to "_ITPIN: 1OK", is cut to "_ITPIN: 1", and colonIndex+2 gives the
			// status "1".
			okIndex=parsedResponse.lastIndexOf("OK");
			parsedResponse=parsedResponse.substring(0,okIndex);
			colonIndex=parsedResponse.indexOf(":");
			status=parsedResponse.substring(colonIndex+2);
			firstPIN= new FirstPIN(status,"","");
			response = new Response(firstPIN,null);
		}
		else if(parsedResponse.startsWith("_ITERROR")){
							response = new Response(null,parsedResponse);
		}
		else if(parsedResponse.startsWith("OK")){
			response = new Response(parsedResponse,null);
		}

		return response;
	}
}
