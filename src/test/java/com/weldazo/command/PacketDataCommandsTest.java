/*
 * Checks the packet-data commands: context activation and attach, primary and secondary context
 * definitions, requested, minimum and negotiated QoS, traffic flow templates, and vendor context,
 * stream and APN commands. Set lines are built from PDPContext, ConnectionInfo and QOS objects
 * made by the helpers below. For CGEQMIN and CGEQREQ the written values also depend on the UT name
 * in the SecurityManager session, so a test must set the session before calling execute. Read
 * replies with one line per context become lists of PDPStatus, PDPConfig, QOSConfig or info
 * objects, in reply order. The session and the EffectiveDataRateManager instance come from static
 * getters, so their state lasts beyond a single test.
 */
package com.weldazo.command;

import static com.weldazo.command.CommandTestSupport.error;
import static com.weldazo.command.CommandTestSupport.result;
import static com.weldazo.command.CommandTestSupport.sent;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import com.weldazo.cnm.bo.APN;
import com.weldazo.cnm.bo.CGATTInfo;
import com.weldazo.cnm.bo.CGEQNEGInfo;
import com.weldazo.cnm.bo.IHDEFCNTInfo;
import com.weldazo.cnm.bo.IXTREAMInfo;
import com.weldazo.cnm.bo.PDPContext;
import com.weldazo.cnm.bo.QOS;
import com.weldazo.cnm.bo.TFTDownlinkBO;
import com.weldazo.cnm.bo.TFTUplinkBO;
import com.weldazo.cnm.service.EffectiveDataRateManager;
import com.weldazo.cnm.service.PDPConfig;
import com.weldazo.cnm.service.PDPStatus;
import com.weldazo.cnm.service.QOSConfig;
import com.weldazo.command.at3gpp.CGACT;
import com.weldazo.command.at3gpp.CGATT;
import com.weldazo.command.at3gpp.CGDCONT;
import com.weldazo.command.at3gpp.CGDSCONT;
import com.weldazo.command.at3gpp.CGEQMIN;
import com.weldazo.command.at3gpp.CGEQNEG;
import com.weldazo.command.at3gpp.CGEQREQ;
import com.weldazo.command.at3gpp.CGTFT;
import com.weldazo.command.inmarsat.ITFT;
import com.weldazo.command.inmarsat.ITLISTPDP;
import com.weldazo.command.inmarsat.IXTREAM;
import com.weldazo.command.ut.addvalue.IAPPPCONNECT;
import com.weldazo.command.ut.hns.IHDEFAPN;
import com.weldazo.command.ut.hns.IHDEFCNT;
import com.weldazo.resourcemgt.ConnectionInfo;
import com.weldazo.security.bo.SessionInfo;
import com.weldazo.security.service.SecurityManager;

public class PacketDataCommandsTest {

    /**
     * This is the twelve-field QoS body placed after a cid in the CGEQMIN and CGEQREQ read
     * replies; its second-to-last value and its last value are checked through assertQos.
     */
    private static final String QOS_ENTRY = "3,64,64,64,64,1,1500,\"1E4\",\"1E5\",1,500,1";

    /**
     * The connection name, the rates "128" and "256" and the final empty field are fixed; the
     * rates show up in some of the CGEQMIN and CGEQREQ set lines below.
     */
    private static ConnectionInfo connection(String ipMode, String staticAddress, boolean headerCompression,
            boolean errorCorrection, String connectionQOS, String pd1) {
        return new ConnectionInfo("web", " web ", ipMode, staticAddress, headerCompression, errorCorrection,
                connectionQOS, "128", "256", pd1, "");
    }

    /**
     * Only header compression varies, and passing null checks how CGDCONT handles a missing value.
     */
    private static QOS qos(String headerCompression) {
        return new QOS("1", headerCompression, "0", "3", "32", "64", "384", "512", "1", "2", "1500", "1E3", "1E4",
                "1E5", "1E6", "1", "2", "1");
    }

    /**
     * These fixed values are type "P", cids "1" and "2", type "IP" and flag false, so every
     * primary context in this file writes cid 1 where a cid is checked.
     */
    private static PDPContext primary(ConnectionInfo connection, QOS qos) {
        return new PDPContext("P", "1", "2", "IP", false, connection, qos);
    }

