package edu.misania.tachl.mobileCMS.tools.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

import edu.misania.tachl.mobileCMS.models.Item;

/**
 * Implemented by the host application to hand the library its own screens.
 */
public interface CustomApplication {

    Intent getLoginIntent();

    ItemFragment getCustomItemFragment(Item item);

    Intent getCustomItemIntent(Item item);

    Uri getUriForFile(Context context, File file);

    void LogOut(Context context);
}
