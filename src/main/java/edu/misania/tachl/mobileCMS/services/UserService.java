/*
 * A service holding only BaseService's shared context and settings; it builds no API and makes no
 * calls.
 */
package edu.misania.tachl.mobileCMS.services;

import android.content.Context;

import edu.misania.tachl.mobileCMS.tools.common.AppSettings;

/**
 * The CMS's user calls.
 */
public class UserService extends BaseService {

    public UserService(Context context, AppSettings appSettings) {
        super(context, appSettings);
    }
}
