/*
 * Prints invoices as ZPL labels on a label printer reached through the Zebra SDK over TCP or
 * Bluetooth. newInstance opens the connection, saves the printer's current command language,
 * switches it to ZPL and reads the model to pick a paper width of 2, 3 or 4 inches; print calls
 * rely on all of this having succeeded. printInvoice first lays out every text field in one
 * command string while a running y coordinate tracks the height used, then checks printer status.
 * It then opens a format whose label length is that final height and sends the logo and signature
 * images at positions reserved during layout. disconnect writes the saved language back before
 * closing the connection.
 */
package com.dalmelio.printing.zebra;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.dalmelio.App;
import com.dalmelio.api.model.Company;
import com.dalmelio.api.model.Day;
import com.dalmelio.api.model.UserInfo;
import com.dalmelio.data.TaxDB;
import com.dalmelio.data.model.Address;
import com.dalmelio.data.model.Attachment;
import com.dalmelio.data.model.Contact;
import com.dalmelio.data.model.Customer;
import com.dalmelio.data.model.Invoice;
import com.dalmelio.data.model.LineItem;
import com.dalmelio.data.model.Payment;
import com.dalmelio.data.model.Tax;
import com.dalmelio.printing.Printer;
import com.dalmelio.printing.PrintingException;
import com.dalmelio.util.DateUtils;
import com.dalmelio.util.DeveloperUtils;
import com.dalmelio.util.TextUtil;
import com.dalmelio.util.UrlUtil;
import com.dalmelio.util.ZebraPrinterSettings;
import com.squareup.picasso.Picasso;
import com.zebra.sdk.comm.BluetoothConnectionInsecure;
import com.zebra.sdk.comm.Connection;
import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.comm.TcpConnection;
import com.zebra.sdk.graphics.ZebraImageFactory;
import com.zebra.sdk.graphics.ZebraImageI;
import com.zebra.sdk.printer.PrinterLanguage;
import com.zebra.sdk.printer.PrinterStatus;
import com.zebra.sdk.printer.ZebraPrinterFactory;
import com.zebra.sdk.util.internal.StringUtilities;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;

/**
 * Objects are only created through newInstance, which returns either a connected printer with its
 * ZPL wrapper set or null, so the instance methods can use connection and printer without null
 * checks.
 */
public class ZebraPrinter implements Printer {
    private static final String LANGUAGE_ZPL = "zpl";
    /**
     * Set-Get-Do getvar query for the printer's active language list; the reply ends with CRLF,
     * which getPriorLanguage uses as the response terminator.
     */
    private static final String COMMAND_GET_CURRENT_LANGUAGE = "! U1 getvar \"device.languages\"\r\n";
    /**
     * Set-Get-Do setvar template; the %s slot takes the language name, "zpl" when connecting and
     * the saved reply when disconnecting.
     */
    private static final String COMMAND_SET_CURRENT_LANGUAGE = "! U1 setvar \"device.languages\" \"%s\"\r\n";
    /**
     * Both timeouts are in milliseconds and are passed to sendAndWaitForResponse for the language
     * query and the host identification query.
     */
    private static final int INITIAL_COMMAND_TIMEOUT = 3000;
    private static final int AFTER_COMMAND_TIMEOUT = 500;
    /**
     * ZPL host identification command; its reply begins with the model text, which
     * determinePaperSize reads up to the first comma.
     */
    private static final String COMMAND_HOST_ID = "~HI";

    /**
     * Chooses the transport (mWiFi), the address and, for TCP, the port used by connect.
     */
    private ZebraPrinterSettings settings;

    /**
     * Opened in connect and shared by every write, query and the SDK printer wrapper; disconnect
     * closes it.
     */
    private Connection connection;
    private com.zebra.sdk.printer.ZebraPrinter printer;
    /**
     * Raw reply to the getvar query, still carrying quotes and whitespace; setPriorLanguage cleans
     * it before writing it back.
     */
    private String priorLanguage;
    /**
     * Paper width in inches (2, 3 or 4) from determinePaperSize; it stays 0 until connect
     * succeeds, and printInvoice's switch uses its default branch for that value.
     */
    private int paperWidth;

    private ZebraPrinter(ZebraPrinterSettings settings){
        this.settings = settings;
    }

    /**
     * Returns null when settings is null, when connect fails (connect then calls disconnect
     * itself), or when the SDK cannot build a ZPL wrapper for the open connection.
     */
    public static Printer newInstance(ZebraPrinterSettings settings){
        ZebraPrinter printer = null;
        if(settings!=null){
            final ZebraPrinter candidate = new ZebraPrinter(settings);
            if(candidate.connect()) {
                try {
                    // The wrapper is bound to the same connection, so its status queries and image
                    // sends share the stream with the raw writes.
                    candidate.printer = ZebraPrinterFactory.getInstance(PrinterLanguage.ZPL,candidate.connection);
                    printer = candidate;
                }catch (Exception e){
                }
            }
        }
        return printer;
    }

    /**
     * Logs the control language, then sends a small test label reading "Connection Successful.";
     * it returns true whenever the write does not throw, and any write error becomes a
     * PrintingException.
     */
    @Override
    public boolean verifyConnection() throws PrintingException{
        DeveloperUtils.dbg(getClass(),"Printer control language: " + printer.getPrinterControlLanguage().name());

        try {
            // ^XA opens the format, ^MNN turns off media tracking, ^LL900 sets the label length in
            // dots, and each ^FO ... ^FS pair places one field.
            String message = "^XA";
            message += "^MNN";
            message += "^LL900";
            message += "^FO10,100";
            message += "^FB400,2,0,c,0";
            message += "^ADN,36,20,";
            message +="^FD";
            message += "^FS";
            message += "^FO10,200";
            message += "^ADN,18,10,";
            message += "^FD";
            message += "Connection Successful.";
            message += "^FS";
            message += "^XZ";
            connection.write(message.getBytes());
        } catch (Exception e){
            throw new PrintingException("Unable to write verification message: " + e.toString());
        }
        // A printed label is not confirmed here; true only means the bytes were handed to the
        // connection.
        return true;
    }

    @Override
    public boolean isConnected(){
        // Delegates to the SDK connection, which is always set once newInstance has returned an
        // instance.
        return connection.isConnected();
    }

    /**
     * Returns true when there is no open connection. Returns false when closing throws. If
     * restoring the language throws, the error is logged and close still runs.
     */
    @Override
    public boolean disconnect(){
        boolean disconnected = false;
        if(connection!=null && isConnected()){
            try {
                // The language must be restored while the connection is still open, so this runs
                // before close.
                setPriorLanguage();
            }catch (Exception e){
                DeveloperUtils.err(getClass(), "Unable to restore printer language: " + e.getMessage());
            }
            try {
                // disconnected becomes true only after close returns without throwing.
                connection.close(); disconnected = true;
            }catch (Exception e){
            }
        } else {
            disconnected = true;
        }
        return disconnected;
    }

