package com.zennerix.makerappsong.webservice;

public interface MyDownloadListener {

	void onDownloadStarted(String srcLink);

	// destPath: the folder that holds the frame's files
	void onDownloadCompleted(String destPath);

	void onDownloadInterrupted();

	void isInternetNotAvailable();
}
