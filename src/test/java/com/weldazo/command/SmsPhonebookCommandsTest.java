/*
 * Tests the SMS and phonebook AT commands with canned modem replies. Each test builds a command
 * and checks the request text that a set, read or test call produces. It then feeds the command a
 * reply and checks the decoded Message, MessageStorageInfo, Contact or range list. PDU-mode and
 * text-mode listings are checked to give the same fields, and broken replies are checked to give
 * specific error codes. One test also reads the static status report flag in SettingsManager,
 * which parsing a CNMI test reply updates.
 */
package com.weldazo.command;

import static com.weldazo.command.CommandTestSupport.error;
import static com.weldazo.command.CommandTestSupport.result;
import static com.weldazo.command.CommandTestSupport.resultAfterError;
import static com.weldazo.command.CommandTestSupport.sent;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.junit.Test;

import com.weldazo.command.at3gpp.CMGLCommand;
import com.weldazo.command.at3gpp.CMGRCommand;
import com.weldazo.command.at3gpp.CNMICommand;
import com.weldazo.command.at3gpp.CPBRCommand;
import com.weldazo.command.at3gpp.CPMSCommand;
import com.weldazo.contacts.bo.Contact;
import com.weldazo.sms.bo.Message;
import com.weldazo.sms.bo.MessageStorageInfo;
import com.weldazo.sms.service.SettingsManager;

public class SmsPhonebookCommandsTest {

    /** SMS-DELIVER, GSM 7-bit "hello" from +4915112345678, SCTS 08/01/02,10:20:30+04. */
    private static final String DELIVER = "0791447758100650040D91945111325476F800008010200102034005E8329BFD06";

    /** Stored SMS-SUBMIT to +4915112345678, relative validity period, UCS2 "Grüße €". */
    private static final String SUBMIT = "0011000D91945111325476F80008AA0E0047007200FC00DF0065002020AC";

    /** SMS-STATUS-REPORT, reference 42, recipient +4915112345678, delivered. */
    private static final String REPORT = "00062A0D91945111325476F8801020010203408010200102534000";

    /** SMS-DELIVER from the alphanumeric sender "Info", GSM 7-bit "a€[b" through the extension table. */
    private static final String ALPHANUMERIC = "07914477581006500408D049B7F90D00008010200102038806E14D79C31303";

    /** SMS-DELIVER with a concatenation header, GSM 7-bit "hi there". */
    private static final String HEADER_7BIT = "07914477581006504405812143F50000801020010203000F050003AB0201D069101D5D969701";

    /** SMS-DELIVER with a concatenation header, UCS2 "Grüße". */
    private static final String HEADER_UCS2 = "07914477581006504405812143F500088010200102030010050003AB02020047007200FC00DF0065";

    /**
     * Compares index, status, address, time stamp, box type and text in one call, so every listing
     * and read test checks the same six fields in the same way.
     */
    private static void assertMessage(Message message, int index, String status, String address, String timeStamp,
            String boxType, String text) {
        assertEquals(index, message.getIndex());
        assertEquals(status, message.getStatus());
        assertEquals(address, message.getAddress());
        assertEquals(timeStamp, message.getTimeStamp());
        assertEquals(boxType, message.getBoxType());
        assertEquals(text, message.getText());
    }