    /**
     * This replaces the process-wide session; the commands read its UT name during execute.
     */
    private static void session(String utName) {
        SecurityManager.getSecurityManager().setSessionInfo(new SessionInfo("LAN", utName, "generic"));
    }

    /**
     * The SDU error ratio keeps its quotes as it appears in the reply.
     */
    private static void assertQos(QOSConfig config, String cid, String lastField) {
        assertEquals(cid, config.getCid());
        assertEquals("3", config.getTrafficClass());
        assertEquals("\"1E4\"", config.getSDUErrorRatio());
        assertEquals(lastField, config.getTrafficHandlingPriority());
    }

    @Test
    public void cgactActivatesAndListsStates() throws Exception {
        CGACT command = new CGACT();
        // A "P" context activates cid 1 and an "S" context activates cid 2; a PDPStatus sends its
        // state and adds the cid only when one is given.
        assertEquals("AT+CGACT=1,1\r", sent(command, "set", primary(null, null)));
        assertEquals("AT+CGACT=1,2\r", sent(command, "set", new PDPContext("S", "1", "2", "IP", false, null, null)));
        assertEquals("AT+CGACT=0\r", sent(command, "set", new PDPStatus("0", "")));
        assertEquals("AT+CGACT=0,3\r", sent(command, "set", new PDPStatus("0", "3")));
        // Each reply line becomes one PDPStatus holding the cid and the state.
        List states = (List) result(command, "\r\n+CGACT: 1,1\r\n+CGACT: 2,0\r\n\r\nOK\r\n");
        assertEquals(2, states.size());
        assertEquals("1", ((PDPStatus) states.get(0)).getPrimaryPDPContextID());
        assertEquals("1", ((PDPStatus) states.get(0)).getStatus());
        assertEquals("2", ((PDPStatus) states.get(1)).getPrimaryPDPContextID());
        assertEquals("0", ((PDPStatus) states.get(1)).getStatus());
    }

    @Test
    public void cgatt() throws Exception {
        CGATT command = new CGATT();
        assertEquals("AT+CGATT=1\r", sent(command, "set", new CGATTInfo("1")));
        // The read reply comes back as a list even though it has a single line.
        List list = (List) result(command, "\r\n+CGATT: 1\r\n\r\nOK\r\n");
        assertEquals("1", ((CGATTInfo) list.get(0)).getStatus());
        // CGATT reduces CME and CMS errors to their number, unlike several other commands that
        // keep the whole line.
        assertEquals("30", error(command, "\r\n+CME ERROR: 30\r\n"));
        assertEquals("321", error(command, "\r\n+CMS ERROR: 321\r\n"));
        assertEquals("MMI_9999", error(command, "\r\nERROR\r\n"));
    }

    @Test
    public void cgdcontSetsDynamicAndStaticAddresses() throws Exception {
        // The session has to be set before execute, because the set line is built while execute
        // runs.
        session("TT");
        CGDCONT command = new CGDCONT();
        // A dynamic address leaves the address slot empty.
        assertEquals("AT+CGDCONT=1,\"IP\",\"web\",,0,0\r",
                sent(command, "set", primary(connection("dynamic", null, true, false, "Standard", ""), qos("0"))));
        // A static address is quoted.
        assertEquals("AT+CGDCONT=1,\"IP\",\"web\",\"10.0.0.5\",0,0\r",
                sent(command, "set", primary(connection("static", "10.0.0.5", true, false, "Standard", ""), qos("0"))));
        // A blank static address is treated as empty.
        assertEquals("AT+CGDCONT=1,\"IP\",\"web\",,0,0\r",
                sent(command, "set", primary(connection("static", " ", true, false, "Standard", ""), qos("0"))));
        // With no QOS object the final compression slot is empty, and a non-empty pd1 is appended
        // in quotes.
        assertEquals("AT+CGDCONT=1,\"IP\",\"web\",,0,,\"x\"\r",
                sent(command, "set", primary(connection("dynamic", null, true, false, "Standard", "x"), qos(null))));
        assertEquals("AT+CGDCONT=1,\"IP\",\"web\",,0,0,\"x\"\r",
                sent(command, "set", primary(connection("dynamic", null, false, false, "Standard", "x"), qos("1"))));
        // When the boolean argument is true, only the cid is sent.
        assertEquals("AT+CGDCONT=1\r", sent(command, "set", new PDPContext("P", "1", "", "IP", true, null, null)));
    }

