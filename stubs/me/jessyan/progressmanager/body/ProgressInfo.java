/*
 * Stand-in for me.jessyan.progressmanager.body.ProgressInfo (ProgressManager, not served here):
 * one report of a download's progress; the app reads the percentage.
 */
package me.jessyan.progressmanager.body;

public final class ProgressInfo {

    private final long currentBytes;
    private final long contentLength;

    ProgressInfo(long currentBytes, long contentLength) {
        this.currentBytes = currentBytes;
        this.contentLength = contentLength;
    }

    /** Bytes read so far as a percentage of the body's length (0 while the length is unknown). */
    public int getPercent() {
        if (contentLength <= 0) {
            return 0;
        }
        return (int) (currentBytes * 100 / contentLength);
    }
}
