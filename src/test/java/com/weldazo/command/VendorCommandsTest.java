/*
 * Tests vendor AT commands, whose names start with an underscore, for interface, DHCP, DNS, IP,
 * NAT, USB, MSN, PIN and coding settings. Each test builds the command from value objects and
 * checks the request text for set, read or test. It then parses canned replies into strings,
 * nested lists or value objects. Error replies come back either as the vendor error line itself or
 * as the generic MMI_9999 code. Several checks depend on exact whitespace and quote handling, and
 * IADHCPPOOL reads a static lease time that the test sets first.
 */
package com.weldazo.command;

import static com.weldazo.command.CommandTestSupport.error;
import static com.weldazo.command.CommandTestSupport.result;
import static com.weldazo.command.CommandTestSupport.resultAfterError;
import static com.weldazo.command.CommandTestSupport.sent;
import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.junit.Test;

import com.weldazo.cif.bo.ConfigInfoBO;
import com.weldazo.cif.bo.EthernetDHCPConfigBO;
import com.weldazo.cif.bo.FirstPIN;
import com.weldazo.cif.bo.INDHCPADDRBO;
import com.weldazo.cif.bo.INDHCPADDRTestBO;
import com.weldazo.cif.bo.INDNSSRVBO;
import com.weldazo.cif.bo.INDNSSRVTestBO;
import com.weldazo.cif.bo.INIPBO;
import com.weldazo.cif.bo.INIPTestBO;
import com.weldazo.cif.bo.INNATBO;
import com.weldazo.cif.bo.IPConfig;
import com.weldazo.cif.bo.InitConfig;
import com.weldazo.cif.bo.InterfaceConfig;
import com.weldazo.cif.bo.MSNNumbers;
import com.weldazo.cif.bo.NATMode;
import com.weldazo.cif.bo.USBConfig;
import com.weldazo.cif.ui.addvalue.EthernetDHCPConfigScreen;
import com.weldazo.command.ut.addvalue.IACLID;
import com.weldazo.command.ut.addvalue.IADHCP;
import com.weldazo.command.ut.addvalue.IADHCPPOOL;
import com.weldazo.command.ut.addvalue.IALOCALIPADDR;
import com.weldazo.command.ut.addvalue.IASETMODE;
import com.weldazo.command.ut.hns.IHINIT;
import com.weldazo.command.ut.hns.IHIP;
import com.weldazo.command.ut.hns.IHSET;
import com.weldazo.command.ut.nera.INDHCPADDR;
import com.weldazo.command.ut.nera.INDNSSRV;
import com.weldazo.command.ut.nera.INIP;
import com.weldazo.command.ut.nera.INNAT;
import com.weldazo.command.ut.nera.INUSB;
import com.weldazo.command.ut.tt.ITCSI;
import com.weldazo.command.ut.tt.ITMSN;
import com.weldazo.command.ut.tt.ITMSNLIST;
import com.weldazo.command.ut.tt.ITNAT;
import com.weldazo.command.ut.tt.ITPIN;
import com.weldazo.telephony.bo.ITFAXInfo;

public class VendorCommandsTest {

    /**
     * Each of the four dotted parts gives its lower and then its upper bound, so RANGE becomes
     * 0,255, 0,255, 0,255, 1,254.
     */
    private static final List<String> FULL_RANGE = Arrays.asList("0", "255", "0", "255", "0", "255", "1", "254");

    /** INDHCPADDR and INDNSSRV do not trim, so their first range keeps the space after the prefix. */
    private static final List<String> UNTRIMMED_RANGE = Arrays.asList(" 0", "255", "0", "255", "0", "255", "1", "254");

    private static final String RANGE = "(0-255).(0-255).(0-255).(1-254)";

    /** A part with one value gives it as both bounds. */
    private static final String SINGLE = "(0-255).(0).(0-255).(1-254)";

    /**
     * The second part, "(0)", gives "0" for both bounds; the other parts are the same as
     * FULL_RANGE.
     */
    private static final List<String> SINGLE_RANGE = Arrays.asList("0", "255", "0", "0", "0", "255", "1", "254");

