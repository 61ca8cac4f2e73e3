/*
 * Reads the list of current calls. execute sends AT+CLCC in exec mode or AT+CLCC=? in test mode,
 * and processResponse turns a good exec reply into a list of CurrentCallInfo objects, one per
 * reply line. parseCallList splits the reply into lines and strips the prefix from each.
 * createObject then breaks each line into nine fields, writes them into m_prop by position and
 * builds the object, parsing six of the fields as integers. The result list, property table, mode
 * and error state are instance fields, so execute must run before processResponse on the same
 * instance.
 */
package com.weldazo.command.at3gpp;

import com.weldazo.cif.exception.ConnectionException;
import com.weldazo.cif.service.UTState;
import com.weldazo.command.Command;
import com.weldazo.command.Response;
import com.weldazo.util.service.StringUtilities;
import com.weldazo.log.service.LogController;
import com.weldazo.telephony.bo.CurrentCallInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

public class CLCCCommand implements Command
{
    // Each call entry: +CLCC: <index>,<origin>,<state>,<mode>,<party>,<number>,<type>,<alpha>,<priority>
    
    private static final String RESPONSE_PREFIX = "+CLCC:";
    
    private static final String ERROR_PREFIX = "+CME ERROR:";
    
    private static final String CMS_ERROR = "+CMS ERROR";
    
    private static final String GENERIC_ERROR = "ERROR";
     
    private static final String ADDVALUE_ERROR = "IAERROR";
     
    private static final String TT_ERROR = "ITERROR";
     
    private static final String NERA_ERROR = "INERROR";
      
    private static final String HNS_ERROR = "IHERROR";
    
    private static final String INMARSAT_ERROR = "IERROR";
    
    /**
     * One list serves every reply: it is cleared at the start of each successful processResponse,
     * then handed to the Response itself.
     */
    private List  m_arlResponseList = null;
    private String m_strMode;
    private boolean m_bSuccess = true;
    private String strErrorCode = "";
    private Response m_response;
    /**
     * The key order matches field positions in an entry. createObject reads m_prop back by these
     * same positions.
     */
    private String[] m_arrStrKeys = {"index","origin","state","mode","party","number","type","alpha","priority"};
    
    /**
     * Used as scratch space while building one entry. createObject rewrites all nine keys for each
     * entry, so values never carry over from the previous call.
     */
    private Properties m_prop;
    StringTokenizer st = null;
    Vector vectorListCPBR = null;
    
    
    public CLCCCommand()
    {
        m_arlResponseList   = new ArrayList();
        
        m_prop = new Properties();
        
        
        for(int i =0 ;i<m_arrStrKeys.length;i++)
        {
            m_prop.setProperty(m_arrStrKeys[i],"0");
        }
        LogController.getLogController().addLogMsg("debug","info", this.getClass().getName()+":"+ "Inconstructor of clcc property initialised");
        
    }
    
    
    public void execute(String strMode,Object objParam,UTState utState)throws ConnectionException
    {
        String strCommand = "";
        
        
        m_strMode = strMode;
        // Modes match case-sensitively here. A mode other than test or exec sends the empty
        // string.
        if(strMode.equals("test"))
        {
            
            strCommand = "AT+CLCC=?";
            
        }
        
        else  if(strMode.equals("exec"))
        {
            
            strCommand = "AT+CLCC";
            
        }
        
        utState.sendData(strCommand);
        
    }
    
    //find the error condition
    
    private boolean findErrorPattern(String strResponse)
    {
        
        
        // Every marker contains ERROR, so bare ERROR is tested last. Earlier matches keep the
        // whole reply as the code, while bare ERROR or a null reply gives MMI_9999.
        if(strResponse!=null)
        {
            if(strResponse.indexOf(ERROR_PREFIX)!= -1)
            {
                m_bSuccess = false;
                strErrorCode = strResponse;
            }
            else   if(strResponse.indexOf(CMS_ERROR)!=-1)
            {
                m_bSuccess = false;
                strErrorCode = strResponse;
            }
            else  if(strResponse.indexOf(ADDVALUE_ERROR)!=-1)
            {
                m_bSuccess = false;
                strErrorCode = strResponse;
            }
            else  if(strResponse.indexOf(NERA_ERROR)!=-1)
            {
                m_bSuccess = false;
                strErrorCode = strResponse;
            }
            else  if(strResponse.indexOf(TT_ERROR)!=-1)
            {
                m_bSuccess = false;
                strErrorCode = strResponse;
            }
            else   if(strResponse.indexOf(HNS_ERROR)!=-1)
            {
                m_bSuccess = false;
                strErrorCode = strResponse;
            }
            else   if(strResponse.indexOf(INMARSAT_ERROR)!=-1)
            {
                m_bSuccess = false;
                strErrorCode = strResponse;
            }
            

          else if(strResponse.indexOf(GENERIC_ERROR)!=-1)
            {
                m_bSuccess = false;
                strErrorCode = "MMI_9999";
            }
        }
        else
        {
            m_bSuccess = false;
            strErrorCode = "MMI_9999";
        }
        
        return m_bSuccess;
        
    }
    
    
    
