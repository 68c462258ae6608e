/*
 * Shows a searchable list of saved media entries, with a bottom navigation bar that opens other
 * screens. On creation the entries are parsed from a JSON string in the "app" preferences and
 * bound to a list adapter that draws them newest first. Typing in the search field schedules a
 * delayed task on the shared timer. When the task fires, it copies the field text into searching
 * on the UI thread and refreshes the list, and each row hides itself unless its name contains that
 * text. Tapping a row's image opens VideoActivity with that entry's fields, and signed-in users
 * whose email is in a fixed set also get an edit button that leads to AdminActivity.
 */
package com.teldezo.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class SearchActivity extends AppCompatActivity {
	
	/**
	 * One timer thread runs the delayed filter. Individual tasks are cancelled and replaced, but
	 * the timer itself is kept until the screen is destroyed.
	 */
	private Timer _timer = new Timer();
	
	private LinearLayout linear16;
	private LinearLayout grid_search;
	private LinearLayout nav;
	private TextView logo;
	private LinearLayout linear_search;
	private ProgressBar progressbar2;
	private ImageView serch;
	private EditText search;
	private ListView listview2;
	private LinearLayout live;
	private LinearLayout series;
	private LinearLayout movies;
	private LinearLayout linear17;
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
	private SharedPreferences list;
	/**
	 * One dialog builder is reused for every admin prompt. Its title, message and both buttons are
	 * set again before each create, so no earlier row's values carry over.
	 */
	private AlertDialog.Builder d;
	private FirebaseAuth auth;
	private OnCompleteListener<AuthResult> _auth_create_user_listener;
	private OnCompleteListener<AuthResult> _auth_sign_in_listener;
	private OnCompleteListener<Void> _auth_reset_password_listener;
	private SharedPreferences profile;
	
	/**
	 * Becomes 1 once the first filter task has been scheduled and is never reset. From then on,
	 * every edit cancels the previous task before scheduling a new one; while it is 0, ti is still
	 * null and nothing is cancelled.
	 */
	private double scheduled = 0;
	/**
	 * Current filter text read by getView; rows whose name does not contain it are hidden. It is
	 * only written on the UI thread, either directly or through the posted runnable.
	 */
	private String searching = "";
	private HashMap<String, Object> chatdatamap = new HashMap<>();
	private double scroll = 0;
	
	/**
	 * The most recently scheduled filter task. Calling cancel on a task that has already run has
	 * no effect, so the cancel step is harmless once the delay has passed.
	 */
	private TimerTask ti;
	private String url = "";
	/**
	 * Parsed entry maps, each read for the keys name, seen, img, video and code. The adapter keeps
	 * this same list object, so assigning a new list to the field would leave the adapter showing
	 * the old one.
	 */
	private ArrayList<HashMap<String, Object>> entries = new ArrayList<>();
	
	private ArrayList<String> atr = new ArrayList<>();
	private Intent i = new Intent();
	/**
	 * Reused for every navigation launch, so extras and flags set by one launch stay on it for
	 * later ones. For example, after a home tap it keeps FLAG_ACTIVITY_CLEAR_TOP and the last
	 * filter extra.
	 */
	private Intent intent_nav = new Intent();
	private Intent admin = new Intent();
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.search);
		initialize(_savedInstanceState);
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		linear16 = findViewById(R.id.linear16);
		grid_search = findViewById(R.id.grid_search);
		nav = findViewById(R.id.nav);
		logo = findViewById(R.id.logo);
		linear_search = findViewById(R.id.linear_search);
		progressbar2 = findViewById(R.id.progressbar2);
		serch = findViewById(R.id.serch);
		search = findViewById(R.id.search);
		listview2 = findViewById(R.id.listview2);
		live = findViewById(R.id.live);
		series = findViewById(R.id.series);
		movies = findViewById(R.id.movies);
		linear17 = findViewById(R.id.linear17);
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
		// The app preferences hold the JSON backup read in initializeLogic, and profile holds the
		// name shown in the admin dialog.
		app = getSharedPreferences("app", Activity.MODE_PRIVATE);
		list = getSharedPreferences("list", Activity.MODE_PRIVATE);
		d = new AlertDialog.Builder(this);
		auth = FirebaseAuth.getInstance();
		profile = getSharedPreferences("profile", Activity.MODE_PRIVATE);
		
		search.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence _param1, int _param2, int _param3, int _param4) {
				final String _charSeq = _param1.toString();
				
				// Checks the field's current text rather than the callback argument. While that
				// text is non-empty, the spinner is shown until the delayed task hides it.
				if (!SearchActivity.this.search.getText().toString().equals("")) {
					progressbar2.setVisibility(View.VISIBLE);
					// Apply the filter one second after the last edit, cancelling any pending run
					if (scheduled == 1) {
						ti.cancel();
					}
					else {
						scheduled = 1;
					}
					ti = new TimerTask() {
						@Override
						public void run() {
							// TimerTask.run executes on the timer's background thread, so the text
							// read and the view updates are posted to the UI thread.
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// Reads the field when the task runs, not when it was
									// scheduled, so a burst of typing applies only the final text.
									// Example: typing "abc" quickly cancels the tasks for "a" and
									// "ab", and one second after "c" the filter becomes "abc".
									searching = SearchActivity.this.search.getText().toString();
									((BaseAdapter)listview2.getAdapter()).notifyDataSetChanged();
									progressbar2.setVisibility(View.INVISIBLE);
								}
							});
						}
					};
					_timer.schedule(ti, 1000);
				}
				else {
					// An emptied field shows every row again at once
					searching = "";
					// invalidateViews redraws the visible rows, so getView re-checks each one
					// against the new filter. A pending task is not cancelled here; when it runs
					// it reads the same emptied field.
					listview2.invalidateViews();
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence _param1, int _param2, int _param3, int _param4) {
				
			}
			
			@Override
			public void afterTextChanged(Editable _param1) {
				
			}
		});
		
		// Each tab hands a fixed key to _Buttons, which launches the target screen and recolors
		// the tab bar; linear17 has an empty handler.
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
		
		linear17.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				
			}
		});
		
		home.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				_Buttons("home");
			}
		});
		
		// These three auth listeners only read the outcome and act on nothing.
		_auth_create_user_listener = new OnCompleteListener<AuthResult>() {
			@Override
			public void onComplete(Task<AuthResult> task) {
				final boolean _success = task.isSuccessful();
				final String _errorMessage = task.getException() != null ? task.getException().getMessage() : "";
				
			}
		};
		
		_auth_sign_in_listener = new OnCompleteListener<AuthResult>() {
			@Override
			public void onComplete(Task<AuthResult> task) {
				final boolean _success = task.isSuccessful();
				final String _errorMessage = task.getException() != null ? task.getException().getMessage() : "";
				
			}
		};
		
		_auth_reset_password_listener = new OnCompleteListener<Void>() {
			@Override
			public void onComplete(Task<Void> task) {
				final boolean _success = task.isSuccessful();
				
			}
		};
	}
	
	private void initializeLogic() {
		// Hidden until the first edit that leaves text in the field.
		progressbar2.setVisibility(View.INVISIBLE);
		_Card_View(linear_search, 20, "#212121", 20, 4, "#ff101010");
		_setSingleLine(search, true);
		// A missing "backup" key falls back to "[]", which gives an empty list and no rows. Gson
		// builds each JSON object as a map, so numeric values come back as Double and are shown
		// through toString.
		entries = new Gson().fromJson(app.getString("backup", "[]"), new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
		// The adapter holds the same list object as entries, so the rows and the click handlers
		// read the same entries.
		listview2.setAdapter(new Listview2Adapter(entries));
		((BaseAdapter)listview2.getAdapter()).notifyDataSetChanged();
	}
	
	@Override
	protected void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
		super.onActivityResult(_requestCode, _resultCode, _data);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling drops any pending filter task and ends the timer thread. After this,
		// Timer.schedule throws, so no filter may be scheduled once the screen is destroyed.
		_timer.cancel();
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// onStart runs each time the screen becomes visible again, so returning from another
		// screen resets the highlight to the search tab without launching anything.
		_Buttons("search");
	}
	
	private void _Loadings(final View _s, final double _size) {
		
	}
	
	private void _setSingleLine(final TextView _widget, final boolean _truefalse) {
		_widget.setSingleLine(_truefalse);
	}
	
	
	/**
	 * Dispatches on an exact, case-sensitive key: home, search, movies, series or live; any other
	 * value does nothing. Every key except search launches a screen through the shared intent_nav.
	 * Each key highlights its own tab icon and label in the accent color and greys the other four.
	 */
	private void _Buttons(final String _which) {
		if (_which.equals("home")) {
			intent_nav.setClass(getApplicationContext(), MessageActivity.class);
			// With CLEAR_TOP, when MessageActivity is already in the task, the screens above it
			// are closed instead of a new copy being stacked on top.
			intent_nav.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent_nav);
			_colorTransform(home_icon, "#fdd835");
			_colorTransform(search_icon, "#616161");
			_colorTransform(movies_icon, "#616161");
			_colorTransform(series_icon, "#616161");
			_colorTransform(live_icon, "#616161");
			text_home.setTextColor(0xFFFDD835);
			text_search.setTextColor(0xFF616161);
			text_movies.setTextColor(0xFF616161);
			text_series.setTextColor(0xFF616161);
			text_live.setTextColor(0xFF616161);
		}else if (_which.equals("search")) {
			_colorTransform(search_icon, "#fdd835");
			_colorTransform(home_icon, "#616161");
			_colorTransform(movies_icon, "#616161");
			_colorTransform(series_icon, "#616161");
			_colorTransform(live_icon, "#616161");
			text_home.setTextColor(0xFF616161);
			text_search.setTextColor(0xFFFDD835);
			text_movies.setTextColor(0xFF616161);
			text_series.setTextColor(0xFF616161);
			text_live.setTextColor(0xFF616161);
		}else if (_which.equals("movies")) {
			// The grid screens differ only by the "filter" extra, and putExtra overwrites the
			// value left by an earlier tap.
			intent_nav.putExtra("filter", "mov");
			intent_nav.setClass(getApplicationContext(), GridActivity.class);
			startActivity(intent_nav);
			_colorTransform(movies_icon, "#fdd835");
			_colorTransform(home_icon, "#616161");
			_colorTransform(search_icon, "#616161");
			_colorTransform(series_icon, "#616161");
			_colorTransform(live_icon, "#616161");
			text_home.setTextColor(0xFF616161);
			text_search.setTextColor(0xFF616161);
			text_movies.setTextColor(0xFFFDD835);
			text_series.setTextColor(0xFF616161);
			text_live.setTextColor(0xFF616161);
		}else if (_which.equals("series")) {
			_colorTransform(series_icon, "#fdd835");
			_colorTransform(home_icon, "#616161");
			_colorTransform(search_icon, "#616161");
			_colorTransform(movies_icon, "#616161");
			_colorTransform(live_icon, "#616161");
			text_home.setTextColor(0xFF616161);
			text_search.setTextColor(0xFF616161);
			text_movies.setTextColor(0xFF616161);
			text_series.setTextColor(0xFFFDD835);
			text_live.setTextColor(0xFF616161);
			
			intent_nav.putExtra("filter", "seri");
			intent_nav.setClass(getApplicationContext(), GridActivity.class);
			startActivity(intent_nav);
		}else if (_which.equals("live")) {
			intent_nav.putExtra("filter", "live");
			intent_nav.setClass(getApplicationContext(), GridActivity.class);
			startActivity(intent_nav);
			_colorTransform(live_icon, "#fdd835");
			_colorTransform(home_icon, "#616161");
			_colorTransform(search_icon, "#616161");
			_colorTransform(movies_icon, "#616161");
			_colorTransform(series_icon, "#616161");
			text_home.setTextColor(0xFF616161);
			text_search.setTextColor(0xFF616161);
			text_movies.setTextColor(0xFF616161);
			text_series.setTextColor(0xFF616161);
			text_live.setTextColor(0xFFFDD835);
		}
	}
	
	
	/**
	 * Tints the icon with the parsed color. Color.parseColor throws IllegalArgumentException on a
	 * string it cannot read, so callers pass #RRGGBB values.
	 */
	private void _colorTransform(final ImageView _imageview, final String _color) {
		_imageview.clearColorFilter();
		_imageview.setColorFilter(Color.parseColor(_color));
	}
	
	
	/**
	 * Gives the view a rounded background. _radius is the corner radius and _elevation the
	 * elevation, both in pixels. _stroke is the border width in pixels. A stroke of 0 skips the
	 * border, so _strokeColor is never parsed and may be empty.
	 */
	private void _Card_View(final View _view, final double _radius, final String _color, final double _elevation, final double _stroke, final String _strokeColor) {
		if (_stroke == 0) {
			android.graphics.drawable.GradientDrawable gd = new android.graphics.drawable.GradientDrawable();
			gd.setCornerRadius((float)_radius);
			// Strips any '#' and then adds one back, so "212121" and "#212121" parse the same. An
			// 8-digit value such as "ff101010" is read with alpha first.
			gd.setColor(Color.parseColor("#"+_color.replace("#", "")));
			_view.setBackground(gd);
			_view.setElevation((float)_elevation);
		}
		else {
			android.graphics.drawable.GradientDrawable gd = new android.graphics.drawable.GradientDrawable();
			// The width is truncated to an int, so 4.0 becomes a 4 px border.
			gd.setStroke((int)_stroke,  Color.parseColor("#"+_strokeColor.replace("#", "")));
			gd.setCornerRadius((float)_radius);
			gd.setColor(Color.parseColor("#"+_color.replace("#", "")));
			_view.setBackground(gd);
			_view.setElevation((float)_elevation);
		}
	}
	
	
	@Deprecated
	public void showMessage(String _s) {
		Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
	}
	
	@Deprecated
	public int getLocationX(View _v) {
		int _location[] = new int[2];
		_v.getLocationInWindow(_location);
		return _location[0];
	}
	
	@Deprecated
	public int getLocationY(View _v) {
		int _location[] = new int[2];
		_v.getLocationInWindow(_location);
		return _location[1];
	}
	
	@Deprecated
	public int getRandom(int _min, int _max) {
		Random random = new Random();
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		ArrayList<Double> _result = new ArrayList<Double>();
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			if (_arr.valueAt(_iIdx))
			_result.add((double)_arr.keyAt(_iIdx));
		}
		return _result;
	}
	
	@Deprecated
	public float getDip(int _input) {
		// Converts dp to pixels using the screen density: 16 at density 2.0 gives 32.0.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _input, getResources().getDisplayMetrics());
	}
	
	@Deprecated
	public int getDisplayWidthPixels() {
		return getResources().getDisplayMetrics().widthPixels;
	}
	
	@Deprecated
	public int getDisplayHeightPixels() {
		return getResources().getDisplayMetrics().heightPixels;
	}
	
	/**
	 * Binds rows over the list it is given, which is the same object as entries. getCount uses
	 * that list's size, while getView indexes entries directly in reverse.
	 */
	public class Listview2Adapter extends BaseAdapter {
		
		ArrayList<HashMap<String, Object>> _data;
		
		public Listview2Adapter(ArrayList<HashMap<String, Object>> _arr) {
			_data = _arr;
		}
		
		@Override
		public int getCount() {
			return _data.size();
		}
		
		@Override
		public HashMap<String, Object> getItem(int _index) {
			return _data.get(_index);
		}
		
		@Override
		public long getItemId(int _index) {
			// The row id is the display position, not the index of the entry.
			return _index;
		}
		
		@Override
		public View getView(final int _position, View _v, ViewGroup _container) {
			LayoutInflater _inflater = (LayoutInflater)getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View _view = _v;
			// Reuses a recycled row when one is offered and inflates only otherwise, so the code
			// below must set every view's state again.
			if (_view == null) {
				_view = _inflater.inflate(R.layout.online2, null);
			}
			
			final LinearLayout linear1 = _view.findViewById(R.id.linear1);
			final LinearLayout linear_img = _view.findViewById(R.id.linear_img);
			final LinearLayout linear_banners = _view.findViewById(R.id.linear_banners);
			final LinearLayout load = _view.findViewById(R.id.load);
			final ImageView img = _view.findViewById(R.id.img);
			final LinearLayout bg = _view.findViewById(R.id.bg);
			final LinearLayout frame = _view.findViewById(R.id.frame);
			final LinearLayout linear4 = _view.findViewById(R.id.linear4);
			final Button see = _view.findViewById(R.id.see);
			final TextView seen = _view.findViewById(R.id.seen);
			final TextView name = _view.findViewById(R.id.name);
			
			// Items are listed newest first; rows not matching the search text are hidden
			if (entries.get(entries.size() - 1 - _position).get("name").toString().contains(searching)) {
				linear1.setVisibility(View.VISIBLE);
				name.setText(entries.get(entries.size() - 1 - _position).get("name").toString());
				seen.setText(entries.get(entries.size() - 1 - _position).get("seen").toString());
				// Glide loads the image URL asynchronously into the row's ImageView and replaces
				// any earlier request made for that same view.
				Glide.with(getApplicationContext()).load(Uri.parse(entries.get(entries.size() - 1 - _position).get("img").toString())).into(img);
				img.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View _view) {
						// The listener captures _position and looks the entry up again at click
						// time, so it opens whatever entry sits at that position when tapped.
						i.putExtra("show", entries.get(entries.size() - 1 - _position).get("video").toString());
						i.putExtra("name", entries.get(entries.size() - 1 - _position).get("name").toString());
						i.putExtra("code", entries.get(entries.size() - 1 - _position).get("code").toString());
						i.setClass(getApplicationContext(), VideoActivity.class);
						startActivity(i);
					}
				});
				// Three nested shapes: a filled card with no border, a transparent bordered layer,
				// and a transparent framed layer with elevation 10.
				_Card_View(linear1, 20, "#ff101010", 0, 0, "");
				_Card_View(bg, 0, "#00000000", 0, 4, "#212121");
				_Card_View(frame, 12, "#00000000", 10, 4, "#ff101010");
				// Clearing the container first keeps exactly one spinner per row across rebinds.
				load.removeAllViews();
				load.addView(new ProgressBar(SearchActivity.this));
			}
			else {
				linear1.setVisibility(View.GONE);
			}
			// Admin controls appear only for a signed-in user whose email equals one of six fixed
			// addresses; for any other user this code sets no handler on see.
			if (FirebaseAuth.getInstance().getCurrentUser() != null) {
				if (FirebaseAuth.getInstance().getCurrentUser().getEmail().equals("admin@app.example") || FirebaseAuth.getInstance().getCurrentUser().getEmail().equals("admin2@app.example") || FirebaseAuth.getInstance().getCurrentUser().getEmail().equals("admin3@app.example") || FirebaseAuth.getInstance().getCurrentUser().getEmail().equals("admin4@app.example") || FirebaseAuth.getInstance().getCurrentUser().getEmail().equals("admin5@app.example") || FirebaseAuth.getInstance().getCurrentUser().getEmail().equals("admin6@app.example")) {
					see.setBackgroundResource(R.drawable.ic_add_to_photos_grey);
					see.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View _view) {
							// The title joins a fixed greeting with the name saved in the profile
							// preferences, or with nothing when no name is set.
							d.setTitle("مرحبآ بك أدمن ".concat(profile.getString("name", "")));
							d.setMessage("هل ترغب في تعديل بيانات ".concat(entries.get(entries.size() - 1 - _position).get("name").toString().concat("\n\nإيميل الإشراف الخاص بك\n".concat(FirebaseAuth.getInstance().getCurrentUser().getEmail()))));
							d.setPositiveButton("تعديل", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface _dialog, int _which) {
									// Passes the entry's video value and a mod flag of "on" to
									// AdminActivity.
									admin.putExtra("video", entries.get(entries.size() - 1 - _position).get("video").toString());
									admin.putExtra("mod", "on");
									admin.setClass(getApplicationContext(), AdminActivity.class);
									startActivity(admin);
								}
							});
							// The negative button only dismisses the dialog.
							d.setNegativeButton("إلغاء", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface _dialog, int _which) {
									
								}
							});
							d.create().show();
						}
					});
				}
			}
			return _view;
		}
	}
}
