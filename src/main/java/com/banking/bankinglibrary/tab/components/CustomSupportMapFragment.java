package com.banking.bankinglibrary.tab.components;

import com.google.android.gms.maps.SupportMapFragment;

/** The map fragment of the location screens (R.id.map_fragment). */
public class CustomSupportMapFragment extends SupportMapFragment {
}
