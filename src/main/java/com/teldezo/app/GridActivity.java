/*
 * Shows a three-column grid of entries taken from a JSON list saved in the "app" preferences under
 * "backup", narrowed by the "filter" string the launching intent carries. onCreate binds the views
 * and the five bottom tabs, then initializeLogic schedules a single timer task. After 500 ms that
 * task parses the list on the UI thread, copies matching maps into entries through _addEntry and
 * rebuilds the grid with _Gridview. Listview1Adapter draws entries newest first, and a tap on a
 * picture starts VideoActivity with that entry's video, name and code. onStart and _Buttons share
 * the three selected flags: onStart marks the tab that matches the filter, and _Buttons then will
 * not relaunch that same tab.
 */
package com.teldezo.app;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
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
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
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

public class GridActivity extends AppCompatActivity {
    
    /**
     * One Timer for the whole screen. Its only task, ti, runs once. onDestroy cancels the timer,
     * which also drops ti if it has not run yet.
     */
    private Timer _timer = new Timer();
    
    private LinearLayout linear16;
    private LinearLayout grid;
    private LinearLayout nav;
    private TextView logo;
    private ListView listview1;
    private ProgressBar progressbar1;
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
    
    /**
     * Preferences file that holds the "backup" JSON text parsed by the timer task.
     */
    private SharedPreferences app;
    private AlertDialog.Builder dialog;
    private SharedPreferences list;
    
    private TimerTask ti;
    private TimerTask t2;
    
    /**
     * Read from the intent in initializeLogic and compared with equals() in the task and in
     * onStart. The screen therefore expects a "filter" extra: without one this stays null and
     * those calls throw a NullPointerException.
     */
    private String filter = "";
    private double position = 0;
    private double rand = 0;
    private HashMap<String, Object> chatdatamap = new HashMap<>();
    private double pos = 0;
    /**
     * Holds the map that _addEntry appended last. It is the same object found in backup, not a
     * copy, so changing it also changes the map shown in the grid.
     */
    private HashMap<String, Object> mapper = new HashMap<>();
    /**
     * Set to 1 in onStart when this screen was opened with the "mov" filter and never set back to
     * 0. While it is 1, _Buttons ignores taps on the movies tab, so the screen already showing
     * does not open again.
     */
    private double moviesSelected = 0;
    /**
     * Same role as moviesSelected, for the "seri" filter and the series tab.
     */
    private double seriesSelected = 0;
    /**
     * Same role as moviesSelected, for the "live" filter and the live tab.
     */
    private double liveSelected = 0;
    /**
     * Rewritten in each getView call with the android.resource URI of the raw "load" animation
     * before Glide loads it.
     */
    private String url = "";
    
    /**
     * The filtered list the grid shows. Only _addEntry adds to it, and the adapter reads it
     * directly by reversed index.
     */
    private ArrayList<HashMap<String, Object>> entries = new ArrayList<>();
    private ArrayList<String> atr = new ArrayList<>();
    /**
     * Replaced by a new list each time the timer task parses the saved JSON.
     */
    private ArrayList<HashMap<String, Object>> backup = new ArrayList<>();
    /**
     * Reused for every tap on a picture. Each tap writes the "show", "name" and "code" extras
     * again, so the values from the previous tap are overwritten.
     */
    private Intent videoIntent = new Intent();
    /**
     * One Intent reused by every tab tap. Extras and flags set by earlier taps stay on it. For
     * example, after the home tab sets FLAG_ACTIVITY_CLEAR_TOP, a later launch of the movies tab
     * still carries that flag.
     */
    private Intent intent_nav = new Intent();
    private ObjectAnimator ob = new ObjectAnimator();
    
    @Override
    protected void onCreate(Bundle _savedInstanceState) {
        super.onCreate(_savedInstanceState);
        setContentView(R.layout.grid);
        initialize(_savedInstanceState);
        initializeLogic();
    }
    
