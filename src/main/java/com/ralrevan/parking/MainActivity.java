/*
 * Runs the main map screen of a parking-alert app. Dragging the map moves a center marker to pick
 * a spot, and reverse geocoding fills the address button with that spot's address. A login-gated
 * flow posts the spot to the server to enter warning mode, and a Handler-driven Runnable then
 * polls for warnings every ten seconds and feeds a list adapter. The isParking, member and
 * currentParking fields carry the shared state, and init rebuilds them from the server once the
 * map has loaded and after activity results. Map load sets up gestures and calls init, and init's
 * completion in turn starts location tracking.
 */
package com.ralrevan.parking;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMap.OnCameraChangeListener;
import com.amap.api.maps.AMap.OnMapLoadedListener;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.LocationSource.OnLocationChangedListener;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.GeocodeSearch.OnGeocodeSearchListener;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.google.common.collect.Lists;
import com.ralrevan.base.AbstractMainActivity;
import com.ralrevan.base.bind.ViewUtils;
import com.ralrevan.base.bind.annotation.Inject;
import com.ralrevan.base.bind.annotation.event.OnClick;
import com.ralrevan.base.model.Page;
import com.ralrevan.base.utils.APIHelper;
import com.ralrevan.base.utils.ActivityUtils;
import com.ralrevan.base.utils.PreferenceUtils;
import com.ralrevan.base.widget.AlertDialog;
import com.ralrevan.framwork.utils.HttpUtil;
import com.ralrevan.framwork.utils.HttpUtil.HttpMethod;
import com.ralrevan.framwork.utils.HttpUtil.OnLoadSuccessListener;
import com.ralrevan.framwork.utils.ImageUtils;
import com.ralrevan.framwork.utils.JsonHttpResponseHandler;
import com.ralrevan.framwork.widget.NoScrollListView;
import com.ralrevan.parking.adapter.WarningAdapter;
import com.ralrevan.parking.amap.PositionEntity;
import com.ralrevan.parking.model.FirstStart;
import com.ralrevan.parking.model.InHotArea;
import com.ralrevan.parking.model.Member;
import com.ralrevan.parking.model.Parking;
import com.ralrevan.parking.model.Warning;
import com.ralrevan.parking.utils.OnCompletedListenter;
import com.ralrevan.parking.weight.SlideView;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.util.List;

import net.simonvt.menudrawer.MenuDrawer;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Serves as its own listener for gestures, touch-bar touches, AMap location fixes, the map's
 * location source, reverse geocoding and init completion, so all of these callbacks act on the
 * same fields.
 */
