// Stand-in for the TopOn SDK's Pangle adapter settings: it keeps the direct-download flag.
package com.anythink.network.toutiao;

public class TTATInitManager {
    private static final TTATInitManager instance = new TTATInitManager();
    private boolean openDirectDownload = true;

    public static TTATInitManager getInstance() {
        return instance;
    }

    public void setIsOpenDirectDownload(boolean openDirectDownload) {
        this.openDirectDownload = openDirectDownload;
    }
}
