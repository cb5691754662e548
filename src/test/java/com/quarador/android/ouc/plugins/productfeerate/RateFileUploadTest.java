package com.quarador.android.ouc.plugins.productfeerate;

import static com.quarador.android.ouc.plugins.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.google.gson.JsonObject;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.common.Control;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import stubserver.StubServer;

/** Uploading a product's rate file: a document picked from the phone goes up with the product name. */
@RunWith(RobolectricTestRunner.class)
public class RateFileUploadTest {
    @Rule
    public StubServer.Rule server = new StubServer.Rule();

    @Test
    public void uploadADocument() throws Exception {
        loginAs("student1", "abc12345");
        int number = Control.getProductNumber();
        UploadProductfeerateActivity a = start(UploadProductfeerateActivity.class);
        assertEquals("产品" + number, text(a, R.id.uploadproductfee_et));

        File doc = ratesDocument();
        tap(a, R.id.uploadproductfee_file_ll);
        Intent pick = next(a);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(doc)));
        idle();
        assertEquals("已添加（1）", text(a, R.id.ploadproductfee_ytj));
        assertEquals("rates.pdf", text(a, R.id.uploadproductfee_filename_tv));

        tap(a, R.id.uploadproductfee_upload_tv);
        // on mobile data the user confirms first
        tapInDialog(R.id.text_confirm);
        JsonObject sent = sent("bbt_rate_fileUpload");
        assertEquals("产品" + number, sent.get("productname").getAsString());
        assertEquals("110101199001010011", sent.get("cardno").getAsString());
        assertTrue(sent.get("rates.pdf").getAsString().endsWith("/rates.pdf"));
        // after the success note the form is empty again, with the next product's name
        assertTrue(StubServer.waitFor(() -> "已添加（0）".equals(text(a, R.id.ploadproductfee_ytj))));
        assertEquals(number + 1, Control.getProductNumber());
        assertEquals("产品" + (number + 1), text(a, R.id.uploadproductfee_et));
    }

    @Test
    public void aProductNameOfSpacesIsNotUploaded() throws Exception {
        loginAs("student1", "abc12345");
        UploadProductfeerateActivity a = start(UploadProductfeerateActivity.class);
        choose(a, ratesDocument());
        type(a, R.id.uploadproductfee_et, "   ");
        tap(a, R.id.uploadproductfee_upload_tv);
        tapInDialog(R.id.text_confirm);
        assertEquals("产品名称不能为空", toast());
        assertNull(StubServer.state().lastBean("bbt_rate_fileUpload"));
    }

    @Test
    public void onlyOfficeDocumentsAreTaken() throws Exception {
        loginAs("student1", "abc12345");
        UploadProductfeerateActivity a = start(UploadProductfeerateActivity.class);
        File picture = photo("rates.jpg");
        choose(a, picture);
        assertEquals("请选择pdf或者office文档", toast());
        // nothing chosen: the upload button does nothing
        assertTrue(!a.findViewById(R.id.uploadproductfee_upload_tv).isClickable());
    }

    @Test
    public void anUploadTheServerRejectsKeepsTheDocumentForARetry() throws Exception {
        loginAs("student1", "abc12345");
        int number = Control.getProductNumber();
        UploadProductfeerateActivity a = start(UploadProductfeerateActivity.class);
        choose(a, ratesDocument());
        // in the server's place: it takes the whole upload, then answers with an error
        StubServer.stop();
        try (ServerSocket failing = new ServerSocket(StubServer.port(), 50, InetAddress.getLoopbackAddress())) {
            new Thread(() -> {
                try (Socket s = failing.accept()) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "ISO-8859-1"));
                    long length = 0;
                    for (String line; !(line = in.readLine()).isEmpty(); ) {
                        length = line.toLowerCase().startsWith("content-length:") ? Long.parseLong(line.substring(15).trim()) : length;
                    }
                    for (long left = length; left > 0 && in.read() >= 0; left--) {
                    }
                    s.getOutputStream().write("HTTP/1.1 500 Error\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes("UTF-8"));
                } catch (Exception ignored) {
                }
            }).start();
            tap(a, R.id.uploadproductfee_upload_tv);
            tapInDialog(R.id.text_confirm);
            assertTrue(StubServer.waitFor(() -> dialogShows("文件上传失败，请重试。")));
        }
        android.app.Dialog failed = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(StubServer.waitFor(() -> !failed.isShowing()));
        assertFalse(dialogShows("文件上传成功，感谢您的等待。"));
        assertEquals(number, Control.getProductNumber());
        assertEquals("已添加（1）", text(a, R.id.ploadproductfee_ytj));
    }

    private static File ratesDocument() throws Exception {
        File doc = new File(app().getFilesDir(), "rates.pdf");
        try (FileOutputStream out = new FileOutputStream(doc)) {
            out.write("%PDF-1.4 rates".getBytes("UTF-8"));
        }
        return doc;
    }

    /** Taps "choose a file" and gives the screen the file as the picker's answer. */
    private static void choose(UploadProductfeerateActivity a, File file) {
        tap(a, R.id.uploadproductfee_file_ll);
        shadowOf(a).receiveResult(next(a), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        idle();
    }
}