    @Test
    public void cgdcontReadsContextsAndSupportedValues() throws Exception {
        CGDCONT command = new CGDCONT();
        assertEquals("AT+CGDCONT?\r", sent(command, "read", null));
        // Each line becomes a PDPConfig; an empty quoted address and the optional trailing fields
        // are carried through.
        List contexts = (List) result(command, "\r\n+CGDCONT: 1,\"IP\",\"web\",\"10.0.0.5\",0,0\r\n"
                + "+CGDCONT: 2,\"IP\",\"internet\",\"\",0,1,\"a\",\"b\",\"c\"\r\n\r\nOK\r\n");
        PDPConfig first = (PDPConfig) contexts.get(0);
        assertEquals("1", first.getCid());
        assertEquals("web", first.getAPN());
        assertEquals("\"10.0.0.5\"", first.getPDPAddress());
        assertEquals("0", first.getHeaderCompression());
        PDPConfig second = (PDPConfig) contexts.get(1);
        assertEquals("internet", second.getAPN());
        assertEquals("1", second.getHeaderCompression());
        assertEquals("\"a\"", second.getPD1());
        assertEquals("c", second.getPD3());

        assertEquals("AT+CGDCONT=?\r", sent(command, "test", null));
        // Test replies are returned as raw field lists per line, with parentheses and quotes kept
        // and empty fields given as "".
        List supported = (List) result(command, "\r\n+CGDCONT: (1-16),\"IP\",,,(0-2),(0,1)\r\n"
                + "+CGDCONT: (1-16),\"PPP\",,,(0-2),(0,1)\r\n\r\nOK\r\n");
        assertEquals(Arrays.asList(Arrays.asList("(1-16)", "\"IP\"", "", "", "(0-2)", "(0,1)"),
                Arrays.asList("(1-16)", "\"PPP\"", "", "", "(0-2)", "(0,1)")), supported);
    }

    @Test
    public void cgdscontSetsAndReadsSecondaryContexts() throws Exception {
        CGDSCONT command = new CGDSCONT();
        // Even with a "P" context this writes cid 2 and primary cid 1, followed by two flag
        // values.
        assertEquals("AT+CGDSCONT=2,1,1,0\r", sent(command, "set", primary(connection("dynamic", null, true, false,
                "Standard", ""), qos("0"))));
        // When the flag is true, only the secondary cid is sent.
        assertEquals("AT+CGDSCONT=2\r", sent(command, "set", new PDPContext("S", "1", "2", "IP", true, null, null)));
        assertEquals("AT+CGDSCONT?\r", sent(command, "read", null));
        // The three lines give cids 2, 3 and 4, all tied to primary cid 1.
        List contexts = (List) result(command,
                "\r\n+CGDSCONT: 2,1,0,0\r\n+CGDSCONT: 3,1,0,1\r\n+CGDSCONT: 4,1,1,1\r\n\r\nOK\r\n");
        assertEquals(3, contexts.size());
        for (int i = 0; i < 3; i++) {
            PDPConfig context = (PDPConfig) contexts.get(i);
            assertEquals(String.valueOf(i + 2), context.getCid());
            assertEquals("1", context.getPrimaryCid());
        }
        assertEquals("1", ((PDPConfig) contexts.get(1)).getHeaderCompression());
        assertEquals("1", ((PDPConfig) contexts.get(2)).getHeaderCompression());

        sent(command, "test", null);
        // The test reply becomes a one-item list holding the raw fields of its single line.
        assertEquals(Arrays.asList(Arrays.asList("(1-16)", "(1-16)", "(0-2)", "(0-4)")),
                result(command, "\r\n+CGDSCONT: (1-16),(1-16),(0-2),(0-4)\r\n\r\nOK\r\n"));
    }

