/*
 * Holds one help screen's icon resource, its two titles and its content file name. It also defines
 * the intent extra keys that HelpManager uses to pass these on.
 */
package com.dordador.goals.free.managers;

public class HelpRecord {
	public int iconId;
	public String title1;
	public String title2;
	public String contentFile;
	
	public static final String ICON_ID = "iconId";
	public static final String TITLE1 = "title1";
	public static final String TITLE2 = "title2";
	public static final String CONTENT_FILE = "content";
	
	public HelpRecord(int iconId, String title1, String title2, String contentFile) {
		this.iconId = iconId;
		this.title1 = title1;
		this.title2 = title2;
		this.contentFile = contentFile;
	}
}
