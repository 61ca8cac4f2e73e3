/*
 * Checks, one command class at a time, the exact line that execute writes for a mode and
 * parameter, and what processResponse pulls out of a canned reply. The tests cover plain AT
 * commands and underscore-prefixed ones. Each test drives one command instance through the sent,
 * result, error and resultAfterError helpers. An instance keeps the mode of its last execute, and
 * its next reply is parsed in that mode, so the order of sent and result calls inside a test
 * matters. The last two tests check two things. The first is how error replies map to codes, tried
 * on fresh instances that were never executed. The second is how a failing output stream reaches
 * the caller.
 */
package com.weldazo.command;

import static com.weldazo.command.CommandTestSupport.error;
import static com.weldazo.command.CommandTestSupport.result;
import static com.weldazo.command.CommandTestSupport.resultAfterError;
import static com.weldazo.command.CommandTestSupport.sent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;

import org.junit.Test;

import com.weldazo.cif.exception.ConnectionException;
import com.weldazo.cif.service.UTState;
import com.weldazo.command.at3gpp.CGCLASS;
import com.weldazo.command.at3gpp.CGSN;
import com.weldazo.command.at3gpp.CIMI;
import com.weldazo.command.at3gpp.CIND;
import com.weldazo.command.at3gpp.CLANCommand;
import com.weldazo.command.at3gpp.CLCC;
import com.weldazo.command.at3gpp.CMGFCommand;
import com.weldazo.command.at3gpp.CMGSCommand;
import com.weldazo.command.at3gpp.CMGWCommand;
import com.weldazo.command.at3gpp.CMUT;
import com.weldazo.command.at3gpp.CPAS;
import com.weldazo.command.at3gpp.CSMSCommand;
import com.weldazo.command.at3gpp.D;
import com.weldazo.command.at3gpp.E;
import com.weldazo.command.at3gpp.VTSCommand;
import com.weldazo.command.inmarsat.IBALARM;
import com.weldazo.command.inmarsat.IPOINT;
import com.weldazo.command.ut.nera.INIPAVAIL;
import com.weldazo.command.ut.nera.INSETUP;
import com.weldazo.command.ut.nera.INSIMRDY;
import com.weldazo.command.ut.tt.ITCSO;
import com.weldazo.command.ut.tt.ITISDN;
import com.weldazo.command.ut.tt.ITSGLUSER;

public class CoreCommandsTest {

    @Test
    public void cgclass() throws Exception {
        CGCLASS command = new CGCLASS();
        // In set mode the parameter follows "=" and the line ends with a lone carriage return, not
        // CRLF.
        assertEquals("AT+CGCLASS=B\r", sent(command, "set", "B"));
        assertEquals("AT+CGCLASS?\r", sent(command, "read", null));
        // resultAfterError first feeds a CME error to the same instance, so this also proves that
        // an earlier error does not spoil the next parse.
        assertEquals("B", resultAfterError(command, "\r\n+CGCLASS: B\r\n\r\nOK\r\n"));
    }

    @Test
    public void cgsn() throws Exception {
        CGSN command = new CGSN();
        assertEquals("AT+CGSN\r", sent(command, "exec", null));
        // A fresh CGSN in read mode writes nothing at all, so the captured text is empty.
        assertEquals("", sent(new CGSN(), "read", null));
        // The prefix, the quotes and the "IMEI: " label inside them are all stripped, leaving only
        // the digits.
        assertEquals("350000123456789", resultAfterError(command, "\r\n+CGSN: \"IMEI: 350000123456789\"\r\n\r\nOK\r\n"));
    }

    @Test
    public void cimi() throws Exception {
        CIMI command = new CIMI();
        assertEquals("AT+CIMI\r", sent(command, "exec", null));
        assertEquals("901112345678901", resultAfterError(command, "\r\n+CIMI: \"901112345678901\"\r\n\r\nOK\r\n"));
    }

    @Test
    public void cind() throws Exception {
        CIND command = new CIND();
        // A list parameter is joined with commas, unquoted, in list order.
        assertEquals("AT+CIND=1,0,1\r", sent(command, "set", Arrays.asList("1", "0", "1")));
        assertEquals("AT+CIND=?\r", sent(new CIND(), "test", null));
        // The reply here has no leading CRLF and no trailing one after OK, and it still parses;
        // the result is the raw comma-separated value text.
        assertEquals("5,99,1", resultAfterError(command, "+CIND: 5,99,1\r\n\r\nOK"));
    }

