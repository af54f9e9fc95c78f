/*
 * Static helpers shared by the account tests, all working through a Host on the main looper. They
 * wait for screen text, check that main is reached, read a password from the log, broadcast a raw
 * incoming SMS, and set the birth-date dialog. Nothing is kept between calls, but lastPassword
 * scans the whole Robolectric log each time, so it sees everything logged earlier in the same
 * test.
 */
package com.ixrenix.monster.account;

import android.app.DatePickerDialog;
import android.content.Intent;

import com.ixrenix.monster.Host;
import com.ixrenix.monster.main.MainActivity;
import com.ixrenix.monster.more.TutorialActivity;

import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/** What the account tests share: main reached, the logged password, SMS, the date picker. */
final class AccountSupport {

    private AccountSupport() {
    }

    /** Main is reached (on a first run it opens its tutorial over itself, closed here). */
    static void assertMain(Host host) {
        // Only one tutorial screen is closed before main must be on top.
        if (host.top() instanceof TutorialActivity) {
            host.back();
        }
        assertEquals(MainActivity.class, host.top().getClass());
    }

    /** Runs the main looper until the screen shows the text (background work may take a while). */
    static boolean shows(Host host, String text) {
        // At most 100 rounds of 100 ms of looper time, stopping as soon as the text appears.
        for (int i = 0; i < 100 && !host.describe().contains(text); i++) {
            Host.settle(100);
        }
        // Returns the result instead of asserting, so callers can attach the screen text to their
        // own assertion.
        return host.describe().contains(text);
    }

    /** The last new password the server wrote to the log (its last word). */
    static String lastPassword() {
        String password = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            String msg = String.valueOf(item.msg);
            // Later matches overwrite earlier ones, so the newest logged password wins. The method
            // returns null if none was logged.
            if ("LocalServer".equals(item.tag) && msg.contains("password")) {
                // Takes the text after the last space, so a message ending "... password abc123"
                // yields "abc123".
                password = msg.substring(msg.lastIndexOf(' ') + 1);
            }
        }
        return password;
    }

    /** An SMS (3GPP SMS-DELIVER: alphanumeric sender, UCS-2 text) as the system broadcasts it. */
    static void sms(Host host, String sender, String text) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0);
        pdu.write(0x04);
        // Each sender character takes 7 bits, rounded up to whole bytes. For example, "Bank" needs
        // (28 + 7) / 8 = 4 bytes.
        byte[] from = new byte[(sender.length() * 7 + 7) / 8];
        for (int i = 0; i < sender.length(); i++) {
            // Character i starts at bit i*7. Its low bits go into byte bit/8, shifted left by
            // bit%8, and the cast keeps only 8 bits.
            int c = sender.charAt(i), bit = i * 7;
            from[bit / 8] |= (byte) (c << (bit % 8));
            // When the start offset is 0 or 1, all 7 bits fit in one byte. Otherwise the high bits
            // spill into the next byte. For example, i=2 starts at bit 14: 2 bits go into byte 1
            // and c>>2 goes into byte 2.
            if (bit % 8 > 1) {
                from[bit / 8 + 1] |= (byte) (c >> (8 - bit % 8));
            }
        }
        // The address length counts 4-bit semi-octets, so it is twice the packed byte count.
        pdu.write(from.length * 2);
        pdu.write(0xD0);
        pdu.write(from, 0, from.length);
        pdu.write(0);
        pdu.write(0x08);
        pdu.write(new byte[] {0x42, 0x10, 0x10, 0x21, 0x43, 0x65, 0x00}, 0, 7);
        // UTF-16BE gives two bytes per character, and the one-byte length counts bytes, so "Hi"
        // writes 4.
        byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
        pdu.write(body.length);
        pdu.write(body, 0, body.length);
        Intent intent = new Intent("android.provider.Telephony.SMS_RECEIVED");
        // The PDU goes in the "pdus" extra as an array holding one byte array, the form receivers
        // of this broadcast read.
        intent.putExtra("pdus", new Object[] {pdu.toByteArray()});
        host.app.sendBroadcast(intent);
        host.follow();
    }

    /** Opens the birth date picker, sets the date and confirms it. */
    static void pickDate(Host host, int year, int month, int day) {
        host.click("register_profile_02_birth_text");
        ((DatePickerDialog) Host.dialog()).updateDate(year, month, day);
        // button1 is the platform's id for a dialog's positive button.
        host.click("button1");
    }
}
