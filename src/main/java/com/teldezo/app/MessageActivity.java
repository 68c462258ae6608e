/*
 * Builds the home screen. On creation it reads the whole "firedb" node once, turns each child into
 * a map and stores the list as JSON under "backup" in the "app" preferences. It also reads
 * "Vers/app" once for four banner image addresses and two news lines. Genre labels and the
 * favourites, chat and admin labels start other screens. The bottom bar is repainted through
 * _Buttons on every onStart, so coming back here always shows home as the chosen tab.
 */
package com.teldezo.app;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.GenericTypeIndicator;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Home screen and launcher. It saves the catalogue read from "firedb" as the "backup" list that
 * the grid and search screens read, shows the banners and news of "Vers/app", and opens the
 * screens that the bottom bar does not.
 */
public class MessageActivity extends AppCompatActivity {
	
	private FirebaseDatabase _firebase = FirebaseDatabase.getInstance();
	
	private ImageView ban1;
	private ImageView ban2;
	private ImageView ban3;
	private ImageView ban4;
	private TextView news1;
	private TextView news2;
	private TextView latest;
	private TextView r3p;
	private TextView action;
	private TextView romantic;
	private TextView war;
	private TextView science;
	private TextView comedy;
	private TextView national;
	private TextView fav;
	private TextView comment;
	private TextView admin;
	private LinearLayout live;
	private LinearLayout series;
	private LinearLayout movies;
	private LinearLayout search;
	private LinearLayout home;
	private ImageView live_icon;
	private TextView text_live;
	private ImageView series_icon;
	private TextView text_series;
	private ImageView movies_icon;
	private TextView text_movies;
	private ImageView search_icon;
	private TextView text_search;
	private ImageView home_icon;
	private TextView text_home;
	
	private SharedPreferences app;
	
	/**
	 * Replaced as a whole in onDataChange; in this class it is only written to preferences and is
	 * never read back.
	 */
	private ArrayList<HashMap<String, Object>> backup = new ArrayList<>();
	/**
	 * Holds the last Vers/app snapshot; the keys banner1 to banner4, news1 and news2 are read from
	 * it.
	 */
	private HashMap<String, Object> appmap = new HashMap<>();
	