public class MainActivity extends AbstractMainActivity implements OnGestureListener, OnTouchListener,
		AMapLocationListener, LocationSource, OnGeocodeSearchListener, OnCompletedListenter {
	/**
	 * Injected fields stay null until ViewUtils.inject runs in onCreate.
	 */
	@Inject(R.id.slider)
	private SlideView slider;
	@Inject(R.id.map)
	private MapView mapView;
	@Inject(R.id.drawer)
	private MenuDrawer mDrawer;
	@Inject(R.id.searchBtn)
	private TextView searchBtn;
	@Inject(R.id.member)
	private View memberButton;
	@Inject(R.id.doParking)
	private LinearLayout doParking;
	@Inject(R.id.stopParking)
	private LinearLayout stopParking;
	@Inject(R.id.touch_bar)
	private TextView touchBar;

	@Inject(R.id.content_text)
	private TextView mContentTextView;

	@Inject(R.id.title)
	private TextView title;

	@Inject(R.id.mobile)
	private TextView mobile;

	@Inject(R.id.warning_list)
	private NoScrollListView warning_list;

	@Inject(R.id.parkingStatus)
	private TextView parkingStatus;
	/**
	 * Shows the chosen alert range; its tag holds the value string that parking() sends as
	 * alertRange.
	 */
	@Inject(R.id.jjRound)
	private TextView jjRound;
	@Inject(R.id.head_pic)
	private ImageView headPic;

	/**
	 * Drawer width in pixels; onCreate shrinks it so that at least FLING_MIN_DISTANCE pixels of
	 * the screen stay uncovered.
	 */
	private int menuSize = 600;
	private static final int FLING_MIN_DISTANCE = 120; // 移动最小距离
	private AMap aMap;
	private GeocodeSearch mGeocodeSearch;
	private Marker mPositionMark;
	/**
	 * Alert-range options, built on the first openJJRound call and reused afterwards.
	 */
	private List<NameValuePair> roundValues;
	/**
	 * Map callback saved by activate and cleared by deactivate; a good fix is forwarded to it so
	 * the my-location dot moves.
	 */
	private OnLocationChangedListener mListener;
	/**
	 * Created in activate and onCompleted; destroyed and set to null after the first good fix or
	 * in deactivate.
	 */
	private LocationManagerProxy mAMapLocationManager;
	private UiSettings mUiSettings;
	/**
	 * True while a parking session is active; it pins the marker, skips reverse geocoding and
	 * keeps the warning poll running.
	 */
	private boolean isParking = false;
	private Member member;
	/**
	 * Session whose id is sent by the poll and by stopParking.
	 */
	private Parking currentParking;
	/**
	 * Starts empty and is handed to the adapter; each poll replaces the adapter's contents through
	 * setWarnings.
	 */
	private List<Warning> warnings = Lists.newArrayList();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Fills the @Inject fields from the layout set just before, so it must follow
		// setContentView.
		ViewUtils.inject(this);
		warning_list = (NoScrollListView) findViewById(R.id.warning_list);
		// Swiping cannot open the drawer; it opens only through toggleMenu from the member button
		// and the menu items.
		mDrawer.setTouchMode(MenuDrawer.TOUCH_MODE_NONE);
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		int displayWidth = metric.widthPixels;
		// Example: on a 480 px wide screen, 600 + 120 > 480, so the menu becomes 360 px wide.
		if ((menuSize + FLING_MIN_DISTANCE) > displayWidth) {
			menuSize = displayWidth - FLING_MIN_DISTANCE;
		}
		mDrawer.setMenuSize(menuSize);
		// A completed slide opens OtherActivity for a logged-in member. The slider is reset right
		// away in either case, so it also returns when the login screen opens instead.
		slider.setSlideListener(new SlideView.SlideListener() {
			public void onDone() {
				checkMemberIsLogin(new OnCompletedListenter() {
					@Override
					public void onCompleted() {
						Intent intent = new Intent(MainActivity.this, OtherActivity.class);
						MainActivity.this.startActivityForResult(intent, 0);
					}
				});
				slider.reset();
			}
		});

		// MapView must receive onCreate before getMap returns a usable map.
		mapView.onCreate(savedInstanceState);
		aMap = mapView.getMap();
		mGeocodeSearch = new GeocodeSearch(this);
		mGeocodeSearch.setOnGeocodeSearchListener(this);

		// Flat marker placed at the camera center; it marks the spot to park or the spot already
		// parked.
		MarkerOptions markerOptions = new MarkerOptions();
		markerOptions.setFlat(true);
		markerOptions.position(aMap.getCameraPosition().target);
		markerOptions.icon(BitmapDescriptorFactory.fromBitmap(
				BitmapFactory.decodeResource(getResources(), R.drawable.icon_mark)));
		mPositionMark = aMap.addMarker(markerOptions);
		this.adapter = new WarningAdapter(this, warnings);
		warning_list.setAdapter(adapter);
		aMap.setOnCameraChangeListener(new OnCameraChangeListener() {
			@Override
			public void onCameraChangeFinish(CameraPosition cameraPosition) {
				// Zooming out is clamped: finishing at zoom 15 moves the camera back to zoom 17 at
				// the same center.
				if (aMap.getCameraPosition().zoom < 17) {
					aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(cameraPosition.target, 17));
				}
				// When not parking, the center LatLng is stored as the search button's tag;
				// parking() reads it as the coordinates to send. The marker's spot is then reverse
				// geocoded within 200 m, and onRegeocodeSearched receives the result.
				if (!isParking) {
					searchBtn.setTag(cameraPosition.target);
					RegeocodeQuery query = new RegeocodeQuery(
							new LatLonPoint(mPositionMark.getPosition().latitude, mPositionMark.getPosition().longitude), 200, GeocodeSearch.AMAP);
					mGeocodeSearch.getFromLocationAsyn(query);
				}
			}

			@Override
			public void onCameraChange(CameraPosition cameraPosition) {
				// While parking, the marker stays on the parked spot; otherwise it follows the
				// center. setToTop keeps it above other overlays in both cases.
				if (!isParking) {
					mPositionMark.setPosition(cameraPosition.target);
				}
				mPositionMark.setToTop();
			}
		});
		// Only after load is the camera set to zoom 18, the gesture detector created and the touch
		// bar wired. init is then called with this activity as its completion, so location setup
		// waits until the parking state is known.
		aMap.setOnMapLoadedListener(new OnMapLoadedListener() {
			@Override
			public void onMapLoaded() {
				aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(aMap.getCameraPosition().target, 18));
				mGestureDetector = new GestureDetector(MainActivity.this, MainActivity.this);
				touchBar.setOnTouchListener(MainActivity.this);
				init(MainActivity.this);
			}
		});
		// A first-run tip shown on the first five launches. Example: a stored count of 4 shows the
		// tip and saves 5, so later launches show none.
		FirstStart firstStart = PreferenceUtils.readObject(FirstStart.class);
		int count = firstStart.getDoParkingCount();
		if (count < 5) {
			new AlertDialog(this).setMsg("停好车，点击“开始预警”，如果有交警抄罚，附近的人将通知您").setNegativeButton("我知道了")
					.setCancelable(false).show();
			firstStart.setDoParkingCount(count + 1);
			firstStart.save();
		}
	}

	/**
	 * Reads the stored member; a member ID of 0 counts as logged out and gets the idle view with
	 * immediate completion. Otherwise the server's parking index for the member decides the view,
	 * and completion runs from onSuccess.
	 */
	private void init(final OnCompletedListenter onCompletedListenter) {
		member = PreferenceUtils.readObject(Member.class);
		if (member.getMemberID() == 0) {// 未登录
			title.setText("停车签到");
			isParking = false;
			doParking.setVisibility(View.VISIBLE);
			stopParking.setVisibility(View.GONE);
			parkingStatus.setVisibility(View.GONE);
			warning_list.setVisibility(View.GONE);
			onCompletedListenter.onCompleted();
		} else {
			HttpUtil.post(APIHelper.bulidApiUrl(API.build(API.parking.index)),
					new RequestParams("memberID", member.getMemberID()), new OnLoadSuccessListener<Parking>() {
						@Override
						public TypeReference<Parking> getTypeReference() {
							return new TypeReference<Parking>() {
							};
						}

						@Override
						public void onSuccess(String message, Parking parking) {
							// No parking means idle. A parking with status 0 is restored as the
							// active session; any other status leaves the parking views as they
							// were.
							if (parking == null) {
								title.setText("停车签到");
								isParking = false;
								doParking.setVisibility(View.VISIBLE);
								stopParking.setVisibility(View.GONE);
								parkingStatus.setVisibility(View.GONE);
								warning_list.setVisibility(View.GONE);
							} else {
								if (parking.getStatus() == 0) {
									title.setText("停车预警中");
									currentParking = parking;
									isParking = true;
									doParking.setVisibility(View.GONE);
									stopParking.setVisibility(View.VISIBLE);
									parkingStatus.setVisibility(View.VISIBLE);
									warning_list.setVisibility(View.VISIBLE);
									LatLng latLng = new LatLng(parking.getLatitude(), parking.getLongitude());
									mPositionMark.setPosition(latLng);
									mPositionMark.setToTop();
									// Polling starts here when the server reports an active
									// parking, and in doParking when one is started. A poll
									// already waiting is dropped, so one chain runs.
									handler.removeCallbacks(getWarning);
									handler.post(getWarning);
								}
							}
							// Mobile number and avatar are refreshed for a logged-in member
							// whatever the parking state is.
							mobile.setText(member.getMobile());
							ImageLoader.getInstance().displayImage(member.getAvatar(),
									new ImageViewAware(headPic),
									ActivityUtils.getDisplayImageOptions());
							onCompletedListenter.onCompleted();
						}
					});
		}
	}

	/**
	 * Runs after each init. Rotation and tilt are disabled so the map stays flat. This activity
	 * becomes the map's location source and also requests location data directly.
	 */
	@Override
	public void onCompleted() {
		mAMapLocationManager = LocationManagerProxy.getInstance(getApplicationContext());
		if (mUiSettings == null) {
			mUiSettings = aMap.getUiSettings();
		}
		mUiSettings.setRotateGesturesEnabled(false);
		mUiSettings.setTiltGesturesEnabled(false);
		MyLocationStyle myLocationStyle = new MyLocationStyle();
		myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.icon_my_location));
		// Alpha 20 of 255 gives a faint accuracy circle, and stroke width 0 removes its border.
		myLocationStyle.radiusFillColor(Color.argb(20, 37, 138, 214));
		myLocationStyle.strokeWidth(0);
		aMap.setMyLocationStyle(myLocationStyle);
		aMap.setLocationSource(this);
		mUiSettings.setMyLocationButtonEnabled(true);
		aMap.setMyLocationEnabled(true);
		mAMapLocationManager.requestLocationData("lbs", -1, 10, this);
	}

	/**
	 * The drawer toggles only for a logged-in member; otherwise checkMemberIsLogin opens the login
	 * screen.
	 */
	@OnClick(R.id.member)
	private void openMemberCenter(View v) {
		this.checkMemberIsLogin(new OnCompletedListenter() {
			@Override
			public void onCompleted() {
				mDrawer.toggleMenu();
			}
		});
	}

	/**
	 * Kept as a field so onActivityResult can forward image-picking results to it.
	 */
	private ImageUtils imageUtils;

	/**
	 * Uploads a new avatar through ImageUtils. The id from the upload response is posted as the
	 * member's avatar, and the member returned by the update replaces the stored and in-memory one
	 * before the image is shown.
	 */
	@OnClick(R.id.head_pic)
	private void changeAvatar(View v) {
		imageUtils = ImageUtils.get(this);
		imageUtils.uploadImage(APIHelper.bulidApiUrl(API.build(API.file.upload)));
		imageUtils.setCallbackListener(new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject data) {
				// The upload response carries the new file id under data.id.
				String id = data.getJSONObject("data").getString("id");
				RequestParams params = new RequestParams();
				params.put("memberID", member.getMemberID());
				params.put("avatar", id);
				HttpUtil.post(APIHelper.bulidApiUrl(API.build(API.user.update)), params,
						new OnLoadSuccessListener<Member>() {

					@Override
					public TypeReference<Member> getTypeReference() {
						return new TypeReference<Member>() {
						};
					}

					@Override
					public void onSuccess(String message, Member member) {
						// Saving lets later PreferenceUtils.readObject(Member.class) calls, such
						// as the one in init, see the new avatar.
						member.save();
						MainActivity.this.member = member;
						ImageLoader.getInstance().displayImage(member.getAvatar(),
								new ImageViewAware(headPic), ActivityUtils.getDisplayImageOptions());
					}
				});
			}
		});
	}

	/**
	 * Request code 1 is matched in onActivityResult, which moves the camera to the chosen place.
	 */
	@OnClick(R.id.searchBtn)
	private void search(View v) {
		Intent intent = new Intent(this, SearchActivity.class);
		startActivityForResult(intent, 1);
	}

	/**
	 * Login-gated start of a session. It sends the member ID, the tagged center coordinates, the
	 * address text and the alert range, and asks first whether the spot is in a hot area. Outside
	 * one, a dialog's positive button proceeds and its negative button only closes it. params is
	 * final so the dialog listener can reuse the same request.
	 */
	@OnClick(R.id.parking)
	private void parking(View v) {
		this.checkMemberIsLogin(new OnCompletedListenter() {
			@Override
			public void onCompleted() {
				final RequestParams params = new RequestParams();
				params.put("memberID", member.getMemberID());
				params.put("latitude", ((LatLng) searchBtn.getTag()).latitude);
				params.put("longitude", ((LatLng) searchBtn.getTag()).longitude);
				params.put("address", searchBtn.getText().toString());
				params.put("alertRange", jjRound.getTag().toString());
				HttpUtil.post(APIHelper.bulidApiUrl(API.build(API.parking.inHotArea)), params,
						new OnLoadSuccessListener<InHotArea>() {

					@Override
					public TypeReference<InHotArea> getTypeReference() {
						return new TypeReference<InHotArea>() {
						};
					}

					@Override
					public void onSuccess(String message, InHotArea inHotArea) {
						if (!inHotArea.isInHotArea()) {
							new AlertDialog(MainActivity.this).setMsg("您所停的位置缺少足够多的预警人员，可能无法及时预警").setNegativeButton("不停车")
									.setCancelable(false)
									.setPositiveButton("继续停车", new OnClickListener() {
										@Override
										public void onClick(View view) {
											doParking(params);
										}
									}).show();
						} else {
							doParking(params);
						}

					}
				});
			}
		});
	}

	/**
	 * On success this enters warning mode just like init's active branch, moves the marker to the
	 * server's coordinates and restarts polling.
	 */
	private void doParking(RequestParams params) {
		HttpUtil.post(APIHelper.bulidApiUrl(API.build(API.parking.doParking)), params,
				new OnLoadSuccessListener<Parking>() {
			@Override
			public TypeReference<Parking> getTypeReference() {
				return new TypeReference<Parking>() {
				};
			}

			@Override
			public void onSuccess(String message, Parking parking) {
				title.setText("停车预警中");
				currentParking = parking;
				isParking = true;
				doParking.setVisibility(View.GONE);
				stopParking.setVisibility(View.VISIBLE);
				parkingStatus.setVisibility(View.VISIBLE);
				warning_list.setVisibility(View.VISIBLE);
				LatLng latLng = new LatLng(parking.getLatitude(), parking.getLongitude());
				mPositionMark.setPosition(latLng);
				mPositionMark.setToTop();
				handler.removeCallbacks(getWarning);
				handler.post(getWarning);
				// If the server already reports warnings, the warning message is shown every time.
				// Otherwise a tip appears, counted in FirstStart's stop-parking counter and
				// limited to the first five sessions.
				if (parking.getWarningCount() > 0) {
					new AlertDialog(MainActivity.this).setCancelable(false)
							.setMsg(getString(R.string.warningMessage)).setNegativeButton("我知道了").show();
				} else {
					FirstStart firstStart = PreferenceUtils.readObject(FirstStart.class);
					int count = firstStart.getStopParkingCount();
					if (count < 5) {
						new AlertDialog(MainActivity.this).setCancelable(false).setMsg("您开启了“停车预警”状态，如果有交警抄罚，附近的人将通知您")
								.setNegativeButton("我知道了").show();
						firstStart.setStopParkingCount(count + 1);
						firstStart.save();
					}
				}
			}

			@Override
			public void onFailure(int success, String message) {
				// A failure code of -1 stays silent; any other code shows the server message as a
				// toast.
				if (success != -1) {
					ActivityUtils.makeToast(getApplicationContext(), message);
				}
			}
		});
	}

	private WarningAdapter adapter;
	/**
	 * Created during activity construction on the main thread, so the poll and its UI updates run
	 * there.
	 */
	private Handler handler = new Handler();
	/**
	 * Poll interval: 10000 ms, that is ten seconds.
	 */
	private final long delayMillis = 10000;
	/**
	 * Largest warning count that has triggered the first-run tip in this session; stopParking
	 * resets it to 0.
	 */
	private int warningCount = 0;
	/**
	 * Polls the current session's warnings while isParking holds; pageSize 99999 fetches them all
	 * in one page.
	 */
	private Runnable getWarning = new Runnable() {
		@Override
		public void run() {
			if (isParking) {
				RequestParams params = new RequestParams();
				params.put("memberID", member.getMemberID());
				params.put("pageSize", 99999);
				params.put("id", currentParking.getId());
				HttpUtil.load(HttpMethod.POST, APIHelper.bulidApiUrl(API.build(API.parking.getWarning)), params,
						false, new OnLoadSuccessListener<Page<Warning>>() {

					@Override
					public TypeReference<Page<Warning>> getTypeReference() {
						return new TypeReference<Page<Warning>>() {
						};
					}

					@Override
					public void onSuccess(String message, Page<Warning> pageResult) {
						FirstStart firstStart = PreferenceUtils.readObject(FirstStart.class);
						int count = firstStart.getGetWarningCount();
						// Example: with warningCount at 0, a result of 2 shows the tip and sets
						// warningCount to 2. Another 2 shows nothing, and 3 shows it again. Once
						// the counter reaches 5, no tip appears and warningCount stays unchanged.
						if (count < 5 && pageResult.getResult().size() > warningCount) {
							warningCount = pageResult.getResult().size();
							new AlertDialog(MainActivity.this).setMsg("您收到预警信息了，有交警可能在附近抄罚，请注意查看。").setCancelable(false)
									.setNegativeButton("我知道了").show();
							firstStart.setGetWarningCount(count + 1);
							firstStart.save();
						}
						adapter.setWarnings(pageResult.getResult());
						adapter.notifyDataSetChanged();
						// The next poll is scheduled only from a successful response, so a failed
						// request ends the polling loop. The loop also stops at the first run
						// after isParking turns false. A poll already waiting is replaced.
						handler.removeCallbacks(getWarning);
						handler.postDelayed(getWarning, delayMillis);
					}
				}, false);
			}
		}
	};

	/**
	 * The drawer closes first. menu_doParking has no case, so that item only closes the drawer.
	 * Settings is opened for a result, so its return runs init.
	 */
	@OnClick({ R.id.menu_doParking, R.id.menu_warning, R.id.menu_my_warning, R.id.menu_setting })
	private void menuClick(View v) {
		mDrawer.toggleMenu();
		switch (v.getId()) {
			case R.id.menu_warning:
				startActivity(new Intent(this, OtherActivity.class));
				break;
			case R.id.menu_my_warning:
				startActivity(new Intent(this, MyWarningActivity.class));
				break;
			case R.id.menu_setting:
				startActivityForResult(new Intent(this, SettingActivity.class), 0);
				break;
		}
	}

	/**
	 * Login-gated end of a session. On success the returned parking goes to StopParkingActivity
	 * and local parking state is cleared. The views are not reset here; the result of that
	 * activity runs init, which shows the server's state.
	 */
	@OnClick(R.id.stopParking)
	private void stopParking(View v) {
		this.checkMemberIsLogin(new OnCompletedListenter() {
			@Override
			public void onCompleted() {
				RequestParams params = new RequestParams();
				params.put("memberID", member.getMemberID());
				params.put("id", currentParking.getId());
				HttpUtil.post(APIHelper.bulidApiUrl(API.build(API.parking.stopParking)), params,
						new OnLoadSuccessListener<Parking>() {

					@Override
					public TypeReference<Parking> getTypeReference() {
						return new TypeReference<Parking>() {
						};
					}

					@Override
					public void onSuccess(String message, Parking parking) {
						Intent intent = new Intent(MainActivity.this, StopParkingActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("parking", parking);
						intent.putExtras(bundle);
						MainActivity.this.startActivityForResult(intent, 0);
						// Resetting lets tips in the next session count from zero.
						warningCount = 0;
						isParking = false;
					}
				});
			}
		});
	}

	/**
	 * jjRound is highlighted while the wheel dialog is open, and the plain background comes back
	 * on cancel or on a selection. A selection arrives as name and value strings in the message
	 * data: the name is shown and the value goes into the tag.
	 */
	@OnClick(R.id.jjRound)
	private void openJJRound(View v) {
		jjRound.setBackgroundResource(R.drawable.icon_input_foucs);
		if (roundValues == null) {
			roundValues = Lists.newArrayList();
			roundValues.add(new BasicNameValuePair("200米内预警", "200"));
			roundValues.add(new BasicNameValuePair("500米内预警", "500"));
			roundValues.add(new BasicNameValuePair("800米内预警", "800"));
		}
		WheelDialog dialog = new WheelDialog(this, roundValues, "round");
		dialog.setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				jjRound.setBackgroundResource(R.drawable.btn_white_corners);
			}
		}).setOnClickCallback(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				jjRound.setBackgroundResource(R.drawable.btn_white_corners);
				String name = msg.getData().getString("name");
				String value = msg.getData().getString("value");
				jjRound.setText(name);
				jjRound.setTag(value);
				return false;
			}
		}).show();
	}

	/**
	 * Null until the map has loaded.
	 */
	private GestureDetector mGestureDetector;

	/**
	 * Returning true claims the gesture at touch-down, so the touch bar keeps receiving the move
	 * and up events that make a fling.
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		return true;
	}

	/**
	 * Only a rightward swipe longer than FLING_MIN_DISTANCE counts. Example: x from 50 to 200
	 * gives 150 > 120, which opens OtherActivity after the login check, while a leftward swipe
	 * gives a negative distance and is ignored.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		if (e2.getX() - e1.getX() > FLING_MIN_DISTANCE) {
			this.checkMemberIsLogin(new OnCompletedListenter() {
				@Override
				public void onCompleted() {
					Intent intent = new Intent(MainActivity.this, OtherActivity.class);
					MainActivity.this.startActivityForResult(intent, 0);
				}
			});
		}
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return mGestureDetector.onTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The detector exists once the map has loaded; a touch before that is no gesture.
		return mGestureDetector != null && mGestureDetector.onTouchEvent(event);
	}

	/**
	 * Platform location callbacks are left empty; fixes arrive through the AMapLocation overload.
	 */
	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	/**
	 * Error code 0 marks a good fix. The region ad code is stored in Contants.adCode, the camera
	 * pans to the fix at the current zoom, the manager is stopped, destroyed and nulled, and the
	 * fix goes to the map's listener. A fix with any other error code leaves the manager running.
	 */
	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		if (amapLocation != null) {
			System.out.println(amapLocation.getAMapException().getErrorCode());
		}
		if (amapLocation != null && amapLocation.getAMapException().getErrorCode() == 0) {
			double latitude = amapLocation.getLatitude();
			double longitude = amapLocation.getLongitude();
			Contants.adCode = amapLocation.getAdCode();
			aMap.animateCamera(
					CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), aMap.getCameraPosition().zoom));
			mAMapLocationManager.removeUpdates(this);
			mAMapLocationManager.destroy();
			mAMapLocationManager = null;
			if (mListener != null) {
				mListener.onLocationChanged(amapLocation);
			}
		}

	}

	/**
	 * The map calls this once my-location is enabled; it saves the listener and starts a new
	 * location request.
	 */
	@Override
	public void activate(OnLocationChangedListener listener) {
		mListener = listener;
		mAMapLocationManager = LocationManagerProxy.getInstance(getApplicationContext());
		mAMapLocationManager.requestLocationData("lbs", -1, 10, this);
	}

	/**
	 * The null check is needed because a good fix may already have destroyed the manager.
	 */
	@Override
	public void deactivate() {
		mListener = null;
		if (mAMapLocationManager != null) {
			mAMapLocationManager.removeUpdates(this);
			mAMapLocationManager.destroy();
		}
		mAMapLocationManager = null;
	}

	/**
	 * Left empty; only reverse geocoding is requested.
	 */
	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {

	}

	/**
	 * Removes the province and city from the formatted address, so the button shows only the rest,
	 * such as district and street.
	 */
	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		// A failed search (no network) gives no result and leaves the address shown.
		if (result == null || result.getRegeocodeAddress() == null) {
			return;
		}
		String province = result.getRegeocodeAddress().getProvince();
		String city = result.getRegeocodeAddress().getCity();
		searchBtn.setText(result.getRegeocodeAddress().getFormatAddress().replace(province, "").replace(city, ""));
	}

	/**
	 * Results go to imageUtils first, so the avatar flow receives its picker results.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (imageUtils != null) {
			imageUtils.onActivityResult(requestCode, resultCode, data);
		}
		// A place chosen in search sets the address text and pans the camera to it, keeping the
		// current zoom.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			PositionEntity entity = (PositionEntity) data.getSerializableExtra("entity");
			searchBtn.setText(entity.address);
			LatLng latLng = new LatLng(entity.latitue, entity.longitude);
			aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, aMap.getCameraPosition().zoom));
		} else if (requestCode == getInteger(R.integer.request_login) && resultCode == RESULT_OK) {
			member = PreferenceUtils.readObject(Member.class);
			init(this);
		} else {
			init(this);
		}
	}

	/**
	 * Runs the callback at once for a logged-in member. Otherwise only the login screen opens and
	 * the callback is not kept, so the user repeats the action after logging in.
	 */
	private void checkMemberIsLogin(OnCompletedListenter onCompletedListenter) {
		if (member != null && member.getMemberID() != 0) {
			onCompletedListenter.onCompleted();
		} else {
			Intent intent = new Intent(this, LoginActivity.class);
			startActivityForResult(intent, R.integer.request_login, R.anim.push_buttom_in, R.anim.push_buttom_out);
		}
	}

	/**
	 * MapView needs each activity lifecycle call forwarded to it.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();

	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	/**
	 * Removing the pending poll stops the Handler from running it after the activity is gone.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
		handler.removeCallbacks(getWarning);
	}
}
