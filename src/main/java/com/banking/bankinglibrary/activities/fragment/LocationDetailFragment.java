package com.banking.bankinglibrary.activities.fragment;

import app.common.DeviceCapabilities;
import app.common.PermissionHelper;
import app.p2p.screens.BaseFragment;
import app.view.widgets.CustomFontResolver;
import compat.ColorUtils;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.LocationActivity;
import com.banking.bankinglibrary.model.datacontainer.LocationDataContainer;
import com.banking.bankinglibrary.model.datacontainer.location.Location;
import com.banking.bankinglibrary.model.datacontainer.location.WeekDay;
import com.banking.bankinglibrary.utils.Utils;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import session.SessionManager;

/**
 * Shows one location picked from the cached LocationDataContainer by the host intent's "position"
 * extra, with address, phone, services, weekly hours and a directions button.
 */
public class LocationDetailFragment extends BaseFragment {

    public String phoneNumber;
    public String latitude;
    public String longitude;
    public String originLatitude;
    public String originLongitude;
    // detail layout
    public FrameLayout detailsContainer;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = wrapInflater(inflater).inflate(R.layout.location_detail_layout, container, false);
        return rootView;
    }

    @Override
    public final boolean onKeyDownEvent(int keyCode, KeyEvent event) {
        // Back is fully handled here and never reaches super: the host closes and LocationActivity
        // restarts with GPS lookup allowed and the host's LIST_SHOW flag passed along.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK){
            // back returns the user to the location screen
            finishHost();
            Intent locationIntent = new Intent(context, LocationActivity.class);
            locationIntent.putExtra("KEY_DO_NOT_HITGPS", false);
            locationIntent.putExtra("LIST_SHOW", getHostIntent().getBooleanExtra("LIST_SHOW", false));
            startActivity(locationIntent);
            return true;
        }

        return super.onKeyDownEvent(keyCode, event);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (BaseFragment.isSessionActive()) {
            showHostDialog(0);
        }

        // get the stored Location data from data cache
        LocationDataContainer locationDataContainer = (LocationDataContainer) SessionManager.getDataCache().getCachedValue(
                LocationDataContainer.class.getName());

        // extract the location value to be displayed in this fragment
        if (locationDataContainer != null) {
            // With no "position" extra the first location is shown; a position at or beyond the
            // list size makes get() throw.
            int position = getHostIntent().getIntExtra("position", 0);
            Location mSelectedLocation = (Location) locationDataContainer.getList().get(position);

            // populating the detail view
            detailsContainer = (FrameLayout) getActivity().findViewById(R.id.location_details);

            //get the values for location type, name and address
            String address;
            String locationtype = mSelectedLocation.getLocationType();
            // get the values for location type and set the type of the location in header
            TextView locationTypeText = (TextView) findViewByIdSafe(R.id.location_type_text);

            if (locationTypeText != null) {
                locationTypeText.setText(locationtype);
                // change the background drawable for tablet branch only
                if (DeviceCapabilities.isTablet() && !"ATM".equalsIgnoreCase(mSelectedLocation.getLocationType())) {
                    locationTypeText.setBackground(ColorUtils.getDrawable(getActivity(), R.drawable.loc_branch_header));
                }
            }
            // get the location name and set it
            TextView locationName = (TextView) findViewByIdSafe(R.id.location_name_text);
            if (locationName != null) {
                locationName.setText(mSelectedLocation.getLocationName());
            }
            // get the address line and set it
            TextView locationAddress = (TextView) findViewByIdSafe(R.id.location_address_text);
            if (null != locationAddress) {
                locationAddress.setText(mSelectedLocation.getAddressLine());
            }
            // format and get the city name
            TextView locationAddress2 = (TextView) findViewByIdSafe(R.id.location_city_text);

            if (locationAddress2 != null) {
                // For example "Springfield", "IL" and "62701" become "Springfield, IL 62701".
                address = mSelectedLocation.getCityName() + ", " + mSelectedLocation.getStateCode() + " "
                        + mSelectedLocation.getPostalCode();
                locationAddress2.setText(address);
            }

            // get the latitude and longitude values for the get directions button
            longitude = mSelectedLocation.getLongitude();
            latitude = mSelectedLocation.getLatitude();

            boolean isPhone = !DeviceCapabilities.isTablet(); // is a phone device
            // Validate the phone number and extract to fill the phone
            // textField for phones and for tablets allow any phone string
            String displayPhone = null;
            // get the phone and mobile numbers from the location
            String actualPhone = mSelectedLocation.getPhone();
            String mobilePhone = mSelectedLocation.getMobileValue();

            // Check if either the phone number or the mobile number is not empty
            if (!TextUtils.isEmpty(actualPhone) || !TextUtils.isEmpty(mobilePhone)) {
                // If only one number is present it fills both slots, so the checks below always
                // have two values to test; for example a phone-only location tests the same number
                // twice.
                String formattedPhone = actualPhone;
                String formattedMobile = mobilePhone;

                // if one of the numbers is empty, use the other one in its place
                if (!TextUtils.isEmpty(actualPhone)) {
                    formattedPhone = actualPhone;
                    if (TextUtils.isEmpty(mobilePhone)){
                        formattedMobile = formattedPhone;
                    }
                } else {
                    formattedMobile = mobilePhone;
                    if (TextUtils.isEmpty(actualPhone)){
                        formattedPhone = formattedMobile;
                    }
                }
                // format both numbers for display
                formattedPhone = Utils.formatPhoneForDisplay(formattedPhone);
                formattedMobile = Utils.formatPhoneForDisplay(formattedMobile);

                Utils.isLogEnabled();
                Utils.isLogEnabled();

                // Phones show a number only if it passes validation, and the mobile number wins
                // when both pass; tablets show the formatted landline number with no check.
                if (isPhone) {
                    // validate if the mobile number is a valid phone number
                    boolean validMobile01;
                    // a number that is already a valid phone number is accepted
                    if (Utils.isValidPhoneNumber(formattedMobile)) {
                        validMobile01 = true;
                    } else {
                        // otherwise accept the 1-xxx-xxx-xxxx format
                        String phoneRegex = "(1)(-)(\\d+)(-)(\\s*)(\\d+)(-)(\\d{4})";
                        Pattern pattern = Pattern.compile(phoneRegex, Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
                        Matcher matcher = pattern.matcher(formattedMobile);
                        validMobile01 = matcher.matches();
                    }

                    boolean validphone01 = false;
                    // the phone number is only checked when the mobile number is not valid
                    if (!validMobile01) {
                        // a number that is already a valid phone number is accepted
                        if (Utils.isValidPhoneNumber(formattedPhone)) {
                            validphone01 = true;
                        } else {
                            // otherwise accept the 1-xxx-xxx-xxxx format
                            String phoneRegex = "(1)(-)(\\d+)(-)(\\s*)(\\d+)(-)(\\d{4})";
                            Pattern pattern = Pattern.compile(phoneRegex, Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
                            Matcher matcher = pattern.matcher(formattedPhone);
                            validphone01 = matcher.matches();
                        }
                    }
                    if (validMobile01 || validphone01) {
                        // if mobile number is a valid phone number, use that as a phone number
                        // otherwise, if phone number is a valid phone, use that as a phone number
                        displayPhone = validMobile01 ? formattedMobile : formattedPhone;
                    }
                } else {
                    // if it is a tablet, get the formatted phone number
                    displayPhone = formattedPhone;
                }
            }

            // add the phone string only if formatting was successful
            if (!TextUtils.isEmpty(displayPhone)) {
                View contactHeaderView = findViewByIdSafe(R.id.contact_header);
                if (contactHeaderView != null) {
                    contactHeaderView.setVisibility(View.VISIBLE);
                }
                TextView phone = (TextView) findViewByIdSafe(R.id.phone_text);
                if (phone != null) {
                    phone.setVisibility(View.VISIBLE);
                    phone.setTypeface(CustomFontResolver.getTypefaceByIndex(context, 2));
                    phone.setText(displayPhone);
                }

                if (!DeviceCapabilities.isTablet()) {
                    // check if the device has telephonic capabilities , which means it is a phone
                    if (DeviceCapabilities.hasTelephony() ) {
                        View contactLayout = findViewByIdSafe(R.id.contact_layout);
                        // make the contact row dial the number
                        if (contactLayout != null) {
                            contactLayout.setClickable(true);
                            // Kept in the field because onRequestPermissionsResult dials this
                            // value once the permission is granted.
                            phoneNumber = displayPhone;
                            contactLayout.setOnClickListener(new PhoneCallClickListener(displayPhone));
                        }
                    }

                    TextView phoneLabel = (TextView) findViewByIdSafe(R.id.phone_label);
                    if (phoneLabel != null)
                        phoneLabel.setTypeface(CustomFontResolver.getTypefaceByIndex(context, 13));
                }
            }
            // populate services if any
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            List<String> services = mSelectedLocation.getServices();
            TableLayout activityTable;

            // Each service becomes one row in the services table; with an empty list the header
            // and table are left as the layout sets them.
            if (!services.isEmpty()) {
                View header = findViewByIdSafe(R.id.services_header);
                if (header != null) {
                    header.setVisibility(View.VISIBLE);
                }
                activityTable = (TableLayout) findViewByIdSafe(R.id.services_list_table);
                if (activityTable != null) {
                    activityTable.setShrinkAllColumns(true); // auto-shrink this table
                    activityTable.setVisibility(View.VISIBLE);
                    for (int index = 0; index < services.size(); index++) {
                        View inflatedView = layoutInflater.inflate(R.layout.servicetext, activityTable, false);
                        TextView textView = (TextView) inflatedView.findViewById(R.id.rowtext);
                        if (textView != null) {
                            textView.setText(services.get(index));
                        }
                        activityTable.setBackgroundColor(Color.WHITE);
                        activityTable.addView(inflatedView);
                    }
                }
            }


            List<WeekDay> weekDays = mSelectedLocation.getWeekTimings();
            if (weekDays != null && !weekDays.isEmpty()) {
                // A Saturday or Sunday missing from the timings is added at the end of the list as
                // "closed", Saturday before Sunday, so those days still show up in the hours
                // table.
                boolean missSunday = true, missSaturday = true;
                for (WeekDay weekDay : weekDays) {
                    if (WeekDay.DAY_NAMES.SUNDAY == weekDay.getDayName())
                        missSunday = false;
                    if (WeekDay.DAY_NAMES.SATURDAY == weekDay.getDayName())
                        missSaturday = false;
                }

                // Some location do not have timings for Saturday or Sunday. By default treat as closed
                if (missSaturday)
                    weekDays.add(new WeekDay(WeekDay.DAY_NAMES.SATURDAY, "closed"));
                if (missSunday)
                    weekDays.add(new WeekDay(WeekDay.DAY_NAMES.SUNDAY, "closed"));
            }

            // populate the hours in weekTiming table
            if (weekDays != null && !weekDays.isEmpty()) {
                View header = findViewByIdSafe(R.id.hours_header);
                if (header != null) {
                    header.setVisibility(View.VISIBLE);
                }
                TableLayout weekTiming = (TableLayout) findViewByIdSafe(R.id.hours_list_table);
                if (weekTiming != null) {
                    weekTiming.setVisibility(View.VISIBLE);
                    for (int index = 0; index < weekDays.size(); index++) {
                        TableRow row = new TableRow(getActivity());
                        // Row ids start at 200, so the first day's row gets 200, the second 201,
                        // and so on.
                        row.setId(index + 200);
                        row.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));

                        View inflatedView = layoutInflater.inflate(R.layout.daytiming, row, false);

                        TextView daynameview = (TextView) inflatedView.findViewById(R.id.dayName);
                        if (daynameview != null) {
                            daynameview.setGravity(Gravity.START);
                            daynameview.setText(Utils.getStringResource(weekDays.get(index).getDayName().getStringId()));
                        }

                        TextView timingtext = (TextView) inflatedView.findViewById(R.id.timing);
                        if (timingtext != null) {
                            String timing = weekDays.get(index).getTiming();
                            // The "closed" marker, matched without regard to case, is shown as the
                            // localized closed text; any other timing is shown as given.
                            if ("closed".equalsIgnoreCase(timing)) {
                                timing = Utils.getStringResource(R.string.location_hours_closed);
                            }
                            timingtext.setText(timing);
                        }

                        row.addView(inflatedView);
                        weekTiming.addView(row, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
                    }
                }
            }

            // get the get directions button and set the onclick listener for it
            Button directions_button = (Button) findViewByIdSafe(R.id.get_directions_button);
            if (directions_button != null) {
                directions_button.setOnClickListener(directionsClickListener);
            }
            // origin coordinates for the directions, if the host passed them
            if (getHostIntent().hasExtra("KEY_LATITUDE")) {
                originLatitude = getHostIntent().getStringExtra("KEY_LATITUDE");
                originLongitude = getHostIntent().getStringExtra("KEY_LONGITUDE");
            }
        }
    }

    /**
     * This clickListener activates the 'GET DIRECTIONS' button on the LocationDetailFragment. When the button is
     * pressed, Google Maps directions from the origin to the selected location are opened and the details view
     * is closed.
     */
    public View.OnClickListener directionsClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            // Format arguments go in this order: origin latitude, origin longitude, then the
            // destination latitude and longitude.
            String url = Utils.getFormattedString(R.string.google_maps_url, originLatitude, originLongitude, latitude,
                    longitude);
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);
            // close location details view
            if (detailsContainer != null && detailsContainer.getVisibility() == View.VISIBLE) {
                getActivity().getSupportFragmentManager().popBackStack();
                detailsContainer.setVisibility(View.INVISIBLE);
            }
        }
    };

    public final class PhoneCallClickListener implements View.OnClickListener {
        public String phoneNumber;

        public PhoneCallClickListener(String phoneNumber) {
            this.phoneNumber = phoneNumber;
        }

        @Override
        public void onClick(View view) {
             // CALL_PHONE is requested only when it is missing and no request is already pending;
             // in every other case the number is dialed at once.
             if (!PermissionHelper.isRequesting &&
                 PermissionHelper.needsPermission(getContext(), android.Manifest.permission.CALL_PHONE)) {
                 PermissionHelper.requestPermission(5, LocationDetailFragment.this, android.Manifest.permission.CALL_PHONE);
             } else {
                    Utils.dialPhone(phoneNumber);
                }
            }

    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 5 must match the code passed to requestPermission in PhoneCallClickListener; the
        // pending flag is cleared whatever the user chose.
        if (requestCode == 5) {
            PermissionHelper.isRequesting = false;
            if (PermissionHelper.isGranted(grantResults)) {
                // The fragment's phoneNumber field is dialed here, not the listener's own copy.
                Utils.dialPhone(phoneNumber);
            } else {
                PermissionHelper.showPermissionDenied(getActivity(),
                        R.string.phonecall_permission_explanation_title,
                        R.string.error_phonecall_permission_denied, true);
            }
        }
    }
}
