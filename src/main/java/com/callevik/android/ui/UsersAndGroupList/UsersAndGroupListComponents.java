/*
 * An empty final class with no members; final stops it being subclassed.
 */
package com.callevik.android.ui.UsersAndGroupList;

public final class UsersAndGroupListComponents {}