    /**
     * Characters per text line in the 18x10 font for 2, 3 and 4 inch paper; used for separator
     * widths, line wrapping estimates and comment line counts.
     */
    private static final int CHAR_MAX_2 = 30;
    private static final int CHAR_MAX_3 = 47;
    private static final int CHAR_MAX_4 = 62;
    /**
     * Maximum characters of the quantity title per header row before it is split across rows; the
     * price limits follow on the next lines, with 4 for the narrowest paper.
     */
    private static final int QUANTITY_TITLE_LENGTH_2 = 8;
    private static final int QUANTITY_TITLE_LENGTH_3 = 8;
    private static final int QUANTITY_TITLE_LENGTH_4 = 8;
    private static final int UNIT_PRICE_TITLE_LENGTH_2 = 4;
    private static final int UNIT_PRICE_TITLE_LENGTH_3 = 10;
    private static final int UNIT_PRICE_TITLE_LENGTH_4 = 10;
    private static final int TOTAL_WIDTH_2 = 400;
    private static final int TOTAL_WIDTH_3 = 600;
    private static final int TOTAL_WIDTH_4 = 800;
    /**
     * Left column limit per width; used to centre the logo in dots and also as a character cap on
     * the quantity-price line and the description.
     */
    private static final int COL_MAX_2 = 375;
    private static final int COL_MAX_3 = 575;
    private static final int COL_MAX_4 = 775;
    /**
     * Vertical distance in dots added to y for each printed row.
     */
    private static final int LINE_SPACING = 25;
    /**
     * Starting y in dots, leaving a top margin before the logo or company name.
     */
    private static final int INITIAL_Y_BUFFER = 100;
    /**
     * Column, in characters, where the unit price starts on the quantity-price lines; shorter
     * quantity text is padded with spaces up to it.
     */
    private static final int TAB_POSITION_2 = 10;
    private static final int TAB_POSITION_3 = 15;
    private static final int TAB_POSITION_4 = 20;
    /**
     * Images wider than this many dots are scaled down to it with their aspect ratio kept.
     */
    private static final int MAX_IMAGE_WIDTH = 400;
    /**
     * Comment scanning stops and truncates once its index passes this many characters.
     */
    private static final int MAX_COMMENT_SIZE = 500;

    /**
     * Starts the format with media tracking off; %d is filled with the final y so the label length
     * covers all content.
     */
    private static final String DOC_START = "^XA^MNN^LL%d";
    private static final String DOC_END = "^XZ";
    /**
     * Large (36x20) text centred in an ^FB field block of up to 8 lines; %d is the y position and
     * %s the text.
     */
    private static final String CENTER_BLOCK_LARGE_2 = "^FO10,%d^FB375,8,0,c,0^ADN,36,20,^FD%s^FS";
    private static final String CENTER_BLOCK_LARGE_3 = "^FO10,%d^FB600,8,0,c,0^ADN,36,20,^FD%s^FS";
    private static final String CENTER_BLOCK_LARGE_4 = "^FO20,%d^FB800,8,0,c,0^ADN,36,20,^FD%s^FS";
    /**
     * Same centred block with the normal 18x10 font, used for address and contact lines.
     */
    private static final String CENTER_BLOCK_2 = "^FO10,%d^FB375,8,0,c,0^ADN,18,10,^FD%s^FS";
    private static final String CENTER_BLOCK_3 = "^FO10,%d^FB600,8,0,c,0^ADN,18,10,^FD%s^FS";
    private static final String CENTER_BLOCK_4 = "^FO20,%d^FB800,8,0,c,0^ADN,18,10,^FD%s^FS";
    /**
     * Large left and right blocks print the Total and Balance label and amount on the same row.
     */
    private static final String LEFT_BLOCK_LARGE_2 = "^FO10,%d^FB200,8,0,l,0^ADN,36,20,^FD%s^FS";
    private static final String LEFT_BLOCK_LARGE_3 = "^FO10,%d^FB370,8,0,l,0^ADN,36,20,^FD%s^FS";
    private static final String LEFT_BLOCK_LARGE_4 = "^FO20,%d^FB540,8,0,l,0^ADN,36,20,^FD%s^FS";
    private static final String RIGHT_BLOCK_LARGE_2 = "^FO150,%d^FB225,8,0,r,0^ADN,36,20,^FD%s^FS";
    private static final String RIGHT_BLOCK_LARGE_3 = "^FO175,%d^FB370,8,0,r,0^ADN,36,20,^FD%s^FS";
    private static final String RIGHT_BLOCK_LARGE_4 = "^FO175,%d^FB540,8,0,r,0^ADN,36,20,^FD%s^FS";
    /**
     * Normal-size left and right blocks pair a label with an amount on one row; the right block is
     * right justified in its field.
     */
    private static final String LEFT_BLOCK_2 = "^FO10,%d^FB200,8,0,l,0^ADN,18,10,^FD%s^FS";
    private static final String LEFT_BLOCK_3 = "^FO10,%d^FB350,8,0,l,0^ADN,18,10,^FD%s^FS";
    private static final String LEFT_BLOCK_4 = "^FO20,%d^FB500,8,0,l,0^ADN,18,10,^FD%s^FS";
    private static final String RIGHT_BLOCK_2 = "^FO175,%d^FB200,8,0,r,0^ADN,18,10,^FD%s^FS";
    private static final String RIGHT_BLOCK_3 = "^FO175,%d^FB350,8,0,r,0^ADN,18,10,^FD%s^FS";
    private static final String RIGHT_BLOCK_4 = "^FO175,%d^FB500,8,0,r,0^ADN,18,10,^FD%s^FS";
    /**
     * Left-justified field block of up to 18 lines, so long names, descriptions and comments wrap
     * within the column.
     */
    private static final String LEFT_WRAP_2 = "^FO10,%d^FB375,18,0,l,0^ADN,18,10,^FD%s^FS";
    private static final String LEFT_WRAP_3 = "^FO10,%d^FB575,18,0,l,0^ADN,18,10,^FD%s^FS";
    private static final String LEFT_WRAP_4 = "^FO20,%d^FB775,18,0,l,0^ADN,18,10,^FD%s^FS";
    /**
     * No ^FB, so this text is printed on a single line without wrapping.
     */
    private static final String LEFT_2 = "^FO10,%d^ADN,18,10,^FD%s^FS";
    private static final String LEFT_3 = "^FO10,%d^ADN,18,10,^FD%s^FS";
    private static final String LEFT_4 = "^FO20,%d^ADN,18,10,^FD%s^FS";
    private static final String LEFT_WRAP_BOLD_2 = "^FO11,%d^FB375,18,0,l,0^ADN,18,10,^FD%s^FS"; //add field width for wrapping
    private static final String LEFT_WRAP_BOLD_3 = "^FO11,%d^FB575,18,0,l,0^ADN,18,10,^FD%s^FS";
    private static final String LEFT_WRAP_BOLD_4 = "^FO21,%d^FB775,18,0,l,0^ADN,18,10,^FD%s^FS";

    /**
     * The Java literal is backslash-ampersand, the line-break sequence inside a ZPL ^FB field
     * block; newlines in descriptions and comments are replaced with it.
     */
    private static final String COMMAND_SEPARATOR = "\\&";
    private static final String LINE_DELIMITER = "\n";