    @Test
    public void cgeqminSetsPerUtAndReadsProfiles() throws Exception {
        session("TT");
        // Under the first UT name the rates come from the QOS object and the two error-ratio slots
        // are left empty.
        assertEquals("AT+CGEQMIN=1,3,32,64,32,64,1,1500,,,1,500,1\r", sent(new CGEQMIN(), "set",
                primary(connection("dynamic", null, true, false, "Standard", ""), qos("0"))));
        session("Nera");
        // Under the second UT name, for a streaming connection with error correction, the rates,
        // ratios and delay differ from the first line, so the result depends on the session as
        // well as the objects.
        assertEquals("AT+CGEQMIN=2,3,128,128,128,128,1,1500,\"1E5\",\"1E6\",1,4000,1\r", sent(new CGEQMIN(), "set",
                new PDPContext("S", "1", "2", "IP", false, connection("dynamic", null, true, true, "Streaming", ""),
                        qos("0"))));

        CGEQMIN command = new CGEQMIN();
        assertEquals("AT+CGEQMIN?\r", sent(command, "read", null));
        // Each of the three lines becomes one QOSConfig with its own cid.
        List profiles = (List) result(command, "\r\n+CGEQMIN: 1," + QOS_ENTRY + "\r\n+CGEQMIN: 2," + QOS_ENTRY
                + "\r\n+CGEQMIN: 3," + QOS_ENTRY + "\r\n\r\nOK\r\n");
        assertEquals(3, profiles.size());
        for (int i = 0; i < 3; i++) {
            assertQos((QOSConfig) profiles.get(i), String.valueOf(i + 1), "1");
        }
    }

    @Test
    public void cgeqnegReadsNegotiatedProfilesAndReportsErrors() throws Exception {
        CGEQNEG command = new CGEQNEG();
        assertEquals("AT+CGEQNEG=1,3\r", sent(command, "set", Arrays.asList("1", "3")));
        // The rate and priority fields are parsed to ints, while the SDU error ratio keeps its
        // quotes; 50 is the fourth number in the reply line.
        List list = (List) result(command, "\r\n+CGEQNEG: 1,3,100,50,300,150,1,1500,\"1E4\",\"1E5\",1,500,2\r\n\r\nOK\r\n");
        CGEQNEGInfo info = (CGEQNEGInfo) list.get(0);
        assertEquals("1", info.getCid());
        assertEquals(50, info.getMaxBitRateDL());
        assertEquals("\"1E4\"", info.getSDUErrorRatio());
        assertEquals(2, info.getTrafficHandlingPriority());
        // A CME error is kept as its whole line here, unlike with CGATT.
        assertEquals("+CME ERROR: 3", error(new CGEQNEG(), "\r\n+CME ERROR: 3\r\n"));
    }

    @Test
    public void cgeqreqSetsRatesPerConnectionAndReadsProfiles() throws Exception {
        session("Nera");
        // Under this UT name with a standard connection the rates come from the QOS object.
        assertEquals("AT+CGEQREQ=1,3,384,512,384,512,2,1500,\"1E3\",\"1E4\",2,500,1\r", sent(new CGEQREQ(), "set",
                primary(connection("dynamic", null, true, false, "Standard", ""), qos("0"))));
        session("TT");
        // Under the other UT name with a background connection, the rate slots all carry 256 and
        // the error-ratio slots are empty.
        assertEquals("AT+CGEQREQ=1,3,256,256,256,256,2,1500,,,2,500,1\r", sent(new CGEQREQ(), "set",
                primary(connection("dynamic", null, true, false, "Background", ""), qos("0"))));

        CGEQREQ command = new CGEQREQ();
        assertEquals("AT+CGEQREQ?\r", sent(command, "read", null));
        List profiles = (List) result(command, "\r\n+CGEQREQ: 1," + QOS_ENTRY + "\r\n+CGEQREQ: 2," + QOS_ENTRY
                + "\r\n+CGEQREQ: 3," + QOS_ENTRY + "\r\n\r\nOK\r\n");
        assertEquals(3, profiles.size());
        for (int i = 0; i < 3; i++) {
            assertQos((QOSConfig) profiles.get(i), String.valueOf(i + 1), "1");
        }
    }

