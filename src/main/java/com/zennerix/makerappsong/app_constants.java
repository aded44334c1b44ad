package com.zennerix.makerappsong;

public class app_constants { 

	/* Define Application Name */
	public static String Appname = "Insta Video Maker";

	/* Frames server: its frames lie under FramesServer + "frames/" */
	public static String FramesServer = System.getProperty("frames.server", "http://frames.example/psm/");
	
	/* Shared music selection state */
	public static class app_var
	{
		// Save Music name
		public static String _musicname = "Add Song";
		/**
		 * Holds the text "true" or "false". Only issetmusic changes it, and nothing here sets it
		 * back.
		 */
		public static String _ismusicadded = "false";
 
		public static void issetmusic() {
			_ismusicadded = "true";
		}
		
		public static String getmusicname(){
			return _musicname;
		}
		public static void setmusicname(String _name){
			_musicname = _name;
		}
	}

}