    @Test
    public void iaclid() throws Exception {
        IACLID command = new IACLID();
        assertEquals("AT_IACLID=1\r", sent(command, "set", "1"));
        // A set with an InterfaceConfig sends an AT_INIS request instead of AT_IACLID, so the
        // request depends on the type of the argument.
        assertEquals("AT_INIS=ISDN,1\r", sent(command, "set", new InterfaceConfig("ISDN", "1")));
        assertEquals("AT_IACLID?\r", sent(command, "read", null));
        // The quotes around the read value are removed.
        assertEquals("1", result(command, "\r\n_IACLID: \"1\"\r\n\r\nOK\r\n"));
        // A vendor error line is returned unchanged as the error.
        assertEquals("_IERROR: 2", error(command, "\r\n_IERROR: 2\r\n"));
    }

    @Test
    public void iadhcpAndPool() throws Exception {
        EthernetDHCPConfigBO config = new EthernetDHCPConfigBO("1", "192.0.2.10", "192.0.2.50", "192.0.2.1", "192.0.2.2");
        IADHCP dhcp = new IADHCP();
        // Only the first field of the config, "1", goes into the IADHCP request; the addresses are
        // for the pool command.
        assertEquals("AT_IADHCP=1\r", sent(dhcp, "set", config));
        // The value after the prefix is not trimmed, so the leading space is kept.
        assertEquals(" 1", result(dhcp, "\r\n_IADHCP: 1\r\n\r\nOK\r\n"));

        // The lease time is read from this static field, not from the config object, so it must be
        // set before sending; it appears as the last argument, 24.
        EthernetDHCPConfigScreen.iLeaseTime = 24;
        IADHCPPOOL pool = new IADHCPPOOL();
        assertEquals("AT_IADHCPPOOL=\"192.0.2.10\",\"192.0.2.50\",\"192.0.2.1\",\"192.0.2.2\",24\r",
                sent(pool, "set", config));
        // The pool reply comes back as raw text with its quotes kept.
        assertEquals("\"192.0.2.10\",\"192.0.2.50\",24",
                result(pool, "\r\n_IADHCPPOOL: \"192.0.2.10\",\"192.0.2.50\",24\r\n\r\nOK\r\n"));
    }

    @Test
    public void ialocalipaddr() throws Exception {
        IALOCALIPADDR command = new IALOCALIPADDR();
        assertEquals("AT_IALOCALIPADDR=\"192.0.2.1\"\r", sent(command, "set", new ConfigInfoBO(0, "0", "192.0.2.1")));
        assertEquals("192.0.2.1", result(command, "\r\n_IALOCALIPADDR: \"192.0.2.1\"\r\n\r\nOK\r\n"));
    }

    @Test
    public void iasetmodeMapsTheStatus() throws Exception {
        IASETMODE command = new IASETMODE();
        // The first argument is one less than the config's number (1 gives 0, 2 gives 1), and the
        // string field follows unchanged.
        assertEquals("AT_IASETMODE=0,1\r", sent(command, "set", new ConfigInfoBO(1, "1", null)));
        assertEquals("AT_IASETMODE=1,0\r", sent(command, "set", new ConfigInfoBO(2, "0", null)));
        assertEquals("0,1", result(command, "\r\n_IASETMODE: 0,1\r\n\r\nOK\r\n"));
    }

    @Test
    public void ihinitSetsListsAndGivesSupportedParameters() throws Exception {
        IHINIT command = new IHINIT();
        // The parameter name is quoted but the value is not.
        assertEquals("AT_IHINIT=\"AUTOATTACH\",1\r", sent(command, "set", new InitConfig("AUTOATTACH", "1")));
        assertEquals("AT_IHINIT?\r", sent(command, "read", null));
        // Each reply line becomes one InitConfig, with the quotes removed from the name.
        List list = (List) result(command, "\r\n_IHINIT: \"AUTOATTACH\",1\r\n_IHINIT: \"AUTOCONTEXT\",0\r\n\r\nOK\r\n");
        assertEquals("AUTOATTACH", ((InitConfig) list.get(0)).getParameter());
        assertEquals("1", ((InitConfig) list.get(0)).getValue());
        assertEquals("AUTOCONTEXT", ((InitConfig) list.get(1)).getParameter());
        assertEquals("0", ((InitConfig) list.get(1)).getValue());
        assertEquals("AT_IHINIT=?\r", sent(command, "test", null));
        // Only the names in the first group are returned, without the space after the comma; the
        // value range (0,1) is dropped.
        assertEquals(Arrays.asList("AUTOATTACH", "AUTOCONTEXT"),
                result(command, "\r\n_IHINIT: (\"AUTOATTACH\", \"AUTOCONTEXT\"),(0,1)\r\n\r\nOK\r\n"));
    }

