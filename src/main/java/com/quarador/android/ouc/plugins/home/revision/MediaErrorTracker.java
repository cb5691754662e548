/*
 * Turns a MediaPlayer error code pair into readable text and sends it as a tracking event.
 * errorTracker is the public entry point: it delegates to switchTracker and catches any exception,
 * printing its stack trace so that tracking failures never reach the caller. switchTracker checks
 * what and extra separately against the same seven MediaPlayer error constants.
 */
package com.quarador.android.ouc.plugins.home.revision;

import android.media.MediaPlayer;
import android.text.TextUtils;

import com.quarador.android.ouc.modulebase.utils.Tracker_Google;

public class MediaErrorTracker {

    /**
     * An event is sent only when what matches one of the seven constants; extra only adds detail
     * and is sent as an empty string when it matches none. For example, what = MEDIA_ERROR_IO with
     * extra = MEDIA_ERROR_TIMED_OUT sends both texts, while an unlisted what sends nothing even if
     * extra matches.
     */
    private static void switchTracker(int type,int what,int extra){
        // Stays empty for any unlisted code, and that empty value is what suppresses the event
        // below.
        String what_List = "";
        switch (what){
            case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                what_List = "what" + what + " : MEDIA_ERROR_SERVER_DIED --> Media server died. In this case, the application must release the MediaPlayer object and instantiate a new one";
                break;
            case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                what_List = "what" + what + " : MEDIA_ERROR_UNKNOWN --> Unspecified media player error";
                break;
            case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
                what_List = "what" + what + " : MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK --> The video is streamed and its container is not valid for progressive playback i.e the video's index (e.g moov atom) is not at the start of the file";
                break;
            case MediaPlayer.MEDIA_ERROR_IO:  //-1004
                what_List = "what" + what + " : MEDIA_ERROR_IO --> File or network related operation errors";
                break;
            case MediaPlayer.MEDIA_ERROR_MALFORMED: //-1007
                what_List = "what" + what + " : MEDIA_ERROR_MALFORMED --> Bitstream is not conforming to the related coding standard or file spec";
                break;
            case MediaPlayer.MEDIA_ERROR_UNSUPPORTED: //-1010
                what_List = "what" + what + " : MEDIA_ERROR_UNSUPPORTED --> the media framework does not support the feature";
                break;
            case MediaPlayer.MEDIA_ERROR_TIMED_OUT:  //-110
                what_List = "what" + what + " : MEDIA_ERROR_TIMED_OUT --> Some operation takes too long to complete, usually more than 3-5 seconds";
                break;
        }

        // Extra is checked against the same seven constants as what; any other value leaves this
        // text empty.
        String extra_List = "";

        switch (extra){
            case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                extra_List = "extra" + extra + " : MEDIA_ERROR_SERVER_DIED --> : Media server died. In this case, the application must release the MediaPlayer object and instantiate a new one";
                break;
            case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                extra_List = "extra" + extra + " : MEDIA_ERROR_UNKNOWN --> : Unspecified media player error.";
                break;
            case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
                extra_List = "extra" + extra + " : MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK --> : The video is streamed and its container is not valid for progressive playback i.e the video's index (e.g moov atom) is not at the start of the file";
                break;
            case MediaPlayer.MEDIA_ERROR_IO:  //-1004
                extra_List = "extra" + extra + " : MEDIA_ERROR_IO --> : File or network related operation errors";
                break;
            case MediaPlayer.MEDIA_ERROR_MALFORMED: //-1007
                extra_List = "extra" + extra + " : MEDIA_ERROR_MALFORMED --> : Bitstream is not conforming to the related coding standard or file spec";
                break;
            case MediaPlayer.MEDIA_ERROR_UNSUPPORTED: //-1010
                extra_List = "extra" + extra + " : MEDIA_ERROR_UNSUPPORTED --> : the media framework does not support the feature";
                break;
            case MediaPlayer.MEDIA_ERROR_TIMED_OUT:  //-110
                extra_List = "extra" + extra + " : MEDIA_ERROR_TIMED_OUT --> : Some operation takes too long to complete, usually more than 3-5 seconds";
                break;
        }

        // The event category is fixed, the action is the what text and the label is the extra
        // text.
        if(!TextUtils.isEmpty(what_List)){
            Tracker_Google.getInstance().addEvent("OnErrorListener",what_List,extra_List);
        }
    }

    /**
     * Wraps switchTracker so that an exception thrown while building or sending the event is
     * printed and dropped instead of propagating into the caller's error handling.
     */
    public static void errorTracker(int what,int extra){
        try {
            switchTracker(0 , what , extra);
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }


}