    @Test
    public void clanReadsWithAModeThatIsNotTheLiteral() throws Exception {
        CLANCommand command = new CLANCommand();
        // A new String instance with the same text must still select read mode, so the mode is
        // matched by content, not by reference.
        assertEquals("AT+CLAN?\r", sent(command, new String("read"), null));
        assertEquals("en", resultAfterError(command, "\r\n+CLAN: \"en\"\r\n\r\nOK\r\n"));
        // A one-item list is sent with its item in double quotes.
        assertEquals("AT+CLAN=\"de\"\r", sent(command, "set", Arrays.asList("de")));

        CLANCommand test = new CLANCommand();
        // Upper-case "TEST" still selects test mode, so this command matches modes regardless of
        // case.
        assertEquals("AT+CLAN=?\r", sent(test, new String("TEST"), null));
        // In test mode the bracketed reply becomes a list of the unquoted items.
        assertEquals(Arrays.asList("en", "de"), result(test, "\r\n+CLAN: (\"en\",\"de\")\r\n\r\nOK\r\n"));
    }

    @Test
    public void clcc() throws Exception {
        CLCC command = new CLCC();
        assertEquals("AT+CLCC=1\r", sent(command, "set", "1"));
        assertEquals("1,0,0,0,0", resultAfterError(command, "\r\n+CLCC: 1,0,0,0,0\r\n\r\nOK\r\n"));
    }

    @Test
    public void cmgfReadAndTest() throws Exception {
        CMGFCommand command = new CMGFCommand();
        assertEquals("AT+CMGF=1\r", sent(command, "set", "1"));
        assertEquals("AT+CMGF?\r", sent(command, "read", null));
        // The read reply becomes a one-item list, not a bare string.
        assertEquals(Arrays.asList("1"), resultAfterError(command, "\r\n+CMGF: 1\r\n\r\nOK\r\n"));
        assertEquals("AT+CMGF=?\r", sent(command, "test", null));
        // The test reply maps to two booleans, for values 0 and 1: "(0,1)" gives TRUE, TRUE and
        // "(1)" gives FALSE, TRUE.
        assertEquals(Arrays.asList(Boolean.TRUE, Boolean.TRUE), result(command, "\r\n+CMGF: (0,1)\r\n\r\nOK\r\n"));
        assertEquals(Arrays.asList(Boolean.FALSE, Boolean.TRUE), result(command, "\r\n+CMGF: (1)\r\n\r\nOK\r\n"));
    }

    @Test
    public void cmgsGivesTheMessageReference() throws Exception {
        CMGSCommand command = new CMGSCommand(true);
        // The leading and trailing spaces of the parameter are trimmed; the quotes are kept as
        // given.
        assertEquals("AT+CMGS=\"+4912345\"\r", sent(command, "set", " \"+4912345\" "));
        // Only the message reference before the first comma is kept, wrapped in a list; the
        // timestamp field is dropped.
        assertEquals(Arrays.asList("17"), resultAfterError(command, "\r\n+CMGS: 17,\"08/01/02,10:20:30+04\"\r\n\r\nOK\r\n"));
        // An SMS error reply comes back as its whole line, with the surrounding CRLFs removed.
        assertEquals("+CMS ERROR: 500", error(new CMGSCommand(true), "\r\n+CMS ERROR: 500\r\n"));
    }

    @Test
    public void cmgwGivesTheStorageIndex() throws Exception {
        CMGWCommand command = new CMGWCommand(true);
        // A parameter that is already quoted is sent unchanged.
        assertEquals("AT+CMGW=\"+4912345\"\r", sent(command, "set", "\"+4912345\""));
        assertEquals(Arrays.asList("3"), resultAfterError(command, "\r\n+CMGW: 3\r\n\r\nOK\r\n"));
    }

    @Test
    public void cmutKeepsTheLastStatus() throws Exception {
        CMUT command = new CMUT();
        assertEquals("AT+CMUT=1\r", sent(command, "set", "1"));
        assertEquals("AT+CMUT?\r", sent(command, "read", null));
        assertEquals("1", result(command, "\r\n+CMUT: 1\r\n\r\nOK\r\n"));
        // When the reply holds two status lines the last one wins, so the result is "0", not "1".
        assertEquals("0", result(command, "\r\n+CMUT: 1\r\n+CMUT: 0\r\n\r\nOK\r\n"));
        // A bare ERROR line has no code of its own and maps to MMI_9999.
        assertEquals("MMI_9999", error(command, "\r\nERROR\r\n"));
    }

