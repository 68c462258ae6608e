/*
 * Runs a chat screen backed by the Firebase Realtime Database node "chatdb". onCreate inflates the
 * layout, wires widgets and listeners in initialize, then initializeLogic starts a geolocation
 * request whose answer fills the country name and flag address later stamped onto each sent
 * message. Sending builds a map of name, time, comment, flag, country, reply, email, role and
 * avatar and pushes it under a new key. A child listener keeps the keys and messages lists in step
 * with the node by re-reading it, and Listview1Adapter draws each row according to who is viewing
 * and who wrote it, letting admins write replies back into a message.
 */
package com.teldezo.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.app.AppCompatActivity;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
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
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class ChatActivity extends AppCompatActivity {
	
	/**
	 * One Timer shared by every delayed toast; onDestroy cancels it, so no task scheduled on it
	 * runs after the screen is gone.
	 */
	private Timer _timer = new Timer();
	
	private LinearLayout linear16;
	private LinearLayout grid_search;
	private ImageView flag;
	private TextView country;
	private TextView logo;
	private ListView listview1;
	private LinearLayout nav;
	private EditText edittext1;
	private ImageView send;
	
	/**
	 * One builder reused for the name prompt and the admin reply dialog; each use sets title,
	 * message, view and positive button again before create().show(), so nothing from the previous
	 * use carries over.
	 */
	private AlertDialog.Builder dialog;
	/**
	 * Private preferences file whose "name" entry is the sender's display name; an empty value
	 * blocks sending until the name prompt saves one.
	 */
	private SharedPreferences profile;
	private RequestNetwork network;
	private FirebaseAuth auth;
	private TimerTask ti;
	private FirebaseDatabase _firebase = FirebaseDatabase.getInstance();
	
	/**
	 * Scratch map rebuilt for every send or reply write and cleared after the write call.
	 */
	private HashMap<String, Object> chatdatamap = new HashMap<>();
	private String save = "";
	/**
	 * difference, day and MessageTime are working values for _MessageTimer: message age in hours,
	 * hours per day, and the send time in epoch milliseconds.
	 */
	private double difference = 0;
	private double day = 0;
	private double MessageTime = 0;
	/**
	 * The four country fields start empty and are filled only by a successful geolocation
	 * response; flagUrl and country_name go into every message sent afterwards.
	 */
	private String country_code = "";
	private String flagUrl = "";
	private String country_name = "";
	private String country_codes = "";
	private HashMap<String, Object> country_info = new HashMap<>();
	/**
	 * messages holds one map per chat entry and keys holds the database key for each entry; the
	 * adapter reads keys.get(position) for the same row as messages.get(position), so the two
	 * lists must keep the same order and length.
	 */
	private ArrayList<HashMap<String, Object>> messages = new ArrayList<>();
	private ArrayList<String> keys = new ArrayList<>();
	private Calendar cal = Calendar.getInstance();
	
	/**
	 * Every read, write and listener in this screen goes through this one reference.
	 */
	private DatabaseReference chatdb = _firebase.getReference("chatdb");
	private ChildEventListener _chatdb_child_listener;
	/**
	 * Reused for navigation; only its target class is set before starting.
	 */
	private Intent i = new Intent();
	private RequestNetwork.RequestListener _network_request_listener;
	private OnCompleteListener<AuthResult> _auth_create_user_listener;
	private OnCompleteListener<AuthResult> _auth_sign_in_listener;
	private OnCompleteListener<Void> _auth_reset_password_listener;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		// The layout must be set before initialize looks up views, and initialize must run before
		// initializeLogic because the request it starts needs _network_request_listener to exist.
		setContentView(R.layout.chat);
		initialize(_savedInstanceState);
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		linear16 = findViewById(R.id.linear16);
		grid_search = findViewById(R.id.grid_search);
		flag = findViewById(R.id.flag);
		country = findViewById(R.id.country);
		logo = findViewById(R.id.logo);
		listview1 = findViewById(R.id.listview1);
		nav = findViewById(R.id.nav);
		edittext1 = findViewById(R.id.edittext1);
		send = findViewById(R.id.send);
		dialog = new AlertDialog.Builder(this);
		profile = getSharedPreferences("profile", Activity.MODE_PRIVATE);
		network = new RequestNetwork(this);
		auth = FirebaseAuth.getInstance();
		
		// Order of checks: a signed-out user is sent to LoginActivity; an empty input shows a
		// toast; a missing saved name opens the name prompt; only then is a message written.
		send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				if (FirebaseAuth.getInstance().getCurrentUser() != null) {
					// Only an exactly empty string is rejected; whitespace-only text passes.
					if (edittext1.getText().toString().equals("")) {
						_Toast("أكتب تعليق مناسب ❗");
						} else {
						if (profile.getString("name", "").equals("")) {
							dialog.setTitle("ما اسمك ؟!");
							dialog.setMessage("قم بتعين إسمك الشخصي لتتمكن من التعليق 💬");
							// Keeps the typed draft before the prompt opens; the chat input itself
							// is left untouched.
							save = edittext1.getText().toString();
							// This local EditText shadows the edittext1 field inside this branch,
							// so the dialog reads the name from the new box while the chat input
							// keeps its text.
							final EditText edittext1 = new EditText(ChatActivity.this);
							android.widget.LinearLayout.LayoutParams lpar = new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
							edittext1.setLayoutParams(lpar);
							dialog.setView(edittext1);
							dialog.setPositiveButton("حفظ 💾", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface _dialog, int _which) {
									// commit() writes synchronously, so the next line already
									// reads back the new name.
									profile.edit().putString("name", edittext1.getText().toString()).commit();
									_Toast("مرحبآ بك ".concat(profile.getString("name", "")));
									// TimerTask.run executes on the Timer's thread, so the second
									// toast is posted back with runOnUiThread; it appears 500 ms
									// after the welcome toast.
									ti = new TimerTask() {
										@Override
										public void run() {
											runOnUiThread(new Runnable() {
												@Override
												public void run() {
													_Toast("يمكنك التعليق الآن 💬");
												}
											});
										}
									};
									_timer.schedule(ti, 500);
								}
							});
							dialog.create().show();
							} else {
							// With false the hide path uses the window's current focus, not the
							// view passed in; it expects some view to hold focus.
							_setKeyboardShown(false, edittext1);
							chatdatamap = new HashMap<>();
							chatdatamap.put("name", profile.getString("name", ""));
							// A fresh Calendar makes the time the moment of sending; it is stored
							// as the decimal string of epoch milliseconds, which _MessageTimer
							// later turns back into a number with Double.parseDouble.
							cal = Calendar.getInstance();
							chatdatamap.put("time", String.valueOf(cal.getTimeInMillis()));
							chatdatamap.put("comment", edittext1.getText().toString());
							// If the geolocation response has not arrived or failed, flag and
							// country are sent as empty strings.
							chatdatamap.put("flag", flagUrl);
							chatdatamap.put("country", country_name);
							// An empty reply marks an unanswered message; the adapter tests for
							// equals("") to choose between the reply and edit labels.
							chatdatamap.put("reply", "");
							chatdatamap.put("email", FirebaseAuth.getInstance().getCurrentUser().getEmail());
							// Admin accounts are marked as verified and get the admin avatar
							if (FirebaseAuth.getInstance().getCurrentUser().getEmail().equals("admin@chat.example") || FirebaseAuth.getInstance().getCurrentUser().getEmail().equals("admin2@chat.example") || FirebaseAuth.getInstance().getCurrentUser().getEmail().equals("admin3@chat.example") || FirebaseAuth.getInstance().getCurrentUser().getEmail().equals("admin4@chat.example") || FirebaseAuth.getInstance().getCurrentUser().getEmail().equals("admin5@chat.example") || FirebaseAuth.getInstance().getCurrentUser().getEmail().equals("admin6@chat.example")) {
								chatdatamap.put("verify", "admin");
								chatdatamap.put("profile", "https://j.top4top.io/p_14772ngrl1.png");
								} else {
								chatdatamap.put("verify", "user");
								chatdatamap.put("profile", "https://e.top4top.io/p_1478tqmx41.png");
							}
							// push() creates a new child key and updateChildren writes all fields
							// under it; the resulting onChildAdded also fires on this device,
							// which is how the sender's own message reaches the list.
							chatdb.push().updateChildren(chatdatamap);
							chatdatamap.clear();
							edittext1.setText("");
						}
					}
					} else {
					_Toast("يجب تسجيل الدخول أولآ !");
					i.setClass(getApplicationContext(), LoginActivity.class);
					startActivity(i);
				}
			}
		});
		
		// Keeps keys and messages in step with "chatdb"; adds and changes re-read the whole node
		// instead of patching one entry.
		_chatdb_child_listener = new ChildEventListener() {
			@Override
			public void onChildAdded(DataSnapshot _param1, String _param2) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				final String _childKey = _param1.getKey();
				final HashMap<String, Object> _childValue = _param1.getValue(_ind);
				// The key is appended at once, while messages is only replaced when the
				// asynchronous full read returns.
				keys.add(_childKey);
				// On first attach onChildAdded fires once per existing child, so a node with N
				// entries triggers N full reads, each rebuilding the list.
				chatdb.addListenerForSingleValueEvent(new ValueEventListener() {
					@Override
					public void onDataChange(DataSnapshot _dataSnapshot) {
						messages = new ArrayList<>();
						// If one child fails to parse, the loop stops and messages keeps the
						// entries read before it; the trace is printed and the list is still
						// shown.
						try {
							GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
							for (DataSnapshot _data : _dataSnapshot.getChildren()) {
								HashMap<String, Object> _map = _data.getValue(_ind);
								messages.add(_map);
							}
						}
						catch (Exception _e) {
							_e.printStackTrace();
						}
						// A new adapter is bound to the freshly built list; scrolling to
						// messages.size(), one past the last index, brings the newest entry into
						// view.
						listview1.setAdapter(new Listview1Adapter(messages));
						listview1.smoothScrollToPosition(messages.size());
					}
					@Override
					public void onCancelled(DatabaseError _databaseError) {
					}
				});
			}
			
			@Override
			public void onChildChanged(DataSnapshot _param1, String _param2) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				final String _childKey = _param1.getKey();
				final HashMap<String, Object> _childValue = _param1.getValue(_ind);
				// Re-reads the whole node so edited fields, such as an admin reply, appear in
				// messages.
				chatdb.addListenerForSingleValueEvent(new ValueEventListener() {
					@Override
					public void onDataChange(DataSnapshot _dataSnapshot) {
						messages = new ArrayList<>();
						try {
							GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
							for (DataSnapshot _data : _dataSnapshot.getChildren()) {
								HashMap<String, Object> _map = _data.getValue(_ind);
								messages.add(_map);
							}
						}
						catch (Exception _e) {
							_e.printStackTrace();
						}
						((BaseAdapter)listview1.getAdapter()).notifyDataSetChanged();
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
				// Expects the key to be in keys: indexOf returns -1 for an unknown key and
				// remove(-1) throws IndexOutOfBoundsException; the message is removed by index
				// before the key is removed by value.
				messages.remove(keys.indexOf(_childKey));
				keys.remove(_childKey);
				// A new adapter is bound to the shortened list instead of only notifying the old
				// one.
				listview1.setAdapter(new Listview1Adapter(messages));
			}
			
			@Override
			public void onCancelled(DatabaseError _param1) {
				final int _errorCode = _param1.getCode();
				final String _errorMessage = _param1.getMessage();
				
			}
		};
		// Attached here and detached in onDestroy, so database callbacks stop once the screen is
		// destroyed.
		chatdb.addChildEventListener(_chatdb_child_listener);
		
		_network_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2) {
				final String _tag = _param1;
				final String _response = _param2;
				// Gson turns the JSON body into a map; the "country" and "countryCode" entries
				// must be present, since get returns null for a missing key and toString on it
				// throws.
				country_info = new Gson().fromJson(_response, new TypeToken<HashMap<String, Object>>(){}.getType());
				country.setText(country_info.get("country").toString());
				country_code = country_info.get("countryCode").toString();
				// The flag address is a fixed base, the two-letter country code and a fixed size
				// path; Glide loads it into the header flag, and the same string is stored in sent
				// messages.
				flagUrl = "https://www.countryflags.io/".concat(country_info.get("countryCode").toString().concat("/flat/64.png"));
				Glide.with(getApplicationContext()).load(Uri.parse(flagUrl)).into(flag);
				country_name = country_info.get("country").toString();
				country_codes = country_info.get("countryCode").toString();
			}
			
			@Override
			public void onErrorResponse(String _param1, String _param2) {
				final String _tag = _param1;
				final String _message = _param2;
				
			}
		};
		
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
		// The lookup starts as soon as the screen opens, so a message sent before it answers has
		// no country data.
		network.startRequestNetwork("GET", "http://ip-api.com/json/", "", _network_request_listener);
		// Rounds nav with a 30 px radius, 20 px elevation and a 2 px black border around a dark
		// fill.
		_Card_View(nav, 30, "#ff101010", 20, 2, "#000000");
		// Stacking from the bottom makes a short chat sit against the input bar.
		_ListDividerBottom(listview1);
	}
	
	@Override
	protected void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
		super.onActivityResult(_requestCode, _resultCode, _data);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Detaching stops child events from touching this destroyed screen's views; cancelling the
		// timer drops any pending toast.
		chatdb.removeEventListener(_chatdb_child_listener);
		_timer.cancel();
	}
	
	
	/**
	 * Shows msg in the custom toast layout on a rounded orange gradient with a thin black border;
	 * the empty text given to makeText is never seen because setView replaces the default view.
	 */
	private void _Toast(final String _msg) {
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.toast, findViewById(R.id.toast_back));
		TextView txt = layout.findViewById(R.id.toast_text);
		LinearLayout linear = layout.findViewById(R.id.toast_back);
		txt.setText(_msg);
		txt.setTextColor(Color.parseColor("#FFFFFF"));
		GradientDrawable shape = new GradientDrawable();
		shape.setCornerRadius(50);
		shape.setStroke(2, Color.parseColor("#000000"));
		int[] colors = {Color.parseColor("#FFFF5722"),Color.parseColor("#FFFF9800")};
		shape.setColors(colors);
		shape.setOrientation(GradientDrawable.Orientation.TL_BR);layout.setBackground(shape);
		Toast toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
		toast.setView(layout);
		toast.show();
	}
	
	
	/**
	 * Paints view with a rounded solid background and sets its elevation; a stroke of 0 skips the
	 * border. Colors work with or without a leading '#', since any '#' is stripped and one is
	 * added back, so "ff101010" and "#ff101010" both give the same color.
	 */
	private void _Card_View(final View _view, final double _round, final String _color, final double _elevation, final double _stroke, final String _stroke_color) {
		if (_stroke == 0) {
			android.graphics.drawable.GradientDrawable gg = new android.graphics.drawable.GradientDrawable();
			gg.setCornerRadius((float)_round);
			gg.setColor(Color.parseColor("#" + _color.replace("#","")));
			_view.setBackground(gg);
			_view.setElevation((float)_elevation);
			} else {
			android.graphics.drawable.GradientDrawable gd = new android.graphics.drawable.GradientDrawable();
			gd.setStroke((int)_stroke, Color.parseColor("#" + _stroke_color.replace("#","")));
			gd.setCornerRadius((float)_round);
			gd.setColor(Color.parseColor("#" + _color.replace("#","")));
			_view.setBackground(gd);
			_view.setElevation((float)_elevation);
		}
	}
	
	
	/**
	 * Gives view a solid, bordered background with its own radius on each corner. setCornerRadii
	 * takes x and y for top-left, top-right, bottom-right and bottom-left in turn, so (60, 0, 0,
	 * 0) rounds only the top-left corner by 60 px. Unlike _Card_View, colors here must already
	 * start with '#'.
	 */
	private void _radius_4(final String _color, final String _stroke_color, final double _stroke_width, final double _top_L, final double _top_R, final double _btm_R, final double _btm_L, final View _view) {
		 android.graphics.drawable.GradientDrawable gg = new android.graphics.drawable.GradientDrawable();
		gg.setColor(Color.parseColor(_color));
		gg.setStroke((int)_stroke_width, Color.parseColor(_stroke_color));
		gg.setCornerRadii(new float[]{(int)_top_L,(int)_top_L,(int)_top_R,(int)_top_R,(int)_btm_R,(int)_btm_R,(int)_btm_L,(int)_btm_L});
		_view.setBackground(gg);
	}
	
	
	/**
	 * Glide decodes the image as a centre-cropped bitmap, and the overridden setResource wraps it
	 * in a circular RoundedBitmapDrawable before showing it.
	 */
	private void _circle_img_url(final String _url, final ImageView _img_view) {
		Glide.with(getApplicationContext()).load(_url).asBitmap().centerCrop().into(new BitmapImageViewTarget(_img_view) {
			@Override
			protected void setResource(Bitmap resource) {
				RoundedBitmapDrawable circularBitmapDrawable = 
                                     RoundedBitmapDrawableFactory.create(getApplicationContext().getResources(), resource);
				circularBitmapDrawable.setCircular(true);
				_img_view.setImageDrawable(circularBitmapDrawable);
			}
		});
	}
	
	
	/**
	 * Sets text to a relative age label from the time string stored with a message; a non-numeric
	 * string makes parseDouble throw NumberFormatException. It writes the shared cal, day,
	 * MessageTime and difference fields on every call.
	 */
	private void _MessageTimer(final String _time, final TextView _text) {
		MessageTime =  Double.parseDouble(_time);
		day = 24;
		cal = Calendar.getInstance();
		// Age of the message in hours
		difference = (cal.getTimeInMillis() - MessageTime) / 3600000;
		// A negative age, as when a device clock is ahead of the sender's, also lands in this
		// first label.
		if (difference < 0.1) {
			_text.setText("منذ لحظات");
			} else {
			if (difference < 0.25) {
				_text.setText("منذ ربع ساعة");
				} else {
				if (difference < 0.5) {
					_text.setText("منذ نصف ساعة");
					} else {
					if (difference < 1) {
						_text.setText("أقل من ساعة");
						} else {
						// A message 90 minutes old gives 5,400,000 / 3,600,000 = 1.5 hours, which
						// skips every earlier test and stops here.
						if (difference < 2) {
							_text.setText("منذ ساعة مضت");
							} else {
							if (difference < 3) {
								_text.setText("منذ ساعتين");
								} else {
								// From 3 up to 11 hours the whole hours are shown with the plural
								// noun; from 11 up to 24 the singular noun is used, following the
								// Arabic number agreement.
								if (difference < 11) {
									_text.setText("منذ ".concat(String.valueOf((long)(difference)).concat(" ساعات")));
									} else {
									if (difference < day) {
										_text.setText("منذ ".concat(String.valueOf((long)(difference)).concat(" ساعة")));
										} else {
										// From one day on, thresholds are multiples of day (24):
										// 30 hours is at least 24 and below 48, so it gets the
										// one-day label.
										if (difference < day * 2) {
											_text.setText("منذ يوم");
											} else {
											if (difference < day * 3) {
												_text.setText("منذ يومين");
												} else {
												// A message 100 hours old is below 24 × 11 = 264, so
												// it shows (long)(100 / 24) = 4 days with the plural
												// noun; from 264 hours the singular noun follows the
												// count.
												if (difference < day * 11) {
													_text.setText("منذ ".concat(String.valueOf((long)(difference / 24)).concat(" أيام")));
													} else {
													_text.setText("منذ ".concat(String.valueOf((long)(difference / 24)).concat(" يوم")));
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
	
	
	private void _TextSize(final TextView _textview) {
		_textview.getText().toString().length();
	}
	
	
	/**
	 * The show path uses the given view; the hide path closes the keyboard through the focused
	 * view's window token, so some view must hold focus.
	 */
	private void _setKeyboardShown(final boolean _show, final TextView _edittext) {
		if (_show) {
			InputMethodManager keyboard = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			keyboard.showSoftInput(_edittext, InputMethodManager.SHOW_IMPLICIT);
			} else {
			View view = getCurrentFocus();
			InputMethodManager keyboard = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			keyboard.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
	
	
	/**
	 * Removes dividers and scroll bars and fills the list from the bottom up, as chat lists do.
	 */
	private void _ListDividerBottom(final ListView _listview) {
		_listview.setDivider(null);
		_listview.setDividerHeight(0);
		_listview.setStackFromBottom(true);
		_listview.setVerticalScrollBarEnabled(false);
		_listview.setHorizontalScrollBarEnabled(false);
	}
	
	/**
	 * Keeps the list it was built with: getCount uses that list, while getView reads rows from the
	 * activity's messages field.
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
			// The row position doubles as the id; ids are not stable across a rebuild.
			return _index;
		}
		
		@Override
		public View getView(final int _position, View _v, ViewGroup _container) {
			LayoutInflater _inflater = (LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View _view = _v;
			// A view is inflated only when none is recycled, so a recycled row keeps the
			// visibility, sizes and backgrounds set by its previous binding until the branches
			// below set them again.
			if (_view == null) {
				_view = _inflater.inflate(R.layout.chatcustom, null);
			}
			
			final LinearLayout linear1 = _view.findViewById(R.id.linear1);
			final LinearLayout reply_linear = _view.findViewById(R.id.reply_linear);
			final LinearLayout user_color = _view.findViewById(R.id.user_color);
			final LinearLayout linear3 = _view.findViewById(R.id.linear3);
			final LinearLayout mine_color = _view.findViewById(R.id.mine_color);
			final LinearLayout user = _view.findViewById(R.id.user);
			final ImageView icon_user = _view.findViewById(R.id.icon_user);
			final LinearLayout linear9 = _view.findViewById(R.id.linear9);
			final EditText edit_text = _view.findViewById(R.id.edittext1);
			final LinearLayout linear_mine = _view.findViewById(R.id.linear_mine);
			final LinearLayout info_mine = _view.findViewById(R.id.info_mine);
			final LinearLayout linear_user = _view.findViewById(R.id.linear_user);
			final LinearLayout info_user = _view.findViewById(R.id.info_user);
			final TextView name_mine = _view.findViewById(R.id.name_mine);
			final TextView text_mine = _view.findViewById(R.id.text_mine);
			final ImageView flag = _view.findViewById(R.id.flag);
			final TextView country = _view.findViewById(R.id.country);
			final TextView textview6 = _view.findViewById(R.id.textview6);
			final TextView time = _view.findViewById(R.id.time);
			final TextView name_user = _view.findViewById(R.id.name_user);
			final TextView text_user = _view.findViewById(R.id.text_user);
			final ImageView flag2 = _view.findViewById(R.id.flag2);
			final TextView country2 = _view.findViewById(R.id.country2);
			final TextView textview7 = _view.findViewById(R.id.textview7);
			final TextView time2 = _view.findViewById(R.id.time2);
			final TextView replay = _view.findViewById(R.id.replay);
			final LinearLayout mine = _view.findViewById(R.id.mine);
			final ImageView icon_mine = _view.findViewById(R.id.icon_mine);
			final LinearLayout linear11 = _view.findViewById(R.id.linear11);
			final TextView replying = _view.findViewById(R.id.replying);
			final ImageView imageview2 = _view.findViewById(R.id.imageview2);
			final TextView textview9 = _view.findViewById(R.id.textview9);
			final LinearLayout linear12 = _view.findViewById(R.id.linear12);
			final TextView textview8 = _view.findViewById(R.id.textview8);
			final ImageView imageview1 = _view.findViewById(R.id.imageview1);
			
			// Three cases follow: an admin viewer, a signed-in non-admin viewer and a signed-out
			// visitor; each row ends up showing the own-message layout, the other-sender layout,
			// or nothing.
			if (FirebaseAuth.getInstance().getCurrentUser() != null) {
				if (FirebaseAuth.getInstance().getCurrentUser().getEmail().equals("admin@chat.example") || FirebaseAuth.getInstance().getCurrentUser().getEmail().equals("admin2@chat.example") || FirebaseAuth.getInstance().getCurrentUser().getEmail().equals("admin3@chat.example") || FirebaseAuth.getInstance().getCurrentUser().getEmail().equals("admin4@chat.example") || FirebaseAuth.getInstance().getCurrentUser().getEmail().equals("admin5@chat.example") || FirebaseAuth.getInstance().getCurrentUser().getEmail().equals("admin6@chat.example")) {
					// Admins see every message and can reply to other users' messages
					edit_text.setVisibility(View.GONE);
					// The reply dialog shows the original comment and writes only the "reply"
					// field of that entry, leaving its other fields as they are; the write comes
					// back through onChildChanged.
					replay.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View _view) {
							dialog.setTitle("الرد علي الرسالة 🗨");
							dialog.setMessage(messages.get(_position).get("comment").toString());
							final EditText edittext1 = new EditText(ChatActivity.this);
							android.widget.LinearLayout.LayoutParams lpar = new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
							edittext1.setLayoutParams(lpar);
							dialog.setView(edittext1);
							dialog.setPositiveButton("إرسال الرد", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface _dialog, int _which) {
									chatdatamap = new HashMap<>();
									chatdatamap.put("reply", edittext1.getText().toString());
									// The target key comes from keys at the same position, which
									// relies on keys and messages sharing one order.
									chatdb.child(keys.get(_position)).updateChildren(chatdatamap);
									chatdatamap.clear();
									_Toast("تم الرد ✔");
								}
							});
							dialog.create().show();
						}
					});
					// Messages the admin sent show on the right in blue without a reply button,
					// since the admin would be replying to themself.
					if (messages.get(_position).get("email").toString().equals(FirebaseAuth.getInstance().getCurrentUser().getEmail())) {
						reply_linear.setVisibility(View.GONE);
						info_mine.setVisibility(View.VISIBLE);
						info_user.setVisibility(View.GONE);
						linear_mine.setVisibility(View.VISIBLE);
						icon_user.setVisibility(View.GONE);
						icon_mine.setVisibility(View.VISIBLE);
						linear_user.setVisibility(View.GONE);
						replay.setVisibility(View.GONE);
						_radius_4("#212121", "#212121", 0, 60, 0, 0, 0, mine);
						_radius_4("#0375E8", "#0375E8", 0, 50, 0, 50, 50, linear_mine);
						_circle_img_url(messages.get(_position).get("profile").toString(), icon_mine);
						text_mine.setText(messages.get(_position).get("comment").toString());
						country.setText(messages.get(_position).get("country").toString());
						Glide.with(getApplicationContext()).load(Uri.parse(messages.get(_position).get("flag").toString())).into(flag);
						name_mine.setText(messages.get(_position).get("name").toString());
						mine_color.setBackgroundColor(0xFF0375E8);
						_MessageTimer(messages.get(_position).get("time").toString(), time);
						// Font size shrinks with text length: over 40 characters gives 14 dip, 11
						// to 40 gives 16, and 10 or fewer gives 20, so "hello" is drawn at 20 dip.
						if (text_mine.getText().toString().length() > 40) {
							text_mine.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
							} else {
							if (text_mine.getText().toString().length() > 10) {
								text_mine.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
								} else {
								text_mine.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
							}
						}
						} else {
						// Another sender's message shows on the left in light grey with the reply
						// button visible to the admin.
						replay.setVisibility(View.VISIBLE);
						info_mine.setVisibility(View.GONE);
						info_user.setVisibility(View.VISIBLE);
						linear_mine.setVisibility(View.GONE);
						linear_user.setVisibility(View.VISIBLE);
						icon_user.setVisibility(View.VISIBLE);
						icon_mine.setVisibility(View.GONE);
						_radius_4("#212121", "#212121", 0, 0, 60, 0, 0, user);
						_radius_4("#f0f0f0", "#f0f0f0", 0, 0, 50, 50, 50, linear_user);
						_circle_img_url(messages.get(_position).get("profile").toString(), icon_user);
						text_user.setText(messages.get(_position).get("comment").toString());
						country2.setText(messages.get(_position).get("country").toString());
						Glide.with(getApplicationContext()).load(Uri.parse(messages.get(_position).get("flag").toString())).into(flag2);
						name_user.setText(messages.get(_position).get("name").toString());
						user_color.setBackgroundColor(0xFFF0F0F0);
						_MessageTimer(messages.get(_position).get("time").toString(), time2);
						if (text_user.getText().toString().length() > 40) {
							text_user.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
							} else {
							if (text_user.getText().toString().length() > 10) {
								text_user.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
								} else {
								text_user.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
							}
						}
						// Without a reply the button invites a reply to the sender by name; with
						// one, the reply is shown in a bordered box and the button switches to its
						// edit label.
						if (messages.get(_position).get("reply").toString().equals("")) {
							reply_linear.setVisibility(View.GONE);
							replay.setText("الرد ع ".concat(messages.get(_position).get("name").toString()));
							} else {
							reply_linear.setVisibility(View.VISIBLE);
							replay.setText("تعديل الرد ✏");
							replying.setText(messages.get(_position).get("reply").toString());
							_radius_4("#ff101010", "#f0f0f0", 1, 4, 4, 4, 4, reply_linear);
						}
					}
					} else {
					// Regular users only see their own messages and those of admins
					if (messages.get(_position).get("email").toString().equals(FirebaseAuth.getInstance().getCurrentUser().getEmail()) || messages.get(_position).get("email").toString().equals("admin@chat.example") || messages.get(_position).get("email").toString().equals("admin2@chat.example") || messages.get(_position).get("email").toString().equals("admin3@chat.example") || messages.get(_position).get("email").toString().equals("admin4@chat.example") || messages.get(_position).get("email").toString().equals("admin5@chat.example") || messages.get(_position).get("email").toString().equals("admin6@chat.example")) {
						// A signed-in non-admin sees the row when they wrote it or an admin did;
						// the inline edit field is always hidden.
						linear1.setVisibility(View.VISIBLE);
						edit_text.setVisibility(View.GONE);
						if (messages.get(_position).get("email").toString().equals(FirebaseAuth.getInstance().getCurrentUser().getEmail())) {
							reply_linear.setVisibility(View.GONE);
							info_mine.setVisibility(View.VISIBLE);
							info_user.setVisibility(View.GONE);
							linear_mine.setVisibility(View.VISIBLE);
							icon_user.setVisibility(View.GONE);
							icon_mine.setVisibility(View.VISIBLE);
							linear_user.setVisibility(View.GONE);
							replay.setVisibility(View.GONE);
							_radius_4("#212121", "#212121", 0, 60, 0, 0, 0, mine);
							_radius_4("#0375E8", "#0375E8", 0, 50, 0, 50, 50, linear_mine);
							_circle_img_url(messages.get(_position).get("profile").toString(), icon_mine);
							text_mine.setText(messages.get(_position).get("comment").toString());
							country.setText(messages.get(_position).get("country").toString());
							Glide.with(getApplicationContext()).load(Uri.parse(messages.get(_position).get("flag").toString())).into(flag);
							name_mine.setText(messages.get(_position).get("name").toString());
							mine_color.setBackgroundColor(0xFF0375E8);
							_MessageTimer(messages.get(_position).get("time").toString(), time);
							if (text_mine.getText().toString().length() > 40) {
								text_mine.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
								} else {
								if (text_mine.getText().toString().length() > 10) {
									text_mine.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
									} else {
									text_mine.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
								}
							}
							// Replies an admin wrote on this user's own message are shown under
							// it.
							if (messages.get(_position).get("reply").toString().equals("")) {
								reply_linear.setVisibility(View.GONE);
								} else {
								replying.setText(messages.get(_position).get("reply").toString());
								_radius_4("#ff101010", "#f0f0f0", 1, 4, 4, 4, 4, reply_linear);
								reply_linear.setVisibility(View.VISIBLE);
							}
							} else {
							// Admin messages show on the left with no reply box and no reply
							// button.
							reply_linear.setVisibility(View.GONE);
							replay.setVisibility(View.GONE);
							info_mine.setVisibility(View.GONE);
							info_user.setVisibility(View.VISIBLE);
							linear_mine.setVisibility(View.GONE);
							linear_user.setVisibility(View.VISIBLE);
							icon_user.setVisibility(View.VISIBLE);
							icon_mine.setVisibility(View.GONE);
							_radius_4("#212121", "#212121", 0, 0, 60, 0, 0, user);
							_radius_4("#f0f0f0", "#f0f0f0", 0, 0, 50, 50, 50, linear_user);
							_circle_img_url(messages.get(_position).get("profile").toString(), icon_user);
							text_user.setText(messages.get(_position).get("comment").toString());
							country2.setText(messages.get(_position).get("country").toString());
							Glide.with(getApplicationContext()).load(Uri.parse(messages.get(_position).get("flag").toString())).into(flag2);
							name_user.setText(messages.get(_position).get("name").toString());
							user_color.setBackgroundColor(0xFFF0F0F0);
							_MessageTimer(messages.get(_position).get("time").toString(), time2);
							if (text_user.getText().toString().length() > 40) {
								text_user.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
								} else {
								if (text_user.getText().toString().length() > 10) {
									text_user.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
									} else {
									text_user.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
								}
							}
						}
						} else {
						// Hiding linear1 empties the row visually, but it still counts in getCount
						// and keeps its list position.
						linear1.setVisibility(View.GONE);
						reply_linear.setVisibility(View.GONE);
					}
				}
				} else {
				// Signed-out visitors only see admin messages
				if ((messages.get(_position).get("email").toString().equals("admin@chat.example") || messages.get(_position).get("email").toString().equals("admin2@chat.example") || messages.get(_position).get("email").toString().equals("admin3@chat.example") || messages.get(_position).get("email").toString().equals("admin4@chat.example") || messages.get(_position).get("email").toString().equals("admin5@chat.example") || messages.get(_position).get("email").toString().equals("admin6@chat.example"))) {
					// Visitors get admin messages on the left with no reply box, button or
					// own-message parts.
					linear1.setVisibility(View.VISIBLE);
					reply_linear.setVisibility(View.GONE);
					replay.setVisibility(View.GONE);
					info_mine.setVisibility(View.GONE);
					info_user.setVisibility(View.VISIBLE);
					linear_mine.setVisibility(View.GONE);
					linear_user.setVisibility(View.VISIBLE);
					icon_user.setVisibility(View.VISIBLE);
					icon_mine.setVisibility(View.GONE);
					_radius_4("#212121", "#212121", 0, 0, 60, 0, 0, user);
					_radius_4("#f0f0f0", "#f0f0f0", 0, 0, 50, 50, 50, linear_user);
					_circle_img_url(messages.get(_position).get("profile").toString(), icon_user);
					text_user.setText(messages.get(_position).get("comment").toString());
					country2.setText(messages.get(_position).get("country").toString());
					Glide.with(getApplicationContext()).load(Uri.parse(messages.get(_position).get("flag").toString())).into(flag2);
					name_user.setText(messages.get(_position).get("name").toString());
					user_color.setBackgroundColor(0xFFF0F0F0);
					_MessageTimer(messages.get(_position).get("time").toString(), time2);
					if (text_user.getText().toString().length() > 40) {
						text_user.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
						} else {
						if (text_user.getText().toString().length() > 10) {
							text_user.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
							} else {
							text_user.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
						}
					}
					} else {
					// Other senders' rows are hidden the same way as for signed-in non-admins.
					linear1.setVisibility(View.GONE);
					reply_linear.setVisibility(View.GONE);
				}
			}
			
			// The listener is set on every bind but does nothing when tapped.
			linear1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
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