    @Test
    public void ihip() throws Exception {
        IHIP command = new IHIP();
        // Here the parameter is sent unquoted and the value quoted, the opposite of IHINIT.
        assertEquals("AT_IHIP=IP,\"192.0.2.1\"\r", sent(command, "set", new IPConfig("IP", "192.0.2.1")));
        List list = (List) result(command, "\r\n_IHIP: \"IP\",\"192.0.2.1\"\r\n_IHIP: \"MASK\",\"255.255.255.0\"\r\n\r\nOK\r\n");
        assertEquals("IP", ((IPConfig) list.get(0)).getParameter());
        assertEquals("255.255.255.0", ((IPConfig) list.get(1)).getValue());
    }

    @Test
    public void ihset() throws Exception {
        IHSET command = new IHSET();
        assertEquals("AT_IHSET=\"ECHO\",\"1\"\r", sent(command, "set", new InitConfig("ECHO", "1")));
        assertEquals("AT_IHSET?\r", sent(command, "read", null));
        // Both the name and the value are quoted in the request and stripped in the result.
        List list = (List) resultAfterError(command, "\r\n_IHSET: \"ECHO\",\"1\"\r\n_IHSET: \"BAUD\",\"9600\"\r\n\r\nOK\r\n");
        assertEquals("ECHO", ((InitConfig) list.get(0)).getParameter());
        assertEquals("9600", ((InitConfig) list.get(1)).getValue());
        // An _IHERROR line is returned unchanged as the error.
        assertEquals("_IHERROR: 3", error(command, "\r\n_IHERROR: 3\r\n"));
        // A reply with no final OK is still parsed into settings.
        list = (List) result(command, "\r\n_IHSET: \"ECHO\",\"1\"\r\n");
        assertEquals("1", ((InitConfig) list.get(0)).getValue());
    }

    @Test
    public void indhcpaddrSetsReadsAndGivesRanges() throws Exception {
        INDHCPADDR command = new INDHCPADDR();
        // The four addresses are sent unquoted, in the same order as the constructor.
        assertEquals("AT_INDHCPADDR=192.0.2.10,192.0.2.50,255.255.255.0,192.0.2.1\r", sent(command, "set",
                new INDHCPADDRBO("192.0.2.10", "192.0.2.50", "255.255.255.0", "192.0.2.1")));
        assertEquals("AT_INDHCPADDR?\r", sent(command, "read", null));
        INDHCPADDRBO pool = (INDHCPADDRBO) resultAfterError(command,
                "\r\n_INDHCPADDR: \"192.0.2.10\",\"192.0.2.50\",\"255.255.255.0\"\r\n\r\nOK\r\n");
        assertEquals("192.0.2.10", pool.getSartAddr());
        assertEquals("192.0.2.50", pool.getEndAddr());
        assertEquals("255.255.255.0", pool.getMaskAddr());
        // The reply gives only three addresses, so the gateway is the empty string rather than
        // null.
        assertEquals("", pool.getGWAddr());
        assertEquals("AT_INDHCPADDR=?\r", sent(command, "test", null));
        INDHCPADDRTestBO ranges = (INDHCPADDRTestBO) result(command,
                "\r\n_INDHCPADDR: " + RANGE + "," + RANGE + "," + RANGE + "," + RANGE + "\r\n\r\nOK\r\n");
        // The first range keeps " 0" because these ranges are not trimmed; the later ranges follow
        // a comma with no space.
        assertEquals(Arrays.asList(UNTRIMMED_RANGE, FULL_RANGE, FULL_RANGE, FULL_RANGE), ranges.getRangeList());
        ranges = (INDHCPADDRTestBO) result(command,
                "\r\n_INDHCPADDR: " + RANGE + "," + SINGLE + "," + RANGE + "," + RANGE + "\r\n\r\nOK\r\n");
        assertEquals(SINGLE_RANGE, ranges.getRangeList().get(1));
    }

