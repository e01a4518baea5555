package com.callevik.android.ui.groups;

/** @hide */
public final class GroupListHolder {}
