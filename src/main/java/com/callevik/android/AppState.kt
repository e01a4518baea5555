package com.callevik.android

/** The state AppColors.resetWith starts from. */
class AppState
