/*
 * Shows the favourites list stored as JSON under key "fv" in the private preferences file "app",
 * newest entry first, and lets the user open or remove an entry. onCreate binds the views and the
 * bottom navigation bar. initializeLogic then parses the stored list into the shared field fav and
 * hands it to Listview1Adapter, whose rows read fav through a mirrored index. Tapping a row's
 * image starts VideoActivity with that entry's video, name and code; the row's button asks for
 * confirmation, removes the entry, rewrites the JSON and restarts this screen. The five navigation
 * tabs go through _Buttons, which starts the matching screen and recolours the tab icons and
 * labels.
 */
package com.teldezo.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class FavActivity extends AppCompatActivity {
	
	private Timer _timer = new Timer();
	
	private LinearLayout linear16;
	private LinearLayout linear1;
	private LinearLayout nav;
	private TextView logo;
	private ListView listview1;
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
	
	private AlertDialog.Builder d;
	private SharedPreferences app;
	
	private TimerTask ti;
	/**
	 * Phase counter shared with the _Loadings timer task; it is only read and written inside
	 * runOnUiThread.
	 */
	private double step = 0;
	private String url = "";
	
	/**
	 * Parsed favourites, read by the adapter rows and changed by the delete handler; the stored
	 * order is oldest first, and the rows reverse it.
	 */
	private ArrayList<HashMap<String, Object>> fav = new ArrayList<>();
	private ArrayList<String> favlist = new ArrayList<>();
	
	/**
	 * Reused for every launch from the list rows, so extras put by one click stay on the same
	 * object for later launches.
	 */
	private Intent i = new Intent();
	/**
	 * Shared by all navigation tabs; each grid tab overwrites the "filter" extra before starting
	 * GridActivity.
	 */
	private Intent intent_nav = new Intent();
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.fav);
		initialize(_savedInstanceState);
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		linear16 = findViewById(R.id.linear16);
		linear1 = findViewById(R.id.linear1);
		nav = findViewById(R.id.nav);
		logo = findViewById(R.id.logo);
		listview1 = findViewById(R.id.listview1);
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
		d = new AlertDialog.Builder(this);
		// The same file and key "fv" are read in initializeLogic and rewritten after a delete.
		app = getSharedPreferences("app", Activity.MODE_PRIVATE);
		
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
		// An empty or absent "fv" leaves the list without an adapter, so nothing is shown.
		// Otherwise Gson builds maps in which JSON numbers come back as Double, and each entry
		// needs name, img, video and code, since the rows call toString on them.
		if (!app.getString("fv", "").equals("")) {
			fav = new Gson().fromJson(app.getString("fv", ""), new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
			listview1.setAdapter(new Listview1Adapter(fav));
			((BaseAdapter)listview1.getAdapter()).notifyDataSetChanged();
		}
	}
	
	@Override
	protected void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
		// Only forwards to the superclass; this screen handles no request codes.
		super.onActivityResult(_requestCode, _resultCode, _data);
	}
	
	/**
	 * setCornerRadii takes an x and a y radius for each corner, in the order top-left, top-right,
	 * bottom-right, bottom-left, so each argument appears twice. _color must be in a form
	 * Color.parseColor accepts, such as "#RRGGBB", or it throws.
	 */
	private void _Round(final double _topLeft, final double _topRight, final double _bottomRight, final double _bottomLeft, final String _color, final View _view) {
		android.graphics.drawable.GradientDrawable gd = new android.graphics.drawable.GradientDrawable();
		gd.setShape(android.graphics.drawable.GradientDrawable.RECTANGLE);
		gd.setCornerRadii(new float[]{(float) _topLeft, (float) _topLeft, (float) _topRight, (float) _topRight, (float) _bottomRight, (float) _bottomRight, (float) _bottomLeft, (float) _bottomLeft});
		gd.setColor(Color.parseColor(_color));
		_view.setBackground(gd);
	}
	
	
	/**
	 * Each call clears the view background and schedules a new task on the shared Timer, and every
	 * such task advances the same step field.
	 */
	private void _Loadings(final View _view, final double _num) {
		step = 2;
		_view.setBackgroundResource(0);
		ti = new TimerTask() {
			@Override
			public void run() {
				// Timer runs the task on its own background thread, so the view work is posted to
				// the UI thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (step == 1) {
							_view.setBackgroundResource(0);
							step++;
						} else {
							if (step == 2) {
								_view.setBackgroundResource(0);
								step++;
							} else {
								if (step == 3) {
									_view.setBackgroundResource(0);
									step++;
								} else {
									_view.setBackgroundResource(0);
									step = 1;
								}
							}
						}
					}
				});
			}
		};
		// Both delay and period are _num milliseconds, truncated to int; the Timer rejects a
		// period of zero or less. Starting from 2, step runs 3, 4, 1, 2, in a cycle of four
		// ticks.
		_timer.scheduleAtFixedRate(ti, (int)(_num), (int)(_num));
	}
	
	
	/**
	 * Builds a custom toast from the toast layout: white text on a rounded diagonal gradient
	 * bubble with a 2px black border. The Toast made with empty text only supplies the duration
	 * and the display.
	 */
	private void _Toast(final String _text) {
		final View toast_view = this.getLayoutInflater().inflate(R.layout.toast, findViewById(R.id.toast_back));
		final TextView toast_text = toast_view.findViewById(R.id.toast_text);
		final LinearLayout toast_back = toast_view.findViewById(R.id.toast_back);
		
		toast_text.setText(_text);
		toast_text.setTextColor(Color.parseColor("#FFFFFF"));
		
		GradientDrawable bubbleShape = new GradientDrawable();
		bubbleShape.setCornerRadius(50);
		bubbleShape.setStroke(2, Color.parseColor("#000000"));
		bubbleShape.setColors(new int[]{Color.parseColor("#FFFF5722"), Color.parseColor("#FFFF9800")});
		bubbleShape.setOrientation(GradientDrawable.Orientation.TL_BR);
		toast_view.setBackground(bubbleShape);
		
		final Toast toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
		toast.setView(toast_view);
		toast.show();
	}
	
	
	private void _colorTransform(final ImageView _imageview, final String _color) {
		// Clearing first means only the new tint applies; setColorFilter with a plain colour uses
		// SRC_ATOP, so only the icon's opaque pixels take _color.
		_imageview.clearColorFilter();
		_imageview.setColorFilter(Color.parseColor(_color));
	}
	
	
	/**
	 * Starts the screen named by _which, then paints that tab's icon and label yellow and the
	 * other four grey. An unrecognised value does nothing.
	 */
	private void _Buttons(final String _which) {
		if (_which.equals("home")) {
			intent_nav.setClass(getApplicationContext(), MessageActivity.class);
			// If MessageActivity is already in the task, the activities above it, this one
			// included, are closed instead of a copy being stacked on top.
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
		} else {
			if (_which.equals("search")) {
				text_live.setTextColor(0xFF616161);
				intent_nav.setClass(getApplicationContext(), SearchActivity.class);
				startActivity(intent_nav);
				_colorTransform(search_icon, "#fdd835");
				_colorTransform(home_icon, "#616161");
				_colorTransform(movies_icon, "#616161");
				_colorTransform(series_icon, "#616161");
				_colorTransform(live_icon, "#616161");
				text_home.setTextColor(0xFF616161);
				text_search.setTextColor(0xFFFDD835);
				text_movies.setTextColor(0xFF616161);
				text_series.setTextColor(0xFF616161);
			} else {
				if (_which.equals("movies")) {
					// GridActivity receives one of three filter values: "mov" here, "seri" for
					// series and "live" for live.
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
				} else {
					if (_which.equals("series")) {
						intent_nav.putExtra("filter", "seri");
						intent_nav.setClass(getApplicationContext(), GridActivity.class);
						startActivity(intent_nav);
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
					} else {
						if (_which.equals("live")) {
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
				}
			}
		}
	}
	
	
	/**
	 * The leading "#" is stripped and added back, so "ff101010" and "#ff101010" both parse. The
	 * stroke branch runs only when _border is non-zero, so _bcolor may be empty when _border is 0,
	 * as in the linear1 call below. Elevation is set in both branches.
	 */
	private void _Card_View(final View _view, final double _radius, final String _color, final double _shadow, final double _border, final String _bcolor) {
		if (_border == 0) {
			android.graphics.drawable.GradientDrawable gradientDrawable = new android.graphics.drawable.GradientDrawable();
			gradientDrawable.setCornerRadius((float) _radius); 
			gradientDrawable.setColor(Color.parseColor("#"+_color.replace("#", "")));
			_view.setBackground(gradientDrawable);
			_view.setElevation((float) _shadow);
		}
		else {
			android.graphics.drawable.GradientDrawable gradientDrawable = new android.graphics.drawable.GradientDrawable();
			gradientDrawable.setStroke((int)_border,Color.parseColor("#"+_bcolor.replace("#", "")));
			gradientDrawable.setCornerRadius((float) _radius); 
			gradientDrawable.setColor(Color.parseColor("#"+_color.replace("#", "")));
			_view.setBackground(gradientDrawable);
			_view.setElevation((float) _shadow);
		}
	}
	
	/**
	 * getCount uses the list passed in, while getView and the click handlers read the field fav;
	 * these are the same list because initializeLogic passes fav in.
	 */
	public class Listview1Adapter extends BaseAdapter {
		
		ArrayList<HashMap<String, Object>> _data;
		
		public Listview1Adapter(ArrayList<HashMap<String, Object>> _arr) {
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
			// The row id is the display position, not the stored index.
			return _index;
		}
		
		/**
		 * Inflates online2 only when ListView offers no recycled row. Every call rebinds text,
		 * image, backgrounds and listeners, so a recycled row keeps no values from its earlier
		 * entry.
		 */
		@Override
		public View getView(final int _position, View _v, ViewGroup _container) {
			LayoutInflater _inflater = (LayoutInflater)getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View _view = _v;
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
			
			// Items are shown newest first, so positions map from the end of the list
			name.setText(fav.get(fav.size() - 1 - _position).get("name").toString());
			// Uses the same mirrored index as the name: with three favourites, position 0 reads
			// fav.get(2) and position 2 reads fav.get(0).
			Glide.with(getApplicationContext())
			.load(Uri.parse(fav.get(fav.size() - 1 - _position).get("img").toString()))
			.into(img);
			// linear1 gets a filled rounded background. bg and frame stay transparent with a 4px
			// outline, and frame is also raised by an elevation of 10.
			_Card_View(linear1,20,"#ff101010",0,0,"");
			_Card_View(bg,0,"#00000000",0,4,"#212121");
			_Card_View(frame,12,"#00000000",10,4,"#ff101010");
			// Clearing before adding keeps a recycled row to a single ProgressBar.
			load.removeAllViews();
			load.addView(new ProgressBar(FavActivity.this));
			seen.setVisibility(View.GONE);
			img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					// The entry is looked up again when the click happens, using the captured
					// _position.
					i.putExtra("show", fav.get(fav.size() - 1 - _position).get("video").toString());
					i.putExtra("name", fav.get(fav.size() - 1 - _position).get("name").toString());
					i.putExtra("code", fav.get(fav.size() - 1 - _position).get("code").toString());
					i.setClass(getApplicationContext(), VideoActivity.class);
					startActivity(i);
				}
			});
			see.setBackgroundResource(R.drawable.fav);
			see.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					// The builder d is shared, so each tap overwrites the title, message and
					// positive button before a new dialog is shown.
					d.setTitle("القائمة المفضلة \u2665\ufe0f");
					d.setMessage("هل ترغب في حذف ".concat(fav.get(fav.size() - 1 - _position).get("name").toString().concat(" من المفضلة ؟")));
					d.setPositiveButton("حذف 🗑", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface _dialog, int _which) {
							_Toast("تم حذف ".concat(fav.get(fav.size() - 1 - _position).get("name").toString().concat(" من المفضلة")));
							// The mirrored index is worked out before removal, so the entry
							// removed is the one shown at _position.
							fav.remove(fav.size() - 1 - _position);
							// commit writes synchronously, so the FavActivity started next reads
							// the shortened list.
							app.edit().putString("fv", new Gson().toJson(fav)).commit();
							// Restarting the screen and finishing this one rebuilds the list from
							// preferences rather than notifying the adapter.
							i.setClass(getApplicationContext(), FavActivity.class);
							startActivity(i);
							finish();
						}
					});
					d.create().show();
				}
			});
			
			return _view;
		}
	}
	
	@Deprecated
	public void showMessage(String _s) {
		Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
	}
	
	@Deprecated
	public int getLocationX(View _v) {
		// Coordinates are relative to the window, not the screen; index 0 holds x and index 1
		// holds y.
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
		// The range is inclusive: for min 1 and max 6, nextInt(6) gives 0 to 5, and adding 1 gives
		// 1 to 6. If max is below min, the bound is not positive and nextInt throws.
		Random random = new Random();
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		ArrayList<Double> _result = new ArrayList<Double>();
		// The array can hold positions that were unchecked, with the value false, so only true
		// entries are copied; positions are returned as doubles.
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			if (_arr.valueAt(_iIdx))
			_result.add((double)_arr.keyAt(_iIdx));
		}
		return _result;
	}
	
	@Deprecated
	public float getDip(int _input){
		// Converts dp to pixels using the display density; for example, 10 at density 2.0 gives
		// 20.0.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _input, getResources().getDisplayMetrics());
	}
	
	@Deprecated
	public int getDisplayWidthPixels(){
		return getResources().getDisplayMetrics().widthPixels;
	}
	
	@Deprecated
	public int getDisplayHeightPixels(){
		return getResources().getDisplayMetrics().heightPixels;
	}
	
}