    @Test
    public void cmglDecodesPduListingAndSkipsABrokenPdu() throws Exception {
        // The false flag selects PDU mode, which lists with the numeric argument 4; the text-mode
        // test below passes true and gets the quoted "ALL" form instead.
        CMGLCommand command = new CMGLCommand(false);
        assertEquals("AT+CMGL=4\r", sent(command, "set", "SM"));
        // The third entry carries only the first 40 hex characters of DELIVER, so its decode
        // fails; the list size of 2 shows that the bad entry is dropped and the others are still
        // returned.
        List list = (List) result(command, "\r\n+CMGL: 1,1,\"Anna\",24\r\n" + DELIVER + "\r\n+CMGL: 2,2,,28\r\n" + SUBMIT
                + "\r\n+CMGL: 3,1,,24\r\n" + DELIVER.substring(0, 40) + "\r\n\r\nOK\r\n");
        assertEquals(2, list.size());
        // Entries come back in reverse reply order: entry 2 comes before entry 1, and the dropped
        // entry 3 leaves no gap.
        Message submit = (Message) list.get(0);
        // The stored submit has no service-centre time stamp, so the time stamp is empty. Listing
        // status 2 maps to "STO UNSENT" and box type "draft".
        assertMessage(submit, 2, "STO UNSENT", "+4915112345678", "", "draft", "Gr\u00fc\u00dfe \u20ac");
        assertEquals("0", submit.getMessagePDU().getMessageReference());
        Message deliver = (Message) list.get(1);
        assertMessage(deliver, 1, "REC READ", "+4915112345678", "08/01/02,10:20:30+04", "inbox", "hello");
        // The name comes from the quoted second field of the +CMGL line, and the storage comes
        // from the "set" argument.
        assertEquals("Anna", deliver.getName());
        assertEquals("SM", deliver.getStorage());
    }

    @Test
    public void cmglDecodesStatusReportsInSrStorage() throws Exception {
        CMGLCommand command = new CMGLCommand(false);
        assertEquals("AT+CMGL=4\r", sent(command, "set", "SR"));
        List list = (List) result(command, "\r\n+CMGL: 1,1,,25\r\n" + REPORT + "\r\n\r\nOK\r\n");
        Message report = (Message) list.get(0);
        // A status report has no user text, so the text is empty. The listed time stamp is the
        // report's own stamp, and the discharge time is checked separately below.
        assertMessage(report, 1, "REC READ", "+4915112345678", "08/01/02,10:20:30+04", "inbox", "");
        assertEquals("42", report.getMessagePDU().getMessageReference());
        assertEquals("08/01/02,10:20:35+04", report.getMessagePDU().getDischargeTime());
        assertEquals("0", report.getMessagePDU().getStatus());
    }

    @Test
    public void pduAlphabetsHeadersAndAddressForms() throws Exception {
        CMGLCommand command = new CMGLCommand(false);
        sent(command, "set", "SM");
        // Every header line gives length 1 and all three PDUs still decode, so the decoded fields
        // do not depend on that length field.
        List list = (List) result(command, "\r\n+CMGL: 1,0,,1\r\n" + ALPHANUMERIC + "\r\n+CMGL: 2,0,,1\r\n"
                + HEADER_7BIT + "\r\n+CMGL: 3,0,,1\r\n" + HEADER_UCS2 + "\r\n\r\nOK\r\n");
        // Again in reverse order: list index 0 holds reply entry 3, the UCS2 message with a
        // concatenation header.
        Message ucs2 = (Message) list.get(0);
        assertEquals("Gr\u00fc\u00dfe", ucs2.getText());
        assertEquals("12345", ucs2.getAddress());
        // Time zone "+00" is rendered with an explicit sign, the same as the "-08" case below.
        assertEquals("08/01/02,10:20:30+00", ucs2.getTimeStamp());
        assertEquals("hi there", ((Message) list.get(1)).getText());
        Message alphanumeric = (Message) list.get(2);
        assertEquals("Info", alphanumeric.getAddress());
        assertEquals("08/01/02,10:20:30-08", alphanumeric.getTimeStamp());
        // The euro sign arrives through the GSM extension table and the "[" is decoded as well, so
        // both single-table and extension-table characters are covered.
        assertEquals("a\u20ac[b", alphanumeric.getText());
        // Listing status 0 maps to "REC UNREAD", next to 1 for "REC READ" and 2 for "STO UNSENT"
        // above.
        assertEquals("REC UNREAD", alphanumeric.getStatus());
    }

