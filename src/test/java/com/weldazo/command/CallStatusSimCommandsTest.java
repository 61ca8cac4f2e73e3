package com.weldazo.command;

import static com.weldazo.command.CommandTestSupport.error;
import static com.weldazo.command.CommandTestSupport.result;
import static com.weldazo.command.CommandTestSupport.resultAfterError;
import static com.weldazo.command.CommandTestSupport.sent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import com.weldazo.command.at3gpp.CBC;
import com.weldazo.command.at3gpp.CCFC;
import com.weldazo.command.at3gpp.CCUG;
import com.weldazo.command.at3gpp.CCWA;
import com.weldazo.command.at3gpp.CFUN;
import com.weldazo.command.at3gpp.CHLD;
import com.weldazo.command.at3gpp.CLCCCommand;
import com.weldazo.command.at3gpp.CLCK;
import com.weldazo.command.at3gpp.CNUM;
import com.weldazo.command.at3gpp.CPWD;
import com.weldazo.command.at3gpp.CREG;
import com.weldazo.command.at3gpp.CRSM;
import com.weldazo.command.at3gpp.CSSNCommand;
import com.weldazo.command.at3gpp.CTFRCommand;
import com.weldazo.security.bo.FacilityRequest;
import com.weldazo.startup.bo.CBCInfo;
import com.weldazo.startup.bo.CREGInfo;
import com.weldazo.startup.bo.ResetBO;
import com.weldazo.telephony.bo.CCFCInfo;
import com.weldazo.telephony.bo.CCWAInfo;
import com.weldazo.telephony.bo.CHLDInfo;
import com.weldazo.telephony.bo.CLCKInfo;
import com.weldazo.telephony.bo.CNUMInfo;
import com.weldazo.telephony.bo.CSSNInfo;
import com.weldazo.telephony.bo.CUGInfo;
import com.weldazo.telephony.bo.CallTransferInfo;
import com.weldazo.telephony.bo.CurrentCallInfo;
import com.weldazo.util.bo.UtilBO;

public class CallStatusSimCommandsTest {

    @Test
    public void cbcGivesStatusLevelAndBatteryStatus() throws Exception {
        CBC command = new CBC();
        assertEquals("AT+CBC\r", sent(command, "exec", null));
        CBCInfo info = (CBCInfo) resultAfterError(command, "\r\n+CBC: 0,85\r\n\r\nOK\r\n");
        assertEquals("0", info.getStatus());
        assertEquals("85", info.getLevel());
        info = (CBCInfo) result(new CBC(), "\r\n+CBC: 1,40,\"2\"\r\n\r\nOK\r\n");
        assertEquals("40", info.getLevel());
        assertEquals("2", info.getBatteryStatus());
    }

    @Test
    public void ccfcSetsAndListsForwardings() throws Exception {
        CCFCInfo forward = new CCFCInfo("", "1", "+4912345", "145", "", "", "");
        forward.setReason("0");
        forward.setMode("3");
        CCFC command = new CCFC();
        assertEquals("AT+CCFC=0,3,\"+4912345\",145,1\r", sent(command, "set", forward));

        List list = (List) result(command, "\r\n+CCFC: 1,1,\"+4912345\",145\r\n+CCFC: 0,2\r\n\r\nOK\r\n");
        assertEquals(2, list.size());
        CCFCInfo first = (CCFCInfo) list.get(0);
        assertEquals("1", first.getStatus());
        assertEquals("1", first.getClassX());
        assertEquals("+4912345", first.getNumber());
        assertEquals("145", first.getType());
        CCFCInfo second = (CCFCInfo) list.get(1);
        assertEquals("0", second.getStatus());
        assertEquals("2", second.getClassX());
        assertEquals("", second.getNumber());
    }

    @Test
    public void ccfcSkipsTheFieldsBeforeATime() throws Exception {
        CCFCInfo noReply = new CCFCInfo("", "", "", "", "", "", "20");
        noReply.setReason("2");
        noReply.setMode("3");
        assertEquals("AT+CCFC=2,3,,,,,,20\r", sent(new CCFC(), "set", noReply));
    }

    @Test
    public void ccug() throws Exception {
        CCUG command = new CCUG();
        assertEquals("AT+CCUG=1,2,0\r", sent(command, "set", new CUGInfo("1", "2", "0")));
        CUGInfo info = (CUGInfo) result(command, "\r\n+CCUG: 1,2,0\r\n\r\nOK\r\n");
        assertEquals("1", info.getStatus());
        assertEquals("2", info.getCUGIndex());
        assertEquals("0", info.getInfo());
        assertEquals("MMI_9999", error(command, "\r\nERROR\r\n"));
    }

