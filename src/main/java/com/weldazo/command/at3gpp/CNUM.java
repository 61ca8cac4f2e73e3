/*
 * Queries the subscriber numbers with AT+CNUM and turns each +CNUM record of the reply into a
 * CNUMInfo. execute keeps the UTState and, for the test and exec modes, sends AT+CNUM=? or AT+CNUM
 * through it. processResponse takes the reply, checks it for error prefixes, and then walks the
 * joined records one at a time by searching for the next "+CNUM:". It pulls alpha, number and
 * type, plus optional speed, service and itc, out of each record by comma positions.
 */
package com.weldazo.command.at3gpp;

import com.weldazo.cif.exception.ConnectionException;
import com.weldazo.cif.service.UTState;
import com.weldazo.command.Command;
import com.weldazo.command.Response;
import com.weldazo.commonlib.MessageHandler;
import com.weldazo.log.service.LogController;
import com.weldazo.telephony.bo.CNUMInfo;
import com.weldazo.util.service.StringUtilities;

import java.util.ArrayList;
import java.util.List;

public class CNUM implements Command
{
    /**
     * Holds the Response built by the most recent processResponse call.
     */
    Response m_response;
    /**
     * Set by execute and used by test and exec to send their commands, so execute has to come
     * first.
     */
    UTState m_UTState;
    LogController m_logController;
    
    public CNUM()
    {
       
        // If the logger cannot be obtained, the failure message is shown through MessageHandler
        // and construction carries on.
        try
        {
            m_logController = LogController.getLogController();
        }
        catch(Exception ex)
        {
            MessageHandler.displayMessage(ex.getMessage());
        }        
    }
    
    /**
     * Expects mode of operation : 
     * "read", "test", "set", "exec"
     */
    
    public void execute(String mode, Object obj, UTState state) throws ConnectionException 
    {
        // Mode names match without regard to case, and each matching branch runs independently of
        // the others.
        m_UTState = state;
        if( mode.equalsIgnoreCase("read"))
        { 
            read();
        }
        if( mode.equalsIgnoreCase("test"))
        { 
            test();
        }
        if( mode.equalsIgnoreCase("set"))
        { 
            set(obj);
        } 
        if( mode.equalsIgnoreCase("exec"))
        { 
            exec();
        } 
        
        
    }
    
    private void read() throws ConnectionException
    {
        
    }
    
    private void test() throws ConnectionException
    {
        String command = "AT+CNUM=?";
        m_UTState.sendData(command);
    }
    
    private void exec() throws ConnectionException
    {
        String command = "AT+CNUM";
        m_UTState.sendData(command);
    }
    
    private void set(Object info) throws ConnectionException
    {
        
    }

    public Response processResponse(String response) 
    {
        m_logController.addLogMsg("default", "info", "response of CNUM is " + response);
        boolean endFlag = false;
        String parsedStr = null;
        List cnumInfoList = new ArrayList();
        
        // Every CRLF is removed, so multiple records arrive joined into one string and are told
        // apart below only by the "+CNUM:" prefix.
        response = StringUtilities.oldReplace(response,"\r\n","");
        response = response.trim();
        // These are startsWith tests, so an error marker is recognised only at the start of the
        // trimmed reply. The two marker forms keep the full text as the code, and a bare ERROR
        // maps to MMI_9999.
        if(response.startsWith("+CME ERROR:"))
        {
            m_response = new Response(null , response);
        }
        else if(response.startsWith("_IERROR"))
        {
            m_response = new Response(null , response);
        }
        else if(response.startsWith("ERROR"))
        {
            m_response = new Response(null , "MMI_9999");
        }
        else if(response.startsWith("+CNUM"))
        {
            String itc = null;
            String service = null;
            String speed = null;
            String number = null;
            String type = null;
            String alpha = null;
            int colonIndex = 0;
            int commaIndex = 0;
            int nextCommaIndex = 0;
            // The reply is cut at its last "OK", so nothing from the final OK onward reaches the
            // parser.
            int okIndex = response.lastIndexOf("OK");
            response = response.substring(0 , okIndex);
            int cnumIndex = 0;
            
            while(true) //break statements are used in this loop so careful look is needed here
            {
                cnumIndex = response.indexOf("+CNUM:",6); //the search start from 6 because of +CNUM: + " + e.g  +CNUM:"xyz"
                if(cnumIndex == -1) //if no further +CNUM found
                {
                    endFlag = true; 
                    parsedStr = response; //now as there is only a single +CNUM and hence there is no need to parse.
                }
                else //if more than one +CNUM item found then parse it differently;
                {
                    parsedStr = response.substring(0 , cnumIndex);
                    //the kind of string that comes is .. +CNUM:"xyz",1001,133,7 +CNUM:"xyz",1001,133,7 +CNUM:"xyz",1001,133,7 +CNUM:"xyz",1001,133,7
                }
                
                // Fields are located by comma search. For +CNUM:"xyz",1001,133 the colon is at 5
                // and the first comma at 11, so alpha is taken from 7 to 11 (xyz plus its closing
                // quote) and then passed to removeDoubleQuotes. The number is 1001, and with no
                // third comma the type is 133.
                colonIndex = parsedStr.indexOf(":");
                commaIndex = parsedStr.indexOf(",");
                alpha = parsedStr.substring(colonIndex + 2, commaIndex);
                alpha = StringUtilities.removeDoubleQuotes(alpha);
                nextCommaIndex = parsedStr.indexOf(",",commaIndex + 1); 
                number = parsedStr.substring(commaIndex+1, nextCommaIndex);
                number = StringUtilities.removeDoubleQuotes(number);
                commaIndex = parsedStr.indexOf(",",nextCommaIndex + 1); 
                // With only three fields, speed, service and itc stay null. Otherwise speed and
                // service follow, and everything after a further comma is taken whole as itc.
                if(commaIndex == -1)
                {
                    type = parsedStr.substring(nextCommaIndex + 1);
                }
                else
                {
                    type = parsedStr.substring(nextCommaIndex + 1, commaIndex);
                    nextCommaIndex = parsedStr.indexOf(",", commaIndex + 1);
                    speed = parsedStr.substring(commaIndex+1, nextCommaIndex);
                    commaIndex = parsedStr.indexOf(",", nextCommaIndex + 1);
                    if(commaIndex == -1)
                    {
                        service = parsedStr.substring(nextCommaIndex + 1);
                    }
                    else
                    {
                        service = parsedStr.substring(nextCommaIndex + 1, commaIndex);
                        itc = parsedStr.substring(commaIndex + 1);
                    }
                }
              
                // Records are added in the order they appear in the reply.
                cnumInfoList.add(new CNUMInfo( alpha, number, type, speed, service, itc));
                
                if(endFlag == true)
                {
                    m_response = new Response(cnumInfoList,null);
                    break;
                }
                else
                {
                    // The parsed record is dropped so that the next pass starts at the following
                    // "+CNUM:".
                    response = response.substring(cnumIndex);
                }
            }
         
        }
        else
        {
            // Any other reply, for example one with no records, becomes the result text unchanged.
            m_response = new Response(response, null);
        }
        return m_response;
    }
}
