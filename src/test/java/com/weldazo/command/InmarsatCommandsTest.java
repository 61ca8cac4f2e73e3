/*
 * Checks the underscore-prefixed commands that take or return the value objects for Bluetooth
 * pairing, settings and inquiry, GPS position and solicitation, log files, usage meters,
 * interfaces, notification, signal and sleep mode. Each test builds the parameter object and
 * compares the line that execute writes. It then passes canned replies to processResponse and
 * reads the returned object through its getters. An instance parses each reply in the mode of its
 * last execute, so one instance can give a list in read mode and a different type in test mode.
 * Error replies either keep their vendor text or map to MMI_9999, depending on the command.
 */
package com.weldazo.command;

import static com.weldazo.command.CommandTestSupport.error;
import static com.weldazo.command.CommandTestSupport.result;
import static com.weldazo.command.CommandTestSupport.resultAfterError;
import static com.weldazo.command.CommandTestSupport.sent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import com.weldazo.cif.bo.BTConfig;
import com.weldazo.cif.bo.BTINQResponse;
import com.weldazo.cif.bo.BTInquiry;
import com.weldazo.cif.bo.InterfaceConfig;
import com.weldazo.cif.bo.Pairing;
import com.weldazo.cif.bo.SleepMode;
import com.weldazo.cif.configuration.BluetoothDevice;
import com.weldazo.command.inmarsat.IBLTH;
import com.weldazo.command.inmarsat.IBNOTIFY;
import com.weldazo.command.inmarsat.IBTIF;
import com.weldazo.command.inmarsat.IBTINQ;
import com.weldazo.command.inmarsat.IGPS;
import com.weldazo.command.inmarsat.IGPSINFO;
import com.weldazo.command.inmarsat.ILOG;
import com.weldazo.command.inmarsat.ILOGV1;
import com.weldazo.command.inmarsat.IMETER;
import com.weldazo.command.inmarsat.INIS;
import com.weldazo.command.inmarsat.ISIG;
import com.weldazo.command.inmarsat.ISLEEP;
import com.weldazo.command.inmarsat.IgpsInfoList;
import com.weldazo.gps.bo.GPSConfig;
import com.weldazo.gps.bo.GPSInfo;
import com.weldazo.gps.bo.IGPSInfoSolic;
import com.weldazo.log.bo.LogInfo;
import com.weldazo.log.bo.LogRequest;
import com.weldazo.startup.bo.IBNOTIFYInfo;
import com.weldazo.startup.bo.ISIGInfo;
import com.weldazo.util.bo.UsageBO;

public class InmarsatCommandsTest {

    /**
     * This helper compares all five fields of a parsed device in one call, so each device line
     * below is checked completely.
     */
    private static void assertDevice(BluetoothDevice device, String address, String status, String name,
            String deviceClass, String service) {
        assertEquals(address, device.getAddress());
        assertEquals(status, device.getStatus());
        assertEquals(name, device.getName());
        assertEquals(deviceClass, device.getDeviceClass());
        assertEquals(service, device.getService());
    }

    @Test
    public void iblthPairsAndListsDevicesWithTheirClasses() throws Exception {
        IBLTH command = new IBLTH();
        // The Pairing fields are joined unquoted with commas, and the empty fourth field adds no
        // trailing comma.
        assertEquals("AT_IBLTH=00:11:22:33:44:55,1,0000\r",
                sent(command, "set", new Pairing("00:11:22:33:44:55", "1", "0000", "")));
        assertEquals("AT_IBLTH?\r", sent(command, "read", null));
        // Each reply line becomes one BluetoothDevice in reply order; only the first line carries
        // the extra quoted field and a service.
        List devices = (List) result(command, "\r\n_IBLTH: \"00:11:22:33:44:55\",1,\"Phone\",2,3,\"0000\",HFP\r\n"
                + "_IBLTH: \"66:77:88:99:AA:BB\",0,\"Headset\",4,1\r\n"
                + "_IBLTH: \"CC:DD:EE:FF:00:11\",0,\"Printer\",5,0\r\n"
                + "_IBLTH: \"22:33:44:55:66:77\",0,\"Sensor\",12,0\r\n\r\nOK\r\n");
        assertEquals(4, devices.size());
        // Class code 12 has no mapping and gives "Not determined"; codes 2, 4 and 5 map to the
        // names checked below.
        assertEquals("Not determined", ((BluetoothDevice) devices.get(3)).getDeviceClass());
        // Status 1 maps to "Paired" and 0 to an empty string, and the service is empty when the
        // line has no seventh field.
        assertDevice((BluetoothDevice) devices.get(0), "00:11:22:33:44:55", "Paired", "Phone", "smartphone", "HFP");
        assertDevice((BluetoothDevice) devices.get(1), "66:77:88:99:AA:BB", "", "Headset", "wearable headset device", "");
        assertDevice((BluetoothDevice) devices.get(2), "CC:DD:EE:FF:00:11", "", "Printer", "peripheral", "");
        // A bare ERROR maps to MMI_9999 here as well.
        assertEquals("MMI_9999", error(command, "\r\nERROR\r\n"));
    }

