package com.bellelor.android.superapp.ui.v2;

/**
 * Has no members, so it holds no view references.
 */
public class HomeGridViewHolder_1 {
}
