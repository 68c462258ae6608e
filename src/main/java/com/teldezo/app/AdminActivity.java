/*
 * Runs an admin screen for a video catalogue kept in Firebase Realtime Database, split into two
 * pager tabs: a publish/edit form and a statistics and banner page. Form input is turned into a
 * map in which the genre and season choices become text suffixes on "info" and the section choice
 * becomes a short "sort" code, and it is written under "firedb" only after a network probe
 * succeeds and the signed-in email is on a fixed allow-list. When started with extra "mod" equal
 * to "on", the child listener finds the entry whose "video" matches the "video" extra and decodes
 * it back into the form, keeping its key for update, copy or delete. The statistics page reads the
 * first child of "Vers", and saving banners and news goes through the same probe with request set
 * to 2. Child listeners are attached in initialize and removed in onDestroy.
 */
package com.teldezo.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.GenericTypeIndicator;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

public class AdminActivity extends AppCompatActivity {
	
	/**
	 * The single database instance from which both references below are taken.
	 */
	private FirebaseDatabase _firebase = FirebaseDatabase.getInstance();
	
	/**
	 * Tells the probe's response handler which write to do: 1 builds and saves a catalogue entry,
	 * 2 saves the banner and news fields. For any other value onResponse only runs its sign-in and
	 * allow-list checks.
	 */
	private double request = 0d;
	/**
	 * Rebuilt from the form on every publish in onResponse, so no field from an earlier entry
	 * carries over.
	 */
	private HashMap<String, Object> entry = new HashMap<>();
	private HashMap<String, Object> vmap = new HashMap<>();
	/**
	 * Push key of the entry loaded in edit mode. Only the firedb child listener sets it, and the
	 * delete dialog and the edit-mode update branch both write to firedb/key.
	 */
	private String key = "";
	/**
	 * Section labels for spinner1. Their index order must match both sort-code chains: the
	 * encoding in onResponse and the decoding in the firedb child listener.
	 */
	private ArrayList<String> sections = new ArrayList<>();
	/**
	 * Filled once by the startup read and used only for its size, which is the video count shown
	 * on the statistics tab.
	 */
	private ArrayList<HashMap<String, Object>> entries = new ArrayList<>();
	/**
	 * All children of "Vers" as maps. Only index 0 is ever read.
	 */
	private ArrayList<HashMap<String, Object>> versmap = new ArrayList<>();
	/**
	 * Genre labels for spinner2. Index n must line up with the n-th genre suffix in the encode and
	 * decode chains.
	 */
	private ArrayList<String> genres = new ArrayList<>();
	/**
	 * Season labels for spinner3. Index n selects the n-th season suffix in the spinner3 listener.
	 */
	private ArrayList<String> seasons = new ArrayList<>();
	private DatabaseReference firedb = _firebase.getReference("firedb");
	/**
	 * Shared by the IdeasActivity launch and the browser launch, so the browser path clears the
	 * component this one sets.
	 */
	private Intent i = new Intent();
	private DatabaseReference Vers = _firebase.getReference("Vers");
	/**
	 * Used only to reopen this activity with "mod" set to "off", which leaves edit mode.
	 */
	private Intent admin = new Intent();
	
	private LinearLayout allback;
	private LinearLayout linear80;
	private LinearLayout cod;
	private LinearLayout tabslinear;
	private LinearLayout linear5;
	private TextView email;
	private LinearLayout linear81;
	private TextView name;
	private LinearLayout linear1;
	private LinearLayout base;
	private LinearLayout trash;
	private LinearLayout layout1;
	private LinearLayout layout2;
	private ScrollView vscroll3;
	private LinearLayout linear53;
	private ImageView imageview61;
	private LinearLayout linear_editmod;
	private LinearLayout linear54;
	private LinearLayout linear55;
	private LinearLayout linear56;
	private LinearLayout linear57;
	private LinearLayout linear58;
	private LinearLayout linear59;
	private LinearLayout linear60;
	private LinearLayout linear77;
	private LinearLayout linear78;
	private LinearLayout linear90;
	private Button up;
	private LinearLayout linear82;
	private LinearLayout linear83;
	private LinearLayout linear85;
	private Button delete;
	private TextView textview33;
	private LinearLayout linear84;
	private TextView textview32;
	private ProgressBar progressbar1;
	private Switch switch1;
	private LinearLayout linear86;
	private TextView keys;
	private TextView textview52;
	private EditText title;
	private ImageView imageview47;
	private EditText video;
	private ImageView imageview48;
	private EditText image;
	private ImageView imageview49;
	private EditText imagesmall;
	private ImageView imageview50;
	private EditText time;
	private ImageView imageview51;
	private EditText info;
	private ImageView imageview52;
	private EditText code;
	private ImageView imageview53;
	private Spinner spinner1;
	private TextView textview46;
	private TextView textview48;
	private Spinner spinner2;
	private TextView textview47;
	private TextView textview55;
	private Spinner spinner3;
	private TextView textview56;
	private ScrollView vscroll2;
	private LinearLayout linear_about;
	private TextView textview35;
	private TextView wellcome;
	private LinearLayout linear75;
	private LinearLayout linear88;
	private LinearLayout linear76;
	private LinearLayout linear44;
	private LinearLayout linear51;
	private TextView textview1;
	private LinearLayout linear71;
	private LinearLayout linear70;
	private LinearLayout linear68;
	private TextView signin;
	private TextView textview38;
	private TextView signup;
	private TextView textview40;
	private TextView userss;
	private TextView textview36;
	private LinearLayout linear79;
	private LinearLayout linear74;
	private TextView comments;
	private TextView textview50;
	private TextView likes;
	private TextView textview42;
	private LinearLayout linear89;
	private LinearLayout linear73;
	private LinearLayout linear72;
	private TextView full;
	private TextView textview54;
	private TextView views;
	private TextView textview44;
	private TextView videos_view;
	private TextView textview45;
	private LinearLayout linear61;
	private LinearLayout linear63;
	private LinearLayout linear64;
	private LinearLayout linear65;
	private LinearLayout linear66;
	private LinearLayout linear67;
	private Button ups;
	private EditText banner1;
	private ImageView imageview54;
	private EditText banner2;
	private ImageView imageview56;
	private EditText banner3;
	private ImageView imageview57;
	private EditText banner4;
	private ImageView imageview58;
	private EditText news1;
	private ImageView imageview59;
	private EditText news2;
	private ImageView imageview60;
	
