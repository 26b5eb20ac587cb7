/*
 * Shows a help page from the app's HTML assets, with the icon, two titles and page name taken from
 * the starting intent's HelpRecord extras. The page is taken from a folder named after the
 * lower-cased country of the current locale when that folder holds the file, and otherwise from
 * the default "en" folder.
 */
package com.dordador.goals.free.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordador.goals.free.R;
import com.dordador.goals.free.managers.HelpRecord;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

public class HtmlHelp extends Activity {
	protected static final String HTML_HELP_DIR = "help";
	protected static final String HTML = ".html";
	protected static final String DEFAULT_COUNTRY_CODE = "en";
	
	protected WebView mWebView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.html_help);
        
        setTitle(getString(R.string.app_name) + " - " 
        	+ getString(R.string.help_window_title));
        // The icon falls back to a built-in help drawable when the intent has no icon id.
        Intent intent = getIntent();
        
        ((ImageView)findViewById(R.id.html_help_image_view_icon))
        	.setImageResource(intent.getIntExtra(HelpRecord.ICON_ID, R.drawable.help_32_mp));
        ((TextView)findViewById(R.id.html_help_text_view_title1))
        	.setText(intent.getStringExtra(HelpRecord.TITLE1));
        ((TextView)findViewById(R.id.html_shelp_text_view_title2))
    		.setText(intent.getStringExtra(HelpRecord.TITLE2));

        String fileName = intent.getStringExtra(HelpRecord.CONTENT_FILE) + HTML;
        String countryCode = getResources().getConfiguration().locale.getCountry();
        String phoneCC = countryCode.toLowerCase();
        if(fileExists(HTML_HELP_DIR + "/" + phoneCC, fileName)) {
        	countryCode = phoneCC;
        }
        else {
        	countryCode = DEFAULT_COUNTRY_CODE;
        }
        
		mWebView = (WebView)findViewById(R.id.webview);
		
		mWebView.setBackgroundColor(getResources().getColor(R.color.color_dark_gray));
		// Zoom is turned off before the page loads.
		mWebView.getSettings().setSupportZoom(false);
		mWebView.loadUrl("file:///android_asset/" 
				+ HTML_HELP_DIR 
				+ "/" + countryCode
				+ "/" + fileName);
	}
	
	/**
	 * Reports whether fileName is listed directly in the asset folder; an IOException while
	 * listing counts as missing, which sends the caller to the default folder.
	 */
	protected boolean fileExists(String folderPath, String fileName) {
		boolean result = false;

		AssetManager assetManager = getAssets();
		 
		try {
			List<String> list =
				Arrays.asList(assetManager.list(folderPath));
			result = list.contains(fileName);
		} catch (IOException e) {			
		}

		return result;
	}
}
