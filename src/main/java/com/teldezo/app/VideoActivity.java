/*
 * On creation it shows the "name" extra and loads the "show" address in a JavaScript-enabled web
 * view that keeps its navigation inside itself. The favourite button reloads both stored lists
 * from the "app" preferences. It finds the first "backup" entry whose "video" equals the show
 * address, appends that entry to fv and saves fv at once.
 */
package com.teldezo.app;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Watch screen: shows the "name" extra, plays the "show" address in its web view, and adds the
 * catalogue entry of that address to the "fv" favourites list that FavActivity reads.
 */
public class VideoActivity extends AppCompatActivity {
	
	private TextView name;
	private WebView webview1;
	private Button fav;
	
	private SharedPreferences app;
	
	private ArrayList<HashMap<String, Object>> backup = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> fv = new ArrayList<>();
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.video);
		initialize(_savedInstanceState);
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		name = findViewById(R.id.name);
		webview1 = findViewById(R.id.webview1);
		fav = findViewById(R.id.fav);
		app = getSharedPreferences("app", Activity.MODE_PRIVATE);
		webview1.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient makes links open in this view instead of handing them to an
		// outside browser.
		webview1.setWebViewClient(new WebViewClient());
		
		fav.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Parsed again on each tap, so entries that the home screen saved after this
				// screen opened are included.
				backup = new Gson().fromJson(app.getString("backup", ""), new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
				// A missing or empty "fv" keeps the in-memory list, which starts empty; otherwise
				// the stored list replaces it.
				if (!app.getString("fv", "").equals("")) {
					fv = new Gson().fromJson(app.getString("fv", ""), new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
				}
				// Each tap appends the first matching entry, even if fv already holds it. The
				// break stops after that match, so when two entries share an address only the
				// earlier one is added.
				for (HashMap<String, Object> _entry : backup) {
					if (_entry.get("video").toString().equals(getIntent().getStringExtra("show"))) {
						fv.add(_entry);
						app.edit().putString("fv", new Gson().toJson(fv)).commit();
						SketchwareUtil.showMessage(getApplicationContext(), "تمت إضافة ".concat(_entry.get("name").toString().concat(" إلى المفضلة")));
						break;
					}
				}
			}
		});
	}
	
	private void initializeLogic() {
		name.setText(getIntent().getStringExtra("name"));
		webview1.loadUrl(getIntent().getStringExtra("show"));
	}
}