    /**
     * Fields are built in layout order into one string while y grows; images and signature labels
     * are kept apart and written after that string at their reserved y values, inside the same
     * format.
     */
    @Override
    public void printInvoice(Invoice invoice)throws PrintingException{

        //Font variables
        String large_block;
        String left_wrap;
        String left_wrap_bold;
        String left;
        String large_left_block;
        String large_right_block;
        String left_block;
        String right_block;
        String center_block;
        int char_max;
        int left_col_max;
        int tab_position;
        int quantity_title_length;
        int unit_price_title_length;

        //Set font variable values
        switch (paperWidth){
            // Each width selects its own templates and limits; the default branch reuses the 2
            // inch set for any other value, including 0.
            case 2:
                left_wrap = LEFT_WRAP_2;
                left = LEFT_2;
                large_block = CENTER_BLOCK_LARGE_2;
                center_block = CENTER_BLOCK_2;
                char_max  = CHAR_MAX_2;
                quantity_title_length = QUANTITY_TITLE_LENGTH_2;
                unit_price_title_length = UNIT_PRICE_TITLE_LENGTH_2;
                left_col_max = COL_MAX_2;
                left_block = LEFT_BLOCK_2;
                right_block = RIGHT_BLOCK_2;
                large_left_block = LEFT_BLOCK_LARGE_2;
                large_right_block = RIGHT_BLOCK_LARGE_2;
                tab_position = TAB_POSITION_2;
                left_wrap_bold = LEFT_WRAP_BOLD_2;
                break;

            case 3:
                left_wrap = LEFT_WRAP_3;
                left = LEFT_3;
                large_block = CENTER_BLOCK_LARGE_3;
                center_block = CENTER_BLOCK_3;
                char_max  = CHAR_MAX_3;
                quantity_title_length = QUANTITY_TITLE_LENGTH_3;
                unit_price_title_length = UNIT_PRICE_TITLE_LENGTH_3;
                left_col_max = COL_MAX_3;
                left_block = LEFT_BLOCK_3;
                right_block = RIGHT_BLOCK_3;
                large_left_block = LEFT_BLOCK_LARGE_3;
                large_right_block = RIGHT_BLOCK_LARGE_3;
                tab_position = TAB_POSITION_3;
                left_wrap_bold = LEFT_WRAP_BOLD_3;
                break;

            case 4:
                left_wrap = LEFT_WRAP_4;
                left = LEFT_4;
                large_block = CENTER_BLOCK_LARGE_4;
                center_block = CENTER_BLOCK_4;
                char_max  = CHAR_MAX_4;
                quantity_title_length = QUANTITY_TITLE_LENGTH_4;
                unit_price_title_length = UNIT_PRICE_TITLE_LENGTH_4;
                left_col_max = COL_MAX_4;
                left_block = LEFT_BLOCK_4;
                right_block = RIGHT_BLOCK_4;
                large_left_block = LEFT_BLOCK_LARGE_4;
                large_right_block = RIGHT_BLOCK_LARGE_4;
                tab_position = TAB_POSITION_4;
                left_wrap_bold = LEFT_WRAP_BOLD_4;
                break;

                default:
                    left_wrap = LEFT_WRAP_2;
                    left = LEFT_2;
                    large_block = CENTER_BLOCK_LARGE_2;
                    center_block = CENTER_BLOCK_2;
                    char_max  = CHAR_MAX_2;
                    quantity_title_length = QUANTITY_TITLE_LENGTH_2;
                    unit_price_title_length = UNIT_PRICE_TITLE_LENGTH_2;
                    left_col_max = COL_MAX_2;
                    left_block = LEFT_BLOCK_2;
                    right_block = RIGHT_BLOCK_2;
                    large_left_block = LEFT_BLOCK_LARGE_2;
                    large_right_block = RIGHT_BLOCK_LARGE_2;
                    tab_position = TAB_POSITION_2;
                    left_wrap_bold = LEFT_WRAP_BOLD_2;
                    break;
        }

        // Company, address and phone data come from the current user, not from the invoice.
        UserInfo ui = App.get().getCurrentUser();
        Company company = ui.mCompany;
        Address address = ui.mCompanyAddress;

        //Y increment
        int y = INITIAL_Y_BUFFER;
        // All text fields go into this string; it is written to the printer only after the status
        // check.
        String commands = "";

        //Logo
        String logo = company.mLogo;
        // An empty logo name skips the download entirely.
        int logoLength = logo.length();
        Bitmap bm = null;
        URL logoURL = null;

        if (logoLength > 0){
            //set the URL
            try{
                // The logo name is appended to a fixed base URL and any illegal characters are
                // escaped; a conversion failure is only logged.
                logoURL = UrlUtil.convertToURLEscapingIllegalCharacters("https://manage.vendor.example/companylogo/" + logo);
            } catch (Exception e){
                DeveloperUtils.err(getClass(), e);
            }

            if (logoURL != null){
                //decode the logo
                try (InputStream logoStream = logoURL.openConnection().getInputStream()){
                    // decodeStream returns null for data it cannot decode, which leaves bm null
                    // and the logo unprinted; a download error is also only logged.
                    bm = BitmapFactory.decodeStream(logoStream);
                } catch (IOException e){
                    DeveloperUtils.err(getClass(), e);
                }
            }
        }

        //set the address and name
        int offset = LINE_SPACING;
        String name = company.mCompanyName;
        int imageFiller = LINE_SPACING;
        ZebraImageI zebraImage = null;
        int imageHeight = 0;
        int imageWidth = 0;
        int imageX = 0;
        int imageStartingY = 0;
        boolean printLogo = false;

        // Space for the logo is reserved here, before the text, so the later printImage call lands
        // above the company name.
        if (bm!=null){
            printLogo = true;
            //attempt to print logo
            y += imageFiller;
            // Kept so printImage can place the image at the y reserved here after the text has
            // been built.
            imageStartingY = y;
            imageWidth = bm.getWidth();
            imageHeight = bm.getHeight();

            //resize if necessary and set x based on current size
            if (imageWidth > MAX_IMAGE_WIDTH){
                // Example: a 1000x300 logo gives a ratio of 2.5, a height of 120 and a width of
                // 400.
                float ratio = (float) imageWidth / MAX_IMAGE_WIDTH;
                imageHeight = (int) (imageHeight / ratio);
                bm = resizeBitmap(bm, imageHeight, MAX_IMAGE_WIDTH);
                imageWidth = MAX_IMAGE_WIDTH;
            }
            // Centres the image in the left column; at 3 inch a 400 dot image gives (575 - 400) /
            // 2 = 87, while at 2 inch (375 - 400) / 2 is negative and is clamped to 0.
            imageX = Math.max(0, (left_col_max - imageWidth)/2);

            //adjust y by logo height
            y += imageHeight;
            //minimum offset
            y += offset;
        }

        //Company name
        commands += String.format(large_block, y, name);
        // Four rows in all are skipped after the name, leaving room for the large font and for a
        // name that wraps in its 8-line block.
        y += LINE_SPACING;

        //advance extra lines
        y += LINE_SPACING;
        y += LINE_SPACING;
        y += LINE_SPACING;

        //address 1 line
        String tempAddress = address.mAddr1;
        // Empty address lines are left out and do not advance y.
        if (tempAddress.length()>0){
            commands += String.format(center_block, y, tempAddress);
            y+= LINE_SPACING;
        }

        //address 2 line
        tempAddress = address.mAddr2;
        if (tempAddress.length()>0){
            commands += String.format(center_block, y, tempAddress);
            y+= LINE_SPACING;
        }

        //address 3 line
        String city = address.mCity;
        String state = address.mState;
        String posCode = address.mPostalCode;
        // The city line is printed only when the city is non-empty; state and postal code are used
        // as they are.
        if (city.length()>0){
            tempAddress = city + ", " + state + " " + posCode;
            commands += String.format(center_block, y, tempAddress);
            y+= LINE_SPACING;
        }

        //office phone
        if (company.mIncludeOfficePhone) {
            // Each contact line is printed only when its company flag is set and the value is
            // non-empty.
            String officePhoneNumber = ui.mOfficePhone;
            if (officePhoneNumber.length()>0){
                tempAddress = "Office Phone: " + officePhoneNumber;
                commands += String.format(center_block, y, tempAddress);
                y+= LINE_SPACING;
            }
        }

        //cell phone
        if (company.mIncludeCellPhone) {
            String cellPhoneNumber = ui.mCellPhone;
            if (cellPhoneNumber.length()>0){
                tempAddress = "Cell Phone: " + cellPhoneNumber;
                commands += String.format(center_block, y, tempAddress);
                y+= LINE_SPACING;
            }
        }

        //email address
        if (company.mIncludeEmail){
            String emailAddress = ui.mCompanyAddress.mEmail;
            if (emailAddress.length()>0){
                tempAddress = "Email: " + emailAddress;
                commands += String.format(center_block, y, tempAddress);
                y+= LINE_SPACING;
            }
        }

        //fax phone
        if (company.mIncludeFax){
            String faxNumber = ui.mFaxNumber;
            if (faxNumber.length()>0){
                tempAddress = "Fax: " + faxNumber;
                commands += String.format(center_block, y, tempAddress);
                y+= LINE_SPACING;
            }
        }

        //advance an extra line
        y += LINE_SPACING;
        y += LINE_SPACING;

        String invoiceNumber;
        String termsX;
        String type = "";

        // Invoice types other than the four listed leave type empty, so the labels read " #:" and
        // " Date:".
        switch (invoice.mInvoiceType) {
            case Estimate:
                type = company.mEstimateTitle;
                break;
            case Invoice:
                type = company.mInvoiceTitle;
                break;
            case SalesOrder:
                type = company.mSalesOrderTitle;
                break;
            case SalesReceipt:
                type = company.mSalesReceiptTitle;
                break;
        }

        //invoice number line
        invoiceNumber = invoice.getInvoiceNumber();
        // Example: with an invoice title "Invoice" and number 1042 the line reads "Invoice
        // #:1042".
        tempAddress = type + " #:" + invoiceNumber;
        commands += String.format(left, y, tempAddress);
        y+= LINE_SPACING;

        //invoice date line
        String dateForDisplay = DateUtils.formatForDisplay(invoice.getInvoiceDay());
        // The date text comes from DateUtils.formatForDisplay for the invoice's day.
        tempAddress = type +" Date: " + dateForDisplay;
        commands += String.format(left, y, tempAddress);
        y+= LINE_SPACING;

        //terms line
        termsX = invoice.getTermsCode();
        // The terms code is printed as stored, after the "Terms: " label.
        tempAddress = "Terms: " + termsX;
        commands += String.format(left, y, tempAddress);
        y+= LINE_SPACING;

        //advance an extra line
        y += LINE_SPACING;

        //customer line
        String customer = invoice.getCompanyName();
        // Customer company name, printed at the left margin above the billing address.
        commands += String.format(left, y, customer);
        y += LINE_SPACING;

        //Billing address
        Contact billTo = invoice.getBillingContact();
        // Declared outside the billing block because the shipping block reuses it.
        String addr2 = null;

        // With no billing contact the whole customer contact block, including its two trailing
        // rows, is skipped.
        if (billTo!=null) {
            Address billingAddress = billTo.mBillingAddress;

            if (billingAddress!=null){
                //address 1 line
                String addr1 = billingAddress.mAddr1;
                if (!TextUtil.isEmpty(addr1)){
                    commands += String.format(left, y, addr1);
                    y += LINE_SPACING;
                }

                //address 2 line
                addr2 = billingAddress.mAddr2;
                if (!TextUtil.isEmpty(addr2)){
                    commands += String.format(left, y, addr2);
                    y += LINE_SPACING;
                }

                String mCity = billingAddress.mCity;
                String mState = billingAddress.mState;
                String mPosCode = billingAddress.mPostalCode;

                // The city, state and postal line is printed only when all three are non-empty;
                // otherwise it is left out completely.
                if (!TextUtil.isEmpty(mCity) && !TextUtil.isEmpty(mState) && !TextUtil.isEmpty(mPosCode)) {
                    String cityStatePosCode = mCity + ", " + mState + " " + mPosCode;
                    commands += String.format(left, y, cityStatePosCode);
                    y += LINE_SPACING;
                }
            }

            //phone number line
            if (company.mIncludeCustomerOfficePhone) {
                // Contact lines advance y before being written rather than after, so each sits one
                // row below the previous one and the two advances after the block add the gap.
                String phone = billTo.mPhone;
                if (!TextUtil.isEmpty(phone)){
                    //advance an extra line
                    y += LINE_SPACING;
                    tempAddress = "(o) " + phone;
                    commands += String.format(left, y, tempAddress);
                }
            }

            //mobile number line
            if (company.mIncludeCustomerCellPhone) {
                String mobile = billTo.mMobile;
                if (!TextUtil.isEmpty(mobile)){
                    //advance an extra line
                    y += LINE_SPACING;
                    tempAddress = "(m) " + mobile;
                    commands += String.format(left, y, tempAddress);
                }
            }

            //email address line
            if (company.mIncludeCustomerEmail) {
                String email = billTo.mEmail;
                if (!TextUtil.isEmpty(email)){
                    //advance an extra line
                    y += LINE_SPACING;
                    tempAddress = email;
                    commands += String.format(left, y, tempAddress);
                }
            }
            //advance an extra line
            y += LINE_SPACING;

            //advance an extra line
            y += LINE_SPACING;
        }

        //Parent line
        Customer cust = invoice.getCustomer();
        // The customer's own company name is printed here, and only when the customer has a
        // parent.
        if (cust != null) {
            if (cust.getParent()!=null){
                String parentName = cust.mCompanyName;
                commands += String.format(left, y, parentName);
                y += LINE_SPACING;
            }
        }

        //Shipping address
        Contact shipTo = invoice.getShippingContact();
        if (shipTo!=null) {
            // The shipping address is printed only when a billing contact exists and the shipping
            // contact's GUID differs from it, so a shared contact is not printed twice.
            if (billTo != null && !shipTo.getGuid().equals(billTo.getGuid())) {
                Address shippingAddress = shipTo.mShippingAddress;
                if (shippingAddress!=null){
                    //address 1 line
                    String addr1 = shippingAddress.mAddr1;
                    if (!TextUtil.isEmpty(addr1)){
                        commands += String.format(left, y, addr1);
                        y += LINE_SPACING;
                    }

                    //address 2 line
                    addr2 = shippingAddress.mAddr2;
                    if (!TextUtil.isEmpty(addr2)){
                        commands += String.format(left, y, addr2);
                        y += LINE_SPACING;
                    }

                    String mCity = shippingAddress.mCity;
                    String mState = shippingAddress.mState;
                    String mPosCode = shippingAddress.mPostalCode;

                    if (!TextUtil.isEmpty(mCity) && !TextUtil.isEmpty(mState) && !TextUtil.isEmpty(mPosCode)) {
                        String cityStatePosCode = mCity + ", " + mState + " " + mPosCode;
                        commands += String.format(left, y, cityStatePosCode);
                        y += LINE_SPACING;
                    }
                }

                //phone number line
                if (company.mIncludeCustomerOfficePhone) {
                    String phone = shipTo.mPhone;
                    if (!TextUtil.isEmpty(phone)){
                        //advance an extra line
                        y += LINE_SPACING;
                        tempAddress = "(o) " + phone;
                        commands += String.format(left, y, tempAddress);
                    }
                }

                //mobile number line
                if (company.mIncludeCustomerCellPhone) {
                    String mobile = shipTo.mMobile;
                    if (!TextUtil.isEmpty(mobile)){
                        //advance an extra line
                        y += LINE_SPACING;
                        tempAddress = "(m) " + mobile;
                        commands += String.format(left, y, tempAddress);
                    }
                }

                //email address line
                if (company.mIncludeCustomerEmail) {
                    String email = shipTo.mEmail;
                    if (!TextUtil.isEmpty(email)){
                        //advance an extra line
                        y += LINE_SPACING;
                        tempAddress = email;
                        commands += String.format(left, y, tempAddress);
                    }
                }
                //advance an extra line
                y += LINE_SPACING;

                //advance an extra line
                y += LINE_SPACING;
            }
        }

        //separator line across the full width
        int atZero = 0;
        // Builds a row of char_max dashes, for example 30 on 2 inch paper, as a rule across the
        // page.
        String bellowZero = "";
        while (atZero < char_max) {
            bellowZero += "-";
            atZero++;
        }
        commands += String.format(left, y, bellowZero);
        y += LINE_SPACING;

        //line items
        for (LineItem lineItem:invoice.mLineItems){
            //format the name
            String name1 = lineItem.mName;
            // Each item is built onto a copy of commands and assigned back at the end of the loop
            // body.
            String tempItem = commands;
            //fill with extra item to make bold
            String extraItem = "";
            //left wrap with extra character to use first for bolding
            tempItem += String.format(left_wrap, y, name1);

            //add extra item to make bold
            extraItem += String.format(left_wrap_bold, y, name1);
            // The same name printed again one dot to the right thickens its strokes, which gives a
            // bold look without a bold font.
            tempItem += extraItem;


            //advance y value
            y += getYValue(name1,char_max);

            //set up for new block command
            int quantityTitleIndex = 0;
            int priceTitleIndex = 0;
            // Lengths are read once per item and then shrink as each header row takes part of the
            // title.
            long quantityTitleLength = (long) company.mQuantityTitle.length();
            long priceTitleLength = (long) company.mUnitPriceTitle.length();
            String qName = "";
            String pName = "";
            String qText = company.mQuantityTitle;
            String pText = company.mUnitPriceTitle;

            // Always runs at least once, so the Amount header row is emitted even when the
            // quantity title is empty; later rows print what is left of both titles side by side.
            while (quantityTitleIndex <= quantityTitleLength) {
                //qText
                if (quantityTitleLength == (quantity_title_length + 1) || quantityTitleLength <= quantity_title_length) {
                    // A title at most one character over the limit is printed whole; with a limit
                    // of 8, a 9-character title stays on one row.
                    qName = qText;
                    qText = "";
                } else {
                    // Longer titles are cut at the limit; for example "Qty Ordered Items" yields
                    // "Qty Orde" with "red Items" left over.
                    qName = qText.substring(0, quantity_title_length);
                    qText = qText.substring(quantity_title_length);
                    // If the cut fell inside a word a hyphen marks it ("Qty Orde-"); if it fell on
                    // a space, that space is dropped from the remainder.
                    String qNameCheck = qText.substring(0, 1);
                    if (!qNameCheck.equals(" ")){
                        qName += "-";
                    } else if (qNameCheck.equals(" ")){
                        qText = qText.substring(1);
                    }
                }
                // The remaining length also drives the loop condition, so the loop stops once the
                // title is used up.
                quantityTitleLength = (long) qText.length();

                //pText
                if (priceTitleLength == (unit_price_title_length + 1)) {
                    // The price title follows the same rule as the quantity title: one character
                    // over the limit prints whole, longer is cut with a hyphen or loses its
                    // leading space, empty prints nothing.
                    pName = pText;
                    pText = "";
                } else if (priceTitleLength > unit_price_title_length) {
                    pName = pText.substring(0, unit_price_title_length);
                    pText = pText.substring(unit_price_title_length);
                    String pNameCheck = pText.substring(0, 1);
                    if (!pNameCheck.equals(" ")){
                        pName += "-";
                    } else if (pNameCheck.equals(" ")){
                        pText = pText.substring(1);
                    }
                } else if (priceTitleLength <= 0) {
                    pName = "";
                    pText = "";
                } else {
                    pName = pText;
                    pText = "";
                }

                //remaining price title length
                priceTitleLength = (long) pText.length();

                //add whitespace to quantity name
                long counterTwo = 1;
                // Pads the quantity text with spaces up to tab_position; for example "Qty" with a
                // tab of 10 gets 7 spaces, so the price title starts at column 10.
                long termLimit = tab_position - qName.length();
                while (counterTwo <= termLimit) {
                    qName += " ";
                    counterTwo++;
                }
                // Quantity and price headers share one left-block field on each row.
                qName += pName;

                //Quantity & Price
                name1 = qName;
                tempItem += String.format(left_block, y, name1);

                //Amount header
                if (quantityTitleIndex == 0) {
                    // The Amount header is printed only on the first header row, at the right.
                    name1 = "Amount";
                    tempItem += String.format(right_block, y, name1);
                }

                //advance y
                quantityTitleIndex++;
                // One row per header line, each 25 dots below the previous one.
                y += LINE_SPACING;
            }

            // Any price title text left after the quantity title ran out is printed on its own
            // rows.
            if (priceTitleLength > 0) {
                while (priceTitleIndex <= priceTitleLength) {
                    if (priceTitleLength == (unit_price_title_length + 1)) {
                        pName = pText;
                        pText = "";
                    } else if (priceTitleLength > unit_price_title_length) {
                        pName = pText.substring(0, unit_price_title_length);
                        pText = pText.substring(unit_price_title_length);
                        String pNameCheck = pText.substring(0, 1);
                        if (!pNameCheck.equals(" ")){
                            //add hyphen to indicate cut off
                            pName += "-";
                        } else if (pNameCheck.equals(" ")){
                            //remove white space prefix
                            pText = pText.substring(1);
                        }
                    } else if (priceTitleLength <= 0) {
                        pName = "";
                        pText = "";
                    } else {
                        pName = pText;
                        pText = "";
                    }

                    priceTitleLength = (long) pText.length();

                    long counterTwo = 1;
                    // A dot plus tab_position - 1 spaces keeps the price continuation under the
                    // price column; with a tab of 10 that is "." and 9 spaces.
                    qName = ".";
                    long termLimit = tab_position;
                    termLimit--;
                    while (counterTwo <= termLimit) {
                        qName += " ";
                        counterTwo++;
                    }
                    qName += pName;

                    //Quantity & Price
                    name1 = qName;
                    tempItem += String.format(left_block, y, name1);
                    y += LINE_SPACING;
                    priceTitleIndex++;
                }
            }

            //quantity x price line
            String quantityString = lineItem.mQuantity.toString();
            // The price text comes from the unit price's formatRoundedAmount.
            String priceString = lineItem.mUnitPrice.formatRoundedAmount();
            int qlength = quantityString.length();
            // Pads the quantity to tab_position characters so the price lines up under its header.
            if (qlength <= tab_position) {
                quantityString = quantityString + StringUtilities.repeat(" ", tab_position - quantityString.length());
            } else {
                // A longer quantity is cut to leave room for "..."; with a tab of 10,
                // "12345678901" becomes "1234567...".
                quantityString = quantityString.substring(0, tab_position - 3) + "...";
            }
            quantityString += priceString;
            // The combined text is capped at left_col_max characters.
            if (quantityString.length()>left_col_max){
                quantityString = quantityString.substring(0, left_col_max);
            }
            name1 = quantityString;
            tempItem += String.format(left_block, y, name1);

            //Extension price
            name1 = lineItem.mExtensionPrice.formatRoundedAmount();
            // The extension price is right justified on the same row as quantity x price.
            tempItem += String.format(right_block, y, name1);
            y += LINE_SPACING;

            //set description
            if (lineItem.mDescription.length()>0 && !lineItem.mDescription.equals(lineItem.mName)){
                // Printed only when the description is non-empty and differs from the name, which
                // has already been printed.
                name1 = lineItem.mDescription;
                // Newlines become ^FB line breaks so the printer wraps the text and getYValue can
                // count the rows.
                name1 = name1.replace(LINE_DELIMITER, COMMAND_SEPARATOR);
                //check for length & previous spaces
                if (name1.length()>left_col_max){
                    // Longer text is cut to left_col_max - 3 characters and ends with "...".
                    name1 = name1.substring(0, left_col_max - 3) + "...";
                }
                tempItem += String.format(left_wrap, y, name1);
                y += getYValue(name1,char_max);
            }

            //full line separator
            String separator = "";
            // Each item ends with a dashed rule char_max characters wide.
            int counterThree = 0;
            while (counterThree < char_max) {
                separator += "-";
                counterThree++;
            }
            name1 = separator;
            tempItem += String.format(left_wrap, y, name1);
            y += LINE_SPACING;

            //set command with y
            commands = tempItem;
        }

        // Reused for the total, payment and comment text below.
        String name1;

        //jump lines for total quantity
        y += LINE_SPACING;
        // Printed only when the company enables it; the label and the total quantity each take a
        // row, followed by one blank row.
        if (company.mIncludeTotalQuantity){
            name1 = "Total " + company.mQuantityTitle;
            tempAddress = commands;
            tempAddress += String.format(left_block, y, name1);
            y += LINE_SPACING;
            name1 = invoice.getTotalQuantity().toString();
            commands = tempAddress + String.format(left_block, y, name1);
            y += LINE_SPACING;
            y += LINE_SPACING;
        }

        //subtotal line
        commands += String.format(left_block, y, "Subtotal");
        // Subtotal label at the left, rounded amount at the right on the same row.
        String subtotal = invoice.getRoundedSubTotal();
        commands += String.format(right_block, y, subtotal);
        y += LINE_SPACING;

        //get tax text
        Tax taxRecord = TaxDB.get().getRecordForCode(invoice.getTaxCode());

        // Without a tax record for the invoice's tax code, no tax line is printed.
        if (taxRecord != null) {
            // Double.toString keeps a decimal part; a rate of 8.25 prints "Tax 8.25%" and a rate
            // of 7 prints "Tax 7.0%".
            tempAddress = Double.toString(taxRecord.mRate);

            //add line for tax
            if (tempAddress.length() > 0 && taxRecord.mRate != 0) {
                // A zero rate leaves out the tax line; otherwise the line and one extra blank row
                // are added.
                commands += String.format(left_block, y, "Tax " + tempAddress + "%");
                commands += String.format(right_block, y, invoice.getRoundedTaxTotal());
                y += LINE_SPACING;
                //jump extra line for tax
                y += LINE_SPACING;
            }
        }

        //total line
        commands += String.format(large_left_block, y, "Total");

        //add currency symbol to total then add
        String filler = invoice.mCurrencySymbol + " ";
        // Example: symbol "$" and a rounded total of 12.50 give "$ 12.50" in the large right
        // block.
        filler += invoice.mTotal.formatRoundedAmount();
        commands += String.format(large_right_block, y, filler);
        y += LINE_SPACING;
        //make cell height for Total bigger
        y += LINE_SPACING;

        //payment lines
        Payment[] payments = invoice.mPayments;
        // Payment rows and the Balance line are printed only when the invoice has at least one
        // payment.
        if (payments != null && payments.length > 0) {
            for (Payment payment : payments) {
                String payDate = "Payment on " + Day.formatForDisplay(payment.mDay);
                commands += String.format(left_block, y, payDate);
                filler = payment.mAmount.toRoundedWithCurrency();
                commands += String.format(right_block, y, filler);
                y += LINE_SPACING;
                // On 2 inch paper each payment gets a second row, because the label and amount
                // blocks there are narrow.
                if (paperWidth == 2){
                    y += LINE_SPACING;
                }
            }

            //jump an extra line
            y += LINE_SPACING;

            //balance
            commands += String.format(large_left_block, y, "Balance");
            // Balance is printed in the large font like Total.
            String balance = invoice.getRoundedBalance(true);
            commands += String.format(large_right_block, y, balance);
            y += LINE_SPACING;
        }

        //comment lines
        String comment = invoice.getComment();
        // Printed only when the comment is non-empty and the company allows comments on documents.
        if ((comment.length() > 0) && company.displayComment) {
            //jump an extra line
            y += LINE_SPACING;

            //comment line
            name1 = "COMMENT";
            y += LINE_SPACING;
            commands += String.format(left, y, name1);

            //comment text line
            //get comment temp line count
            comment = invoice.getComment();
            // Walks the comment to count how many wrapped rows it will take, treating a newline or
            // a full line of char_max characters as the start of a new row.
            int commentIndex = 0;
            int commentLineCount = 1;
            int commentLineIndex = 0;
            while (commentIndex < comment.length()){
                //trim comments that are too long
                if (commentLineCount == 17 || commentIndex > MAX_COMMENT_SIZE){
                    // Stops at the 17th row or past MAX_COMMENT_SIZE characters; the text is cut
                    // four characters before that point and "..." is added.
                    comment = comment.substring(0, commentIndex - 4) + "...";
                    break;
                } else {
                    //increment comment lines (new line or character max)
                    if (comment.charAt(commentIndex)!='\n' && commentLineIndex!=char_max) {
                        // Counts characters on the current row; when char_max is reached, the next
                        // character starts a new row instead of being counted.
                        commentLineIndex++;
                    } else {
                        commentLineCount++;
                        commentLineIndex = 0;
                    }
                    commentIndex++;
                }
            }

            //use the field block line separator instead of newlines
            comment = comment.replace(LINE_DELIMITER, COMMAND_SEPARATOR);
            // Example: a comment counted as 3 rows at 25 dots each reserves 75 dots after the row
            // where it starts.
            y += LINE_SPACING;
            commands += String.format(left_wrap, y, comment);
            y += commentLineCount * LINE_SPACING;
        }

        //customer signature image
        Attachment customerSigAttachment = invoice.getSignature(true);
        // The signature label is formatted now but written later, after its image.
        String customerSigText = "";
        int customerSigHeight = 0;
        int customerSigWidth = 0;
        int customerSigV = 0;
        Bitmap customerSigMap = null;
        boolean customerSigAvailable = false;

        if (customerSigAttachment != null) {
            //jump an extra line
            y += LINE_SPACING;

            //customer signature line
            try {
                // The label row is reserved first and the image goes directly below it.
                customerSigText = String.format(left, y, "Customer Signature");
                y += LINE_SPACING;
                // Saved as the image's top edge for the later printImage call.
                customerSigV = y;
                // Picasso's get() loads the image synchronously; an IOException skips this
                // signature, but y keeps the rows already added for it.
                customerSigMap = Picasso.get().load(customerSigAttachment.mURL).get();

                //get image dimensions and check overall height bounds
                customerSigWidth = customerSigMap.getWidth();
                customerSigHeight = customerSigMap.getHeight();
                if (customerSigWidth > MAX_IMAGE_WIDTH) {
                    float ratio = (float) customerSigWidth / MAX_IMAGE_WIDTH;
                    customerSigHeight = (int) (customerSigHeight / ratio);
                    customerSigMap = resizeBitmap(customerSigMap, customerSigHeight, MAX_IMAGE_WIDTH);
                    customerSigWidth = MAX_IMAGE_WIDTH;
                }
                // The image height is added to y so that later content and the label length take
                // it into account.
                y += customerSigHeight;
                customerSigAvailable = true;
            } catch (IOException e) {
                //ignore this for now
            }
        }

        //company signature
        Attachment companySigAttachment = invoice.getSignature(false);
        String companySigText = "";
        int companySigHeight = 0;
        int companySigWidth = 0;
        float companySigRatio = 0;
        int companySigV = 0;
        Bitmap companySigMap = null;
        boolean companySigAvailable = false;

        if (companySigAttachment != null){
            //jump an extra line
            y += LINE_SPACING;

            //company signature line
            try {
                // Same layout as the customer signature: label row, then the image below it.
                companySigText = String.format(left, y, "Company Signature");
                y += LINE_SPACING;
                companySigV = y;
                companySigMap = Picasso.get().load(companySigAttachment.mURL).get();

                //get image dimensions and check overall height bounds
                companySigWidth = companySigMap.getWidth();
                companySigHeight = companySigMap.getHeight();
                if (companySigWidth > MAX_IMAGE_WIDTH){
                    companySigRatio = (float) companySigWidth / MAX_IMAGE_WIDTH;
                    companySigHeight = (int) (companySigHeight / companySigRatio);
                    companySigMap = resizeBitmap(companySigMap, companySigHeight, MAX_IMAGE_WIDTH);
                    companySigWidth = MAX_IMAGE_WIDTH;
                }
                y += companySigHeight;
                companySigAvailable = true;
            } catch (IOException e) {
                //ignore this for now
            }
        }

        //check printer status
        final PrinterStatus printerStatus;
        // Printer status is checked only after layout, and before anything is sent for this
        // invoice.
        try {
            printerStatus = printer.getCurrentStatus();
        }catch (ConnectionException e){
            DeveloperUtils.err(getClass(),e);
            throw new PrintingException("Unable to determine the printer status");
        }
        // A null status or one not ready to print ends the job before anything is written.
        if (printerStatus==null || !printerStatus.isReadyToPrint){
            throw new PrintingException("The printer is not ready for a new job");
        }

        //set up commands
        String packetStart = String.format(DOC_START, y);
        try {
            // The format must be open before the logo image and the text, so they all belong to
            // one label of length y.
            connection.write(packetStart.getBytes());
        } catch (ConnectionException e1) {
            DeveloperUtils.err(getClass(), e1);
            throw new PrintingException("The printer will not accept our commands");
        }

        // Logo failures are only logged, so the invoice still prints without it.
        if (printLogo){

            try {
                zebraImage = ZebraImageFactory.getImage(bm);

            } catch (IOException e) {
                System.out.println(e);
            }

            if (zebraImage!=null){
                try {
                    // Placed at the position reserved before the company name, inside the open
                    // format.
                    printer.printImage(zebraImage, imageX, imageStartingY, imageWidth, imageHeight, true);
                } catch (ConnectionException e) {
                    DeveloperUtils.err(getClass(),e);
                }
            }
        }

        try {
            // All text fields are sent in a single write.
            connection.write(commands.getBytes());
        } catch (ConnectionException e) {
            DeveloperUtils.err(getClass(), e);
            throw new PrintingException("The printer will not accept our commands");
        }

        // Unlike the logo, a signature failure throws a PrintingException and ends the job.
        if (customerSigAvailable){
            ZebraImageI cs;

            try {
                cs = ZebraImageFactory.getImage(customerSigMap);
            } catch (IOException e) {
                DeveloperUtils.err(getClass(), e);
                throw new PrintingException("Unable to apply customer signature");
            }

            if (cs!=null){
                try {
                    // Drawn at the left margin, at the y saved below its label.
                    printer.printImage(cs, 0, customerSigV, customerSigWidth, customerSigHeight, true);
                } catch (ConnectionException e) {
                    DeveloperUtils.err(getClass(), e);
                    throw new PrintingException("The printer will not accept our commands");
                }

            }
            try {
                // The label text was formatted during layout with its own y, so it lands above the
                // image even though it is sent afterwards.
                connection.write(customerSigText.getBytes());
            } catch (ConnectionException e) {
                DeveloperUtils.err(getClass(), e);
                throw new PrintingException("The printer will not accept our commands");
            }

        }

        if (companySigAvailable){
            ZebraImageI cs;

            try {
                cs = ZebraImageFactory.getImage(companySigMap);
            } catch (IOException e) {
                DeveloperUtils.err(getClass(), e);
                throw new PrintingException("Unable to apply company signature");
            }

            try {
                // The company signature image is drawn at the left margin, at its saved y.
                printer.printImage(cs, 0, companySigV, companySigWidth, companySigHeight, true);
            } catch (ConnectionException e) {
                DeveloperUtils.err(getClass(), e);
                throw new PrintingException("The printer will not accept our commands");
            }

            try {
                connection.write(companySigText.getBytes());
            } catch (ConnectionException e) {
                DeveloperUtils.err(getClass(), e);
                throw new PrintingException("The printer will not accept our commands");
            }
        }

        try {
            // ^XZ closes the format that DOC_START opened; the printer prints the label at this
            // point.
            connection.write(DOC_END.getBytes());
        } catch (ConnectionException e) {
            DeveloperUtils.err(getClass(), e);
            throw new PrintingException("The printer will not accept our commands");
        }
    }

