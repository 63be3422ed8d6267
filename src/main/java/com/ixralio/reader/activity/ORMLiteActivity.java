/*
 * Generic activity base over OrmLiteBaseActivity, typed by its SQLite open helper; onCreate only
 * defers to the superclass and adds no setup.
 */
package com.ixralio.reader.activity;

import android.os.Bundle;

import com.j256.ormlite.android.apptools.OrmLiteBaseActivity;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

public class ORMLiteActivity<T extends OrmLiteSqliteOpenHelper> extends OrmLiteBaseActivity<T>{

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