    /**
     * Binds every view from R.layout.grid, opens the two preference files, creates the dialog
     * builder and links each bottom tab to _Buttons with its own key.
     */
    private void initialize(Bundle _savedInstanceState) {
        linear16 = findViewById(R.id.linear16);
        grid = findViewById(R.id.grid);
        nav = findViewById(R.id.nav);
        logo = findViewById(R.id.logo);
        listview1 = findViewById(R.id.listview1);
        progressbar1 = findViewById(R.id.progressbar1);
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
        app = getSharedPreferences("app", Activity.MODE_PRIVATE);
        dialog = new AlertDialog.Builder(this);
        list = getSharedPreferences("list", Activity.MODE_PRIVATE);
        
        // The five keys passed here ("live", "series", "movies", "search", "home") must match the
        // exact strings that _Buttons compares.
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
    
    /**
     * Reads the filter, then defines the one-shot task that builds the grid. The task's run method
     * executes on the Timer's background thread, so all of its work is posted through
     * runOnUiThread, because it touches views and the list the adapter reads.
     */
    private void initializeLogic() {
        filter = getIntent().getStringExtra("filter");
        ti = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The spinner is hidden before parsing starts. Until the task runs, the
                        // screen shows only the spinner.
                        progressbar1.setVisibility(View.GONE);
                        // Gson turns the JSON array into a list of maps: text values become String
                        // and numbers become Double, and the code reads each with toString(). When
                        // the key is missing, the "[]" default gives an empty list, the loop body
                        // never runs and _Gridview is never called, so the grid area stays empty.
                        backup = new Gson().fromJson(app.getString("backup", "[]"), new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
                        pos = 0;
                        // pos always equals the loop counter, because it starts at 0 and is
                        // incremented once at the end of every pass. It is the index handed to
                        // _addEntry.
                        for(int _repeat10 = 0; _repeat10 < backup.size(); _repeat10++) {
                            // The filter value picks exactly one test for each entry. "new" keeps
                            // every entry whose "sort" is not "nv". The genre names look for a
                            // fixed label in "info". "mov" accepts six "sort" codes, and "seri"
                            // tests "name". Any other value must equal "sort" exactly. The
                            // branch's key must be present in each map, or toString() on the null
                            // value throws.
                            if (filter.equals("new")) {
                                if (!backup.get((int)pos).get("sort").toString().equals("nv")) {
                                    _addEntry(entries, pos);
                                }
                            }
                            else {
                                if (filter.equals("r3p")) {
                                    // contains() finds the label anywhere inside the "info" text.
                                    // An entry whose info lists several labels therefore matches
                                    // every one of those genre filters.
                                    if (backup.get((int)pos).get("info").toString().contains("التصنيف | رعب")) {
                                        _addEntry(entries, pos);
                                    }
                                }
                                else {
                                    if (filter.equals("action")) {
                                        if (backup.get((int)pos).get("info").toString().contains("التصنيف | أكشن")) {
                                            _addEntry(entries, pos);
                                        }
                                    }
                                    else {
                                        if (filter.equals("romantic")) {
                                            if (backup.get((int)pos).get("info").toString().contains("التصنيف | رومانسي")) {
                                                _addEntry(entries, pos);
                                            }
                                        }
                                        else {
                                            if (filter.equals("war")) {
                                                if (backup.get((int)pos).get("info").toString().contains("التصنيف | حروب")) {
                                                    _addEntry(entries, pos);
                                                }
                                            }
                                            else {
                                                if (filter.equals("science")) {
                                                    if (backup.get((int)pos).get("info").toString().contains("التصنيف | خيال علمي")) {
                                                        _addEntry(entries, pos);
                                                    }
                                                }
                                                else {
                                                    if (filter.equals("comedy")) {
                                                        if (backup.get((int)pos).get("info").toString().contains("التصنيف | كوميدي")) {
                                                            _addEntry(entries, pos);
                                                        }
                                                    }
                                                    else {
                                                        if (filter.equals("national")) {
                                                            if (backup.get((int)pos).get("info").toString().contains("التصنيف | وثائقي")) {
                                                                _addEntry(entries, pos);
                                                            }
                                                        }
                                                        else {
                                                            if (filter.equals("mov")) {
                                                                // Keeps the entry when "sort" equals any of the six
                                                                // listed codes. The chain stops at the first match.
                                                                if (backup.get((int)pos).get("sort").toString().equals("ma") || (backup.get((int)pos).get("sort").toString().equals("eg") || (backup.get((int)pos).get("sort").toString().equals("me") || (backup.get((int)pos).get("sort").toString().equals("mi") || (backup.get((int)pos).get("sort").toString().equals("japan") || backup.get((int)pos).get("sort").toString().equals("korea")))))) {
                                                                    _addEntry(entries, pos);
                                                                }
                                                            }
                                                            else {
                                                                if (filter.equals("seri")) {
                                                                    // The spaces on both sides make this match a
                                                                    // standalone 1. "Show 1 part" matches, but "Show 10
                                                                    // part" and "Show 1" at the end of the name do not.
                                                                    if (backup.get((int)pos).get("name").toString().contains(" 1 ")) {
                                                                        _addEntry(entries, pos);
                                                                    }
                                                                }
                                                                else {
                                                                    // Fallback for any filter value not named above,
                                                                    // such as "live". For example, filter "live" keeps
                                                                    // only entries whose sort is exactly "live".
                                                                    if (backup.get((int)pos).get("sort").toString().equals(filter)) {
                                                                        _addEntry(entries, pos);
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // _Gridview runs after every pass, not once after the loop. With 3
                            // saved entries it builds 3 GridViews in turn, each call removes the
                            // previous one, and only the last one, over the complete list, stays
                            // on screen.
                            pos++;
                            _Gridview(entries);
                        }
                    }
                });
            }
        };
        // Runs once, 500 ms after onCreate, on the Timer thread. It is not repeated, so later
        // changes to the saved list show only when the screen is created again.
        _timer.schedule(ti, 500);
    }
    
    @Override
    protected void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
        super.onActivityResult(_requestCode, _resultCode, _data);
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        _timer.cancel();
    }
    
    @Override
    public void onStart() {
        super.onStart();
        if (filter.equals("mov")) {
            moviesSelected = 1;
            _colorTransform(movies_icon, "#fdd835");
            _colorTransform(home_icon, "#616161");
            _colorTransform(search_icon, "#616161");
            _colorTransform(series_icon, "#616161");
            _colorTransform(live_icon, "#616161");
            text_home.setTextColor(0xff616161);
            text_search.setTextColor(0xff616161);
            text_movies.setTextColor(0xfffdd835);
            text_series.setTextColor(0xff616161);
            text_live.setTextColor(0xff616161);
        }
        else {
            if (filter.equals("seri")) {
                seriesSelected = 1;
                _colorTransform(series_icon, "#fdd835");
                _colorTransform(home_icon, "#616161");
                _colorTransform(search_icon, "#616161");
                _colorTransform(movies_icon, "#616161");
                _colorTransform(live_icon, "#616161");
                text_home.setTextColor(0xff616161);
                text_search.setTextColor(0xff616161);
                text_movies.setTextColor(0xff616161);
                text_series.setTextColor(0xfffdd835);
                text_live.setTextColor(0xff616161);
            }
            else {
                if (filter.equals("live")) {
                    liveSelected = 1;
                    _colorTransform(live_icon, "#fdd835");
                    _colorTransform(home_icon, "#616161");
                    _colorTransform(search_icon, "#616161");
                    _colorTransform(movies_icon, "#616161");
                    _colorTransform(series_icon, "#616161");
                    text_home.setTextColor(0xff616161);
                    text_search.setTextColor(0xff616161);
                    text_movies.setTextColor(0xff616161);
                    text_series.setTextColor(0xff616161);
                    text_live.setTextColor(0xfffdd835);
                }
            }
        }
    }
    
    /**
     * Builds a new GridView on each call instead of updating an old one: three columns that
     * stretch to fill the width, 8 px between cells, and an adapter over _data. The final
     * removeAllViews leaves this grid as the only child of the grid container.
     */
    private void _Gridview(final ArrayList<HashMap<String, Object>> _data) {
        GridView gv = new GridView(this);
        gv.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        gv.setNumColumns(3);
        gv.setColumnWidth(GridView.AUTO_FIT);
        gv.setVerticalSpacing(8);
        gv.setHorizontalSpacing(8);
        gv.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        gv.setAdapter(new Listview1Adapter(_data));
        // ALWAYS_SCROLL moves the grid to its last cell whenever the data changes. Because the
        // adapter reverses the order, the last cell is the first entry added to entries.
        gv.setTranscriptMode(android.widget.ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        ((BaseAdapter)gv.getAdapter()).notifyDataSetChanged();
        grid.removeAllViews();
        grid.addView(gv);
    }
    
    
    /**
     * Colors a view's background with a rectangle that has separate corner radii. setCornerRadii
     * takes an x,y pair for each corner, in the order top-left, top-right, bottom-right,
     * bottom-left. Each radius here fills both values of its pair, so every corner is a circular
     * arc. Color.parseColor throws IllegalArgumentException when it cannot parse the string.
     */
    private void _Round(final double _topLeft, final double _topRight, final double _bottomRight, final double _bottomLeft, final String _color, final View _view) {
        GradientDrawable s = new GradientDrawable();
        s.setShape(GradientDrawable.RECTANGLE);
        s.setCornerRadii(new float[]{ (float) _topLeft, (float) _topLeft, (float) _topRight, (float) _topRight, (float) _bottomRight, (float) _bottomRight, (float) _bottomLeft, (float) _bottomLeft });
        s.setColor(Color.parseColor(_color));
        _view.setBackground(s);
    }
    
    
    private void _Loadings(final View _view, final double _i) {
        
    }
    
    
    /**
     * Gives a view a rounded, filled background and sets its elevation in pixels. A stroke of 0
     * means no border; any other value draws a border that many pixels wide, after the double is
     * cast to int. Both colors first lose their "#" and then get one back, so "fdd835" and
     * "#fdd835" give the same color.
     */
    private void _Card_View(final View _view, final double _r, final String _color, final double _el, final double _stroke, final String _strokeColor) {
        if (_stroke == 0) {
            android.graphics.drawable.GradientDrawable gd = new android.graphics.drawable.GradientDrawable();
            gd.setCornerRadius((float)_r);
            gd.setColor(Color.parseColor("#"+_color.replace("#", "")));
            _view.setBackground(gd);
            _view.setElevation((float)_el);
        }
        else {
            android.graphics.drawable.GradientDrawable gd = new android.graphics.drawable.GradientDrawable();
            gd.setStroke((int)_stroke, Color.parseColor("#"+_strokeColor.replace("#", "")));
            gd.setCornerRadius((float)_r);
            gd.setColor(Color.parseColor("#"+_color.replace("#", "")));
            _view.setBackground(gd);
            _view.setElevation((float)_el);
        }
    }
    
    
    /**
     * Appends the map stored at backup[_index] to _list. The double index is cast to int, so 2.0
     * reads element 2. An index at or beyond backup.size() throws IndexOutOfBoundsException.
     */
    private void _addEntry(final ArrayList<HashMap<String, Object>> _list, final double _index) {
        mapper = backup.get((int)_index);
        _list.add(mapper);
    }
    
    
    /**
     * Handles the five bottom tabs by key. Home and search launch their screens on every tap.
     * Movies, series and live open a new GridActivity with the matching filter, but only when that
     * tab's flag is not 1. After a launch, the chosen icon and text turn #fdd835 and the other
     * four turn #616161.
     */
    private void _Buttons(final String _which) {
        if (_which.equals("home")) {
            intent_nav.setClass(getApplicationContext(), MessageActivity.class);
            // FLAG_ACTIVITY_CLEAR_TOP makes an existing MessageActivity in the task come to the
            // front and closes the activities above it. The flag stays on intent_nav for any later
            // launch from this screen.
            intent_nav.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent_nav);
            _colorTransform(home_icon, "#fdd835");
            _colorTransform(search_icon, "#616161");
            _colorTransform(movies_icon, "#616161");
            _colorTransform(series_icon, "#616161");
            _colorTransform(live_icon, "#616161");
            text_home.setTextColor(0xfffdd835);
            text_search.setTextColor(0xff616161);
            text_movies.setTextColor(0xff616161);
            text_series.setTextColor(0xff616161);
            text_live.setTextColor(0xff616161);
        }
        else {
            if (_which.equals("search")) {
                intent_nav.setClass(getApplicationContext(), SearchActivity.class);
                startActivity(intent_nav);
                _colorTransform(search_icon, "#fdd835");
                _colorTransform(home_icon, "#616161");
                _colorTransform(movies_icon, "#616161");
                _colorTransform(series_icon, "#616161");
                _colorTransform(live_icon, "#616161");
                text_home.setTextColor(0xff616161);
                text_search.setTextColor(0xfffdd835);
                text_movies.setTextColor(0xff616161);
                text_series.setTextColor(0xff616161);
                text_live.setTextColor(0xff616161);
            }
            else {
                if (_which.equals("movies")) {
                    if (moviesSelected != 1) {
                        // The new screen reads this "mov" value in initializeLogic to keep the six
                        // movie sort codes, and in onStart to mark the movies tab.
                        intent_nav.putExtra("filter", "mov");
                        intent_nav.setClass(getApplicationContext(), GridActivity.class);
                        startActivity(intent_nav);
                        _colorTransform(movies_icon, "#fdd835");
                        _colorTransform(home_icon, "#616161");
                        _colorTransform(search_icon, "#616161");
                        _colorTransform(series_icon, "#616161");
                        _colorTransform(live_icon, "#616161");
                        text_home.setTextColor(0xff616161);
                        text_search.setTextColor(0xff616161);
                        text_movies.setTextColor(0xfffdd835);
                        text_series.setTextColor(0xff616161);
                        text_live.setTextColor(0xff616161);
                    }
                }
                else {
                    if (_which.equals("series")) {
                        if (seriesSelected != 1) {
                            // Overwrites any earlier "filter" extra on the reused intent, so the
                            // new screen receives "seri".
                            intent_nav.putExtra("filter", "seri");
                            intent_nav.setClass(getApplicationContext(), GridActivity.class);
                            startActivity(intent_nav);
                            _colorTransform(series_icon, "#fdd835");
                            _colorTransform(home_icon, "#616161");
                            _colorTransform(search_icon, "#616161");
                            _colorTransform(movies_icon, "#616161");
                            _colorTransform(live_icon, "#616161");
                            text_home.setTextColor(0xff616161);
                            text_search.setTextColor(0xff616161);
                            text_movies.setTextColor(0xff616161);
                            text_series.setTextColor(0xfffdd835);
                            text_live.setTextColor(0xff616161);
                        }
                    }
                    else {
                        if (_which.equals("live")) {
                            if (liveSelected != 1) {
                                // Overwrites the filter extra with "live". The new screen's
                                // fallback branch then keeps entries whose sort is exactly "live".
                                intent_nav.putExtra("filter", "live");
                                intent_nav.setClass(getApplicationContext(), GridActivity.class);
                                startActivity(intent_nav);
                                _colorTransform(live_icon, "#fdd835");
                                _colorTransform(home_icon, "#616161");
                                _colorTransform(search_icon, "#616161");
                                _colorTransform(movies_icon, "#616161");
                                _colorTransform(series_icon, "#616161");
                                text_home.setTextColor(0xff616161);
                                text_search.setTextColor(0xff616161);
                                text_movies.setTextColor(0xff616161);
                                text_series.setTextColor(0xff616161);
                                text_live.setTextColor(0xfffdd835);
                            }
                        }
                    }
                }
            }
        }
    }
    
    
    /**
     * Tints the whole icon with a single color. setColorFilter(int) uses SRC_ATOP mode, so the
     * icon's shape stays and its pixels take the given color.
     */
    private void _colorTransform(final ImageView _imageview, final String _color) {
        _imageview.clearColorFilter();
        _imageview.setColorFilter(Color.parseColor(_color));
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
    
    /**
     * Returns a whole number from _min to _max, both included. For example, min 2 and max 5 call
     * nextInt(4), which gives 0 to 3, and adding 2 gives 2 to 5. If _max is less than _min, the
     * bound is not positive and nextInt throws IllegalArgumentException.
     */
    @Deprecated
    public int getRandom(int _min, int _max) {
        Random random = new Random();
        return random.nextInt(_max - _min + 1) + _min;
    }
    
    @Deprecated
    public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
        ArrayList<Double> _result = new ArrayList<Double>();
        SparseBooleanArray _arr = _list.getCheckedItemPositions() ;
        for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
            if (_arr.valueAt(_iIdx))
            _result.add((double)_arr.keyAt(_iIdx));
        }
        return _result;
    }
    
    @Deprecated
    public float getDip(int _input){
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
    
    /**
     * Adapter behind each GridView that _Gridview builds. Its count comes from _data, and getView
     * reads entries, reversing the order of the cells.
     */
    public class Listview1Adapter extends BaseAdapter {
        
        ArrayList<HashMap<String, Object>> _data;
        
        public Listview1Adapter(ArrayList<HashMap<String, Object>> _arr) {
            // The adapter keeps the list passed in, not a copy. getView reads entries directly,
            // which is the same list because _Gridview is always given entries.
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
            // The item id is simply the position in the adapter.
            return _index;
        }
        
        @Override
        public View getView(final int _position, View _v, ViewGroup _container) {
            // Reuses the recycled cell view when one is passed in, and inflates grid_h only when
            // there is none. Inflating with a null parent means the layout parameters of grid_h's
            // root element are not applied.
            LayoutInflater _inflater = (LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View _view = _v;
            if (_view == null) {
                _view = _inflater.inflate(R.layout.grid_h, null);
            }
            
            final LinearLayout linear1 = _view.findViewById(R.id.linear1);
            final LinearLayout load = _view.findViewById(R.id.load);
            final ImageView img = _view.findViewById(R.id.img);
            final ImageView frame = _view.findViewById(R.id.frame);
            
            // Items are shown in reverse order, newest first
            Glide.with(getApplicationContext()).load(Uri.parse(entries.get(entries.size() - 1 - _position).get("img2").toString())).into(img);
            // A new listener is set on each bind, replacing the earlier one. A recycled cell
            // therefore opens the entry it now shows, not the one it showed before.
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View _view) {
                    // The index is computed at click time from the current size of entries. With 5
                    // entries, the cell at position 0 opens entry 4.
                    videoIntent.putExtra("show", entries.get(entries.size() - 1 - _position).get("video").toString());
                    videoIntent.putExtra("name", entries.get(entries.size() - 1 - _position).get("name").toString());
                    videoIntent.putExtra("code", entries.get(entries.size() - 1 - _position).get("code").toString());
                    videoIntent.setClass(getApplicationContext(), VideoActivity.class);
                    startActivity(videoIntent);
                }
            });
            linear1.setBackgroundColor(0xFF101010);
            // getPackageName() puts the running package into the resource URI, so the same code
            // works under any application id.
            url = "android.resource://" + getPackageName() + "/raw/load";
            Glide.with(getApplicationContext()).load(Uri.parse(url)).into(frame);
            // The load container is cleared before a new ProgressBar is added. Without this, each
            // rebind of a recycled cell would add another spinner.
            load.removeAllViews();
            load.addView(new ProgressBar(GridActivity.this));
            
            return _view;
        }
    }
}
