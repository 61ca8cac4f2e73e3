/*
 * Builds AT_INIS commands, sends them through the UTState handed to execute, and turns the unit's
 * replies into Response objects. execute keeps that UTState and dispatches on the mode text,
 * ignoring case. Only "read" (a query) and "set" (interface name plus status) send anything.
 * "test" and "exec" do nothing. processResponse uses no state from execute: it splits an _INIS
 * reply into a list of InterfaceConfig rows, or passes back error and OK text as it is.
 */
package com.weldazo.command.inmarsat;

import com.weldazo.cif.bo.InterfaceConfig;
import com.weldazo.cif.exception.ConnectionException;
import com.weldazo.util.service.StringUtilities;
import com.weldazo.cif.service.UTState;
import com.weldazo.command.Command;
import com.weldazo.command.Response;

import java.util.List;
import java.util.Vector;

public class INIS implements Command {

    UTState m_UTState;
    public INIS()
    {
        
    }
    
    public void execute(String mode, Object info,UTState utState)throws ConnectionException{
        
        m_UTState = utState;
        //Checks for the Mode and calls the respective Mode
        if(mode.equalsIgnoreCase("read"))
            read();

        if(mode.equalsIgnoreCase("test"))
            test();

        if(mode.equalsIgnoreCase("set"))
            set(info); 

        if(mode.equalsIgnoreCase("exec"))
            exec();

    }
    
    private void read() throws ConnectionException
    {
        String command = "AT_INIS" + "?";
        
        m_UTState.sendData(command);
        
    }
    
    private void test()
    {
         
    }
    
    private void exec(){
        
        
    }
    
    private void set(Object info) throws ConnectionException
    {
        String interfaceName = "";
        String status = "";
        String command = "";
        
        // If info is neither type, both values stay empty and the command is still sent as
        // AT_INIS="",.
        if(info instanceof InterfaceConfig)
        {
           InterfaceConfig ic = (InterfaceConfig)info;
           interfaceName = ic.getInterface();
           status = ic.getStatus();
        }
        else if(info instanceof List)
        {
            List isdnSettings = (List) info;
            // The List form must hold the interface name at index 0 and the status at index 1,
            // both as Strings.
            interfaceName = (String) isdnSettings.get(0);
            status = (String) isdnSettings.get(1);
        }
        // Example: interface ISDN with status 1 gives AT_INIS="ISDN",1.
        command = new StringBuilder("AT_INIS")
                .append("=\"")
                .append(interfaceName).append("\"")
                .append(",")
                .append(status).toString();
        
        m_UTState.sendData(command);
        
    }

    /**
     * This method parses the response received from the UT for the INIS Command.
     */
    public Response processResponse(String receivedData) 
    {
        
        String parsedResponse = "";
        Response response = null;
        int okIndex = 0,inisIndex = 0,colonIndex=0,commaIndex=0,quoteIndex=0;
        String connInterface="",interfaceName="";
        String status ="";
        boolean stringEnd = false;
        List interfaces = new Vector();
        
        // Line breaks are removed with nothing in their place, so rows run together, as in _INIS:
        // "ISDN",1_INIS: "USB",0, and are split on the _INIS: marker instead.
        parsedResponse = (StringUtilities.oldReplace(receivedData,"\r\n","")).trim();
     
        //Checks whether the string starts with _INIS.
        if(parsedResponse.startsWith("_INIS"))
        {
            //Parses INIS values which are received as a string starting with _INIS
            okIndex = parsedResponse.lastIndexOf("OK");
            // Cuts at the last "OK", so the final row ends before the closing OK.
            parsedResponse = parsedResponse.substring(0,okIndex);
            
            //Loops through till the end of the string to get each row of values received
            while(true)
            {
                // The search starts at 6, the length of "_INIS:", so the marker the current row
                // begins with is skipped and the next row's marker is found.
                inisIndex = parsedResponse.indexOf("_INIS:",6);
                
                if(inisIndex == -1)
                {
                    //No further _INIS entry, so this is the last row
                    stringEnd = true;
                    
                    connInterface = parsedResponse;                    
                }
                else 
                {
                    connInterface = parsedResponse.substring(0,inisIndex);
                }
                
                //Gets the interface Name
                colonIndex = connInterface.indexOf(":");
                commaIndex = connInterface.indexOf(",");                
                // Starts two past the colon to skip ": ". For _INIS: "ISDN",1 the colon is at 5
                // and the comma at 13, giving "ISDN" with its quotes, which the next step strips
                // to ISDN.
                interfaceName = connInterface.substring(colonIndex + 2, commaIndex);
                quoteIndex = interfaceName.lastIndexOf("\"");
                if(quoteIndex != -1)
                    interfaceName = interfaceName.substring(1,quoteIndex);
                
                //Gets the Status
                status = connInterface.substring(commaIndex+1);
                status = status.trim();                                
                
                InterfaceConfig interfaceConfig = new InterfaceConfig(interfaceName,status);
                interfaces.add(interfaceConfig);                
                
                if(stringEnd) break;
                
                // Keeps the text from two past the comma. In the example that is index 15, where
                // the second _INIS: begins, because the status 1 is one character long.
                parsedResponse = parsedResponse.substring(commaIndex + 2);
                
            }
            response = new Response(interfaces,null);  
        }
        else
        {
            // Only prefixes are checked; a reply that matches none of them leaves response null.
            if(parsedResponse.startsWith("+CME ERROR"))
            {	
            	response = new Response(null,parsedResponse);
            }
            else if(parsedResponse.startsWith("ERROR"))
            {
            	response = new Response(null,parsedResponse);
            }
            else if(parsedResponse.startsWith("_IERROR"))
            {
            	response = new Response(null,parsedResponse);
            }
            else if(parsedResponse.startsWith("OK"))
            {
            	response = new Response(parsedResponse,null);
            }
            
            
        }
        
        return response;
        
    }

}
