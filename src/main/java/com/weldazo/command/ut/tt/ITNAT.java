/*
 * Reads, tests and sets the NAT mode of a named interface through AT_ITNAT commands, and parses
 * replies into either a pair of lists (interfaces, then modes) or a plain string. execute picks
 * the command by comparing the mode case-insensitively, and exec mode sends nothing.
 * processResponse keeps no state between calls. It decides whether a reply is an error by
 * searching the raw text for "ERROR" before CR LF is removed, and then parses the cleaned string.
 */
package com.weldazo.command.ut.tt;

import com.weldazo.cif.bo.NATMode;
import com.weldazo.cif.exception.ConnectionException;
import com.weldazo.cif.service.ParameterExtractor;
import com.weldazo.util.service.StringUtilities;
import com.weldazo.cif.service.UTState;
import com.weldazo.command.Command;
import com.weldazo.command.Response;

import java.util.List;
import java.util.Vector;

public class ITNAT implements Command {
	UTState m_UTState;
	
	public void execute(String mode, Object obj, UTState state) throws ConnectionException {

		m_UTState=state;
		// Each mode is checked on its own, and an unknown mode sends nothing.
		if(mode.equalsIgnoreCase("read"))
			read(obj);
		
		if(mode.equalsIgnoreCase("test"))
			test();

		if(mode.equalsIgnoreCase("set"))
			set(obj);
		
		if(mode.equalsIgnoreCase("exec"))
			exec();

	}

	private void read(Object obj) throws ConnectionException {
		
		// obj must be a String. It follows '?' without quotes, while set wraps the name in double
		// quotes.
		String name=(String)obj;
		String command = "AT_ITNAT?"+name;
		m_UTState.sendData(command);		
	}

	private void test() throws ConnectionException {
		String command ="AT_ITNAT=?";
		m_UTState.sendData(command);		
	}
	
	private void exec(){
		
	}
	private void set(Object obj) throws ConnectionException {
		NATMode natMode=(NATMode)obj;
		String interfaceName=natMode.getInterface();
		String status=natMode.getStatus();
		// For interface eth0 and status 1 this gives AT_ITNAT="eth0",1.
		String command = "AT_ITNAT="+
		"\""+interfaceName+"\""+","+status;
		m_UTState.sendData(command);

	}

	public Response processResponse(String receivedData) {
		String parsedResponse = "";
		String interfaces = "";
		String modes = "";
		Response response = null;
		int okIndex=0;
		int listIndex=0;
		int closeIndex=0;
		int colonIndex=0;
		int commaIndex=0;
		int quoteIndex=0;
		boolean listPresent=false;
		boolean itnatPresent=false;
		List interfaceList = null;
		List modeList = null;
		ParameterExtractor paramEx = new ParameterExtractor();

		//replace the CR LF charaters
		int index=receivedData.indexOf("ERROR");
		// Only CR LF pairs are removed, so a lone CR or LF stays in the text.
		parsedResponse = StringUtilities.oldReplace(receivedData,"\r\n","").trim();

		// A reply containing "ERROR", such as +CME ERROR or _ITERROR, takes the error branch. Any
		// other reply not starting with _ITNAT: is returned as data.
		if ( index==-1){
					if (parsedResponse.startsWith("_ITNAT:"))//_ITNAT:
						itnatPresent=true;
					if (itnatPresent){
						// The reply must contain OK. Otherwise lastIndexOf returns -1 and
						// substring throws.
						okIndex=parsedResponse.lastIndexOf("OK");
						parsedResponse=parsedResponse.substring(0,okIndex);
						// A '(' marks a reply that lists the supported values, which is parsed
						// into two lists. Without it, the reply carries one interface and its
						// status.
						listIndex=parsedResponse.indexOf("(");
						if (listIndex !=-1)
							listPresent=true;
					}

					if (itnatPresent && listPresent){

						// Trace of _ITNAT: ("a","b"),(0,1): interfaces is "a","b", the cut at
						// closeIndex+2 skips ")," so the mode group starts at index 0, and modes
						// becomes 0,1. Exactly one character must separate the two groups.
						parsedResponse=parsedResponse.substring(listIndex);
						closeIndex=parsedResponse.indexOf(")");
						// the opening brace is now at index 0
						interfaces=parsedResponse.substring(1,closeIndex);

						interfaceList = paramEx.getParameterList(interfaces);
						parsedResponse=parsedResponse.substring(closeIndex+2);
						closeIndex=parsedResponse.indexOf(")");
						modes=parsedResponse.substring(1,closeIndex);
						modeList = paramEx.getParameterList(modes);
						List interfaceModeList =new Vector();
						interfaceModeList.add(interfaceList);
						interfaceModeList.add(modeList);
						response = new Response(interfaceModeList,null);
					}
					if (itnatPresent && !listPresent){

						colonIndex=parsedResponse.indexOf(":");//:
						commaIndex=parsedResponse.indexOf(",");// ,
						// colonIndex+2 skips ": ", so exactly one space must follow the colon. For
						// _ITNAT: "eth0",1, interfaces loses its quotes and becomes eth0, and
						// modes becomes 1.
						interfaces=parsedResponse.substring(colonIndex+2,commaIndex);
						quoteIndex=interfaces.lastIndexOf('\"');
						if(quoteIndex!=-1)
							interfaces=interfaces.substring(1,quoteIndex);

						interfaceList =new Vector();
						interfaceList.add(interfaces);
						modes=parsedResponse.substring(commaIndex+1);
						modes = StringUtilities.oldReplace(modes,"\r\n","").trim();

						modeList =new Vector();
						modeList.add(modes);

						List interfaceModeList =new Vector();
						interfaceModeList.add(interfaceList);
						interfaceModeList.add(modeList);
						response = new Response(interfaceModeList,null);
					}
					// Other replies with no error, such as a bare OK, are returned as data.
					if(!itnatPresent){
						response = new Response(parsedResponse,null);
					}
		}
		else{
			// _ITERROR and _IERROR keep the full text as the code, and a bare ERROR maps to
			// MMI_9999. A reply that starts with OK but contains ERROR later counts as data. Any
			// other reply, such as +CME ERROR, keeps its full text as the code.
			if (parsedResponse.startsWith("_ITERROR")){
					response = new Response(null,parsedResponse);
			}
			else if (parsedResponse.startsWith("ERROR")){
					response = new Response(null,"MMI_9999");
			}
			else if (parsedResponse.startsWith("_IERROR")){
					response = new Response(null,parsedResponse);
			}
			else if (parsedResponse.startsWith("OK")){
				response = new Response(parsedResponse,null);
			}
			else {
				response = new Response(null,parsedResponse);	}
		}
		return response;
	}
}