    /**
     * Opens the transport, saves the current language, switches to ZPL and reads the paper width
     * in that order; any failure is logged, disconnect is called and false is returned.
     */
    private boolean connect(){
        boolean success = false;
        // mWiFi selects TCP to address and port; otherwise an insecure Bluetooth connection is
        // made to the same address field.
        if(settings.mWiFi){
            connection = new TcpConnection(settings.mAddress, this.settings.mPort);
        } else {
            connection = new BluetoothConnectionInsecure(settings.mAddress);
        }
        try {
            connection.open();
            // Read before switching so that disconnect can restore the language the printer had.
            priorLanguage = getPriorLanguage();
            // The switch to ZPL comes before the ~HI query and before any ZPL print.
            connection.write(String.format(COMMAND_SET_CURRENT_LANGUAGE, LANGUAGE_ZPL).getBytes());
            paperWidth = determinePaperSize();
            success = true;
        }catch (Exception e){
            DeveloperUtils.err(getClass(), "Unable to connect to printer: " + e.getMessage());
            // Closes a partly opened connection; priorLanguage may still be null here, in which
            // case no setvar is sent.
            disconnect();
        }
        return success;
    }

    /**
     * Returns the raw reply to the language query, decoded as UTF-8 and read until CRLF; any
     * failure becomes a PrintingException.
     */
    private String getPriorLanguage()throws PrintingException{
        try {
            // Timeouts are in milliseconds: INITIAL_COMMAND_TIMEOUT for the first response and
            // AFTER_COMMAND_TIMEOUT while reading the rest.
            byte[] bytes = connection.sendAndWaitForResponse(COMMAND_GET_CURRENT_LANGUAGE.getBytes(), INITIAL_COMMAND_TIMEOUT, AFTER_COMMAND_TIMEOUT, "\r\n");
            String response = new String(bytes, "UTF-8");
            DeveloperUtils.dbg(getClass(),"Prior language: " + response);
            return response;
        }catch (Exception e){
            throw new PrintingException("Unable to get the printer language");
        }
    }

