package com.cymemex.player.RecordingService;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** Records a live stream to a file; stopping the service ends the recording. */
public class RecordService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