    @Test
    public void ibnotify() throws Exception {
        IBNOTIFY command = new IBNOTIFY();
        // The first field is quoted and the second is not.
        assertEquals("AT_IBNOTIFY=\"A1\",1\r", sent(command, "set", new IBNOTIFYInfo("A1", "1")));
        assertEquals("OK", resultAfterError(command, "\r\nOK\r\n"));
    }

    @Test
    public void ibtifSetsOnlyTheGivenFieldsAndReadsTheSettings() throws Exception {
        IBTIF command = new IBTIF();
        // Empty trailing fields are dropped entirely, so only the status is sent.
        assertEquals("AT_IBTIF=1\r", sent(command, "set", new BTConfig("1", "", "", "", "")));
        assertEquals("AT_IBTIF=1,2,1,\"UT\",1234\r", sent(command, "set", new BTConfig("1", "2", "1", "UT", "1234")));
        // An empty field before a non-empty one keeps its slot, giving "1,,1".
        assertEquals("AT_IBTIF=1,,1\r", sent(command, "set", new BTConfig("1", "", "1", "", "")));
        // The name is quoted only when it is non-empty; an empty name leaves a bare ",," slot.
        assertEquals("AT_IBTIF=1,2,1,,1234\r", sent(command, "set", new BTConfig("1", "2", "1", "", "1234")));
        // A read reply with four fields fills status, discover mode, security mode and the
        // unquoted name.
        BTConfig config = (BTConfig) result(command, "\r\n_IBTIF: 1,2,1,\"UT\"\r\n\r\nOK\r\n");
        assertEquals("1", config.getStatus());
        assertEquals("2", config.getDiscoverMode());
        assertEquals("1", config.getSecurityMode());
        assertEquals("UT", config.getName());
        // A comma inside the quoted name does not split it, so the name stays "UT, cabin".
        config = (BTConfig) result(command, "\r\n_IBTIF: 1,2,1,\"UT, cabin\"\r\n\r\nOK\r\n");
        assertEquals("UT, cabin", config.getName());
    }

    @Test
    public void ibtinqInquiresAndListsModes() throws Exception {
        IBTINQ command = new IBTINQ();
        assertEquals("AT_IBTINQ=10,1\r", sent(command, "set", new BTInquiry("10", "1")));
        // An empty inquiry mode is left out along with its comma, and exec mode sends the bare
        // command.
        assertEquals("AT_IBTINQ=10\r", sent(command, "set", new BTInquiry("10", "")));
        assertEquals("AT_IBTINQ\r", sent(command, "exec", null));
        assertEquals("AT_IBTINQ=?\r", sent(command, "test", null));
        // The first parenthesised field is kept as range text without parentheses; the second
        // becomes a list of modes.
        BTINQResponse supported = (BTINQResponse) result(command, "\r\n_IBTINQ: (1-48),(0,1)\r\n\r\nOK\r\n");
        assertEquals("1-48", supported.getDuration());
        assertEquals(Arrays.asList("0", "1"), supported.getInquiryModes());
        // An empty first field gives an empty duration while the modes are still parsed.
        BTINQResponse modesOnly = (BTINQResponse) result(command, "\r\n_IBTINQ: ,(1)\r\n\r\nOK\r\n");
        assertEquals("", modesOnly.getDuration());
        assertEquals(Arrays.asList("1"), modesOnly.getInquiryModes());
    }

