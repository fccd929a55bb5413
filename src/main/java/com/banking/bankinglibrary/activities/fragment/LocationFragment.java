/*
 * Shows bank ATM and branch locations on a Google map and in a switchable list, starts a location
 * lookup service, and opens a detail screen for a chosen location. onActivityCreated finds the map
 * fragment and asks for the map asynchronously. MapReadyCallback then binds the views through
 * restoreState, checks the fine-location permission and calls refreshLocations, which runs
 * initMap, starts LocationService and shows the progress state. Results reach the fragment through
 * SessionManager: LocationStatusDataContainer is read by handleLocationStatus, and
 * LocationDataContainer supplies the start coordinates and the list used by initMap,
 * showLocationMarkers and updateListAdapter. The static pendingCenter keeps the camera target
 * while a detail screen is open, so returning recentres the map instead of searching again. Marker
 * snippets carry list indexes, so marker taps and list taps both end in selectLocation.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import app.adapters.LocationListAdapter;
import app.adapters.NoDataAdapter;
import app.p2p.screens.BaseFragment;
import app.common.DeviceCapabilities;
import app.common.PermissionHelper;
import app.listeners.LocationDialogClickListener;
import app.listeners.SettingsClickListener;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.LocationActivity;
import com.banking.bankinglibrary.activities.LocationDetailActivity;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.model.datacontainer.LocationDataContainer;
import com.banking.bankinglibrary.model.datacontainer.LocationStatusDataContainer;
import com.banking.bankinglibrary.model.datacontainer.location.Location;
import com.banking.bankinglibrary.services.LocationService;
import com.banking.bankinglibrary.tab.components.CustomSupportMapFragment;
import com.banking.bankinglibrary.utils.Utils;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import listeners.ApprovalState;
import listeners.RefreshListener;

import session.SessionManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Fragment hosted by LocationActivity; it handles list row taps itself and registers itself on the
 * activity in onActivityCreated.
 */
public class LocationFragment extends BaseFragment implements AdapterView.OnItemClickListener, RefreshListener, ApprovalState {


	/** Location Activity	 */
	public LocationActivity activity;

	/**Search text from GPS	 */
	public String searchLine;

	/** Current location string from GPS	 */
	public String currentLocationText = "";

	/**Location Start latitude value from GPS	 */
	public String startLatitude;

	/**Location Start longitude value from GPS	 */
	public String startLongitude;

	/** Geographic Coordinates of latitude and longitude	 */
	public LatLng prevGeoPoint;

	/**
	 * Camera target latitude as text, set when the search-this-area button is tapped and written
	 * to the saved state.
	 */
	public String searchAreaLatitude;

	/**
	 * Camera target longitude as text, set together with searchAreaLatitude.
	 */
	public String searchAreaLongitude;

	/**Progressbar status displayed when a location service request is waiting to complete	 */
	public ProgressBar progressBar;

	/**
	 * Layout shown while a lookup runs; CameraChangeListener reads its visibility to decide
	 * whether to offer the search-this-area button.
	 */
	public View progressBarLayout;

	/** Search text field for locations	 */
	public EditText searchEditText;
	
	/** Button used to trigger search in given geospatial limits	 */
	public Button searchThisAreaButton;

	/** View that acts as a container for the map fragment	 */
	public View mapViewContainer;

	/** Container for the location result list	 */
	public ListView listView;

	/** Bundle for save instance state	 */
	public Bundle savedBundle;

	/** Boolean status of the data representation. list or map	 */
	public boolean listShown = false;
	
	/** Bundle holding the search parameters for the location service	 */
	public Bundle searchBundle;
	
	/** boolean status indicates that location service is running or not	 */
	public boolean retrievingLocation;

	/** Button to change to the map view from list view	 */
	public ImageButton mapActionButton;

	/** Button to change to the location list from map	 */
	public ImageButton listActionButton;

	/** Support Map Fragment to obtain a reference to a Google Map	 */
	public CustomSupportMapFragment mapFragment;

	/** Object to store informations about the displayed map	 */
	public GoogleMap googleMap;

	/**Center position of the google map	 */
	public LatLng mapCenter = new LatLng(0.0, 0.0);

	/**Zoom level value	 */
	public float zoomLevel = -1.0F;

	/** To hold result from GPS	 */
	public ResultHandler resultHandler;

	/** List of retrieved location entries	 */
	public List<Location> locations;
	
	/**boolean indicates that a search in the visible map area was requested*/
	public boolean searchAreaRequested;
	
	/**current location point*/
	public LatLng currentLocation;
	
	/**
	 * True from when markers are drawn until MapLoadedListener fires; while true, camera changes
	 * do not reveal the search-this-area button, so camera moves made by the code itself do not
	 * offer it.
	 */
	public boolean mapLoading;
	
	/**
	 * Hint view shown with the map and hidden when the list is shown.
	 */
	public View hintLayout;
	/**map center to restore after returning from the location detail*/
	public static LatLng pendingCenter;
	
	/**
	 * Runs list selections with a short delay; see onItemClick.
	 */
	public ItemClickHandler itemClickHandler;

	@Override
	public final void onBackPressedHook() {
		mapFragment = null;
		mapViewContainer = null;
		googleMap = null;
		zoomLevel = -1.0F;
		locations = null;
		listView = null;
	}

	@Override
	public final View findViewByIdSafe(int id) {
		// Falls back to a lookup inside mapViewContainer when the base lookup finds nothing, so
		// the views nested in the map container can be found.
		View returnView = super.findViewByIdSafe(id);
		return (returnView == null) ? mapViewContainer.findViewById(id) : returnView;
	}