    @Test
    public void cmglTextModeGivesTheSameFields() throws Exception {
        CMGLCommand command = new CMGLCommand(true);
        // Text mode asks for "ALL" by quoted name rather than by number.
        assertEquals("AT+CMGL=\"ALL\"\r", sent(command, "set", "SM"));
        List list = (List) result(command,
                "\r\n+CMGL: 1,\"REC READ\",\"+4915112345678\",,\"08/01/02,10:20:30+04\"\r\nhello\r\n\r\nOK\r\n");
        assertMessage((Message) list.get(0), 1, "REC READ", "+4915112345678", "08/01/02,10:20:30+04", "inbox", "hello");
        // The second entry has empty address and time fields and is missing from the result, so
        // only the complete first entry is left.
        list = (List) result(command, "\r\n+CMGL: 1,\"REC READ\",\"+4915112345678\",,\"08/01/02,10:20:30+04\"\r\nhello\r\n"
                + "+CMGL: 2,\"STO UNSENT\",,,\r\ndraft\r\n\r\nOK\r\n");
        assertEquals(1, list.size());
        // A body line that starts with ERROR is kept as message text, not taken as a final error,
        // because OK still follows it.
        list = (List) result(command, "\r\n+CMGL: 1,\"REC READ\",\"+4915112345678\",,\"08/01/02,10:20:30+04\"\r\n"
                + "ERROR in line 3\r\n\r\nOK\r\n");
        assertEquals("ERROR in line 3", ((Message) list.get(0)).getText());
    }

    @Test
    public void cmglStatusTypesAndMissingHeader() throws Exception {
        CMGLCommand command = new CMGLCommand(false);
        // A test request takes no argument and sends the "=?" form.
        assertEquals("AT+CMGL=?\r", sent(command, "test", null));
        List list = (List) result(command, "\r\n+CMGL: (\"REC UNREAD\",\"REC READ\")\r\n\r\nOK\r\n");
        // Quoted status names become a String array with the quotes removed.
        assertArrayEquals(new String[] {"REC UNREAD", "REC READ"}, (String[]) list.get(0));
        list = (List) result(command, "\r\n+CMGL: (0-4)\r\n\r\nOK\r\n");
        // A numeric range such as "(0-4)" stays one string "0-4" and is not expanded, unlike the
        // CNMI ranges further down.
        assertArrayEquals(new String[] {"0-4"}, (String[]) list.get(0));

        CMGLCommand listing = new CMGLCommand(false);
        sent(listing, "set", "SM");
        // A PDU with no +CMGL header line in front of it makes the whole listing fail with
        // SMS_0032.
        assertEquals("SMS_0032", error(listing, "\r\n" + DELIVER + "\r\n\r\nOK\r\n"));
    }

    @Test
    public void cmgrReadsAPduOrGivesTheDecodersCode() throws Exception {
        CMGRCommand command = new CMGRCommand(false);
        // The storage is set on the command before sending; the set argument is only the message
        // index.
        command.setStorage("SM");
        assertEquals("AT+CMGR=1\r", sent(command, "set", "1"));
        // The message index 1 matches the set argument. The leading 1 of the +CMGR line becomes
        // the "REC READ" status, as in listings.
        List list = (List) resultAfterError(command, "\r\n+CMGR: 1,\"Anna\",24\r\n" + DELIVER + "\r\n\r\nOK\r\n");
        assertMessage((Message) list.get(0), 1, "REC READ", "+4915112345678", "08/01/02,10:20:30+04", "inbox", "hello");
        assertEquals("Anna", ((Message) list.get(0)).getName());

        // Each failing reply gets its own command, set up with storage and index the same way, so
        // each error code is checked on its own.
        CMGRCommand broken = new CMGRCommand(false);
        broken.setStorage("SM");
        sent(broken, "set", "2");
        assertEquals("SMS_0102", error(broken, "\r\n+CMGR: 1,,24\r\n" + DELIVER.substring(0, 40) + "\r\n\r\nOK\r\n"));
        CMGRCommand notHex = new CMGRCommand(false);
        notHex.setStorage("SM");
        sent(notHex, "set", "2");
        assertEquals("SMS_0101", error(notHex, "\r\n+CMGR: 1,,24\r\n07914477581006500X\r\n\r\nOK\r\n"));
        CMGRCommand wrongType = new CMGRCommand(false);
        wrongType.setStorage("SM");
        sent(wrongType, "set", "2");
        // A status report read through CMGR gives SMS_0103, although CMGL in SR storage decodes
        // the same PDU without error.
        assertEquals("SMS_0103", error(wrongType, "\r\n+CMGR: 1,,25\r\n" + REPORT + "\r\n\r\nOK\r\n"));
    }

