// Stand-in for the Easemob chat SDK (in-memory chat server replacement): an image message's file.
package com.easemob.chat;

import java.io.File;

public class ImageMessageBody extends FileMessageBody {

    public ImageMessageBody(File imageFile) {
        setLocalUrl(imageFile.getAbsolutePath());
    }

    /** No thumbnail is made on a server here: it is the image file itself. */
    public String getThumbnailUrl() {
        return getLocalUrl();
    }
}