    @Test
    public void cgtftSetsAndReadsFilters() throws Exception {
        CGTFT command = new CGTFT();
        // The padded cid and the padded last field are trimmed; the other fields are joined
        // unquoted.
        assertEquals("AT+CGTFT=2,1,0,10.0.0.0.255.0.0.0,17,1000.2000,3000.4000,0,0.0\r", sent(command, "set",
                new TFTDownlinkBO(" 2", "1", "0", "10.0.0.0.255.0.0.0", "17", "1000.2000", "3000.4000", "0", "0.0 ")));
        String filter = "1,0,10.0.0.0.255.0.0.0,17,1000.2000,3000.4000,0,0.0,0,1,0,0";
        // Each filter line becomes a QOSConfig whose getters take the reply fields by position, so
        // the cid is 2, 3 and 4 and the twelfth field, "0", lands in traffic handling priority.
        List filters = (List) result(command, "\r\n+CGTFT: 2," + filter + "\r\n+CGTFT: 3," + filter
                + "\r\n+CGTFT: 4," + filter + "\r\n\r\nOK\r\n");
        assertEquals(3, filters.size());
        for (int i = 0; i < 3; i++) {
            QOSConfig entry = (QOSConfig) filters.get(i);
            assertEquals(String.valueOf(i + 2), entry.getCid());
            assertEquals("0", entry.getTrafficHandlingPriority());
        }

        assertEquals("AT+CGTFT?\r", sent(command, "read", null));
        // Read fields map into QOSConfig by position too: quotes are kept and empty fields give
        // "".
        filters = (List) result(command, "\r\n+CGTFT: 3,1,1,\"10.10.1.0.255.255.255.0\",6,\"80.80\",\"1024.65535\",,,,2,1,"
                + "\"192.168.0.2.255.255.255.255\"\r\n\r\nOK\r\n");
        QOSConfig entry = (QOSConfig) filters.get(0);
        assertEquals("\"1024.65535\"", entry.getDeliveryOrder());
        assertEquals("", entry.getMaxSDUSize());
        assertEquals("", entry.getResidualBitErrorRatio());
        assertEquals("2", entry.getDeliveryOfErroneousSDUs());
        assertEquals("\"192.168.0.2.255.255.255.255\"", entry.getTrafficHandlingPriority());
    }

    @Test
    public void testRepliesComeBackAsText() throws Exception {
        // Each command's test reply is returned as plain text with its line breaks removed, so the
        // expected value is the reply line followed directly by "OK".
        Command[] commands = {new CGACT(), new CGATT(), new CGEQMIN(), new CGTFT()};
        String[] replies = {"+CGACT: (0,1)", "+CGATT: (0,1)",
            "+CGEQMIN: \"IP\",(0-3),(0-64),(0-64),(0-64),(0-64),(0-2),(0-1500),(\"1E4\"),(\"1E5\"),(0-3),(0-4000),(0-3)",
            "+CGTFT: \"IP\",(1-8),(0-255),(\"0.0.0.0.0.0.0.0-255.255.255.255.255.255.255.255\"),(0-255),(\"0.0-65535.65535\"),"
                + "(\"0.0-65535.65535\"),(0-FFFFFFFF),(\"0.0-255.255\"),(0-FFFFF)"};
        for (int i = 0; i < commands.length; i++) {
            sent(commands[i], "test", null);
            assertEquals(replies[i] + "OK", result(commands[i], "\r\n" + replies[i] + "\r\n\r\nOK\r\n"));
        }
    }

    @Test
    public void itft() throws Exception {
        ITFT command = new ITFT();
        // All the filter fields are sent unquoted.
        assertEquals("AT_ITFT=2,1,0,10.0.0.0.255.0.0.0,17,80.80,1024.65535,0,0.0\r", sent(command, "set",
                new TFTUplinkBO("2", "1", "0", "10.0.0.0.255.0.0.0", "17", "80.80", "1024.65535", "0", "0.0")));
        assertEquals("OK", result(command, "\r\nOK\r\n"));
        // This error code keeps the surrounding CRLFs.
        assertEquals("\r\n_IERROR: 5\r\n", error(command, "\r\n_IERROR: 5\r\n"));
    }

    @Test
    public void itlistpdp() throws Exception {
        ITLISTPDP command = new ITLISTPDP();
        assertEquals("AT_ITLISTPDP=1\r", sent(command, "set", primary(null, null)));
        // The reply is trimmed and each inner CR and LF becomes a space, so the blank line before
        // OK leaves two spaces.
        assertEquals("_ITLISTPDP: 1,2,3  OK", result(command, "\r\n_ITLISTPDP: 1,2,3\r\n\r\nOK\r\n"));
        // A CME error is reduced to its number.
        assertEquals("4", error(command, "\r\n+CME ERROR: 4\r\n"));
    }