    @Test
    public void indnssrvSetsReadsAndGivesRanges() throws Exception {
        INDNSSRV command = new INDNSSRV();
        // Both DNS addresses are sent unquoted.
        assertEquals("AT_INDNSSRV=192.0.2.1,192.0.2.2\r", sent(command, "set", new INDNSSRVBO("192.0.2.1", "192.0.2.2")));
        sent(command, "read", null);
        INDNSSRVBO dns = (INDNSSRVBO) resultAfterError(command, "\r\n_INDNSSRV: \"192.0.2.1\",\"192.0.2.2\"\r\n\r\nOK\r\n");
        assertEquals("192.0.2.1", dns.getDnsAddr1());
        assertEquals("192.0.2.2", dns.getDnsAddr2());
        sent(command, "test", null);
        INDNSSRVTestBO ranges = (INDNSSRVTestBO) result(command, "\r\n_INDNSSRV: " + RANGE + "," + RANGE + "\r\n\r\nOK\r\n");
        // The same untrimmed first bound shows up here as for INDHCPADDR.
        assertEquals(Arrays.asList(UNTRIMMED_RANGE, FULL_RANGE), ranges.getRangeList());
        ranges = (INDNSSRVTestBO) result(command, "\r\n_INDNSSRV: " + RANGE + "," + SINGLE + "\r\n\r\nOK\r\n");
        assertEquals(SINGLE_RANGE, ranges.getRangeList().get(1));
    }

    @Test
    public void inipSetsReadsAndGivesTrimmedRanges() throws Exception {
        INIP command = new INIP();
        // An empty gateway drops the third argument entirely instead of sending an empty one.
        assertEquals("AT_INIP=192.0.2.2,255.255.255.0\r", sent(command, "set", new INIPBO("192.0.2.2", "255.255.255.0", "")));
        assertEquals("AT_INIP=192.0.2.2,255.255.255.0,192.0.2.1\r",
                sent(command, "set", new INIPBO("192.0.2.2", "255.255.255.0", "192.0.2.1")));
        sent(command, "read", null);
        INIPBO ip = (INIPBO) result(command, "\r\n_INIP: \"192.0.2.2\",\"255.255.255.0\",\"192.0.2.1\"\r\n\r\nOK\r\n");
        assertEquals("192.0.2.2", ip.getIPAddress());
        assertEquals("255.255.255.0", ip.getMaskAddress());
        assertEquals("192.0.2.1", ip.getGWAddress());
        sent(command, "test", null);
        INIPTestBO ranges = (INIPTestBO) result(command, "\r\n_INIP: " + RANGE + "," + RANGE + "," + RANGE + "\r\n\r\nOK\r\n");
        // INIP trims its ranges, so even the first range starts with "0".
        assertEquals(Arrays.asList(FULL_RANGE, FULL_RANGE, FULL_RANGE), ranges.getRangeList());
        ranges = (INIPTestBO) result(command, "\r\n_INIP: " + SINGLE + "," + RANGE + "," + RANGE + "\r\n\r\nOK\r\n");
        assertEquals(SINGLE_RANGE, ranges.getRangeList().get(0));
    }

    @Test
    public void innat() throws Exception {
        INNAT command = new INNAT();
        assertEquals("AT_INNAT=1\r", sent(command, "set", new INNATBO("1")));
        assertEquals("1", result(command, "\r\n_INNAT: 1\r\n\r\nOK\r\n"));
        // In a two-value reply the last value is returned, so "1,0" gives "0".
        assertEquals("0", result(command, "\r\n_INNAT: 1,0\r\n\r\nOK\r\n"));
    }

    @Test
    public void inusb() throws Exception {
        INUSB command = new INUSB();
        assertEquals("AT_INUSB=2\r", sent(command, "set", new USBConfig("2")));
        assertEquals("2", ((USBConfig) result(command, "\r\n_INUSB: 2\r\n\r\nOK\r\n")).getMode());
        // An _INERROR line is returned unchanged as the error.
        assertEquals("_INERROR: 1", error(command, "\r\n_INERROR: 1\r\n"));
    }

    @Test
    public void itcsiSetsCodingsAndReadsThem() throws Exception {
        ITCSI command = new ITCSI();
        // The interface comes first, then each coding unquoted, in list order.
        assertEquals("AT_ITCSI=1,PCM,ALAW\r", sent(command, "set", new ITFAXInfo("1", Arrays.asList("PCM", "ALAW"))));
        // The read argument goes straight after "?" with no "=".
        assertEquals("AT_ITCSI?1\r", sent(command, "read", "1"));
        // Bracketed codings fill the coding list.
        ITFAXInfo bracketed = (ITFAXInfo) result(command, "\r\n_ITCSI: \"1\",(\"PCM\",\"ALAW\")\r\n\r\nOK\r\n");
        assertEquals("1", bracketed.getInterface());
        assertEquals(Arrays.asList("PCM", "ALAW"), bracketed.getCodings());
        // Plain quoted codings go into separate fields instead: the first one to the coding and
        // the second to the second incoming coding.
        ITFAXInfo plain = (ITFAXInfo) result(command, "\r\n_ITCSI: \"2\",\"PCM\",\"ALAW\"\r\n\r\nOK\r\n");
        assertEquals("2", plain.getInterface());
        assertEquals("PCM", plain.getCoding());
        assertEquals("ALAW", plain.getIncomingCoding2());

        // The test form sends no request text at all, yet a test reply can still be parsed below.
        assertEquals("", sent(command, "test", null));
        // The two groups fill the supported interfaces and the supported codings.
        ITFAXInfo supported = (ITFAXInfo) result(command, "\r\n_ITCSI: (\"1\",\"2\"),(\"PCM\",\"ALAW\")\r\n\r\nOK\r\n");
        assertEquals(Arrays.asList("1", "2"), supported.getInterfaces());
        assertEquals(Arrays.asList("PCM", "ALAW"), supported.getCodings());
    }