    @Test
    public void ccwa() throws Exception {
        CCWAInfo waiting = new CCWAInfo(null, "1");
        waiting.setShow("1");
        waiting.setMode("2");
        CCWA command = new CCWA();
        assertEquals("AT+CCWA=1,2,1\r", sent(command, "set", waiting));
        List list = (List) result(command, "\r\n+CCWA: 1,1\r\n+CCWA: 0,2\r\n\r\nOK\r\n");
        assertEquals("1", ((CCWAInfo) list.get(0)).getStatus());
        assertEquals("2", ((CCWAInfo) list.get(1)).getClassX());
    }

    @Test
    public void cfunNeedsAnOk() throws Exception {
        CFUN command = new CFUN();
        assertEquals("AT+CFUN=1,0\r", sent(command, "set", new ResetBO("1", "0")));
        assertEquals("OK", resultAfterError(command, "\r\nOK\r\n"));
        assertEquals("MMI_9999", error(new CFUN(), "\r\n+CFUN: 1\r\n"));
    }

    @Test
    public void chld() throws Exception {
        CHLDInfo hold = new CHLDInfo(null);
        hold.setNumber("2");
        CHLD command = new CHLD();
        assertEquals("AT+CHLD=2\r", sent(command, "set", hold));
        assertEquals("AT+CHLD=?\r", sent(command, "test", null));
        CHLDInfo info = (CHLDInfo) result(command, "\r\n+CHLD: 1,2\r\n+CHLD: 3,4\r\n\r\nOK\r\n");
        assertEquals(Arrays.asList("1", "3"), info.getStatusList());
        info = (CHLDInfo) result(command, "\r\n+CHLD: (0,1,1x,2,2x,3,4)\r\n\r\nOK\r\n");
        assertEquals(Arrays.asList("0", "1", "1x", "2", "2x", "3", "4"), info.getStatusList());
        assertEquals("+CME ERROR: 3", error(command, "\r\n+CME ERROR: 3\r\n"));
    }

    @Test
    public void clccListsCurrentCalls() throws Exception {
        CLCCCommand command = new CLCCCommand();
        assertEquals("AT+CLCC\r", sent(command, "exec", null));
        List calls = (List) resultAfterError(command,
                "\r\n+CLCC: 1,0,0,0,0,\"+4912345\",145\r\n+CLCC: 2,1,4,0,0,\"+4967890\",145\r\n\r\nOK\r\n");
        assertEquals(2, calls.size());
        CurrentCallInfo second = (CurrentCallInfo) calls.get(1);
        assertEquals(2, second.getIndex());
        assertEquals(1, second.getDir());
        assertEquals(4, second.getStat());
        assertEquals("\"+4967890\"", second.getNumber());
        assertEquals(145, second.getType());
        assertTrue(((List) result(command, "\r\nOK\r\n")).isEmpty());
    }

    @Test
    public void clccSetsAFieldMissingFromACallBackToZero() throws Exception {
        CLCCCommand command = new CLCCCommand();
        sent(command, "exec", null);
        List calls = (List) result(command, "\r\n+CLCC: 1,0,0,0,0,\"+870772123456\",145,\"Alice\"\r\n"
                + "+CLCC: 2,1,5,0,0,\"+12125551234\",129\r\n\r\nOK\r\n");
        assertEquals("\"Alice\"", ((CurrentCallInfo) calls.get(0)).getAlpha());
        assertEquals("0", ((CurrentCallInfo) calls.get(1)).getAlpha());
        calls = (List) result(command, "\r\n+CLCC: 1,0,0,0,0,\"+870772123456\",145,\"Smith, Alice\",1,0\r\n\r\nOK\r\n");
        assertEquals("\"Smith, Alice\"", ((CurrentCallInfo) calls.get(0)).getAlpha());
        assertEquals("1", ((CurrentCallInfo) calls.get(0)).getPriority());
    }

    @Test
    public void clckSetsLocksAndListsFacilities() throws Exception {
        CLCKInfo lock = new CLCKInfo(null, null);
        lock.setFacility("SC");
        lock.setMode("1");
        lock.setPassword("1234");
        CLCK command = new CLCK();
        assertEquals("AT+CLCK=\"SC\",1,\"1234\"\r", sent(command, "set", lock));
        List list = (List) result(command, "\r\n+CLCK: 1,1\r\n+CLCK: 0,2\r\n\r\nOK\r\n");
        assertEquals("1", ((CLCKInfo) list.get(0)).getStatus());
        assertEquals("2", ((CLCKInfo) list.get(1)).getClassX());

        assertEquals("AT+CLCK=?\r", sent(command, "test", null));
        assertEquals(Arrays.asList("\"SC\"", "\"AO\""), result(command, "\r\n+CLCK: (\"SC\",\"AO\")\r\n\r\nOK\r\n"));
        assertEquals(Arrays.asList("\"SC\""), result(command, "\r\n+CLCK: (\"SC\")\r\n+CLCK: (\"AO\")\r\n\r\nOK\r\n"));
    }

