package edu.misania.tachl.mobileCMS.tools.common;

import androidx.fragment.app.Fragment;

/**
 * Base class of the fragments that show an item.
 */
public abstract class ItemFragment extends Fragment {
}