    public Response processResponse(String strResponse)
    {
        // Reset because findErrorPattern and parseCallList only ever clear the flag.
        m_bSuccess = true;
        
        strResponse     = StringUtilities.removeBeginNewLine(strResponse);
        strResponse     = StringUtilities.removeEndNewLine(strResponse);
        
        //find the error condition...
        if(!findErrorPattern(strResponse))
        {
            m_response = new Response(null,strErrorCode);
        }
        else
        {
            strResponse     = StringUtilities.removeEndOK(strResponse);
            if(m_arlResponseList.size() != 0)
            {
                m_arlResponseList.clear();
            }
            
            // findErrorPattern has already rejected null, so the text is non-null here. An empty
            // remainder, meaning no active calls, yields an empty list.
            if(!(strResponse.equals("")) && strResponse != null)
            {
                // A test reply is not parsed, so it returns the empty list.
                if(m_strMode.equals("test"))
                {
                    
                    
                }
                else if( m_strMode.equals("exec"))
                {
                    parseCallList(strResponse);
                }
            }
            
            // Checked again because parseCallList can clear the flag after findErrorPattern
            // passed.
            if(m_bSuccess)
            {
                m_response = new Response(m_arlResponseList,null);
            }
            else
            {
                m_response = new Response(null,strErrorCode);
            }
        }
        
        return m_response;
        
    }
    
    //parsing the call list
    
    private void parseCallList(String strResponse)
    {
        
        CurrentCallInfo callInfo = null;
        if(strResponse!=null)
        {
            
            // Each line must begin with +CLCC:, because its first six characters are cut without
            // any check.
            String[] strCallEntries = StringUtilities.split(strResponse,"\r\n");
            
            for(int i = 0; i<strCallEntries.length; i++)
            {
                // Example: +CLCC: 1,0,0,0,0,"12345",129 leaves 1,0,0,0,0,"12345",129.
                String resString = strCallEntries[i].substring(RESPONSE_PREFIX.length()).trim();
                callInfo = createObject(resString);
                m_arlResponseList.add(callInfo);
                
            }
            
            LogController.getLogController().addLogMsg("debug",
            "info", this.getClass().getName()+":"+
              "list size in clcc.........."+m_arlResponseList.size());
        }
        else
        {
            m_bSuccess = false;
            strErrorCode = "MMI_9999";
        }
    }
    
    
    /**
     * Splits one entry into at most nine comma fields; a quoted field may hold commas, and fields
     * past the ninth are not read.
     */
    private CurrentCallInfo createObject(String response)
    {
        
        CurrentCallInfo callInfo = null;
        
        String index = "";
        String origin = "";
        String state = "";
        String mode = "";
        String party = "";
        String number = "";
        String type = "";
        String alpha = "";
        String priority = "";
        
        String[] info = new String[9];
        
        int length = 0;
        int firstCommaIndex = 0;
        
        
        // The loop ends through break once no comma is left, and that includes an empty
        // remainder, or after the ninth field.
        for(int i=0;response!="" && i<info.length;i++)
        {
            
            // For a field that opens with a quote, the comma search starts at the next quote,
            // which skips commas inside the quoted text. The quotes stay part of the field.
            firstCommaIndex = response.indexOf(",", response.startsWith("\"") ? response.indexOf("\"", 1) : 0);
            
            if(firstCommaIndex!=-1)
            {
                
                
                length = response.length();
                
                
                // An empty field becomes "0" so the later parseInt accepts it.
                if(firstCommaIndex==0)
                {
                    info[i] = "0";
                }
                else
                {
                    info[i] = response.substring(0,firstCommaIndex);
                    
                }
                
                // Drops the field and its comma, so the next pass starts at the following field.
                response = response.substring(firstCommaIndex+1,length);
                
                
            }
            else
            {
                if(response.length()!=0)
                {
                    // The last field has no comma after it. It is trimmed, and the loop ends here.
                    info[i] = response.trim();
                }
                break;
            }
            
            
        }
        
        LogController.getLogController().addLogMsg("debug",
        "info", this.getClass().getName()+":"+
          "info length is" + info.length);
        
        
        for(int j=0;j<info.length;j++)
        {
            
            // A field missing from this entry is set back to "0".
            m_prop.setProperty(m_arrStrKeys[j],info[j]!=null ? info[j] : "0");
            
            
        }
        
        
        index   = m_prop.getProperty(m_arrStrKeys[0]).trim();
        origin  = m_prop.getProperty(m_arrStrKeys[1]).trim();
        state   = m_prop.getProperty(m_arrStrKeys[2]).trim();
        mode    = m_prop.getProperty(m_arrStrKeys[3]).trim();
        party   = m_prop.getProperty(m_arrStrKeys[4]).trim();
        number  = m_prop.getProperty(m_arrStrKeys[5]).trim();
        type    = m_prop.getProperty(m_arrStrKeys[6]).trim();
        alpha   = m_prop.getProperty(m_arrStrKeys[7]).trim();
        priority   = m_prop.getProperty(m_arrStrKeys[8]).trim();
        
        // Index, origin, state, mode, party and type go through parseInt, and non-numeric text
        // throws NumberFormatException. Tracing 1,0,0,0,0,"12345",129 gives index 1, four zeros,
        // and number "12345" with its quotes. Type is 129, and alpha and priority are "0".
        callInfo    = new CurrentCallInfo
        (
        Integer.parseInt(index),Integer.parseInt(origin),
        Integer.parseInt(state),Integer.parseInt(mode),
        Integer.parseInt(party),
        number,Integer.parseInt(type),
        alpha,priority
        );
        return callInfo;
    }
    
}