    @Test
    public void cnum() throws Exception {
        CNUM command = new CNUM();
        assertEquals("AT+CNUM\r", sent(command, "exec", null));
        List list = (List) result(command,
                "\r\n+CNUM: \"Voice\",\"+8707712345\",145\r\n+CNUM: \"Data\",\"+8707767890\",145,4,0,1\r\n\r\nOK\r\n");
        CNUMInfo voice = (CNUMInfo) list.get(0);
        assertEquals("Voice", voice.getAlpha());
        assertEquals("+8707712345", voice.getNumber());
        assertEquals("145", voice.getType());
        assertNull(voice.getSpeed());
        CNUMInfo data = (CNUMInfo) list.get(1);
        assertEquals("4", data.getSpeed());
        assertEquals("0", data.getService());
        assertEquals("1", data.getItc());
    }

    @Test
    public void cpwdChangesPasswordsAndListsLengths() throws Exception {
        CPWD command = new CPWD();
        assertEquals("AT+CPWD=\"SC\",\"1234\",\"4321\"\r", sent(command, "set", new FacilityRequest("SC", "1234", "4321")));
        assertEquals("OK", result(command, "\r\nOK\r\n"));
        assertEquals("AT+CPWD=?\r", sent(command, "test", null));
        Map expected = new HashMap();
        expected.put("SC", "8");
        expected.put("P2", "8");
        assertEquals(expected, result(command, "\r\n+CPWD: (\"SC\",8),(\"P2\",8)\r\n\r\nOK\r\n"));
    }

    @Test
    public void creg() throws Exception {
        CREG command = new CREG();
        assertEquals("AT+CREG=2\r", sent(command, "set", new CREGInfo("2")));
        assertEquals("AT+CREG?\r", sent(command, "read", null));
        assertEquals("1", resultAfterError(command, "\r\n+CREG: 0,1\r\n\r\nOK\r\n"));
        assertEquals("5", result(command, "\r\n+CREG: 5\r\n\r\nOK\r\n"));
        assertEquals("MMI_9999", error(new CREG(), null));
    }

    @Test
    public void crsmReadsSimDataOrGivesTheStatusWords() throws Exception {
        CRSM command = new CRSM();
        assertEquals("AT+CRSM=176,28486,0,0,17\r", sent(command, "set", new UtilBO("176", 28486, 0, 0, 17)));
        assertEquals("AT+CRSM=242,0,0\r", sent(command, "set", new UtilBO("242", 0, -1, -1, 0)));
        assertEquals("0891", resultAfterError(command, "\r\n+CRSM: 144,0,\"0891\"\r\n\r\nOK\r\n"));
        assertEquals("CRSM_106130", error(new CRSM(), "\r\n+CRSM: 106,130\r\n\r\nOK\r\n"));
        assertEquals("CRSM_1484", error(new CRSM(), "\r\n+CRSM: 148,4,\"\"\r\n\r\nOK\r\n"));
    }

    @Test
    public void cssn() throws Exception {
        CSSNCommand command = new CSSNCommand();
        assertEquals("AT+CSSN=1,0\r", sent(command, "set", new CSSNInfo("1", "0")));
        assertEquals("OK", resultAfterError(command, "\r\nOK\r\n"));
    }

    @Test
    public void ctfrDeflectsWithOptionalSubAddress() throws Exception {
        CTFRCommand command = new CTFRCommand();
        assertEquals("AT+CTFR=\"+4912345\",145\r", sent(command, "set", new CallTransferInfo("+4912345", 145, null, 0)));
        assertEquals("AT+CTFR=\"+4912345\",145,\"12\",128\r",
                sent(command, "set", new CallTransferInfo("+4912345", 145, "12", 128)));
        assertEquals("AT+CTFR=\"+4912345\"\r", sent(command, "set", new CallTransferInfo("+4912345", 0, "12", 128)));
        assertEquals("OK", resultAfterError(command, "\r\nOK\r\n"));
        try {
            sent(command, "set", new CallTransferInfo("1\"2", 0, null, 0));
            fail("a quote inside the number must be refused");
        }
        catch (IllegalArgumentException expected) {
        }
    }
}