    /**
     * Only sends a setvar when a prior language was read and it is not literally "zpl". The stored
     * reply is compared and sent back with its quotes and surrounding whitespace removed.
     */
    private void setPriorLanguage() throws PrintingException {
        String language = priorLanguage==null ? null : priorLanguage.replace("\"", "").trim();
        if(language!=null && !LANGUAGE_ZPL.equals(language)){
            try {
                connection.write(String.format(COMMAND_SET_CURRENT_LANGUAGE, language).getBytes());
            }catch (ConnectionException e){
                throw new PrintingException("Unable to set printer language");
            }
        }
    }

    /**
     * Queries host identification and maps the model text to a paper width in inches.
     */
    private int determinePaperSize() throws PrintingException {
        String printerInfo = "";
        try{
            //request printer info
            byte[] bytes = connection.sendAndWaitForResponse(COMMAND_HOST_ID.getBytes(), INITIAL_COMMAND_TIMEOUT, AFTER_COMMAND_TIMEOUT, null);
            // No terminator is passed here, so the read ends on the timeouts.
            printerInfo = new String(bytes, "UTF-8");
            DeveloperUtils.dbg(getClass(), printerInfo);
        } catch (ConnectionException e){
            DeveloperUtils.err(getClass(), e);
            throw new PrintingException("Unable to connect to printer");
        } catch (UnsupportedEncodingException e){
            throw new PrintingException("Unable to understand printer response");
        }

        //grab the model
        int endIndex = printerInfo.indexOf(",");
        // Only the text before the first comma is used as the model.
        String modelNumber = printerInfo.substring(0, endIndex);
        DeveloperUtils.dbg(getClass(), "Model #: " + modelNumber);

        //check for 220
        int returnVal = 0;
        // The checks run in order and the first match wins: a model containing 220 gives 2, 320
        // gives 3, and 420, 4T or 520 give 4.
        if (modelNumber.contains("220")){
            DeveloperUtils.dbg(getClass(), "Model 220 found");
            returnVal = 2;
        }

        //check for 320
        if (returnVal == 0 && modelNumber.contains("320")){
            DeveloperUtils.dbg(getClass(), "Model 320 found");
            returnVal = 3;
        }

        //check for 420/4T/520
        if (returnVal == 0 && (modelNumber.contains("420") || modelNumber.contains("4T") || modelNumber.contains("520"))){
            DeveloperUtils.dbg(getClass(), "Model 420, 4T, or 520 found");
            returnVal = 4;
        }

        //unknown model falls back to 3 inch
        if (returnVal == 0){
            // Any other model gets the 3 inch layout, with a warning logged.
            returnVal = 3;
            DeveloperUtils.warn(getClass(), "Defaulting to 3 inch model");
        }

        return returnVal;
    }

