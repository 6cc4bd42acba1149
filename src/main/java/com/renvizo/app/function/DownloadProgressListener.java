/*
 * Receives download progress; NewsDownloader reports rising percentages up to 100.
 */
package com.renvizo.app.function;

public interface DownloadProgressListener {

	void onDownloadSize(int size);

}
