/*
 * Reads the database name from the module's DATABASE_NAME string resource.
 */
package com.app.module.data.utils

import android.content.Context

import com.app.module.data.R

fun getDatabaseName(context: Context): String = context.getString(R.string.DATABASE_NAME)