    @Test
    public void cpas() throws Exception {
        CPAS command = new CPAS();
        assertEquals("AT+CPAS\r", sent(command, "exec", null));
        assertEquals("0", resultAfterError(command, "\r\n+CPAS: 0\r\n\r\nOK\r\n"));
    }

    @Test
    public void csmsSettingsAndServices() throws Exception {
        CSMSCommand command = new CSMSCommand();
        assertEquals("AT+CSMS=1\r", sent(command, "set", "1"));
        // The set reply becomes a list of Integers, not strings.
        assertEquals(Arrays.asList(1, 1, 1, 1), resultAfterError(command, "\r\n+CSMS: 1,1,1,1\r\n\r\nOK\r\n"));
        assertEquals("AT+CSMS=?\r", sent(command, "test", null));
        assertEquals(Arrays.asList(0, 1), result(command, "\r\n+CSMS: (0,1)\r\n\r\nOK\r\n"));
        // A reply that is only OK, with no +CSMS line, counts as an error for this command.
        assertEquals("MMI_9999", error(command, "\r\nOK\r\n"));
    }

    @Test
    public void dialsAndRejectsBadDialStrings() throws Exception {
        D command = new D();
        // The dial string follows "ATD" directly, with no "=", and keeps its trailing ';'.
        assertEquals("ATD+4912345;\r", sent(command, "set", "+4912345;"));
        // A bare OK reply gives the text "OK" as the result.
        assertEquals("OK", result(command, "\r\nOK\r\n"));
        assertEquals("+CME ERROR: 30", error(command, "\r\n+CME ERROR: 30\r\n"));
        // execute throws IllegalArgumentException when text follows a ';' in the dial string, so
        // only one command can go on the line.
        try {
            sent(command, "set", "123;ATH");
            fail("a ';' inside the dial string must be refused");
        }
        catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void echoOff() throws Exception {
        E command = new E();
        // The parameter "1" produces "ATE0".
        assertEquals("ATE0\r", sent(command, "set", "1"));
        assertEquals("OK", resultAfterError(command, "\r\nOK\r\n"));
    }

    @Test
    public void vtsSendsQuotedTonesOnly() throws Exception {
        VTSCommand command = new VTSCommand();
        // The tones are put in double quotes and followed by ",0".
        assertEquals("AT+VTS=\"123#\",0\r", sent(command, "set", "123#"));
        assertEquals("OK", resultAfterError(command, "\r\nOK\r\n"));
        // A quote inside the tones would end the quoted string early, so execute refuses it with
        // IllegalArgumentException.
        try {
            sent(command, "set", "1\",9");
            fail("a quote inside the tones must be refused");
        }
        catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void ibalarm() throws Exception {
        IBALARM command = new IBALARM();
        assertEquals("AT_IBALARM\r", sent(command, "exec", null));
        // The result is the whole trimmed reply, prefix and OK included, with its inner CRLFs
        // kept.
        assertEquals("_IBALARM: 0\r\n\r\nOK", resultAfterError(command, "\r\n_IBALARM: 0\r\n\r\nOK\r\n"));
    }

    @Test
    public void ipointGivesTheFirstValue() throws Exception {
        IPOINT command = new IPOINT();
        assertEquals("AT_IPOINT=1\r", sent(command, "set", "1"));
        assertEquals("AT_IPOINT?\r", sent(command, "read", null));
        // Only the first value before the comma is returned.
        assertEquals("2", resultAfterError(command, "\r\n_IPOINT: 2,45\r\n\r\nOK\r\n"));
        // A vendor error line is returned as the error code without change.
        assertEquals("_IERROR: 4", error(command, "\r\n_IERROR: 4\r\n"));
    }

    @Test
    public void inipavail() throws Exception {
        INIPAVAIL command = new INIPAVAIL();
        assertEquals("AT_INIPAVAIL?\r", sent(command, "read", null));
        // The second field is returned; a single quoted field is unquoted instead, so both replies
        // give "15".
        assertEquals("15", result(command, "\r\n_INIPAVAIL: 1,15\r\n\r\nOK\r\n"));
        assertEquals("15", result(command, "\r\n_INIPAVAIL: \"15\"\r\n\r\nOK\r\n"));
    }

    @Test
    public void insetup() throws Exception {
        INSETUP command = new INSETUP();
        assertEquals("AT_INSETUP=1\r", sent(command, "set", "1"));
        // The result keeps the prefixed status line but drops the trailing OK.
        assertEquals("_INSETUP: 1", result(command, "\r\n_INSETUP: 1\r\n\r\nOK\r\n"));
        assertEquals("_INERROR: 3", error(command, "\r\n_INERROR: 3\r\n"));
    }

    @Test
    public void insimrdyAreasAndStatus() throws Exception {
        INSIMRDY command = new INSIMRDY();
        // Set mode quotes the parameter, and an OK-only reply gives an empty list.
        assertEquals("AT_INSIMRDY=\"1\"\r", sent(command, "set", "1"));
        assertEquals(Arrays.asList(), result(command, "\r\nOK\r\n"));
        assertEquals("AT_INSIMRDY?\r", sent(command, "read", null));
        // From the two read fields only the second is kept, in a one-item list.
        assertEquals(Arrays.asList("0"), resultAfterError(command, "\r\n_INSIMRDY: 1,0\r\n\r\nOK\r\n"));
        assertEquals("AT_INSIMRDY=?\r", sent(command, "test", null));
        assertEquals(Arrays.asList("1", "2"), result(command, "\r\n_INSIMRDY: (\"1\",\"2\")\r\n\r\nOK\r\n"));

        INSIMRDY unbracketed = new INSIMRDY();
        sent(unbracketed, "test", null);
        // In test mode a value without parentheses fails to parse and maps to MMI_9999.
        assertEquals("MMI_9999", error(unbracketed, "\r\n_INSIMRDY: \"1\"\r\n\r\nOK\r\n"));
    }

    @Test
    public void itcsoCodingAndInterfaces() throws Exception {
        ITCSO command = new ITCSO();
        assertEquals("AT_ITCSO=\"PCM\"\r", sent(command, "set", "\"PCM\""));
        assertEquals("AT_ITCSO?\r", sent(command, "read", null));
        // The read reply is unquoted.
        assertEquals("PCM", result(command, "\r\n_ITCSO: \"PCM\"\r\n\r\nOK\r\n"));
        // Test mode writes nothing for this command, yet the instance still records the mode, so
        // the next reply is parsed as a test list.
        assertEquals("", sent(command, "test", null));
        assertEquals(Arrays.asList("PCM", "ALAW"), result(command, "\r\n_ITCSO: (\"PCM\",\"ALAW\")\r\n\r\nOK\r\n"));
    }

    @Test
    public void itisdn() throws Exception {
        ITISDN command = new ITISDN();
        assertEquals("AT_ITISDN=1,0\r", sent(command, "set", "1,0"));
        // The quoted fields, with a space after the comma, come back unquoted and rejoined as
        // "1,0".
        assertEquals("1,0", resultAfterError(command, "\r\n_ITISDN: \"1\", \"0\"\r\n\r\nOK\r\n"));
    }

    @Test
    public void itsgluser() throws Exception {
        ITSGLUSER command = new ITSGLUSER();
        assertEquals("AT_ITSGLUSER=1\r", sent(command, "set", "1"));
        // Read mode writes nothing here, and an OK-only reply gives an empty string.
        assertEquals("", sent(command, "read", null));
        assertEquals("", result(command, "\r\nOK\r\n"));
    }

    @Test
    public void errorPatternsKeepVendorRepliesAndMapBareErrors() {
        // Coded errors, whether CME or vendor-prefixed, are kept as their whole line.
        assertEquals("+CME ERROR: 10", error(new CPAS(), "\r\n+CME ERROR: 10\r\n"));
        assertEquals("_ITERROR: 2", error(new CPAS(), "\r\n_ITERROR: 2\r\n"));
        // ERROR, NOK and a null reply all map to MMI_9999, so processResponse must accept null.
        assertEquals("MMI_9999", error(new CPAS(), "\r\nERROR\r\n"));
        assertEquals("MMI_9999", error(new CPAS(), "\r\nNOK\r\n"));
        assertEquals("MMI_9999", error(new CPAS(), null));
        assertEquals("MMI_9999", error(new CGSN(), "\r\nERROR\r\n"));
    }

    @Test
    public void aFailedLinkBecomesAConnectionException() {
        // The stream fails on every byte, so the first write inside execute throws.
        OutputStream broken = new OutputStream() {
            public void write(int b) throws IOException {
                throw new IOException("link down");
            }
        };
        try {
            // execute wraps the IOException in a ConnectionException and keeps the message.
            new CPAS().execute("exec", null, new UTState(broken));
            fail("the write failure must reach the caller");
        }
        catch (ConnectionException expected) {
            assertEquals("link down", expected.getMessage());
        }
    }
}
