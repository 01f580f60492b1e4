package edu.misania.tachl.mobileCMS.services;

import android.content.Context;

import edu.misania.tachl.mobileCMS.tools.common.AppSettings;

/**
 * Gets the CMS's items for the user.
 */
public class ItemService extends BaseService {

    public ItemService(Context context, AppSettings appSettings) {
        super(context, appSettings);
    }
}