    /**
     * Estimates, in dots, the height of wrapped text: as a regular expression the separator
     * matches the ampersand of each \& break, and every resulting segment counts as ceil(length /
     * charMax) rows, with an empty segment counting as one row.
     */
    private int getYValue(String name, int charMax){
        //set command separator (\Ampersand)
        String[] parsedName = name.split(COMMAND_SEPARATOR);
        int nameLength = 0;
        int yValue = 0;
        for (String line:parsedName){
            nameLength = line.length();
            if (nameLength == 0) {
                yValue += LINE_SPACING;
            } else {
                // Example: a 70-character segment with charMax 30 takes ceil(2.33) = 3 rows, which
                // is 75 dots.
                yValue += (int) Math.ceil((double) nameLength / charMax) * LINE_SPACING;
            }
        }
        return yValue;
    }

    /**
     * Scales the bitmap to exactly newWidth by newHeight with a matrix; the callers pass a height
     * already reduced by the same ratio, so the aspect ratio is kept.
     */
    private Bitmap resizeBitmap(Bitmap bitmap, int newHeight, int newWidth){
        int height = bitmap.getHeight();
        int width = bitmap.getWidth();
        Matrix matrix = new Matrix();
        float scaleWidth = ((float) newWidth ) / width;
        float scaleHeight = ((float) newHeight) / height;
        matrix.postScale(scaleWidth, scaleHeight);
        // The final false turns filtering off, so scaling picks pixels rather than blending them.
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);
    }
}