    @Test
    public void cmgrTextModeGivesTheSameFields() throws Exception {
        CMGRCommand command = new CMGRCommand(true);
        command.setStorage("SM");
        sent(command, "set", "1");
        // The text-mode +CMGR line carries no index, yet the message has index 1, which is the
        // value passed to "set".
        List list = (List) result(command,
                "\r\n+CMGR: \"REC READ\",\"+4915112345678\",,\"08/01/02,10:20:30+04\"\r\nhello\r\n\r\nOK\r\n");
        assertMessage((Message) list.get(0), 1, "REC READ", "+4915112345678", "08/01/02,10:20:30+04", "inbox", "hello");
        list = (List) result(command,
                "\r\n+CMGR: \"REC READ\",\"+4915112345678\",,\"08/01/02,10:20:30+04\"\r\nERROR in line 3\r\n\r\nOK\r\n");
        assertEquals("ERROR in line 3", ((Message) list.get(0)).getText());
    }

    @Test
    public void cnmiSettingsAndStatusReportFlag() throws Exception {
        CNMICommand command = new CNMICommand();
        // The set argument goes into the request unchanged.
        assertEquals("AT+CNMI=2,1,0,0,0\r", sent(command, "set", "2,1,0,0,0"));
        assertEquals("AT+CNMI?\r", sent(command, "read", null));
        // The read reply comes back as a one-element list holding the raw parameter string.
        assertEquals(Arrays.asList("2,1,0,0,0"), resultAfterError(command, "\r\n+CNMI: 2,1,0,0,0\r\n\r\nOK\r\n"));

        assertEquals("AT+CNMI=?\r", sent(command, "test", null));
        // Each bracketed group becomes a list of integers, with ranges expanded: "(0-3)" becomes
        // 0, 1, 2, 3 and "(0,1)" becomes 0, 1.
        List ranges = (List) result(command, "\r\n+CNMI: (0-2),(0-3),(0),(0),(0,1)\r\n\r\nOK\r\n");
        assertEquals(Arrays.asList(Arrays.asList(0, 1, 2), Arrays.asList(0, 1, 2, 3), Arrays.asList(0),
                Arrays.asList(0), Arrays.asList(0, 1)), ranges);
        // The flag is static, so it reflects the last parsed test reply. It is true after the
        // first reply and false after the second, where only the third and fourth groups differ.
        assertTrue(SettingsManager.getStatusReportFlag());
        ranges = (List) result(command, "\r\n+CNMI: (0-2),(0-3),(0,2),(0-2),(0,1)\r\n\r\nOK\r\n");
        assertEquals(Arrays.asList(Arrays.asList(0, 1, 2), Arrays.asList(0, 1, 2, 3), Arrays.asList(0, 2),
                Arrays.asList(0, 1, 2), Arrays.asList(0, 1)), ranges);
        assertFalse(SettingsManager.getStatusReportFlag());
    }

