// Stand-in for the Easemob chat SDK (in-memory chat server replacement): a voice clip's file.
package com.easemob.chat;

import java.io.File;

public class VoiceMessageBody extends FileMessageBody {

    private final int mLength;

    /** length in seconds. */
    public VoiceMessageBody(File voiceFile, int length) {
        setLocalUrl(voiceFile.getAbsolutePath());
        mLength = length;
    }

    public int getLength() {
        return mLength;
    }
}
