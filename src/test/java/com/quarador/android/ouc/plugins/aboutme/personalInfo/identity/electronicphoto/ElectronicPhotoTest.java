package com.quarador.android.ouc.plugins.aboutme.personalInfo.identity.electronicphoto;

import static com.quarador.android.ouc.plugins.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.quarador.android.ouc.modulebase.model.UserInfor;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/** The electronic ID photo: a cropped photo, the face check passed, the photo sent under the user's ID number. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ElectronicPhotoTest {
    @Rule
    public StubServer.Rule server = new StubServer.Rule();

    @Test
    public void croppedPhotoIsUploadedAfterTheFaceCheck() throws Exception {
        loginAs("student1", "abc12345");
        ElectronicPhotoActivity a = start(ElectronicPhotoActivity.class);
        // what the crop screen hands back
        a.onActivityResult(6709, Activity.RESULT_OK,
                new Intent().putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo("cropped.jpg"))));
        idle();
        // what the face screen hands back once the face matched
        a.onActivityResult(ElectronicPhotoActivity.ELE_PHOTO_REQUEST, 1001, new Intent());
        assertEquals(UserInfor.getInstance().getUsersfzh(), sent("bbt_user_uploadUserImg").get("cardno").getAsString());
        StubServer.waitFor(() -> UserInfor.getInstance().getUserExamPic() != null);
        assertTrue(UserInfor.getInstance().getUserExamPic().endsWith("/files/head/p1.jpg"));
    }
}
