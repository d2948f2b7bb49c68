/*
 * Checks the Bluetooth frame code against fixed byte strings under Robolectric. HdReqCmd must
 * produce exactly the listed command bytes for UID. HdResp must read the pole id, state, power and
 * order id out of the listed replies. A reply with one byte altered must come back with isResult
 * false. The hex helper builds every expected and input array.
 */
package cn.com.telvotec.bluetooth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.com.telvotec.bluetooth.bean.PoleIdRespResult;
import cn.com.telvotec.bluetooth.bean.StopChargeResult;
import cn.com.telvotec.bluetooth.main.HdReqCmd;
import cn.com.telvotec.bluetooth.main.HdResp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The Bluetooth frames of the live protocol: the app's commands and its parsing of the pole's replies. */
@RunWith(RobolectricTestRunner.class)
public class HdFrameTest {

    /**
     * The user id packed into every command and expected inside every reply here.
     */
    private static final long UID = 13800138000L;

    /**
     * Turns spaced hex text into bytes, two digits per byte: "0A 1F" becomes {10, 31}. Pairs above
     * 7F wrap negative through the cast, an odd last digit is dropped by the halving, and a
     * non-hex pair throws NumberFormatException.
     */
    static byte[] hex(String s) {
        s = s.replace(" ", "");
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return b;
    }

    @Test
    public void commandsAreFramedWithLengthAndChecksum() {
        assertArrayEquals(hex("48443330 1600 01 04 01 10658D3603000000 4646464646464646 01 45 94 0A"),
                HdReqCmd.getPoleId(UID).getCmd());
        assertArrayEquals(hex("48443330 1500 02 02 01 10658D3603000000 4844303030303031 45 9E 0A"),
                HdReqCmd.stopCharge("HD000001", UID).getCmd());
    }

    @Test
    public void repliesAreParsed() {
        PoleIdRespResult pole = HdResp.getPoleId(hex(
                "48443330 1D00 01 04 01 10658D3603000000 4646464646464646 4844303030303031 45 93 0A"));
        assertTrue(pole.isResult());
        assertEquals("HD000001", pole.getPoleId());

        StopChargeResult stop = HdResp.stopCharge(hex("48443330 3E00 02 02 01 10658D3603000000 4844303030303031"
                + " 01 08000000 10658D3603000000 7B68E5CF8B010000 4844303030303031 DC050000 32F15365 42FF5365 45 68 0A"));
        assertTrue(stop.isResult());
        assertEquals(1, stop.getState());
        assertEquals(1500, stop.getPower());
        assertEquals(1700000000123L, stop.getOrderId());
    }

    @Test
    public void aFrameWithABadChecksumIsRefused() {
        // This is the same reply the test above accepts, except for the second-to-last byte, so
        // the refusal rests on that byte alone.
        assertFalse(HdResp.getPoleId(hex(
                "48443330 1D00 01 04 01 10658D3603000000 4646464646464646 4844303030303031 45 94 0A")).isResult());
    }
}