	private DatabaseReference firedb = _firebase.getReference("firedb");
	private DatabaseReference Vers = _firebase.getReference("Vers");
	/**
	 * grid carries the genre filter, i carries the extras for the label screens, and intent_nav
	 * serves the bottom bar. Each Intent is reused, so an extra set on one stays on it for every
	 * later start through that Intent.
	 */
	private Intent grid = new Intent();
	private Intent i = new Intent();
	private Intent intent_nav = new Intent();
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.message);
		initialize(_savedInstanceState);
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		ban1 = findViewById(R.id.ban1);
		ban2 = findViewById(R.id.ban2);
		ban3 = findViewById(R.id.ban3);
		ban4 = findViewById(R.id.ban4);
		news1 = findViewById(R.id.news1);
		news2 = findViewById(R.id.news2);
		latest = findViewById(R.id.latest);
		r3p = findViewById(R.id.r3p);
		action = findViewById(R.id.action);
		romantic = findViewById(R.id.romantic);
		war = findViewById(R.id.war);
		science = findViewById(R.id.science);
		comedy = findViewById(R.id.comedy);
		national = findViewById(R.id.national);
		fav = findViewById(R.id.fav);
		comment = findViewById(R.id.comment);
		admin = findViewById(R.id.admin);
		live = findViewById(R.id.live);
		series = findViewById(R.id.series);
		movies = findViewById(R.id.movies);
		search = findViewById(R.id.search);
		home = findViewById(R.id.home);
		live_icon = findViewById(R.id.live_icon);
		text_live = findViewById(R.id.text_live);
		series_icon = findViewById(R.id.series_icon);
		text_series = findViewById(R.id.text_series);
		movies_icon = findViewById(R.id.movies_icon);
		text_movies = findViewById(R.id.text_movies);
		search_icon = findViewById(R.id.search_icon);
		text_search = findViewById(R.id.text_search);
		home_icon = findViewById(R.id.home_icon);
		text_home = findViewById(R.id.text_home);
		// The same "app" preferences file that VideoActivity reads "backup" from and writes "fv"
		// to.
		app = getSharedPreferences("app", Activity.MODE_PRIVATE);
		
		// Each genre label starts GridActivity with its own filter key; the latest label sends
		// "new".
		_Filter(latest, "new");
		_Filter(r3p, "r3p");
		_Filter(action, "action");
		_Filter(romantic, "romantic");
		_Filter(war, "war");
		_Filter(science, "science");
		_Filter(comedy, "comedy");
		_Filter(national, "national");
		
		fav.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				i.setClass(getApplicationContext(), FavActivity.class);
				startActivity(i);
			}
		});
		
		comment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				i.setClass(getApplicationContext(), ChatActivity.class);
				startActivity(i);
			}
		});
		
		admin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// With mod "off" the admin screen opens outside edit mode. Because i is reused,
				// FavActivity and ChatActivity started after this also carry the extra.
				i.putExtra("mod", "off");
				i.setClass(getApplicationContext(), AdminActivity.class);
				startActivity(i);
			}
		});
		
		live.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				_Buttons("live");
			}
		});
		
		series.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				_Buttons("series");
			}
		});
		
		movies.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				_Buttons("movies");
			}
		});
		
		search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				_Buttons("search");
			}
		});
		
		home.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				_Buttons("home");
			}
		});
	}
	
	private void initializeLogic() {
		// The catalogue is saved in the order the database gives it, oldest first; the screens
		// that read "backup" show it newest first.
		firedb.addListenerForSingleValueEvent(new ValueEventListener() {
			@Override
			public void onDataChange(DataSnapshot _dataSnapshot) {
				backup = new ArrayList<>();
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				for (DataSnapshot _data : _dataSnapshot.getChildren()) {
					// Each child becomes one map and the child keys themselves are dropped, so
					// entries in "backup" are told apart by their fields, such as "video".
					backup.add(_data.getValue(_ind));
				}
				// commit writes synchronously, so the list is stored before this callback returns.
				// A failed read goes to the empty onCancelled and leaves any earlier "backup" in
				// place.
				app.edit().putString("backup", new Gson().toJson(backup)).commit();
			}
			@Override
			public void onCancelled(DatabaseError _databaseError) {
			}
		});
		Vers.child("app").addListenerForSingleValueEvent(new ValueEventListener() {
			@Override
			public void onDataChange(DataSnapshot _dataSnapshot) {
				// One map for the whole node; the four banners and two news lines are its keys.
				appmap = _dataSnapshot.getValue(new GenericTypeIndicator<HashMap<String, Object>>() {});
				// Glide is given the application context, so these loads are not tied to this
				// activity's lifecycle.
				Glide.with(getApplicationContext()).load(Uri.parse(appmap.get("banner1").toString())).into(ban1);
				Glide.with(getApplicationContext()).load(Uri.parse(appmap.get("banner2").toString())).into(ban2);
				Glide.with(getApplicationContext()).load(Uri.parse(appmap.get("banner3").toString())).into(ban3);
				Glide.with(getApplicationContext()).load(Uri.parse(appmap.get("banner4").toString())).into(ban4);
				news1.setText(appmap.get("news1").toString());
				news2.setText(appmap.get("news2").toString());
			}
			@Override
			public void onCancelled(DatabaseError _databaseError) {
			}
		});
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Runs every time the screen becomes visible, including on return from another screen. The
		// "home" branch starts nothing, so this call never opens a screen by itself.
		_Buttons("home");
	}
	
	/**
	 * Binds one label to one filter key; the key is captured in the listener, so the action label
	 * always sends "action".
	 */
	private void _Filter(final TextView _view, final String _filter) {
		_view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _v) {
				// grid is shared by all labels, but putExtra replaces the single "filter" value,
				// so each start carries only the tapped label's key.
				grid.putExtra("filter", _filter);
				grid.setClass(getApplicationContext(), GridActivity.class);
				startActivity(grid);
			}
		});
	}
	
	/**
	 * Bottom-bar handler, as on the other screens: the chosen tab is tinted #fdd835 and the others
	 * #616161; every tab but "home" opens its screen.
	 */
	private void _Buttons(final String _which) {
		if (_which.equals("home")) {
			_Light(home_icon, text_home);
		}else if (_which.equals("search")) {
			// intent_nav is shared, so SearchActivity receives whatever "filter" the last movies,
			// series or live tap left on it.
			intent_nav.setClass(getApplicationContext(), SearchActivity.class);
			startActivity(intent_nav);
			_Light(search_icon, text_search);
		}else if (_which.equals("movies")) {
			// The bottom bar uses its own keys, "mov", "seri" and "live", which are separate from
			// the genre-label keys.
			intent_nav.putExtra("filter", "mov");
			intent_nav.setClass(getApplicationContext(), GridActivity.class);
			startActivity(intent_nav);
			_Light(movies_icon, text_movies);
		}else if (_which.equals("series")) {
			intent_nav.putExtra("filter", "seri");
			intent_nav.setClass(getApplicationContext(), GridActivity.class);
			startActivity(intent_nav);
			_Light(series_icon, text_series);
		}else if (_which.equals("live")) {
			intent_nav.putExtra("filter", "live");
			intent_nav.setClass(getApplicationContext(), GridActivity.class);
			startActivity(intent_nav);
			// A name matching none of the branches does nothing and leaves the tints as they were.
			_Light(live_icon, text_live);
		}
	}
	
	private void _Light(final ImageView _icon, final TextView _text) {
		// Views are compared by reference, so only the passed icon is tinted yellow and the other
		// four turn grey.
		for (ImageView _each : new ImageView[]{home_icon, search_icon, movies_icon, series_icon, live_icon}) {
			_each.setColorFilter(_each == _icon ? Color.parseColor("#fdd835") : Color.parseColor("#616161"));
		}
		for (TextView _each : new TextView[]{text_home, text_search, text_movies, text_series, text_live}) {
			// The same two colours as above, written as ARGB ints with full alpha.
			_each.setTextColor(_each == _text ? 0xFFFDD835 : 0xFF616161);
		}
	}
}