    @Test
    public void igpsSetsAndReadsThePosition() throws Exception {
        IGPS command = new IGPS();
        // The latitude and longitude are sent unquoted.
        assertEquals("AT_IGPS=55.67,12.56\r", sent(command, "set", new GPSInfo("55.67", "12.56")));
        // The quoted fields are unquoted, and the comma inside the quoted timestamp becomes a
        // space.
        GPSConfig config = (GPSConfig) resultAfterError(command,
                "\r\n_IGPS: \"N 55 40\",\"E 12 30\",2,Allowed,\"07/01/02,12:00:00\"\r\n\r\nOK\r\n");
        assertEquals("N 55 40", config.getLatitude());
        assertEquals("E 12 30", config.getLongitude());
        assertEquals("2", config.getType());
        assertEquals("Allowed", config.getStatus());
        assertEquals("07/01/02 12:00:00", config.getTimeDate());
        // A status of "Unknown" gives a null result, not an error.
        assertNull(result(new IGPS(), "\r\n_IGPS: \"N 55 40\",\"E 12 30\",2,Unknown\r\n\r\nOK\r\n"));
        // A reply with only one field maps to MMI_9999.
        assertEquals("MMI_9999", error(new IGPS(), "\r\n_IGPS: \"N 55 40\"\r\n\r\nOK\r\n"));
    }

    @Test
    public void igpsinfoSetsReadsAndListsRanges() throws Exception {
        IGPSINFO command = new IGPSINFO();
        assertEquals("AT_IGPSINFO=1,30,60\r", sent(command, "set", new IGPSInfoSolic(1, 30, 60)));
        assertEquals("AT_IGPSINFO?\r", sent(command, "read", null));
        // The read reply fields are returned as Integers on an IGPSInfoSolic.
        IGPSInfoSolic solic = (IGPSInfoSolic) resultAfterError(command, "\r\n_IGPSINFO: 1,30,60\r\n\r\nOK\r\n");
        assertEquals(Integer.valueOf(1), solic.getMode());
        assertEquals(Integer.valueOf(30), solic.getAcqPeriod());
        assertEquals(Integer.valueOf(60), solic.getTrackPeriod());

        assertEquals("AT_IGPSINFO=?\r", sent(command, "test", null));
        // Each "(a-b)" range becomes a two-item list of its ends, so "(10-60)" gives "10" and
        // "60".
        IgpsInfoList ranges = (IgpsInfoList) result(command, "\r\n_IGPSINFO: (0-1),(10-60),(5-120)\r\n\r\nOK\r\n");
        assertEquals(Arrays.asList("0", "1"), ranges.getModeRange());
        assertEquals(Arrays.asList("10", "60"), ranges.getAcqPeriodRange());
        assertEquals(Arrays.asList("5", "120"), ranges.getTrackPeriodRange());
        // A CME error is kept as its whole line for this command.
        assertEquals("+CME ERROR: 3", error(command, "\r\n+CME ERROR: 3\r\n"));
    }

    @Test
    public void ilogRetrievesErasesAndListsLogFiles() throws Exception {
        ILOG command = new ILOG();
        // With the whole-file flag false the line count is sent.
        assertEquals("AT_ILOG=\"system.log\",20\r",
                sent(command, "set", new LogRequest("system.log", "Retrieve Lines", false, 20)));
        // With the flag true only the quoted file name is sent.
        assertEquals("AT_ILOG=\"system.log\"\r",
                sent(command, "set", new LogRequest("system.log", "Retrieve Lines", true, 0)));
        // The clear action sends action 1 in the third slot and leaves the line-count slot empty.
        assertEquals("AT_ILOG=\"system.log\",,1\r",
                sent(command, "set", new LogRequest("system.log", "Clear Log File", true, 0)));
        // The retrieve result is the text after the prefix, leading space and line end kept, with
        // OK dropped; this reply has no leading CRLF.
        assertEquals(" line one\r\n", result(command, "_ILOG: line one\r\nOK"));

        assertEquals("AT_ILOG?\r", sent(command, "read", null));
        // In read mode each line gives one unquoted file name.
        assertEquals(Arrays.asList("system.log", "error.log"),
                result(command, "\r\n_ILOG: \"system.log\"\r\n_ILOG: \"error.log\"\r\n\r\nOK\r\n"));

        assertEquals("AT_ILOG=?\r", sent(command, "test", null));
        // In test mode the result is a map keyed by the lower-cased file name, while getName keeps
        // the reply's case.
        Map logs = (Map) result(command, "\r\n_ILOG: (\"System.log\"),(0-100),(0-1),(0-10)\r\n"
                + "_ILOG: (\"error.log\"),(0-50)\r\n\r\nOK\r\n");
        LogInfo system = (LogInfo) logs.get("system.log");
        assertEquals("System.log", system.getName());
        assertEquals("0-100", system.getRangeOfLines());
        assertEquals("0-1", system.getRangeOfActions());
        assertEquals("0-10", system.getRangeOfStartOffsets());
        // A line with only two groups still gives a LogInfo, with just its line range checked
        // here.
        assertEquals("0-50", ((LogInfo) logs.get("error.log")).getRangeOfLines());
    }

