// Stand-in for the old WeChat SDK WXMediaMessage (not served by any registry): the message a share sends.
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {
    public String title;
    public String description;
    public byte[] thumbData;
    public IMediaObject mediaObject;

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }

    /** What a message carries (a web page, ...). */
    public interface IMediaObject {
    }
}