	@Override
	public void onRefresh() {
		// Clears any area search, switches between map and list, then re-enables search, which
		// also rebuilds the map through initMap.
		searchAreaRequested = false;
		toggleListView();
		setSearchEnabled(true);
	}

	@Override
	public final void onFragmentStarted() {
		super.onFragmentStarted();
		// Posts savedBundle to resultHandler, so the status check in handleLocationStatus runs
		// later on the handler's looper rather than inside this callback.
		Message message = new Message();
		message.setData(savedBundle);
		resultHandler.sendMessage(message);
	}

	@Override
	public boolean onHostKeyDown(int keyCode, KeyEvent event) {
		// The S and Z keys are consumed here
		if (keyCode == KeyEvent.KEYCODE_S)
			return true;
		if (keyCode == KeyEvent.KEYCODE_Z)
			return true;
		// Back clears the view and map references first; when no session is logged in, the host is
		// closed and the key is consumed, otherwise the base class handles it.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackPressedHook();
			if (!SessionManager.getInstance().loggedIn) {
				closeHost();
				return true;
			}
		}
		return super.onHostKeyDown(keyCode, event);
	}

	/**
	 * Handler for Location fragment that receives the result from Location service..
	 */
	public static final class ResultHandler extends Handler {
		
		/**
		 * Weak reference to the map fragment
		 */
		public WeakReference<LocationFragment> fragmentRef;

		/**
		 * Constructor.
		 * @param locationFragment The fragment that receives the results.
		 */
		public ResultHandler(LocationFragment locationFragment) {
			// Holding only a weak reference lets the fragment be collected while messages are
			// still queued; a collected fragment makes handleMessage drop the message.
			fragmentRef = new WeakReference<LocationFragment>(locationFragment);
		}

		@Override
		public final void handleMessage(final Message msg) {
			LocationFragment geoMap = fragmentRef.get();
			if (geoMap != null) {
				try {
					Bundle bundle = msg.getData();
					if(bundle == null) {
						// A KEY_DO_NOT_HITGPS extra in the host intent suppresses the status check
						// when the message carries no bundle.
						if(!geoMap.getHostIntent().hasExtra("KEY_DO_NOT_HITGPS"))
							geoMap.handleLocationStatus(null);
					} else {
						geoMap.handleLocationStatus(bundle);
					}
				} catch (Exception ex) {
					ex.toString();
					ex.getMessage();
					Utils.logError();
				}
			}
		}
	}

	/**
	 * Handler that turns a message with what 0 into selectLocation(arg1) on the weakly held
	 * fragment; other what values are ignored.
	 */
	public static final class ItemClickHandler extends Handler {
		public final WeakReference<LocationFragment> fragmentRef;

		public ItemClickHandler(LocationFragment locationFragment) { fragmentRef = new WeakReference<LocationFragment>(locationFragment); }

		@Override
		public final void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					LocationFragment geoMap = fragmentRef.get();

					if(geoMap != null)
						geoMap.selectLocation(msg.arg1);
					break;
			}
		}
	}

	/**
	 * Map ready callback.
	 *
	 */
	public final class MapReadyCallback implements OnMapReadyCallback
	{
		@Override
		public final void onMapReady(GoogleMap map) {
			// The map is stored before restoreState so that the view binding and the status
			// handling it triggers can use it.
			LocationFragment.this.googleMap = map;
			restoreState();
			if(LocationFragment.this.googleMap != null) {
				boolean isGranted = true;
				// Request code 3 is the one handled in onRequestPermissionsResult, and
				// requestPending keeps a second request from starting while one is open; when the
				// permission is missing, the refresh waits for that result.
				if (!PermissionHelper.requestPending && PermissionHelper.needsPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION)) {
					PermissionHelper.requestPermission(3, LocationFragment.this, Manifest.permission.ACCESS_FINE_LOCATION);
					isGranted = false;
				}
				// A pending centre means the user is returning from a detail screen, so the
				// existing results are redrawn and no new lookup starts.
				if(isGranted && pendingCenter == null) {
					refreshLocations();
				}
			}
			if (pendingCenter != null) {
				if (LocationFragment.this.googleMap != null)
				{
					// Recentres at zoom 14 over 500 ms on the point saved by openDetailWithCenter.
					LatLng center = new LatLng(pendingCenter.latitude, pendingCenter.longitude);
					zoomLevel = 14;
					CameraUpdate update = CameraUpdateFactory.newLatLngZoom(center, zoomLevel);
					if (googleMap != null)
						googleMap.animateCamera(update, 500, null);
					LocationFragment.this.googleMap.setOnMarkerClickListener(new MarkerClickListener());
					
					if (currentLocation != null) {
						// The current-location pin has title CURRENT_LOC, so the marker listener,
						// which only reacts to ATM and Branch titles, ignores it even though its
						// snippet "0" parses as an index.
						MarkerOptions options = new MarkerOptions().position(currentLocation)
								.icon(BitmapDescriptorFactory.fromResource(Utils.getTabDrawable(R.drawable.currentloc)))
								.anchor(0.5f, 1).draggable(false).title("CURRENT_LOC").snippet("0");

						if (googleMap != null) {
							googleMap.addMarker(options);
						}
					}
					
					// Draws the stored locations again with the snippets as list indexes, so taps
					// on them still open details.
					showLocationMarkers();
				} else {
					LatLng center = new LatLng(0.0f, 0.0f);
					zoomLevel = 14;

					CameraUpdate update = CameraUpdateFactory.newLatLngZoom(center, zoomLevel);
					if (googleMap != null)
						googleMap.animateCamera(update, 200, null);
				}
				// Cleared so that only one return from a detail screen restores the centre.
				pendingCenter = null;
			}
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) 
	{
		super.onActivityCreated(savedInstanceState);

		mapFragment = (CustomSupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map_fragment);

		// The map is requested only when none is held yet; MapReadyCallback finishes the setup
		// once it arrives.
		if (googleMap == null && mapFragment != null) {
			mapFragment.getMapAsync(new MapReadyCallback());
		}

		resultHandler = new ResultHandler(this);

		mapViewContainer = findViewByIdSafe(R.id.map_view_container);

		// These keys mirror the ones written in onSaveInstanceState.
		if(savedInstanceState != null) {
			super.onSaveInstanceState(savedInstanceState);
			listShown = savedInstanceState.getBoolean("LIST_SHOW");
			retrievingLocation = savedInstanceState.getBoolean("IS_RETRIEVING_LOCATION");
			zoomLevel = savedInstanceState.getFloat("ZOOM_LEVEL");
			mapCenter = savedInstanceState.getParcelable("MAP_CENTER");
			searchLine = savedInstanceState.getString("SEARCH_LINE");
			currentLocationText = savedInstanceState.getString("CURRENT_LOCATION");
			currentLocation = savedInstanceState.getParcelable("CURRENT_LOC");
			startLatitude = savedInstanceState.getString("STR_LATITUDE");
			startLongitude = savedInstanceState.getString("STR_LONGITUDE");
			prevGeoPoint = savedInstanceState.getParcelable("PREV_GEO_POINTS");
			searchBundle = savedInstanceState.getBundle("IS_BUNDLE");
		} else if(getHostIntent().hasExtra("LIST_SHOW")) {
			listShown = getHostIntent().getBooleanExtra("LIST_SHOW",
					false);
		}

		// The host must be a LocationActivity; registering here lets the activity call back into
		// this fragment.
		activity = (LocationActivity) getActivity();
		activity.locationFragment = this;

		if(BaseFragment.isSessionActive())
			showHostDialog(0);

		// A null savedBundle marks a fresh start; refreshLocations then always starts a lookup,
		// and restoreState checks the host intent instead of a bundle.
		savedBundle = savedInstanceState;
		itemClickHandler = new ItemClickHandler(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// The layout is kept in rootView, which bindViews searches later.
		rootView = wrapInflater(inflater).inflate(R.layout.map_common_layout, container, false);
		return rootView;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View viewInstance, int position,
							long id) {
		// A cancel event sent to the map container ends any touch gesture the map was tracking;
		// the event is recycled right after dispatch.
		MotionEvent motionEvent = MotionEvent.obtain(SystemClock.uptimeMillis(),
				SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0, 0, 0);
		if (mapViewContainer != null)
			mapViewContainer.dispatchTouchEvent(motionEvent);
		
		motionEvent.recycle();
		Message message = new Message();
		message.arg1 = position;
		message.what = 0;
		// The tapped position travels in arg1 with what 0, the only case ItemClickHandler acts on,
		// and is handled after 50 ms.
		itemClickHandler.sendMessageDelayed(message, 50);
	}

	@Override
	public final void onPause() {
		super.onPause();

		SessionManager sessionManager = SessionManager.getInstance();
		// Unregisters as the session's active fragment; onResume registers it again.
		sessionManager.activeFragment = null;

		if(googleMap != null) {
			// Remembers the camera target so that onResume and the saved state can restore it.
			CameraPosition cameraPosition = googleMap.getCameraPosition();
			mapCenter = cameraPosition.target;
		}
	}

	@Override
	public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			// Code 3 comes from both MapReadyCallback and requestCurrentLocation.
			case 3: {
				PermissionHelper.requestPending = false;
				if (PermissionHelper.isGranted(grantResults)) {
					// When returning from a detail screen, only the camera is restored and no
					// lookup starts; this path needs googleMap to be set.
					if(pendingCenter != null) {
						googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(pendingCenter, zoomLevel));
						pendingCenter = null;
						return;
					}
					
					// Full first setup: prepare the map, apply list mode, start the lookup and
					// show the progress state.
					initMap();
					if(listShown) {
						showListView();
						activity.updateActionBarItems(true);
					}
					startLocationService();
					showCurrentLocation();
				} else {
					FragmentActivity activity = getActivity();
					int title = R.string.location_permission_explanation_title;
					int message = R.string.error_location_permission_denied;
					PermissionHelper.requestPending = false;

					// Denied: a dialog that cannot be dismissed leaves only two choices, going
					// back through LocationDialogClickListener or opening settings through
					// SettingsClickListener.
					Dialog dialog = new AlertDialog.Builder(activity)
							.setTitle(title)
							.setMessage(message)
							.setNegativeButton(R.string.Back, new LocationDialogClickListener(LocationFragment.this))
							.setPositiveButton(R.string.gotosetting_btn, new SettingsClickListener(activity))
							.create();
					dialog.setCanceledOnTouchOutside(false);
					dialog.setCancelable(false);
					dialog.show();
				}
				break;
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		SessionManager sessionManager = SessionManager.getInstance();
		sessionManager.activeFragment = this;
		
		// Tablets keep their camera as it is on resume.
		if (DeviceCapabilities.isTablet())
			return;

		if(googleMap != null) {
			
			CameraPosition cameraPosition = googleMap.getCameraPosition();
			LatLng restore = cameraPosition.target;
	
			// The point saved when a location was selected wins; otherwise mapCenter is used, but
			// only if both coordinates differ from the camera target, e.g. mapCenter (10, 20)
			// against a target of (10, 25) leaves the camera alone.
			if(prevGeoPoint != null)
				googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(prevGeoPoint, zoomLevel));
			else if(mapCenter != null && mapCenter.latitude != restore.latitude && mapCenter.longitude != restore.longitude)
				googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mapCenter, zoomLevel));
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		outState.putBoolean("LIST_SHOW", listShown);
		outState.putBoolean("IS_RETRIEVING_LOCATION", retrievingLocation);
		outState.putFloat("ZOOM_LEVEL", zoomLevel);
		outState.putParcelable("MAP_CENTER", mapCenter);
		outState.putString("SEARCH_LINE", searchLine);
		outState.putString("CURRENT_LOCATION", currentLocationText);
		outState.putParcelable("CURRENT_LOC", currentLocation);
		outState.putString("STR_LATITUDE", startLatitude); 
		outState.putString("STR_LONGITUDE", startLongitude);
		outState.putParcelable("PREV_GEO_POINTS", prevGeoPoint);
	
		outState.putString("SEARCH_THIS_AREA_LATITUDE", searchAreaLatitude);
		outState.putString("SEARCH_THIS_AREA_LONGITUDE", searchAreaLongitude);
		outState.putBundle("IS_BUNDLE", searchBundle);
		// Cleared after saving, so a later service start in this instance sends no search extras
		// until a new search builds a bundle.
		searchBundle = null;
	}

	public final void handleError(String message, String errorCode) {
		// Rolls the search line back to the last entered text and drops the saved camera point, so
		// the next resume does not jump to it.
		searchLine = currentLocationText;
		prevGeoPoint = null;
		setSearchEnabled(true);
		ErrorDataContainer container = new ErrorDataContainer();
		container.setErrorCode(errorCode);
		container.setErrorMessage(message);
		// Error codes are compared with resource strings: the app-update code starts request 1005,
		// the OS-update code request 1006, and any other code shows a warning with a refresh.
		if (null != container.getErrorCode()
				&& errorCode.equals(getResources().getString(R.string.app_update_error_code)) ) {
			startForResultWithCaller(1005);
		} else if (null != container.getErrorCode()
				&& errorCode.equals(getResources().getString(R.string.os_update_error_code)) ) {
			startForResultWithCaller(1006);
		} else
			showErrorAndRefresh(R.string.AlertTitle_Warning, message);

	}

	/**
	 * Start activity for the location details..
	 * @param position 
	 */
	public void openLocationDetail(int position) {
		// The detail screen receives the list index, the start coordinates as strings and whether
		// the list was showing.
		Intent intent = new Intent(getHostContext(),
				LocationDetailActivity.class);
		intent.putExtra("position", position);
		intent.putExtra("KEY_LATITUDE", startLatitude);
		intent.putExtra("KEY_LONGITUDE", startLongitude);
		intent.putExtra("LIST_SHOW", listShown);
		startActivity(intent);
	}

	/**
	 * Method to enable or disable the Location search input widget
	 * @param black boolean flag for enable or disable the search
	 */
	public final void setSearchEnabled(boolean black) {
		// Tablets use the activity's search field and phones the fragment's own field; both get
		// the same three flags.
		if (DeviceCapabilities.isTablet()) {
			if (activity != null && activity.searchField != null) {
				activity.searchField.setFocusable(black);
				activity.searchField.setEnabled(black);
				activity.searchField.setFocusableInTouchMode(black);
			}
		} else {
			if (searchEditText != null) {
				searchEditText.setFocusable(black);
				searchEditText.setEnabled(black);
				searchEditText.setFocusableInTouchMode(black);
			}
		}

		if (activity != null)
			activity.updateActionBarItems(black);

		// Enabling ends the lookup state and calls initMap, which rebuilds markers from the latest
		// results; disabling shows the progress layout only when a progress bar was bound.
		if (black) {
			if (progressBarLayout != null)
				progressBarLayout.setVisibility(View.GONE);
			retrievingLocation = false;
			initMap();
		} else if (progressBar != null) {
			if (progressBarLayout != null)
				progressBarLayout.setVisibility(View.VISIBLE);
			if (searchThisAreaButton != null)
				searchThisAreaButton.setVisibility(View.GONE);
		}
	}

	/**
	 * Method to handle the location retrieval status reported by the Location service
	 * @param bundle 
	 */
	public void handleLocationStatus(Bundle bundle) {
		// Acts only when a bundle is passed and a lookup is running; a null bundle does nothing
		// here.
		SessionManager sessionManager = SessionManager.getInstance();
		LocationStatusDataContainer dataContainer = (LocationStatusDataContainer) sessionManager
				.get(LocationStatusDataContainer.class.getName());
		if (bundle != null && retrievingLocation) {
			// Without a status container the lookup is still pending, so search stays disabled;
			// with one, it is handled once and then removed from the session so it is not handled
			// again.
			if (dataContainer != null) {
				startLatitude = Double.toString(dataContainer.getLatitude());
				startLongitude = Double.toString(dataContainer.getLongitude());
				
				// Status 1001 means no location fix, 1002 carries the service's error text, and
				// 1003 means no results; other values only re-enable search.
				switch(dataContainer.getLocationRetrivalStatus()) {
					// location not available
					case 1001: {
						showErrorMessage(R.string.AlertMessage_Locator_LocationNotAvailable, R.string.AlertTitle_Warning);
						searchLine = currentLocationText;
						break;
					}
					// error reported by the service
					case 1002: {
						String errorMsg = dataContainer.getLocationErrorMessage();
						showErrorAndRefresh(R.string.AlertTitle_Warning,errorMsg);
						searchLine = currentLocationText;
						break;
					}
					// no results found
					case 1003: {
						showNoResults();
						break;
					}
					default:
						break;
				}
				setSearchEnabled(true);
				sessionManager.remove(LocationStatusDataContainer.class.getName());
			} else
				setSearchEnabled(false);
		}
	}

	public final void initMap() {
		// Each call clears every marker, so markers are always redrawn from the session data
		// below.
		if (googleMap != null) {
			UiSettings uiSettings = googleMap.getUiSettings();
			uiSettings.setZoomControlsEnabled(false);
			googleMap.setOnCameraChangeListener(new CameraChangeListener());
			googleMap.setOnMapLoadedCallback(new MapLoadedListener());
			googleMap.clear();
		}

		System.gc();

		{
			SessionManager sessionManager = SessionManager.getInstance();
			LocationDataContainer dataContainer = (LocationDataContainer) sessionManager
					.get(LocationDataContainer.class.getName());
			
			// Start coordinates are overwritten only by non-null values; the list is replaced even
			// when it is null.
			if (dataContainer != null) {
				
				if (dataContainer.getStartLatitude() != null) {
					
					startLatitude = dataContainer.getStartLatitude();
				}
				if (dataContainer.getStartLongitude() != null) {
					
					startLongitude = dataContainer.getStartLongitude();
				}
				locations = dataContainer.getList();
			}
		}

		if (null != googleMap) {

			// A negative zoom means unset: with start "52.5" and "13.4" the camera goes to (52.5,
			// 13.4) at zoom 14, and without start coordinates it shows the whole world at zoom 1
			// around (0, 0).
			if (0 > zoomLevel) {
				
				if ((startLatitude != null) && (startLongitude != null)) {
					zoomLevel = 14;
					float latitude = Float.parseFloat(startLatitude);
					float longitude = Float.parseFloat(startLongitude);
					LatLng latLng = new LatLng(latitude, longitude);
					CameraUpdate update = CameraUpdateFactory.newLatLngZoom(
							latLng, zoomLevel);

					googleMap.moveCamera(update);
				} else {
					zoomLevel = 1;
					CameraUpdate update = CameraUpdateFactory
							.newLatLngZoom(new LatLng(0, 0),
									zoomLevel);
					googleMap.moveCamera(update);
				}
			} else {
				// Keeps the user's last zoom and leaves the target unchanged.
				CameraUpdate update = CameraUpdateFactory.zoomTo(zoomLevel);
				googleMap.moveCamera(update);
			}
		}
		boolean addPin = false;
		try {
			if ((startLatitude != null) && (startLongitude != null)) {
				float latitude = Float.parseFloat(startLatitude);
				float longitude = Float.parseFloat(startLongitude);
				LatLng latLng = new LatLng(latitude, longitude);
				// currentLocation is filled only when it is unset, so a later start point moves
				// the camera but the pin stays at the first known point.
				if(currentLocation == null)
					currentLocation = latLng;
				CameraUpdate update = CameraUpdateFactory.newLatLng(latLng);

				if (googleMap != null) {
					googleMap.animateCamera(update, 500, null);
				}

				MarkerOptions options = new MarkerOptions().position(currentLocation)
						.icon(BitmapDescriptorFactory.fromResource(Utils.getTabDrawable(R.drawable.currentloc)))
						.anchor(0.5f, 1).draggable(false).title("CURRENT_LOC").snippet("0");

				if (googleMap != null) {
					googleMap.addMarker(options);
				}

				addPin = true;
			}
		} catch (Exception ex) {
			ex.toString();
			Utils.logError();
		}
		// When the start coordinates are missing or fail to parse, the camera falls back to (0, 0)
		// at zoom 14.
		if (!addPin) {
			
				LatLng latLng = new LatLng(0.0f, 0.0f);
				zoomLevel = 14;
				CameraUpdate update = CameraUpdateFactory.newLatLngZoom(latLng, zoomLevel);
				if (googleMap != null) {
					googleMap.animateCamera(update, 200, null);
				}
			
		}
		
		if(googleMap != null) {
			googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
	
				// Only ATM and branch titles open details, using the index stored in the snippet;
				// a snippet that fails to parse leaves -1 and nothing happens. Returning true
				// consumes the click, so the map does not run its own marker handling.
				@Override
				public final boolean onMarkerClick(Marker marker) {
					// check title if it's an ATM or branch
					if (marker.getTitle().equalsIgnoreCase("ATM") || marker.getTitle().equalsIgnoreCase("Branch")|| marker.getTitle().equalsIgnoreCase("ATM & Branch")) {
						int index = -1;
						try {
							index = Integer.parseInt(marker.getSnippet());
						} catch (Exception ex) {
							ex.getMessage();
							Utils.logError();
						}
						if (index >= 0) {
							selectLocation(index);
						}
					}
					return true;
				}
	
			});
		}
		showLocationMarkers();
	}

	/**
	 * <p>
	 * Method to show markers for each location on the Google map and set the
	 * onItemclicklistener to list view
	 * </p>
	 */
	public final void showLocationMarkers() {

		LocationDataContainer dataContainer = null;
		{
			SessionManager sessionManager = SessionManager.getInstance();
			dataContainer = (LocationDataContainer) sessionManager
					.get(LocationDataContainer.class.getName());
			
			if (dataContainer != null) {
				if (dataContainer.getStartLatitude() != null) {
					startLatitude = dataContainer.getStartLatitude();
				}
				if (dataContainer.getStartLongitude() != null) {
					startLongitude = dataContainer.getStartLongitude();
				}

				locations = dataContainer.getList();
			}
		}
			
			// Set before markers are added; MapLoadedListener clears it, and until then camera
			// changes do not show the search-this-area button.
			mapLoading = true;
			
			if (locations != null) {
				for (int i = 0; i < locations.size(); i++) {
					Location location = locations.get(i);

					try {
						String bankString = location.getLocationType();
						float latitude = Float.parseFloat(location
								.getLatitude());
						float longitude = Float.parseFloat(location
								.getLongitude());
						LatLng latLng = new LatLng(latitude,
								longitude);

						// The icon depends on type and device, e.g. "Branch" on a phone gives the
						// bank drawable with title "Branch", while a null or unknown type is drawn
						// and titled as an ATM.
						int id = R.drawable.atm_tab;
						if (null == bankString) {
								if (!DeviceCapabilities.isTablet())
									id = R.drawable.atm;
								bankString = "ATM";
						}	
						else if ("ATM & Branch".equalsIgnoreCase(bankString)) {
								id = R.drawable.bank_tab;
								if (!DeviceCapabilities.isTablet())
									id = R.drawable.bank;
						} else if ("ATM".equalsIgnoreCase(bankString)) {
								if (!DeviceCapabilities.isTablet())
									id = R.drawable.atm;
						} else if ("Branch".equalsIgnoreCase(bankString)) {
								id = R.drawable.bank_tab;
								if (!DeviceCapabilities.isTablet())
									id = R.drawable.bank;
						} else {
								bankString = "ATM";
						}
						// The snippet is the list index, e.g. "3" for the fourth entry, which the
						// marker listeners parse back into a position.
						String index = i + "";
						MarkerOptions option = new MarkerOptions()
								.position(latLng)
								.icon(BitmapDescriptorFactory.fromResource(id))
								.anchor(.4f, 1)
								.draggable(false).title(bankString)
								.visible(true).snippet(index);

						Marker m = googleMap.addMarker(option);
						m.setVisible(true);
					} catch (Exception ex) {
						ex.getMessage();
						Utils.logError();
					}
				}
			}
			
			// Row taps are wired only when there is data, so the placeholder row from
			// updateListAdapter does nothing.
			if(listView != null) {
				if (locations != null)
					listView.setOnItemClickListener(this);
				else
					listView.setOnItemClickListener(null);
			}
	
		updateListAdapter();
	}

	public final void showNoResults() {
		SessionManager sessionManager = SessionManager.getInstance();
		LocationDataContainer dataContainer = (LocationDataContainer) sessionManager
				.get(LocationDataContainer.class.getName());
		// The warning appears only when there is no result container or its list is empty; search
		// is re-enabled either way.
		if (dataContainer == null || dataContainer.getList().isEmpty())
			showErrorMessage(R.string.AlertMessage_Locator_NoResultsFound, R.string.AlertTitle_Warning);
		prevGeoPoint = null;
		setSearchEnabled(true);
	}

	public void updateListAdapter() {
		if(listView != null) {
			if (locations != null) {
				// The footer count check keeps repeated updates from stacking footers.
				if(listView.getFooterViewsCount() == 0)
					listView.addFooterView(((LayoutInflater) getHostSystemService(Context.LAYOUT_INFLATER_SERVICE)).
											inflate(R.layout.empty_footer, listView, false));
				listView.setAdapter(new LocationListAdapter(getHostContext(),locations));
			} else {
				// Without data the list shows a single "not found" row.
				ArrayList<String> listValues = new ArrayList<String>();
				listValues.add(Utils.getStringResource(R.string.Location_not_found));
				listView.setAdapter(new NoDataAdapter(getHostContext(),listValues));
			}
		}
	}

	public void bindViews() {

		// One listener serves all the action buttons and tells them apart by view id.
		ClickListener listener = new ClickListener();

		searchThisAreaButton = (Button) rootView.findViewById(R.id.search_this_area);
		if (searchThisAreaButton != null)
			searchThisAreaButton.setOnClickListener(listener);
		progressBarLayout = rootView.findViewById(R.id.progress_bar_layout);

		// findViewByIdSafe also searches the map container, where these views may sit; mapActions
		// must be found, since the lookups below use it without a check.
		progressBar = (ProgressBar) findViewByIdSafe(R.id.location_progress_bar);
		listView = (ListView) findViewByIdSafe(R.id.map_locations_list);

		View mapActions = findViewByIdSafe(R.id.map_common_actions_layout);

		searchEditText = (EditText) mapActions
				.findViewById(R.id.map_action_location_search);

		if (searchEditText != null) {
			searchEditText.setEnabled(true);
			searchEditText.setOnEditorActionListener(new EditorActionListener());
			searchEditText.setOnClickListener(listener);
		}

		mapActionButton = (ImageButton) mapActions
				.findViewById(R.id.map_action_map_location);

		if (mapActionButton != null)
			mapActionButton.setOnClickListener(listener);

		listActionButton = (ImageButton) mapActions
				.findViewById(R.id.map_action_list_location);

		if (listActionButton != null)
			listActionButton.setOnClickListener(listener);

		ImageButton currentLocation = (ImageButton) mapActions
				.findViewById(R.id.map_action_current_location);

		if (currentLocation != null)
			currentLocation.setOnClickListener(listener);
		
		hintLayout = findViewByIdSafe(R.id.hint_layout);
	}

	public final void restoreState() {

		// Views are bound first because the list switch and the status handling below use them.
		bindViews();

		if (listShown) {
			showListView();
			activity.updateActionBarItems(true);
		}
		if (null == savedBundle) {
			if(!getHostIntent().hasExtra("KEY_DO_NOT_HITGPS"))
				handleLocationStatus(null);
		} else {
			handleLocationStatus(savedBundle);
		}
	}

	public final void requestCurrentLocation() {
        boolean isGranted = true;
        // Same permission gate as MapReadyCallback; when the permission is missing, the refresh
        // waits for onRequestPermissionsResult.
        if (!PermissionHelper.requestPending && PermissionHelper.needsPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION)) {
            PermissionHelper.requestPermission(3, LocationFragment.this, Manifest.permission.ACCESS_FINE_LOCATION);
            isGranted = false;
        }
        if(isGranted) {
			searchBundle = null;
			searchAreaRequested = false;
			// Resetting mapCenter to (0, 0) makes it differ from almost any camera target, so
			// refreshLocations starts a new lookup even after a restore.
			mapCenter = new LatLng(0.0, 0.0);
            refreshLocations();
        }
    }

	public final void refreshLocations() {
		
		// An area search skips initMap, which would clear the markers the click handler has just
		// drawn.
		if(!searchAreaRequested)
			initMap();
		if(listShown) {
			showListView();
			activity.updateActionBarItems(true);
		}
		// A fresh start always looks up; after a restore, a lookup starts only when mapCenter
		// differs from the camera target in both latitude and longitude.
		if (savedBundle == null)
		{
			startLocationService();
			
			showCurrentLocation();
		}
		else if (googleMap != null && mapCenter != null) {
			CameraPosition cp = googleMap.getCameraPosition();
			LatLng restore = cp.target;
			if (mapCenter.latitude != restore.latitude
					&& mapCenter.longitude != restore.longitude) {
				startLocationService();
				showCurrentLocation();
			}
		}
	}

	public final void selectLocation(int position) {
		MotionEvent motionEvent = MotionEvent.obtain(
				SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
				MotionEvent.ACTION_CANCEL, 0, 0, 0);
		if (mapViewContainer != null)
			mapViewContainer.dispatchTouchEvent(motionEvent);
	
		motionEvent.recycle();
		
		try {
			// Positions past the end are ignored; a failure such as a missing list or map is
			// logged and no detail opens.
			if (position < locations.size()) {
				Toast.makeText(getActivity(),
						locations.get(position).getAddressLine(),
						Toast.LENGTH_SHORT).show();
				CameraPosition cameraPosition = googleMap
						.getCameraPosition();
				// The camera target is saved so that onResume and the return from the detail
				// screen can restore the view.
				prevGeoPoint = cameraPosition.target;
				openDetailWithCenter(position);
			}
		} catch (Exception e) {
			Utils.logError();
		}
	}

	@Override
	public final void onNewIntentReceived(Intent intent) {
		// A new intent counts as a fresh start, so restoreState checks the host intent for
		// KEY_DO_NOT_HITGPS instead of a saved bundle.
		savedBundle = null;
		restoreState();
	}

	/**
	 * Marker listener used after returning from a detail screen; it applies the same title and
	 * snippet rules as the one set in initMap.
	 */
	public final class MarkerClickListener
			implements
				GoogleMap.OnMarkerClickListener {

		@Override
		public final boolean onMarkerClick(Marker marker) {
			// check title if it's an ATM or branch
			if (marker.getTitle().equalsIgnoreCase("ATM") || marker.getTitle().equalsIgnoreCase("Branch")|| marker.getTitle().equalsIgnoreCase("ATM & Branch")) {
				int index = -1;
				try {
					index = Integer.parseInt(marker.getSnippet());
				} catch (Exception ex) {
					ex.getMessage();
					Utils.logError();
				}
				if (index >= 0) {
					selectLocation(index);
				}
			}
			return true;
		}

	}

	public void openDetailWithCenter(int position) {

		// Static, so the centre is still there after the fragment is recreated; MapReadyCallback
		// or onRequestPermissionsResult consumes it.
		pendingCenter = prevGeoPoint;
		openLocationDetail(position);
	}

	/**
	 * Class acting as click listener for different action taken in the location
	 * activity.
	 * 
	 */
	public final class ClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {

			int buttonId = v.getId();

			// Current location: clears the typed text and starts a lookup from the device
			// position.
			if (buttonId == R.id.map_action_current_location) {
				if(searchEditText != null)
					searchEditText.getEditableText().clear();
				requestCurrentLocation();
			} else if (buttonId == R.id.map_action_map_location
					|| buttonId == R.id.map_action_list_location) {
				searchAreaRequested = false;
				toggleListView();
			} else if (buttonId == R.id.search_this_area) {
				// Area search: the camera target becomes both the search parameters and the new
				// start point, the existing markers are redrawn, and a lookup starts with the
				// bundle attached.
				CameraPosition cp = googleMap.getCameraPosition();
				LatLng latLng = cp.target;
				searchAreaLatitude = String.valueOf(latLng.latitude);
				searchAreaLongitude = String.valueOf(latLng.longitude);
				searchBundle = new Bundle();
				searchBundle.putString("SEARCH_THIS_AREA_LATITUDE", searchAreaLatitude);
				searchBundle.putString("SEARCH_THIS_AREA_LONGITUDE", searchAreaLongitude);
				searchAreaRequested = true;
				
				resetSearch();
				String latitude = String.valueOf(latLng.latitude);
				String longitude = String.valueOf(latLng.longitude);
				startLatitude = latitude;
				startLongitude = longitude;
				showLocationMarkers();
				refreshLocations();
			} else if (buttonId == R.id.map_action_location_search) {
				if(searchThisAreaButton != null)
					searchThisAreaButton.setVisibility(View.GONE);
			}
		}
	}

	public final class EditorActionListener implements
			TextView.OnEditorActionListener {

		@Override
		public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			// The event is null for IME actions other than the enter key; the search runs then as well
			try {
				// Resetting mapCenter makes refreshLocations treat the search as a move and start
				// a lookup.
				mapCenter = new LatLng(0.0, 0.0);
				if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
					performSearch(v.getText().toString());
					InputMethodManager imm = (InputMethodManager) getHostSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(getHostWindow()
							.getDecorView().getWindowToken(), 0);
				}
			} catch (Exception ex) {
				performSearch(v.getText().toString());
				InputMethodManager imm = (InputMethodManager) getHostSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getHostWindow().getDecorView()
						.getWindowToken(), 0);
			}
			// Returning false leaves the action unconsumed, so the keyboard's default handling
			// still applies.
			return false;
		}
	}

	/**
	 * Method to perform location search.
	 * @param searchedText String Searched text by the user
	 */
    public void performSearch(String searchedText) {
		// Null or blank text only shows an error; otherwise the keyboard is hidden and a new
		// search bundle replaces the old one.
		if(searchedText != null && !searchedText.trim().isEmpty()) {
			InputMethodManager imm = (InputMethodManager) getHostSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getHostWindow()
					.getDecorView().getWindowToken(), 0);
			searchBundle = new Bundle();
			searchLine = searchedText;
			currentLocationText = searchedText;
			// The entered text is kept for display, while the text sent to the service has commas
			// and hyphens turned into spaces, e.g. "Main St, 12-14" becomes "Main St  12 14".
			searchedText = searchedText.replace(",", " ");
			searchedText = searchedText.replace("-", " ");
			searchBundle.putString("search", searchedText);
			Utils.logError();
			refreshLocations();
		} else
			showErrorMessage(R.string.AlertMessage_Shouldbealphanumeric, R.string.AlertTitle_Error);
	}

	/**
	 * Method called when toggling between map and list view.
	 */
	public void toggleListView() {
		// Going from list to map restores the map views and swaps the action buttons;
		// showNoResults then re-enables search and warns if there is no data.
		if (listShown) {
			if (hintLayout != null)
				hintLayout.setVisibility(View.VISIBLE);
			if (mapViewContainer != null)
				mapViewContainer.setVisibility(View.VISIBLE);
			listShown = false;
			if (listView != null)
				listView.setVisibility(View.GONE);
			if (mapActionButton != null)
				mapActionButton.setVisibility(View.GONE);
			if (listActionButton != null)
				listActionButton.setVisibility(View.VISIBLE);
			
			showNoResults();
		} else {
			showListView();
		}
	}

	public final void showListView() {
		if(hintLayout != null)
			hintLayout.setVisibility(View.GONE);
		listShown = true;
		// On tablets the map stays visible next to the list.
		if (!DeviceCapabilities.isTablet() && mapViewContainer != null) {
			mapViewContainer.setVisibility(View.GONE);
		}
		if (listView != null)
			listView.setVisibility(View.VISIBLE);
		if (searchThisAreaButton != null)
			searchThisAreaButton.setVisibility(View.GONE);
		if (listActionButton != null)
			listActionButton.setVisibility(View.GONE);
		if (mapActionButton != null)
			mapActionButton.setVisibility(View.VISIBLE);
	}

	public final void startLocationService() {
		// Only one service start happens while a lookup is running; retrievingLocation is cleared
		// again by setSearchEnabled(true). Search is disabled either way, which shows the progress
		// layout.
		if(!retrievingLocation) {
			Intent intent = new Intent(getHostContext(), LocationService.class);
			if(searchBundle != null)
				intent.putExtra("bundle", searchBundle);
			retrievingLocation = true;
			startServiceFromFragment(intent);
		}
		setSearchEnabled(false);
	}

	/**
	 * <p>
	 * Method to show current location on the map
	 * </p>
	 */
	public void showCurrentLocation() {

		SessionManager sessionManager = SessionManager.getInstance();
		LocationDataContainer dataContainer = (LocationDataContainer) sessionManager
				.get(LocationDataContainer.class.getName());
		// Only when no results exist yet: show progress, label the search as the current location
		// and drop any old list.
		if (dataContainer == null) {
			// Show progress layout
			if(progressBarLayout != null)
			progressBarLayout.setVisibility(View.VISIBLE);
			if(searchThisAreaButton != null)
				searchThisAreaButton.setVisibility(View.GONE);

			searchLine = Utils.getStringResource(R.string.current_location);
			currentLocationText = Utils.getStringResource(R.string.current_location);
			locations = null;
		}
	}
	
	/**
	 * Puts the search back to its current-location state and hides the area-search button.
	 */
	public void resetSearch() {
		if(searchEditText != null)
			searchEditText.getEditableText().clear();
		if(searchThisAreaButton != null)
			searchThisAreaButton.setVisibility(View.GONE);
		searchLine = Utils.getStringResource(R.string.current_location);
		currentLocationText = Utils.getStringResource(R.string.current_location);
	}
	
	public void setLoadingState(boolean state) {}

	public final class CameraChangeListener implements GoogleMap.OnCameraChangeListener {
		@Override
		public final void onCameraChange(CameraPosition position) {
			// The zoom is recorded first so later camera restores keep it.
			zoomLevel = position.zoom; 
			if(progressBarLayout == null ||
					searchThisAreaButton == null) 
							return;
	
			// While a lookup without area parameters runs, the area-search button is hidden.
			if(progressBarLayout.getVisibility() == View.VISIBLE && searchBundle == null) {
				searchThisAreaButton.setVisibility(View.GONE);
				return;
			}
			
			// The button appears only when nothing is loading, the list is hidden and the markers
			// have finished loading, so it is offered after a pan by the user.
			if(progressBarLayout.getVisibility() == View.VISIBLE || (listView != null && listView.getVisibility() == View.VISIBLE) ||
					mapLoading) 
					return;
			
			searchThisAreaButton.setVisibility(View.VISIBLE);
		}
	}
	
	public final class MapLoadedListener implements GoogleMap.OnMapLoadedCallback {
		@Override
		public final void onMapLoaded() {
			// Once the map has loaded, the button starts out hidden and mapLoading is cleared, so
			// later camera changes can show it again.
			if(searchThisAreaButton != null)
				searchThisAreaButton.setVisibility(View.GONE);
			mapLoading = false;
		}
	}
	
}