    @Test
    public void cpmsStoragesAndCounts() throws Exception {
        CPMSCommand command = new CPMSCommand();
        // The storages are quoted and joined with commas in list order.
        assertEquals("AT+CPMS=\"SM\",\"ME\"\r", sent(command, "set", Arrays.asList("SM", "ME")));
        // The unquoted counts fill the fields by position: 3,20 give used1/total1, 5,100 give
        // used2/total2, and 1,20 give used3/total3.
        List list = (List) resultAfterError(command, "\r\n+CPMS: 3,20,5,100,1,20\r\n\r\nOK\r\n");
        MessageStorageInfo info = (MessageStorageInfo) list.get(0);
        assertEquals(3, info.getUsed1());
        assertEquals(20, info.getTotal1());
        assertEquals(100, info.getTotal2());
        assertEquals(1, info.getUsed3());
        list = (List) result(command, "\r\n+CPMS: \"SM\",3,20,\"ME\",5,100,\"SR\",1,20\r\n\r\nOK\r\n");
        info = (MessageStorageInfo) list.get(0);
        // When the reply names the storages, the name is kept with its quotes.
        assertEquals("\"SR\"", info.getMem3());
        assertEquals(20, info.getTotal3());
        // A reply with only two storages still fills the second pair.
        list = (List) result(command, "\r\n+CPMS: \"SM\",3,20,\"ME\",5,100\r\n\r\nOK\r\n");
        assertEquals(100, ((MessageStorageInfo) list.get(0)).getTotal2());
        // A count that is not a number makes the whole reply fail with the generic MMI_9999 code.
        assertEquals("MMI_9999", error(command, "\r\n+CPMS: 3,x\r\n\r\nOK\r\n"));

        assertEquals("AT+CPMS=?\r", sent(command, "test", null));
        String groups = "\r\n+CPMS: (\"ME\",\"SM\"),(\"ME\",\"SM\"),(\"SM\")\r\n\r\nOK\r\n";
        // The same reply is parsed twice and gives 3 groups both times, so results do not pile up
        // across calls.
        assertEquals(3, ((List) result(command, groups)).size());
        list = (List) result(command, groups);
        assertEquals(3, list.size());
        assertArrayEquals(new String[] {"ME", "SM"}, (String[]) list.get(0));
        assertArrayEquals(new String[] {"SM"}, (String[]) list.get(2));
    }

    @Test
    public void cpbrContactsAndIndexRange() throws Exception {
        CPBRCommand command = new CPBRCommand();
        // The Vector holds the storage and then the index range; only the range goes into the
        // request, and the storage is copied onto each contact.
        assertEquals("AT+CPBR=1,10\r", sent(command, "set", new Vector(Arrays.asList("SM", "1,10"))));
        List contacts = (List) resultAfterError(command,
                "\r\n+CPBR: 1,\"4912345\",145,\"Anna\"\r\n+CPBR: 2,\"0\",129,\"Bob\"\r\n\r\nOK\r\n");
        Contact anna = (Contact) contacts.get(0);
        assertEquals("1", anna.getIndex());
        // With type 145 the stored digits "4912345" come back with a leading "+".
        assertEquals("+4912345", anna.getNumber());
        assertEquals("145", anna.getType());
        assertEquals("Anna", anna.getName());
        assertEquals("SM", anna.getStorage());
        // Bob's stored number "0" comes back as the text "Not available".
        assertEquals("Not available", ((Contact) contacts.get(1)).getNumber());
        // A reply with only OK gives an empty contact list, not an error.
        assertTrue(((List) result(command, "\r\nOK\r\n")).isEmpty());

        assertEquals("AT+CPBR=?\r", sent(command, "test", null));
        // The index range and the two trailing numbers are flattened into four strings:
        // "(1-250),20,14" gives 1, 250, 20, 14.
        assertEquals(Arrays.asList("1", "250", "20", "14"), result(command, "\r\n+CPBR: (1-250),20,14\r\n\r\nOK\r\n"));
    }
}
