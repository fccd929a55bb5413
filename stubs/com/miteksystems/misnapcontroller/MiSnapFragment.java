// Stand-in for Mitek MiSnap (com.miteksystems.misnapcontroller): the capture fragment; without the SDK's camera it shows nothing and captures nothing.
package com.miteksystems.misnapcontroller;

import androidx.fragment.app.Fragment;

public class MiSnapFragment extends Fragment {
}