	private SharedPreferences edit;
	private SharedPreferences app;
	private AlertDialog.Builder d;
	/**
	 * Network helper whose results arrive in _req_request_listener. The GET is used only as a
	 * reachability probe before a database write.
	 */
	private RequestNetwork req;
	/**
	 * Holds the display name shown in the header under key "name".
	 */
	private SharedPreferences profile;
	private FirebaseAuth auth;
	private OnCompleteListener<AuthResult> _auth_create_user_listener;
	private OnCompleteListener<AuthResult> _auth_sign_in_listener;
	private OnCompleteListener<Void> _auth_reset_password_listener;
	
	private ChildEventListener _firedb_child_listener;
	private RequestNetwork.RequestListener _req_request_listener;
	private ChildEventListener _Vers_child_listener;
	
	/**
	 * Created in _scrollableTabs, not taken from the layout. Database callbacks arrive on the main
	 * thread after onCreate returns, so viewPager is already set when the child listener calls
	 * setCurrentItem.
	 */
	TabLayout tabLayout;
	ViewPager viewPager;
	
	/**
	 * The order matters: the layout must be inflated before initialize looks up views, and
	 * initialize must bind layout1/layout2 and base/cod before initializeLogic builds the pager
	 * around them.
	 */
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.admin);
		initialize(_savedInstanceState);
		initializeLogic();
	}
	
	/**
	 * Binds every view, creates the preference files, dialog builder, network helper and auth
	 * instance, then wires all click, selection and database listeners. Both child listeners are
	 * attached here, so the existing firedb children start arriving right after onCreate.
	 */
	private void initialize(Bundle _savedInstanceState) {
		allback = findViewById(R.id.allback);
		linear80 = findViewById(R.id.linear80);
		cod = findViewById(R.id.cod);
		tabslinear = findViewById(R.id.tabslinear);
		linear5 = findViewById(R.id.linear5);
		email = findViewById(R.id.email);
		linear81 = findViewById(R.id.linear81);
		name = findViewById(R.id.name);
		linear1 = findViewById(R.id.linear1);
		base = findViewById(R.id.base);
		trash = findViewById(R.id.trash);
		layout1 = findViewById(R.id.layout1);
		layout2 = findViewById(R.id.layout2);
		vscroll3 = findViewById(R.id.vscroll3);
		linear53 = findViewById(R.id.linear53);
		imageview61 = findViewById(R.id.imageview61);
		linear_editmod = findViewById(R.id.linear_editmod);
		linear54 = findViewById(R.id.linear54);
		linear55 = findViewById(R.id.linear55);
		linear56 = findViewById(R.id.linear56);
		linear57 = findViewById(R.id.linear57);
		linear58 = findViewById(R.id.linear58);
		linear59 = findViewById(R.id.linear59);
		linear60 = findViewById(R.id.linear60);
		linear77 = findViewById(R.id.linear77);
		linear78 = findViewById(R.id.linear78);
		linear90 = findViewById(R.id.linear90);
		up = findViewById(R.id.up);
		linear82 = findViewById(R.id.linear82);
		linear83 = findViewById(R.id.linear83);
		linear85 = findViewById(R.id.linear85);
		delete = findViewById(R.id.delete);
		textview33 = findViewById(R.id.textview33);
		linear84 = findViewById(R.id.linear84);
		textview32 = findViewById(R.id.textview32);
		progressbar1 = findViewById(R.id.progressbar1);
		switch1 = findViewById(R.id.switch1);
		linear86 = findViewById(R.id.linear86);
		keys = findViewById(R.id.keys);
		textview52 = findViewById(R.id.textview52);
		title = findViewById(R.id.title);
		imageview47 = findViewById(R.id.imageview47);
		video = findViewById(R.id.video);
		imageview48 = findViewById(R.id.imageview48);
		image = findViewById(R.id.image);
		imageview49 = findViewById(R.id.imageview49);
		imagesmall = findViewById(R.id.imagesmall);
		imageview50 = findViewById(R.id.imageview50);
		time = findViewById(R.id.time);
		imageview51 = findViewById(R.id.imageview51);
		info = findViewById(R.id.info);
		imageview52 = findViewById(R.id.imageview52);
		code = findViewById(R.id.code);
		imageview53 = findViewById(R.id.imageview53);
		spinner1 = findViewById(R.id.spinner1);
		textview46 = findViewById(R.id.textview46);
		textview48 = findViewById(R.id.textview48);
		spinner2 = findViewById(R.id.spinner2);
		textview47 = findViewById(R.id.textview47);
		textview55 = findViewById(R.id.textview55);
		spinner3 = findViewById(R.id.spinner3);
		textview56 = findViewById(R.id.textview56);
		vscroll2 = findViewById(R.id.vscroll2);
		linear_about = findViewById(R.id.linear_about);
		textview35 = findViewById(R.id.textview35);
		wellcome = findViewById(R.id.wellcome);
		linear75 = findViewById(R.id.linear75);
		linear88 = findViewById(R.id.linear88);
		linear76 = findViewById(R.id.linear76);
		linear44 = findViewById(R.id.linear44);
		linear51 = findViewById(R.id.linear51);
		textview1 = findViewById(R.id.textview1);
		linear71 = findViewById(R.id.linear71);
		linear70 = findViewById(R.id.linear70);
		linear68 = findViewById(R.id.linear68);
		signin = findViewById(R.id.signin);
		textview38 = findViewById(R.id.textview38);
		signup = findViewById(R.id.signup);
		textview40 = findViewById(R.id.textview40);
		userss = findViewById(R.id.userss);
		textview36 = findViewById(R.id.textview36);
		linear79 = findViewById(R.id.linear79);
		linear74 = findViewById(R.id.linear74);
		comments = findViewById(R.id.comments);
		textview50 = findViewById(R.id.textview50);
		likes = findViewById(R.id.likes);
		textview42 = findViewById(R.id.textview42);
		linear89 = findViewById(R.id.linear89);
		linear73 = findViewById(R.id.linear73);
		linear72 = findViewById(R.id.linear72);
		full = findViewById(R.id.full);
		textview54 = findViewById(R.id.textview54);
		views = findViewById(R.id.views);
		textview44 = findViewById(R.id.textview44);
		videos_view = findViewById(R.id.videos_view);
		textview45 = findViewById(R.id.textview45);
		linear61 = findViewById(R.id.linear61);
		linear63 = findViewById(R.id.linear63);
		linear64 = findViewById(R.id.linear64);
		linear65 = findViewById(R.id.linear65);
		linear66 = findViewById(R.id.linear66);
		linear67 = findViewById(R.id.linear67);
		ups = findViewById(R.id.ups);
		banner1 = findViewById(R.id.banner1);
		imageview54 = findViewById(R.id.imageview54);
		banner2 = findViewById(R.id.banner2);
		imageview56 = findViewById(R.id.imageview56);
		banner3 = findViewById(R.id.banner3);
		imageview57 = findViewById(R.id.imageview57);
		banner4 = findViewById(R.id.banner4);
		imageview58 = findViewById(R.id.imageview58);
		news1 = findViewById(R.id.news1);
		imageview59 = findViewById(R.id.imageview59);
		news2 = findViewById(R.id.news2);
		imageview60 = findViewById(R.id.imageview60);
		edit = getSharedPreferences("edit", Activity.MODE_PRIVATE);
		app = getSharedPreferences("app", Activity.MODE_PRIVATE);
		d = new AlertDialog.Builder(this);
		req = new RequestNetwork(this);
		profile = getSharedPreferences("profile", Activity.MODE_PRIVATE);
		auth = FirebaseAuth.getInstance();
		
		// The entry is not saved on click. The click only starts the probe, and the map is built
		// from the form's state at the moment the response arrives.
		up.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				SketchwareUtil.showMessage(getApplicationContext(), "جاري التحميل");
				request = 1d;
				// The response body is ignored. The listener field is read when the click happens,
				// which is after initialize has assigned it, even though this click handler is
				// created first.
				req.startRequestNetwork("GET","https://www.google.com","",_req_request_listener);
			}
		});
		
		// Asks for confirmation before removing the loaded entry. The message reuses the button
		// text, which the child listener sets to include the entry's name.
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				d.setTitle("تاكيد الحذف");
				d.setMessage("هل ترغب في ".concat(delete.getText().toString()));
				d.setPositiveButton("حذف", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface _dialog, int _which) {
						SketchwareUtil.showMessage(getApplicationContext(), "تم الحذف");
						// Removes the whole node at firedb/key, counters included. No allow-list
						// check runs on this path.
						firedb.child(key).removeValue();
					}
				});
				d.setNegativeButton("إلغاء", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface _dialog, int _which) {
					}
				});
				d.create().show();
			}
		});
		
		// Leaves edit mode by starting a fresh copy of this activity with "mod" set to "off". This
		// instance is not finished, so it stays beneath the new one on the back stack.
		textview33.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				d.setTitle("وضع التعديل");
				d.setMessage("هل ترغب في إلغاء وضع التعديل .");
				d.setPositiveButton("إلغاء", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface _dialog, int _which) {
						SketchwareUtil.showMessage(getApplicationContext(), "تم إلغاء التعديل");
						if (FirebaseAuth.getInstance().getCurrentUser() != null) {
							// The allow-list is an exact, case-sensitive match of the signed-in
							// email against six fixed addresses. Any other account gets no
							// reaction here.
							if (FirebaseAuth.getInstance().getCurrentUser().getEmail().equals("admin@owner.example") || (FirebaseAuth.getInstance().getCurrentUser().getEmail().equals("admin2@staff.example") || (FirebaseAuth.getInstance().getCurrentUser().getEmail().equals("admin3@staff.example") || (FirebaseAuth.getInstance().getCurrentUser().getEmail().equals("admin4@staff.example") || (FirebaseAuth.getInstance().getCurrentUser().getEmail().equals("admin5@staff.example") || FirebaseAuth.getInstance().getCurrentUser().getEmail().equals("admin6@staff.example")))))) {
								admin.putExtra("mod", "off");
								admin.setClass(getApplicationContext(), AdminActivity.class);
								startActivity(admin);
							}
						}
					}
				});
				d.setNegativeButton("إستمرار", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface _dialog, int _which) {
					}
				});
				d.create().show();
			}
		});
		
		// Only changes the button label. onResponse reads the switch state in edit mode: checked
		// pushes a new copy of the entry, unchecked updates the entry at key.
		switch1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton _param1, boolean _param2) {
				if (_param2) {
					up.setText("نسخ لقاعدة البيانات");
				}
				else {
					up.setText("تعديل قاعدة البيانات");
				}
			}
		});
		
		// Copies the shown push key to the clipboard through _Copy.
		keys.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				_Copy(keys.getText().toString());
				SketchwareUtil.showMessage(getApplicationContext(), "تم النسخ للحافظة");
			}
		});
		
		// First removes an existing season suffix, then appends the one for the new position. The
		// strip chain stops at its first match, so only one season's suffix is removed per
		// selection, and position 0 only strips. For example, info "plot\n▫️الموسم الثاني 📺" with
		// position 3 chosen becomes "plot" and then "plot\n▫️الموسم الثالث 📺".
		spinner3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> _param1, View _param2, int _param3, long _param4) {
				final int _position = _param3;
				// contains() checks for a match, but replace() then removes every occurrence of
				// that suffix, not only the first.
				if (info.getText().toString().contains("\n▫️الموسم الأول 📺")) {
					info.setText(info.getText().toString().replace("\n▫️الموسم الأول 📺", ""));
				}
				else {
					if (info.getText().toString().contains("\n▫️الموسم الثاني 📺")) {
						info.setText(info.getText().toString().replace("\n▫️الموسم الثاني 📺", ""));
					}
					else {
						if (info.getText().toString().contains("\n▫️الموسم الثالث 📺")) {
							info.setText(info.getText().toString().replace("\n▫️الموسم الثالث 📺", ""));
						}
						else {
							if (info.getText().toString().contains("\n▫️الموسم الرابع 📺")) {
								info.setText(info.getText().toString().replace("\n▫️الموسم الرابع 📺", ""));
							}
							else {
								if (info.getText().toString().contains("\n▫️الموسم الخامس 📺")) {
									info.setText(info.getText().toString().replace("\n▫️الموسم الخامس 📺", ""));
								}
								else {
									if (info.getText().toString().contains("\n▫️الموسم السادس 📺")) {
										info.setText(info.getText().toString().replace("\n▫️الموسم السادس 📺", ""));
									}
									else {
										if (info.getText().toString().contains("\n▫️الموسم السابع 📺")) {
											info.setText(info.getText().toString().replace("\n▫️الموسم السابع 📺", ""));
										}
										else {
											if (info.getText().toString().contains("\n▫️الموسم الثامن 📺")) {
												info.setText(info.getText().toString().replace("\n▫️الموسم الثامن 📺", ""));
											}
											else {
												if (info.getText().toString().contains("\n▫️الموسم التاسع 📺")) {
													info.setText(info.getText().toString().replace("\n▫️الموسم التاسع 📺", ""));
												}
												else {
													if (info.getText().toString().contains("\n▫️الموسم العاشر 📺")) {
														info.setText(info.getText().toString().replace("\n▫️الموسم العاشر 📺", ""));
													}
													else {
														if (info.getText().toString().contains("\n▫️الموسم الحادي عشر 📺")) {
															info.setText(info.getText().toString().replace("\n▫️الموسم الحادي عشر 📺", ""));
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
				// The season suffix stays inside the saved "info" text. The edit-mode loader never
				// decodes it back into spinner3.
				if (_position == 1) {
					info.setText(info.getText().toString().concat("\n▫️الموسم الأول 📺"));
				}
				else {
					if (_position == 2) {
						info.setText(info.getText().toString().concat("\n▫️الموسم الثاني 📺"));
					}
					else {
						if (_position == 3) {
							info.setText(info.getText().toString().concat("\n▫️الموسم الثالث 📺"));
						}
						else {
							if (_position == 4) {
								info.setText(info.getText().toString().concat("\n▫️الموسم الرابع 📺"));
							}
							else {
								if (_position == 5) {
									info.setText(info.getText().toString().concat("\n▫️الموسم الخامس 📺"));
								}
								else {
									if (_position == 6) {
										info.setText(info.getText().toString().concat("\n▫️الموسم السادس 📺"));
									}
									else {
										if (_position == 7) {
											info.setText(info.getText().toString().concat("\n▫️الموسم السابع 📺"));
										}
										else {
											if (_position == 8) {
												info.setText(info.getText().toString().concat("\n▫️الموسم الثامن 📺"));
											}
											else {
												if (_position == 9) {
													info.setText(info.getText().toString().concat("\n▫️الموسم التاسع 📺"));
												}
												else {
													if (_position == 10) {
														info.setText(info.getText().toString().concat("\n▫️الموسم العاشر 📺"));
													}
													else {
														if (_position == 11) {
															info.setText(info.getText().toString().concat("\n▫️الموسم الحادي عشر 📺"));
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
				
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> _param1) {
				
			}
		});
		
		// Opens IdeasActivity using the shared intent, which leaves its component set until the
		// browser path clears it.
		textview1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				i.setClass(getApplicationContext(), IdeasActivity.class);
				startActivity(i);
			}
		});
		
		// Saves the banner and news fields through the same probe, with request set to 2.
		ups.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				request = 2d;
				req.startRequestNetwork("GET","https://www.google.com","",_req_request_listener);
			}
		});
		
		// onChildAdded fires once for every existing child when the listener is attached and again
		// for each later push. In edit mode each child is compared by "video" with the intent's
		// "video" extra; if several match, the last one delivered fills the form.
		_firedb_child_listener = new ChildEventListener() {
			@Override
			public void onChildAdded(DataSnapshot _param1, String _param2) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				final String _childKey = _param1.getKey();
				final HashMap<String, Object> _childValue = _param1.getValue(_ind);
				// The launching intent must carry a "mod" extra, because it is read on every child
				// callback.
				if (getIntent().getStringExtra("mod").equals("on")) {
					if (getIntent().getStringExtra("video").equals(_childValue.get("video").toString())) {
						time.setText(_childValue.get("time").toString());
						info.setText(_childValue.get("info").toString());
						code.setText(_childValue.get("code").toString());
						title.setText(_childValue.get("name").toString());
						video.setText(_childValue.get("video").toString());
						image.setText(_childValue.get("img").toString());
						imagesmall.setText(_childValue.get("img2").toString());
						up.setText("تعديل قاعدة البيانات");
						delete.setText("حذف ".concat(_childValue.get("name").toString()));
						keys.setText(_childKey);
						key = _childKey;
						// Jumps to the publish tab and shows the edit panel, which initializeLogic
						// hid.
						viewPager.setCurrentItem(0);
						linear_editmod.setVisibility(View.VISIBLE);
						// Saved info ends with "\n\n" plus a genre label. Finding it selects the
						// matching spinner2 index and strips it from the shown text, so saving
						// again appends exactly one label. If no label is found, spinner2 is set
						// to 0 and info keeps the text set above.
						if (_childValue.get("info").toString().contains("\n\n".concat("التصنيف | رعب 👻"))) {
							spinner2.setSelection(1);
							info.setText(_childValue.get("info").toString().replace("\n\n".concat("التصنيف | رعب 👻"), ""));
						}
						else {
							if (_childValue.get("info").toString().contains("\n\n".concat("التصنيف | أكشن 🎭"))) {
								spinner2.setSelection(2);
								info.setText(_childValue.get("info").toString().replace("\n\n".concat("التصنيف | أكشن 🎭"), ""));
							}
							else {
								if (_childValue.get("info").toString().contains("\n\n".concat("التصنيف | رومانسي 💏"))) {
									spinner2.setSelection(3);
									info.setText(_childValue.get("info").toString().replace("\n\n".concat("التصنيف | رومانسي 💏"), ""));
								}
								else {
									if (_childValue.get("info").toString().contains("\n\n".concat("التصنيف | حروب ⚔"))) {
										spinner2.setSelection(4);
										info.setText(_childValue.get("info").toString().replace("\n\n".concat("التصنيف | حروب ⚔"), ""));
									}
									else {
										if (_childValue.get("info").toString().contains("\n\n".concat("التصنيف | خيال علمي  ⚗"))) {
											spinner2.setSelection(5);
											info.setText(_childValue.get("info").toString().replace("\n\n".concat("التصنيف | خيال علمي  ⚗"), ""));
										}
										else {
											if (_childValue.get("info").toString().contains("\n\n".concat("التصنيف | كوميدي 😅"))) {
												spinner2.setSelection(6);
												info.setText(_childValue.get("info").toString().replace("\n\n".concat("التصنيف | كوميدي 😅"), ""));
											}
											else {
												if (_childValue.get("info").toString().contains("\n\n".concat("التصنيف | وثائقي 📽"))) {
													spinner2.setSelection(7);
													info.setText(_childValue.get("info").toString().replace("\n\n".concat("التصنيف | وثائقي 📽"), ""));
												}
												else {
													spinner2.setSelection(0);
												}
											}
										}
									}
								}
							}
						}
						// The inverse of the sort encoding in onResponse, for example "japan"
						// selects index 14. An unknown code leaves spinner1 where it was.
						if (_childValue.get("sort").toString().equals("nv")) {
							spinner1.setSelection(0);
						}
						else {
							if (_childValue.get("sort").toString().equals("ma")) {
								spinner1.setSelection(1);
							}
							else {
								if (_childValue.get("sort").toString().equals("me")) {
									spinner1.setSelection(2);
								}
								else {
									if (_childValue.get("sort").toString().equals("mi")) {
										spinner1.setSelection(3);
									}
									else {
										if (_childValue.get("sort").toString().equals("sa")) {
											spinner1.setSelection(4);
										}
										else {
											if (_childValue.get("sort").toString().equals("se")) {
												spinner1.setSelection(5);
											}
											else {
												if (_childValue.get("sort").toString().equals("sk")) {
													spinner1.setSelection(6);
												}
												else {
													if (_childValue.get("sort").toString().equals("si")) {
														spinner1.setSelection(7);
													}
													else {
														if (_childValue.get("sort").toString().equals("sd")) {
															spinner1.setSelection(8);
														}
														else {
															if (_childValue.get("sort").toString().equals("ss")) {
																spinner1.setSelection(9);
															}
															else {
																if (_childValue.get("sort").toString().equals("st")) {
																	spinner1.setSelection(10);
																}
																else {
																	if (_childValue.get("sort").toString().equals("tv")) {
																		spinner1.setSelection(11);
																	}
																	else {
																		if (_childValue.get("sort").toString().equals("mm")) {
																			spinner1.setSelection(12);
																		}
																		else {
																			if (_childValue.get("sort").toString().equals("eg")) {
																				spinner1.setSelection(13);
																			}
																			else {
																				if (_childValue.get("sort").toString().equals("japan")) {
																					spinner1.setSelection(14);
																				}
																				else {
																					if (_childValue.get("sort").toString().equals("korea")) {
																						spinner1.setSelection(15);
																					}
																					else {
																						if (_childValue.get("sort").toString().equals("live")) {
																							spinner1.setSelection(16);
																						}
																						else {
																							if (_childValue.get("sort").toString().equals("an")) {
																								spinner1.setSelection(17);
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
			
			// Changes to an already loaded entry are not copied back into the form.
			@Override
			public void onChildChanged(DataSnapshot _param1, String _param2) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				final String _childKey = _param1.getKey();
				final HashMap<String, Object> _childValue = _param1.getValue(_ind);
				
			}
			
			@Override
			public void onChildMoved(DataSnapshot _param1, String _param2) {
				
			}
			
			@Override
			public void onChildRemoved(DataSnapshot _param1) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				final String _childKey = _param1.getKey();
				final HashMap<String, Object> _childValue = _param1.getValue(_ind);
				
			}
			
			@Override
			public void onCancelled(DatabaseError _param1) {
				final int _errorCode = _param1.getCode();
				final String _errorMessage = _param1.getMessage();
				
			}
		};
		firedb.addChildEventListener(_firedb_child_listener);
		
		// Runs only when the probe has finished. Every write path first requires a signed-in user
		// whose email is on the allow-list, then branches on request.
		_req_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2) {
				final String _tag = _param1;
				final String _response = _param2;
				if (FirebaseAuth.getInstance().getCurrentUser() != null) {
					if (FirebaseAuth.getInstance().getCurrentUser().getEmail().equals("admin@owner.example") || (FirebaseAuth.getInstance().getCurrentUser().getEmail().equals("admin2@staff.example") || (FirebaseAuth.getInstance().getCurrentUser().getEmail().equals("admin3@staff.example") || (FirebaseAuth.getInstance().getCurrentUser().getEmail().equals("admin4@staff.example") || (FirebaseAuth.getInstance().getCurrentUser().getEmail().equals("admin5@staff.example") || FirebaseAuth.getInstance().getCurrentUser().getEmail().equals("admin6@staff.example")))))) {
						if (request == 1d) {
							// Both image URLs are required. Other fields may be empty and are
							// saved as empty strings.
							if (!image.getText().toString().equals("") && !imagesmall.getText().toString().equals("")) {
								entry = new HashMap<>();
								entry.put("time", time.getText().toString());
								entry.put("name", title.getText().toString());
								entry.put("video", video.getText().toString());
								entry.put("img", image.getText().toString());
								entry.put("img2", imagesmall.getText().toString());
								// Genre index n appends "\n\n" plus the n-th genre label to info.
								// Index 0 saves info as typed, and the loader strips the label on
								// the way back.
								if (spinner2.getSelectedItemPosition() == 0) {
									entry.put("info", info.getText().toString());
								}
								else {
									if (spinner2.getSelectedItemPosition() == 1) {
										entry.put("info", info.getText().toString().concat("\n\n".concat("التصنيف | رعب 👻")));
									}
									else {
										if (spinner2.getSelectedItemPosition() == 2) {
											entry.put("info", info.getText().toString().concat("\n\n".concat("التصنيف | أكشن 🎭")));
										}
										else {
											if (spinner2.getSelectedItemPosition() == 3) {
												entry.put("info", info.getText().toString().concat("\n\n".concat("التصنيف | رومانسي 💏")));
											}
											else {
												if (spinner2.getSelectedItemPosition() == 4) {
													entry.put("info", info.getText().toString().concat("\n\n".concat("التصنيف | حروب ⚔")));
												}
												else {
													if (spinner2.getSelectedItemPosition() == 5) {
														entry.put("info", info.getText().toString().concat("\n\n".concat("التصنيف | خيال علمي  ⚗")));
													}
													else {
														if (spinner2.getSelectedItemPosition() == 6) {
															entry.put("info", info.getText().toString().concat("\n\n".concat("التصنيف | كوميدي 😅")));
														}
														else {
															if (spinner2.getSelectedItemPosition() == 7) {
																entry.put("info", info.getText().toString().concat("\n\n".concat("التصنيف | وثائقي 📽")));
															}
														}
													}
												}
											}
										}
									}
								}
								// Maps the section index to its stored code, for example position
								// 2 gives "me" and position 17 gives "an". The order must stay in
								// step with the sections list and the decode chain.
								if (spinner1.getSelectedItemPosition() == 0) {
									entry.put("sort", "nv");
								}
								else {
									if (spinner1.getSelectedItemPosition() == 1) {
										entry.put("sort", "ma");
									}
									else {
										if (spinner1.getSelectedItemPosition() == 2) {
											entry.put("sort", "me");
										}
										else {
											if (spinner1.getSelectedItemPosition() == 3) {
												entry.put("sort", "mi");
											}
											else {
												if (spinner1.getSelectedItemPosition() == 4) {
													entry.put("sort", "sa");
												}
												else {
													if (spinner1.getSelectedItemPosition() == 5) {
														entry.put("sort", "se");
													}
													else {
														if (spinner1.getSelectedItemPosition() == 6) {
															entry.put("sort", "sk");
														}
														else {
															if (spinner1.getSelectedItemPosition() == 7) {
																entry.put("sort", "si");
															}
															else {
																if (spinner1.getSelectedItemPosition() == 8) {
																	entry.put("sort", "sd");
																}
																else {
																	if (spinner1.getSelectedItemPosition() == 9) {
																		entry.put("sort", "ss");
																	}
																	else {
																		if (spinner1.getSelectedItemPosition() == 10) {
																			entry.put("sort", "st");
																		}
																		else {
																			if (spinner1.getSelectedItemPosition() == 11) {
																				entry.put("sort", "tv");
																			}
																			else {
																				if (spinner1.getSelectedItemPosition() == 12) {
																					entry.put("sort", "mm");
																				}
																				else {
																					if (spinner1.getSelectedItemPosition() == 13) {
																						entry.put("sort", "eg");
																					}
																					else {
																						if (spinner1.getSelectedItemPosition() == 14) {
																							entry.put("sort", "japan");
																						}
																						else {
																							if (spinner1.getSelectedItemPosition() == 15) {
																								entry.put("sort", "korea");
																							}
																							else {
																								if (spinner1.getSelectedItemPosition() == 16) {
																									entry.put("sort", "live");
																								}
																								else {
																									if (spinner1.getSelectedItemPosition() == 17) {
																										entry.put("sort", "an");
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
														}
													}
												}
											}
										}
									}
								}
								entry.put("code", code.getText().toString());
								// In edit mode with the switch checked, a new copy is pushed with
								// fresh counters. In edit mode with it unchecked, the fields are
								// merged into firedb/key so count, count2 and seen keep their
								// values. Outside edit mode a new entry is always pushed.
								if (getIntent().getStringExtra("mod").equals("on")) {
									if (switch1.isChecked()) {
										// The counters are stored as the string "0", not as
										// numbers.
										entry.put("count", "0");
										entry.put("count2", "0");
										entry.put("seen", "0");
										// push() makes a new unique child key, and updateChildren
										// then creates the node with these fields.
										firedb.push().updateChildren(entry);
										SketchwareUtil.showMessage(getApplicationContext(), "تم النسخ والنشر بنجاح 📚");
									}
									else {
										// updateChildren touches only the keys in entry, so fields
										// missing from the map stay as they were.
										firedb.child(key).updateChildren(entry);
										SketchwareUtil.showMessage(getApplicationContext(), "تم التعديل بنجاح 📬");
									}
								}
								else {
									entry.put("count", "0");
									entry.put("count2", "0");
									entry.put("seen", "0");
									firedb.push().updateChildren(entry);
									SketchwareUtil.showMessage(getApplicationContext(), "تم النشر بنجاح 🔥");
								}
								entry.clear();
							}
							else {
								SketchwareUtil.showMessage(getApplicationContext(), "إرفع صور العرض");
								// Opens an external image upload page so the admin can get URLs
								// for the two image fields.
								i.setAction(Intent.ACTION_VIEW);
								i.setData(Uri.parse("https://up.top4top.net"));
								// Clears the component that the IdeasActivity launch may have set
								// on this shared intent; otherwise ACTION_VIEW would be sent to
								// that activity instead of a browser.
								i.setComponent(null);
								startActivity(i);
							}
						}
						else {
							// Writes the six banner and news fields to Vers/app. updateChildren
							// leaves the counter fields under that node as they are.
							if (request == 2d) {
								vmap = new HashMap<>();
								vmap.put("banner1", banner1.getText().toString());
								vmap.put("banner2", banner2.getText().toString());
								vmap.put("banner3", banner3.getText().toString());
								vmap.put("banner4", banner4.getText().toString());
								vmap.put("news1", news1.getText().toString());
								vmap.put("news2", news2.getText().toString());
								// The startup read shows the fields of the first child of "Vers",
								// so what this tab shows and what it writes refer to the same node
								// only when "app" is that first child.
								Vers.child("app").updateChildren(vmap);
								vmap.clear();
								SketchwareUtil.showMessage(getApplicationContext(), "تم التحديث ✅");
							}
						}
					}
					else {
						SketchwareUtil.showMessage(getApplicationContext(), "تأكد من تسجيل الدخول بحساب مشرف !");
					}
				}
				else {
					SketchwareUtil.showMessage(getApplicationContext(), "عفوآ أنت لم تسجل الدخول !");
				}
			}
			
			// A failed probe only shows the helper's message, and nothing is written.
			@Override
			public void onErrorResponse(String _param1, String _param2) {
				final String _tag = _param1;
				final String _message = _param2;
				SketchwareUtil.showMessage(getApplicationContext(), _message);
			}
		};
		
		// Listens to the children of "Vers" for the statistics tab.
		_Vers_child_listener = new ChildEventListener() {
			@Override
			public void onChildAdded(DataSnapshot _param1, String _param2) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				final String _childKey = _param1.getKey();
				final HashMap<String, Object> _childValue = _param1.getValue(_ind);
				
			}
			
			@Override
			public void onChildChanged(DataSnapshot _param1, String _param2) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				final String _childKey = _param1.getKey();
				final HashMap<String, Object> _childValue = _param1.getValue(_ind);
				// When any Vers child changes, the whole of Vers is read once and only five
				// counters are refreshed. Banner and news fields are left alone, so text being
				// edited on that tab is not overwritten.
				Vers.addListenerForSingleValueEvent(new ValueEventListener() {
					@Override
					public void onDataChange(DataSnapshot _dataSnapshot) {
						versmap = new ArrayList<>();
						try {
							GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
							for (DataSnapshot _data : _dataSnapshot.getChildren()) {
								HashMap<String, Object> _map = _data.getValue(_ind);
								versmap.add(_map);
							}
						}
						catch (Exception _e) {
							_e.printStackTrace();
						}
						userss.setText(versmap.get(0).get("users").toString());
						signin.setText(versmap.get(0).get("signin").toString());
						signup.setText(versmap.get(0).get("signup").toString());
						likes.setText(versmap.get(0).get("likes").toString());
						views.setText(versmap.get(0).get("views").toString());
					}
					@Override
					public void onCancelled(DatabaseError _databaseError) {
					}
				});
			}
			
			@Override
			public void onChildMoved(DataSnapshot _param1, String _param2) {
				
			}
			
			@Override
			public void onChildRemoved(DataSnapshot _param1) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				final String _childKey = _param1.getKey();
				final HashMap<String, Object> _childValue = _param1.getValue(_ind);
				
			}
			
			@Override
			public void onCancelled(DatabaseError _param1) {
				final int _errorCode = _param1.getCode();
				final String _errorMessage = _param1.getMessage();
				
			}
		};
		Vers.addChildEventListener(_Vers_child_listener);
		
		_auth_create_user_listener = new OnCompleteListener<AuthResult>() {
			@Override
			public void onComplete(Task<AuthResult> _param1) {
				final boolean _success = _param1.isSuccessful();
				final String _errorMessage = _param1.getException() != null ? _param1.getException().getMessage() : "";
				
			}
		};
		
		_auth_sign_in_listener = new OnCompleteListener<AuthResult>() {
			@Override
			public void onComplete(Task<AuthResult> _param1) {
				final boolean _success = _param1.isSuccessful();
				final String _errorMessage = _param1.getException() != null ? _param1.getException().getMessage() : "";
				
			}
		};
		
		_auth_reset_password_listener = new OnCompleteListener<Void>() {
			@Override
			public void onComplete(Task<Void> _param1) {
				final boolean _success = _param1.isSuccessful();
				
			}
		};
	}
	
	/**
	 * Builds the tabs, styles the cards, fills the three spinners, starts the two one-shot reads
	 * and shows the account header.
	 */
	private void initializeLogic() {
		_scrollableTabs();
		// Stroke width and radius are raw pixels: 2 px white border, 10 px corners.
		_AdvRoundCorners(textview36, 2, "#ffffff", 10);
		_AdvRoundCorners(textview38, 2, "#ffffff", 10);
		_AdvRoundCorners(textview40, 2, "#ffffff", 10);
		_AdvRoundCorners(textview42, 2, "#ffffff", 10);
		_AdvRoundCorners(textview44, 2, "#ffffff", 10);
		_AdvRoundCorners(textview45, 2, "#ffffff", 10);
		_AdvRoundCorners(textview54, 2, "#ffffff", 10);
		_AdvRoundCorners(textview50, 2, "#ffffff", 10);
		_AdvRoundCorners(ups, 4, "#ffffff", 20);
		_AdvRoundCorners(linear44, 4, "#212121", 30);
		_AdvRoundCorners(linear54, 4, "#212121", 30);
		_AdvRoundCorners(linear55, 4, "#212121", 30);
		_AdvRoundCorners(linear56, 4, "#212121", 30);
		_AdvRoundCorners(linear57, 4, "#212121", 30);
		_AdvRoundCorners(linear58, 4, "#212121", 30);
		_AdvRoundCorners(linear59, 4, "#212121", 30);
		_AdvRoundCorners(linear60, 4, "#212121", 30);
		_AdvRoundCorners(linear61, 4, "#212121", 30);
		_AdvRoundCorners(linear63, 4, "#212121", 30);
		_AdvRoundCorners(linear64, 4, "#212121", 30);
		_AdvRoundCorners(linear65, 4, "#212121", 30);
		_AdvRoundCorners(linear66, 4, "#212121", 30);
		_AdvRoundCorners(linear67, 4, "#212121", 30);
		// Hidden until the edit-mode loader finds the matching entry.
		linear_editmod.setVisibility(View.GONE);
		// Index 0 is the placeholder, and it still encodes to sort code "nv".
		sections.add("حدد القسم             ");
		sections.add("الافلام العربية ");
		sections.add("الافلام الاجنبية");
		sections.add("الافلام الهندية");
		sections.add("المسلسلات العربية");
		sections.add("المسلسلات المصرية ");
		sections.add("المسلسلات الخليجية");
		sections.add("المسلسلات الهندية");
		sections.add("المسلسلات المدبلجة");
		sections.add("المسلسلات الاسيوية");
		sections.add("المسلسلات التركية");
		sections.add("المسلسلات الأجنبية");
		sections.add("برامج تلفزيونية");
		sections.add("الأفلام المصرية");
		sections.add("الأفلام اليابانية");
		sections.add("الأفلام الكورية");
		sections.add("قنوات بث مباشر");
		sections.add("قسم الأنيمي");
		// Setting the adapter triggers an initial selection callback. Only spinner3 has a
		// listener, and at position 0 that callback only strips a season suffix.
		spinner1.setAdapter(new ArrayAdapter<String>(AdminActivity.this.getBaseContext(), android.R.layout.simple_spinner_dropdown_item, sections));
		((ArrayAdapter)spinner1.getAdapter()).notifyDataSetChanged();
		genres.add("الفئة غير محددة");
		genres.add("رعب");
		genres.add("أكشن");
		genres.add("رومانسي");
		genres.add("حروب");
		genres.add("خيال علمي");
		genres.add("كوميدي");
		genres.add("وثائقي");
		spinner2.setAdapter(new ArrayAdapter<String>(AdminActivity.this.getBaseContext(), android.R.layout.simple_spinner_dropdown_item, genres));
		((ArrayAdapter)spinner2.getAdapter()).notifyDataSetChanged();
		seasons.add("الموسم غير محدد");
		seasons.add("الموسم الأول");
		seasons.add("الموسم الثاني");
		seasons.add("الموسم الثالث");
		seasons.add("الموسم الرابع");
		seasons.add("الموسم الخامس");
		seasons.add("الموسم السادس");
		seasons.add("الموسم السابع");
		seasons.add("الموسم الثامن");
		seasons.add("الموسم التاسع");
		seasons.add("الموسم العاشر");
		seasons.add("الموسم الحادي عشر");
		spinner3.setAdapter(new ArrayAdapter<String>(AdminActivity.this.getBaseContext(), android.R.layout.simple_spinner_dropdown_item, seasons));
		((ArrayAdapter)spinner3.getAdapter()).notifyDataSetChanged();
		// Reads firedb once, so the video count is a snapshot from opening the screen and does not
		// follow later pushes or deletes.
		firedb.addListenerForSingleValueEvent(new ValueEventListener() {
			@Override
			public void onDataChange(DataSnapshot _dataSnapshot) {
				entries = new ArrayList<>();
				try {
					GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
					for (DataSnapshot _data : _dataSnapshot.getChildren()) {
						HashMap<String, Object> _map = _data.getValue(_ind);
						entries.add(_map);
					}
				}
				catch (Exception _e) {
					_e.printStackTrace();
				}
				videos_view.setText(String.valueOf(entries.size()));
			}
			@Override
			public void onCancelled(DatabaseError _databaseError) {
			}
		});
		// Reads Vers once to fill both the counters and the editable banner and news fields from
		// its first child. Later counter changes come through the Vers child listener.
		Vers.addListenerForSingleValueEvent(new ValueEventListener() {
			@Override
			public void onDataChange(DataSnapshot _dataSnapshot) {
				versmap = new ArrayList<>();
				try {
					GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
					for (DataSnapshot _data : _dataSnapshot.getChildren()) {
						HashMap<String, Object> _map = _data.getValue(_ind);
						versmap.add(_map);
					}
				}
				catch (Exception _e) {
					_e.printStackTrace();
				}
				userss.setText(versmap.get(0).get("users").toString());
				banner1.setText(versmap.get(0).get("banner1").toString());
				banner2.setText(versmap.get(0).get("banner2").toString());
				banner3.setText(versmap.get(0).get("banner3").toString());
				banner4.setText(versmap.get(0).get("banner4").toString());
				news1.setText(versmap.get(0).get("news1").toString());
				news2.setText(versmap.get(0).get("news2").toString());
				signin.setText(versmap.get(0).get("signin").toString());
				signup.setText(versmap.get(0).get("signup").toString());
				likes.setText(versmap.get(0).get("likes").toString());
				views.setText(versmap.get(0).get("views").toString());
				comments.setText(versmap.get(0).get("comments").toString());
				full.setText(versmap.get(0).get("full").toString());
			}
			@Override
			public void onCancelled(DatabaseError _databaseError) {
			}
		});
		// The header shows the auth email and the locally saved name, and only when someone is
		// signed in.
		if (FirebaseAuth.getInstance().getCurrentUser() != null) {
			email.setText(FirebaseAuth.getInstance().getCurrentUser().getEmail());
			name.setText(profile.getString("name", ""));
		}
	}
	
	@Override
	protected void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
		super.onActivityResult(_requestCode, _resultCode, _data);
	}
	
	/**
	 * Removes the two persistent child listeners. The one-shot value listeners detach on their own
	 * after firing.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		firedb.removeEventListener(_firedb_child_listener);
		Vers.removeEventListener(_Vers_child_listener);
	}
	
	/**
	 * Builds a two-page ViewPager inside base and a fixed TabLayout inside cod. The tab titles
	 * come from MyPagerAdapter.getPageTitle.
	 */
	private void _scrollableTabs() {
		//[ ملاحظه ] ليس بالإمكان ترتيب أرقام التبويبات اعتباراً من ١- سيتم الترتيب افتراضياً ابتداء من ٠
		////// define our ViewPager and TabLayout ////
		viewPager = new ViewPager(this);
		viewPager.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		MyPagerAdapter adapter = new MyPagerAdapter();
		viewPager.setAdapter(adapter);
		// Page 1, the statistics tab, is the one shown first.
		viewPager.setCurrentItem(1);
		base.addView(viewPager);
		
		tabLayout=new TabLayout(this);
		tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
		tabLayout.setTabMode(TabLayout.MODE_FIXED);
		tabLayout.setSelectedTabIndicatorColor(Color.parseColor("#fdd835"));
		tabLayout.setTabTextColors(Color.parseColor("#616161"), Color.parseColor("#fdd835"));
		// Creates one tab per adapter page and keeps tab selection and pager position in sync.
		tabLayout.setupWithViewPager(viewPager);
		cod.addView(tabLayout);
	}
	
	/**
	 * Has exactly two pages. Instead of inflating new content, each page wraps layout1 or layout2
	 * from the activity layout, so form state and references stay the same across page recreation.
	 */
	private class MyPagerAdapter extends PagerAdapter  {
		/** Titles for Tabs **/
		@Override
		public CharSequence getPageTitle(int position) {
			switch (position)
			{
				case 0: return "     صفحة النشر     ";
				case 1: return "     إحصائيات     ";
				default: return null;
			}
		}
		/** Count of Pages **/
		@Override
		public int getCount() { return 2; }
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
		@Override
		public Parcelable saveState() { return null; }
		/** Pages Initialization **/
		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			LayoutInflater inflater = (LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			android.view.View _view = inflater.inflate(R.layout.empty, null);
			LinearLayout l1 = _view.findViewById(R.id.linear1);
			if (position == 0) {
				ViewGroup parent = (ViewGroup) layout1.getParent(); // Remove if it's already placed on a layout
				if(parent != null) { parent.removeView(layout1); }
				l1.addView(layout1);
			}
			else if (position == 1) {
				ViewGroup parent = (ViewGroup) layout2.getParent(); // Remove if it's already placed on a layout
				if(parent != null) { parent.removeView(layout2); }
				l1.addView(layout2);
			}
			// Index 0 puts the page first among the container's children. The returned view is
			// also the key object checked by isViewFromObject.
			container.addView(_view, 0);
			return _view;
		}
		/** Destroy Pages **/
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			View view = (View) object;
			container.removeView(view);
			trash.addView(view);
		}
	}
	
	private void foo() {
	}
	
	/**
	 * Replaces the view's background with a rounded GradientDrawable in the same solid color. This
	 * requires a ColorDrawable background; with any other background, or none, the cast or
	 * getColor throws and the exception text is shown as a toast. For example, (ups, 4, "#ffffff",
	 * 20) gives a 4 px white border and 20 px corners.
	 */
	private void _AdvRoundCorners(final View _view, final double _stroke, final String _color, final double _round) {
		try{
			int color = ((ColorDrawable)_view.getBackground()).getColor();
			android.graphics.drawable.GradientDrawable gd = new android.graphics.drawable.GradientDrawable();
			gd.setColor(color);
			gd.setCornerRadius((float)_round);
			// The border is drawn only when a color string is given and the width is non-zero.
			if (!_color.equals("") && _stroke != 0) {
				gd.setStroke((int)_stroke,Color.parseColor(_color));
			}
			_view.setBackground(gd);
		}catch(Exception e){
			showMessage(e.toString());
		}
	}
	
	
	/**
	 * Below API 11 the older text clipboard is used; on newer devices a plain-text ClipData with
	 * label "Copied Text" becomes the primary clip.
	 */
	private void _Copy(final String _str) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) 
		{ 
			android.text.ClipboardManager c = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			c.setText(_str);
		}
		else 
		{ 
			android.content.ClipboardManager c = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE); 
			android.content.ClipData clip = android.content.ClipData.newPlainText("Copied Text", _str); 
			c.setPrimaryClip(clip); 
		}
	}
	
	
	/**
	 * Shows a short toast using the application context.
	 */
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
	
}
