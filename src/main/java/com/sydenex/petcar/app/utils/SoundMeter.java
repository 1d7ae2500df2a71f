package com.sydenex.petcar.app.utils;

import android.media.MediaRecorder;

import com.sydenex.petcar.utils.LogUtil;

/**
 * Records the microphone to an AMR file and reports its loudness while recording.
 */
public class SoundMeter {

    private static final String TAG = "SoundMeter";

    private MediaRecorder mRecorder = null;

    public void start(String filePath) {
        // A second start while recording is ignored; call stop before recording to another file.
        if (mRecorder != null) {
            return;
        }
        mRecorder = new MediaRecorder();
        try {
            // MediaRecorder needs this order: source, format, encoder, file, prepare, start.
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mRecorder.setOutputFile(filePath);
            mRecorder.prepare();
            mRecorder.start();
        } catch (Exception e) {
            LogUtil.e(TAG, "start: " + e);
            // Released and cleared on failure, so a later start can try again.
            mRecorder.release();
            mRecorder = null;
        }
    }

    public void stop() {
        if (mRecorder == null) {
            return;
        }
        try {
            mRecorder.stop();
        } catch (RuntimeException e) {
            // stop right after start has no data
            LogUtil.e(TAG, "stop: " + e);
        }
        // Released even if stop threw, so the microphone is freed.
        mRecorder.release();
        mRecorder = null;
    }

    /**
     * The peak since the last call, in steps of 2700 (about 0 to 12); 0 when not recording.
     */
    public double getAmplitude() {
        if (mRecorder == null) {
            return 0;
        }
        // getMaxAmplitude runs from 0 to 32767 and resets on each call; 27000 gives 10.
        return mRecorder.getMaxAmplitude() / 2700.0;
    }
}
