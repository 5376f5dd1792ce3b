/*
 * Robolectric tests that drive the app through Driver, from login through printer selection and
 * printing. They cover pairing a named bonded Bluetooth printer, testing and saving a network
 * printer, sending a free user to upgrade, and printing an invoice either as label text or through
 * a browser. Everything the app sends to the printer is read back from a file whose path comes
 * from a system property. That file is deleted before each test, and again mid-test where pairing
 * output would otherwise get mixed into the checks.
 */
package com.dalmelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;

import com.dalmelio.ui.SelectPrinterActivity;
import com.dalmelio.ui.UpgradeActivity;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Printing a document, choosing a printer, pairing a Zebra Bluetooth printer, a network Zebra printer. */
public class PrintingTest extends AppTest {
    /**
     * The label text asserted by each test is read from here through printed().
     */
    private File zebraOutput;

    @Before
    public void phoneWithPairedPrinter() throws Exception {
        zebraOutput = new File(System.getProperty("zebra.output", "target/zebra-output.bin"));
        // Removing old output ensures bytes from an earlier test cannot satisfy the contains
        // checks.
        Files.deleteIfExists(zebraOutput.toPath());
        // Without this permission the app would not be allowed to read bonded devices or their
        // names.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice printer = adapter.getRemoteDevice("00:07:4D:12:34:56");
        shadowOf(printer).setName("XXZQ320");
        Set<BluetoothDevice> bonded = new LinkedHashSet<>();
        // This device gets no name, so only the printer should appear in the list; pairPrinter
        // checks for exactly one row.
        bonded.add(adapter.getRemoteDevice("11:22:33:44:55:66"));   // a device without a name is not listed
        bonded.add(printer);
        shadowOf(adapter).setBondedDevices(bonded);
    }

    private String printed() throws Exception {
        // Throws NoSuchFileException if nothing has been written since the file was deleted.
        return new String(Files.readAllBytes(zebraOutput.toPath()), StandardCharsets.UTF_8);
    }

    private static Driver pairPrinter(Driver d) {
        d.tap("manage_account").tap("Select printer").tap("select_zebra_bluetooth");
        assertEquals(1, ((ListView) d.find("printer_list")).getCount());
        // Tapping the printer's name pairs it and, as choosePrinterAndPairZebra checks, prints a
        // test label.
        return d.tap("XXZQ320");
    }

    @Test
    public void choosePrinterAndPairZebra() throws Exception {
        Driver d = pairPrinter(loggedIn());
        assertTrue(d.top() instanceof SelectPrinterActivity);
        assertTrue(((CheckBox) d.find("chk_zebra_bluetooth")).isChecked());
        assertFalse(((CheckBox) d.find("chk_other_printer")).isChecked());
        assertTrue(printed().contains("^FDConnection Successful.^FS"));

        // The two printer choices are exclusive, so picking one clears the other's check box.
        d.tap("select_other_printer");
        assertFalse(((CheckBox) d.find("chk_zebra_bluetooth")).isChecked());
        assertTrue(((CheckBox) d.find("chk_other_printer")).isChecked());
    }

    @Test
    public void networkPrinterTestAndSave() throws Exception {
        Driver d = loggedIn().tap("manage_account").tap("Select printer").tap("select_zebra_wireless")
                .type("ip_address", "printer.example").type("port_number", "9100").type("model_number", "ZQ320")
                .tap("button_test");
        // Polls up to 100 times at 50 ms, which is about 5 s, until the end-of-label command
        // appears. If it never does, the next assertion fails.
        for (int i = 0; i < 100 && !(zebraOutput.exists() && printed().contains("^XZ")); i++) {
            Thread.sleep(50);   // the test label is sent from a worker thread
        }
        assertTrue(printed().contains("^FDConnection Successful.^FS"));

        // Saving returns to the selection screen; reopening the network option shows the stored
        // address and port.
        d.tap("button_save");
        assertTrue(d.top() instanceof SelectPrinterActivity);
        d.tap("select_zebra_wireless");
        assertEquals("printer.example", d.text("ip_address"));
        assertEquals("9100", d.text("port_number"));
    }

    @Test
    public void freeUserIsSentToUpgradeInsteadOfPairing() throws Exception {
        ServerData.freeUser("free@example.com", "secret2");
        Driver d = Driver.launch(null)
                .tap("select_login_or_create_account_fragment_login_btn")
                .type("login_fragment_email_et", "free@example.com")
                .type("login_fragment_password_et", "secret2")
                .tap("login_fragment_login_btn")
                .tap("manage_account").tap("Select printer").tap("select_zebra_bluetooth");
        ListView printers = (ListView) d.top().findViewById(com.dalmelio.nativeapp.R.id.printer_list);
        // Row 0 is the printer, which is disabled for an account without a subscription.
        assertFalse(printers.getAdapter().isEnabled(0));
        d.tap("Upgrade now");
        assertTrue(d.top() instanceof UpgradeActivity);
    }

    @Test
    public void printOnZebraOrInBrowser() throws Exception {
        JSONObject invoice = ServerData.invoice();
        // the company's logo (the seeded company's logo is demo-logo.png)
        ByteArrayOutputStream logo = new ByteArrayOutputStream();
        // A new TYPE_INT_RGB image is all black. At 16 px wide that is 2 bytes per row, and 8 rows
        // make 16 bytes, which matches ^GFA,16,16,2 with 32 hex F digits below.
        ImageIO.write(new BufferedImage(16, 8, BufferedImage.TYPE_INT_RGB), "png", logo);
        ServerData.http("PUT", "https://manage.vendor.example/companylogo/demo-logo.png", logo.toByteArray(), "image/png");
        // The two back presses leave the printer screens. The output is cleared again so that the
        // pairing test label does not break the startsWith check.
        Driver d = pairPrinter(loggedIn()).back().back();
        Files.deleteIfExists(zebraOutput.toPath());

        AttachmentTest.openInvoice(d).tap("Print").tap("Zebra printer");
        String label = printed();
        assertTrue(label.startsWith("! U1 getvar \"device.languages\"\r\n! U1 setvar \"device.languages\" \"zpl\"\r\n~HI^XA"));
        assertTrue(label.contains("^GFA,16,16,2,FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF^FS"));   // the black logo
        assertTrue(label.contains("^FDDemo Company^FS"));
        assertTrue(label.contains("^FDInvoice #:1000^FS"));
        assertTrue(label.contains("^FDAcme Media^FS"));
        assertTrue(label.contains("^FDService^FS"));
        assertTrue(label.contains("^FDSubtotal^FS"));
        assertTrue(label.contains("^FDTotal^FS^FO175,"));
        assertTrue(label.contains(",8,0,r,0^ADN,36,20,^FD$ 100.00^FS^XZ"));
        // the printer's own language (its reply is quoted) is set back as it was
        assertTrue(label.endsWith("^XZ! U1 setvar \"device.languages\" \"line_print\"\r\n"));

        d.tap("Print").tap("Other printer");
        // Other printer hands the invoice to a browser: the activity starts a VIEW intent for the
        // print page with the invoice's guid.
        Intent browser = shadowOf(d.top()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://view.billing-app.example/print.php?invoiceid=" + invoice.getString("guid"),
                browser.getDataString());
    }
}