    @Test
    public void ilogv1() throws Exception {
        ILOGV1 command = new ILOGV1();
        // This command sends the action as 1 for clear and 0 for retrieve, in the second slot.
        assertEquals("AT_ILOG=\"system.log\",1\r",
                sent(command, "set", new LogRequest("system.log", "Clear Log File", true, 0)));
        assertEquals("AT_ILOG=\"system.log\",0\r",
                sent(command, "set", new LogRequest("system.log", "Retrieve Lines", true, 0)));
        // Read mode here takes a LogRequest and writes the name and line count straight after "?".
        assertEquals("AT_ILOG?\"system.log\",5\r",
                sent(command, "read", new LogRequest("system.log", "Retrieve Lines", false, 5)));
        // The result is the trimmed text after the prefix; "BOOKED OK" keeps its own OK and only
        // the final OK line is dropped.
        assertEquals("line one", result(command, "\r\n_ILOG: line one\r\n\r\nOK\r\n"));
        assertEquals("BOOKED OK", result(command, "\r\n_ILOG: BOOKED OK\r\n\r\nOK\r\n"));
        assertEquals("MMI_9999", error(command, null));
        // The test reply becomes a flat list of the file name and its line range.
        sent(command, "test", null);
        assertEquals(Arrays.asList("system.log", "0-100"), result(command, "\r\n_ILOG: (\"system.log\"),(0-100)\r\n\r\nOK\r\n"));
    }

    @Test
    public void imeterGivesTheCounters() throws Exception {
        IMETER command = new IMETER();
        assertEquals("AT_IMETER=\"PS\",0\r", sent(command, "set", new UsageBO("PS", "0")));
        // The quoted meter type is dropped and the remaining counters are returned as "123,456".
        assertEquals("123,456", resultAfterError(command, "\r\n_IMETER: \"PS\",123,456\r\n\r\nOK\r\n"));
        // A prefix with no values returns the prefix text itself.
        assertEquals("_IMETER:", result(new IMETER(), "\r\n_IMETER:\r\n\r\nOK\r\n"));
        assertEquals("MMI_9999", error(command, "\r\nERROR\r\n"));
    }

    @Test
    public void inisSetsAndListsInterfaces() throws Exception {
        INIS command = new INIS();
        assertEquals("AT_INIS=\"ISDN\",1\r", sent(command, "set", new InterfaceConfig("ISDN", "1")));
        // Set mode takes either an InterfaceConfig or a two-item list; in both cases the first
        // value is quoted.
        assertEquals("AT_INIS=\"USB\",0\r", sent(command, "set", Arrays.asList("USB", "0")));
        // Each reply line becomes one InterfaceConfig, in reply order.
        List interfaces = (List) result(command, "\r\n_INIS: \"ISDN\",1\r\n_INIS: \"USB\",0\r\n\r\nOK\r\n");
        assertEquals("ISDN", ((InterfaceConfig) interfaces.get(0)).getInterface());
        assertEquals("1", ((InterfaceConfig) interfaces.get(0)).getStatus());
        assertEquals("USB", ((InterfaceConfig) interfaces.get(1)).getInterface());
        assertEquals("0", ((InterfaceConfig) interfaces.get(1)).getStatus());
    }

    @Test
    public void isig() throws Exception {
        ISIG command = new ISIG();
        assertEquals("AT_ISIG=1\r", sent(command, "set", new ISIGInfo("1")));
        assertEquals("OK", resultAfterError(command, "\r\nOK\r\n"));
    }

    @Test
    public void isleep() throws Exception {
        ISLEEP command = new ISLEEP();
        // The empty third field of SleepMode is left out.
        assertEquals("AT_ISLEEP=1,30\r", sent(command, "set", new SleepMode("1", "30", "")));
        // Spaces after commas are trimmed and the quoted condition is unquoted.
        SleepMode mode = (SleepMode) result(command, "\r\n_ISLEEP: 1, 30,\"2\"\r\n\r\nOK\r\n");
        assertEquals("1", mode.getMode());
        assertEquals("30", mode.getIdleTime());
        assertEquals("2", mode.getCondition());
        // A vendor error line is returned unchanged.
        assertEquals("_IERROR: 1", error(command, "\r\n_IERROR: 1\r\n"));
    }
}
