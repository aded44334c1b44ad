package com.zennerix.makerappsong.webservice;

public interface onDataLoad {

	// The names of the frames on the server
	void onlistLoaded(String[] list);

	void isInternetAvailable(boolean isAvailble);
}