    @Test
    public void itmsnSetsAndReadsTheCurrentNumbers() throws Exception {
        // The set argument is a list whose first element is the interface and whose second element
        // holds the MSN numbers.
        List settings = new ArrayList();
        settings.add("1");
        settings.add(new MSNNumbers(new Vector(Arrays.asList("401", "402", "403", "404"))));
        ITMSN command = new ITMSN();
        assertEquals("AT_ITMSN=1,401,402,403,404\r", sent(command, "set", settings));
        assertEquals("AT_ITMSN?1\r", sent(command, "read", "1"));
        // The quoted numbers in the reply become a plain list of strings.
        assertEquals(Arrays.asList("401", "402", "403", "404"),
                resultAfterError(command, "\r\n_ITMSN: \"401\",\"402\",\"403\",\"404\"\r\n\r\nOK\r\n"));
    }

    @Test
    public void itmsnlist() throws Exception {
        ITMSNLIST command = new ITMSNLIST();
        // The two list elements are joined with a comma after "?".
        assertEquals("AT_ITMSNLIST?1,PCM\r", sent(command, "read", Arrays.asList("1", "PCM")));
        MSNNumbers numbers = (MSNNumbers) result(command, "\r\n_ITMSNLIST: \"401\",\"402\"\r\n\r\nOK\r\n");
        assertEquals(Arrays.asList("401", "402"), numbers.getCurrentMSNList());
    }

    @Test
    public void itnatSetsAndListsModes() throws Exception {
        ITNAT command = new ITNAT();
        assertEquals("AT_ITNAT=\"ETH\",1\r", sent(command, "set", new NATMode("ETH", "1")));
        assertEquals("AT_ITNAT?ETH\r", sent(command, "read", "ETH"));
        // A single-line reply is wrapped as two one-element lists: the interfaces first, then the
        // modes.
        assertEquals(Arrays.asList(Arrays.asList("ETH"), Arrays.asList("1")),
                result(command, "\r\n_ITNAT: \"ETH\",1\r\n\r\nOK\r\n"));
        // Bracketed groups fill those same two lists with every value listed.
        assertEquals(Arrays.asList(Arrays.asList("ETH", "USB"), Arrays.asList("0", "1")),
                result(command, "\r\n_ITNAT: (\"ETH\",\"USB\"),(0,1)\r\n\r\nOK\r\n"));
        assertEquals("+CME ERROR: 4", error(command, "\r\n+CME ERROR: 4\r\n"));
        // A bare ERROR gives the generic MMI_9999, while the +CME and _ITERROR lines above and
        // below are returned unchanged.
        assertEquals("MMI_9999", error(command, "\r\nERROR\r\n"));
        assertEquals("_ITERROR: 2", error(command, "\r\n_ITERROR: 2\r\n"));
    }

    @Test
    public void itpin() throws Exception {
        ITPIN command = new ITPIN();
        // The PIN comes first, then the first constructor field; an empty third field leaves out
        // the last argument.
        assertEquals("AT_ITPIN=1234,1\r", sent(command, "set", new FirstPIN("1", "1234", "")));
        // A non-empty third field is added as the last argument.
        assertEquals("AT_ITPIN=1234,1,5678\r", sent(command, "set", new FirstPIN("1", "1234", "5678")));
        assertEquals("1", ((FirstPIN) result(command, "\r\n_ITPIN: 1\r\n\r\nOK\r\n")).getStatus());
        assertEquals("_ITERROR: 2", error(command, "\r\n_ITERROR: 2\r\n"));
    }
}
