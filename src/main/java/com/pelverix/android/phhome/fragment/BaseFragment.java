package com.pelverix.android.phhome.fragment;

import android.support.v4.app.Fragment;

/**
 * Base of the home page fragments (support library Fragment).
 */
public class BaseFragment extends Fragment {
}