    @Test
    public void ixtreamKeepsTheEffectiveDataRate() throws Exception {
        IXTREAM command = new IXTREAM();
        assertEquals("AT_IXTREAM=1\r", sent(command, "set", new IXTREAMInfo("1")));
        assertEquals("AT_IXTREAM?\r", sent(command, "read", null));
        // The read result is the manager's shared effective-data-rate object, updated in place
        // from the reply.
        assertEquals(EffectiveDataRateManager.getInstance().getEffectiveDataRate(),
                result(command, "\r\n_IXTREAM: 1,30\r\n\r\nOK\r\n"));
        assertEquals("1", EffectiveDataRateManager.getInstance().getEffectiveDataRate().getStatus());
        assertEquals("30", EffectiveDataRateManager.getInstance().getEffectiveDataRate().getInterval());
        // A reply with one field instead of two maps to MMI_9999.
        assertEquals("MMI_9999", error(new IXTREAM(), "\r\n_IXTREAM: 1\r\n\r\nOK\r\n"));
    }

    @Test
    public void iapppconnect() throws Exception {
        IAPPPCONNECT command = new IAPPPCONNECT();
        // This writes lines of the same shape as CGACT: state and cid for a context, state alone
        // for a PDPStatus without a cid.
        assertEquals("AT_IAPPPCONNECT=1,1\r", sent(command, "set", primary(null, null)));
        assertEquals("AT_IAPPPCONNECT=0\r", sent(command, "set", new PDPStatus("0", "")));
        List states = (List) result(command, "\r\n_IAPPPCONNECT: 1,1\r\n_IAPPPCONNECT: 2,0\r\n\r\nOK\r\n");
        assertEquals("2", ((PDPStatus) states.get(1)).getPrimaryPDPContextID());
        assertEquals("0", ((PDPStatus) states.get(1)).getStatus());
    }

    @Test
    public void ihdefapn() throws Exception {
        IHDEFAPN command = new IHDEFAPN();
        // The "(Default)" suffix is removed from the APN name, and the user and password are
        // quoted.
        assertEquals("AT_IHDEFAPN=\"web\",\"user\",\"secret\"\r",
                sent(command, "set", new APN("web(Default)", "user", "secret", true)));
        // An empty user and password are left out.
        assertEquals("AT_IHDEFAPN=\"web\"\r", sent(command, "set", new APN("web", "", "", false)));
        // An empty user keeps its slot when a password follows.
        assertEquals("AT_IHDEFAPN=\"web\",,\"secret\"\r", sent(command, "set", new APN("web", "", "secret", false)));
        // A reply with one field gives an empty user name.
        APN apn = (APN) result(command, "\r\n_IHDEFAPN: \"web\",\"user\"\r\n\r\nOK\r\n");
        assertEquals("web", apn.getApnName());
        assertEquals("user", apn.getUserName());
        // A vendor error line is returned unchanged.
        assertEquals("_IHERROR: 2", error(command, "\r\n_IHERROR: 2\r\n"));
        apn = (APN) result(command, "\r\n_IHDEFAPN: \"web\"\r\n\r\nOK\r\n");
        assertEquals("web", apn.getApnName());
        assertEquals("", apn.getUserName());
    }

    @Test
    public void ihdefcnt() throws Exception {
        IHDEFCNTInfo info = new IHDEFCNTInfo("IP", "web");
        info.setPD1("");
        info.setPD2("x");
        IHDEFCNT command = new IHDEFCNT();
        // The type and APN go out unquoted, the empty middle fields keep their slots, and PD2 is
        // quoted.
        assertEquals("AT_IHDEFCNT=IP,web,,,,,\"x\"\r", sent(command, "set", info));
        IHDEFCNTInfo noApn = new IHDEFCNTInfo("IP", "");
        noApn.setPD1("");
        noApn.setPD2("x");
        // An empty APN keeps its slot between the type and the empty fields.
        assertEquals("AT_IHDEFCNT=IP,,,,,,\"x\"\r", sent(command, "set", noApn));
        // The read reply fills the PDP type and the APN name.
        IHDEFCNTInfo read = (IHDEFCNTInfo) result(command, "\r\n_IHDEFCNT: IP,web\r\n\r\nOK\r\n");
        assertEquals("IP", read.getPDPType());
        assertEquals("web", read.getAPNName());
    }
}
